// Stands in for DBFlow 3.x (library): a statement bound to a table, before its WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class From<TModel> {

    private final String mStatement;
    private final Class<TModel> mTable;
    private final ModelAdapter<TModel> mAdapter;

    /**
     * @param statement the part before FROM, e.g. "SELECT *" or "DELETE"
     */
    From(String statement, Class<TModel> table) {
        mStatement = statement;
        mTable = table;
        // Throws InvalidDBConfiguration for a class that is not a registered table.
        mAdapter = FlowManager.getModelAdapter(table);
    }

    public Where<TModel> where(SQLCondition... conditions) {
        Where<TModel> where = new Where<>(this);
        for (SQLCondition condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public Where<TModel> orderBy(NameAlias nameAlias, boolean ascending) {
        return new Where<>(this).orderBy(nameAlias, ascending);
    }

    public long count() {
        return new Where<>(this).count();
    }

    String getStatement() {
        return mStatement;
    }

    Class<TModel> getTable() {
        return mTable;
    }

    ModelAdapter<TModel> getAdapter() {
        return mAdapter;
    }
}
