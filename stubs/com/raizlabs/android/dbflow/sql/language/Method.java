// Stands in for DBFlow 3.x (library): the COUNT aggregate as a select column.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {

    private final String mQuery;

    private Method(String query) {
        mQuery = query;
    }

    /**
     * COUNT(*) without arguments, otherwise COUNT of the given columns.
     */
    public static Method count(IProperty... properties) {
        if (properties.length == 0) {
            return new Method("COUNT(*)");
        }
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            if (columns.length() > 0) {
                columns.append(",");
            }
            columns.append(property.getQuery());
        }
        return new Method("COUNT(" + columns + ")");
    }

    @Override
    public String getQuery() {
        return mQuery;
    }
}
