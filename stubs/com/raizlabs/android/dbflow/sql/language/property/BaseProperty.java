// Stands in for DBFlow 3.x (library): a column of a table. Constructed during the *_Table class
// initialisation, so it must not touch FlowManager.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public abstract class BaseProperty implements IProperty {

    private final String mColumnName;

    protected BaseProperty(Class<?> table, String columnName) {
        mColumnName = columnName;
    }

    /**
     * The plain column name, e.g. "id"; model containers are keyed by it.
     */
    public String getColumnName() {
        return mColumnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(mColumnName);
    }

    /**
     * The ContentValues key, back-quoted like the literal keys of the generated code.
     */
    public String getCursorKey() {
        return getQuery();
    }
}
