// Stands in for DBFlow 3.x (library): "SELECT <columns>"; no columns selects *.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {

    private final IProperty[] mProperties;

    public Select(IProperty... properties) {
        mProperties = properties;
    }

    public <TModel> From<TModel> from(Class<TModel> table) {
        StringBuilder statement = new StringBuilder("SELECT ");
        if (mProperties.length == 0) {
            statement.append("*");
        } else {
            for (int i = 0; i < mProperties.length; i++) {
                if (i > 0) {
                    statement.append(",");
                }
                statement.append(mProperties[i].getQuery());
            }
        }
        return new From<>(statement.toString(), table);
    }
}
