// Stands in for DBFlow 3.x (library): the key columns of a referenced row, keyed by plain column
// name ("id").
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.HashMap;
import java.util.Map;

public class ForeignKeyContainer<TModel> {

    private final Map<String, Object> mValues = new HashMap<>();

    public ForeignKeyContainer(Class<TModel> table) {
    }

    /**
     * Only on the generated container path (DBLightCommand_Container.toModel), which nothing
     * reaches; ModelContainer offers no way to copy its values.
     */
    public ForeignKeyContainer(ModelContainer<TModel, ?> existingContainer) {
        throw new UnsupportedOperationException("ForeignKeyContainer from a ModelContainer is not supported");
    }

    /**
     * Keyed by the property's plain column name, the same key put(String) and getLngValue use.
     */
    public void put(IProperty property, Object value) {
        put(((BaseProperty) property).getColumnName(), value);
    }

    public void put(String columnName, Object value) {
        mValues.put(columnName, value);
    }

    /**
     * 0 when the key is absent or null.
     */
    public long getLngValue(String columnName) {
        Object value = mValues.get(columnName);
        return value != null ? ((Number) value).longValue() : 0;
    }
}
