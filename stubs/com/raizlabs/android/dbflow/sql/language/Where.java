// Stands in for DBFlow 3.x (library): WHERE / ORDER BY and running the statement. Values are
// bound as parameters; rows are turned into models through the table's ModelAdapter.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Only and, orderBy, queryList, querySingle, count and execute exist in this stub; DBFlow's Where
 * also has or, groupBy, having, limit, offset, cursor queries and more.
 */
public class Where<TModel> {

    private final From<TModel> mFrom;
    private final ConditionGroup mConditions = ConditionGroup.clause();
    private final List<String> mOrderBy = new ArrayList<>();

    Where(From<TModel> from) {
        mFrom = from;
    }

    public Where<TModel> and(SQLCondition condition) {
        mConditions.and(condition);
        return this;
    }

    /**
     * This orderBy is package-private in this stub, whereas DBFlow's orderBy is public.
     */
    Where<TModel> orderBy(NameAlias nameAlias, boolean ascending) {
        mOrderBy.add(nameAlias.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    /**
     * Every matching row; an empty list when there is none.
     */
    public List<TModel> queryList() {
        return query(null);
    }

    /**
     * The first matching row, or null.
     */
    public TModel querySingle() {
        List<TModel> models = query(1);
        return models.isEmpty() ? null : models.get(0);
    }

    /**
     * The number of matching rows (SELECT COUNT(*)), on the table's database.
     */
    public long count() {
        return count(getDatabase());
    }

    public long count(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String sql = buildQuery("SELECT COUNT(*)", args, null);
        return wrapper.longForQuery(sql, args.toArray());
    }

    public void execute() {
        List<Object> args = new ArrayList<>();
        String sql = buildQuery(mFrom.getStatement(), args, null);
        getDatabase().execSQL(sql, args.toArray());
    }

    private List<TModel> query(Integer limit) {
        List<Object> args = new ArrayList<>();
        String sql = buildQuery(mFrom.getStatement(), args, limit);
        ModelAdapter<TModel> adapter = mFrom.getAdapter();
        List<TModel> models = new ArrayList<>();
        Cursor cursor = getDatabase().rawQuery(sql, args.toArray());
        try {
            while (cursor.moveToNext()) {
                TModel model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    private String buildQuery(String statement, List<Object> args, Integer limit) {
        StringBuilder sql = new StringBuilder(statement)
                .append(" FROM ").append(mFrom.getAdapter().getTableName());
        StringBuilder where = new StringBuilder();
        mConditions.appendConditionToQuery(where, args);
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (!mOrderBy.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(",", mOrderBy));
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    private DatabaseWrapper getDatabase() {
        return FlowManager.getDatabaseForTable(mFrom.getTable()).getWritableDatabase();
    }
}
