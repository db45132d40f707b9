/*
 * Declares the six typed column descriptors of the DBTheme table for building queries and resolves
 * column names back to them. getProperty quotes the name before the switch, so id and `id` both
 * match, and it throws IllegalArgumentException for any other name. PROPERTY_CONVERTER and
 * DBTheme_Adapter.getProperty both route through getProperty. getAllColumnProperties returns a new
 * array in table order, starting with id.
 */
package ch.rendato.flow.app.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify
 */
public final class DBTheme_Table {
    public final static IProperty[] getAllColumnProperties() {
        return new IProperty[]{id, name, topColor, middleColor, bottomColor, modifyable};
    }

    public final static BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return getProperty(name);
        }
    };

    public static final LongProperty id = new LongProperty(DBTheme.class, "id");

    public static final Property<String> name = new Property<String>(DBTheme.class, "name");

    public static final IntProperty topColor = new IntProperty(DBTheme.class, "topColor");

    public static final IntProperty middleColor = new IntProperty(DBTheme.class, "middleColor");

    public static final IntProperty bottomColor = new IntProperty(DBTheme.class, "bottomColor");

    /**
     * Typed as Boolean, while both adapters write this column as the INTEGER values 1 or 0.
     */
    public static final Property<Boolean> modifyable = new Property<Boolean>(DBTheme.class, "modifyable");

    public static BaseProperty getProperty(String columnName) {
        // Normalises the name to the backtick form that every case label uses; for example, name
        // becomes `name`.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`name`": {
                return name;
            }
            case "`topColor`": {
                return topColor;
            }
            case "`middleColor`": {
                return middleColor;
            }
            case "`bottomColor`": {
                return bottomColor;
            }
            case "`modifyable`": {
                return modifyable;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
