// Stands in for DBFlow 3.x (library): the base of the generated *_Adapter classes. The generated
// part maps a model to statements and cursors; this part runs insert, update, save and delete.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ModelAdapter<TModel> {

    private final DatabaseDefinition mDatabaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        mDatabaseDefinition = databaseDefinition;
    }

    public abstract Class<TModel> getModelClass();

    /**
     * Already back-quoted, e.g. "`DBTheme`".
     */
    public abstract String getTableName();

    public abstract String getCreationQuery();

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract void bindToStatement(DatabaseStatement statement, TModel model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public abstract void bindToContentValues(ContentValues values, TModel model);

    public abstract void bindToInsertValues(ContentValues values, TModel model);

    public abstract void loadFromCursor(Cursor cursor, TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(TModel model);

    public abstract TModel newInstance();

    public abstract Number getAutoIncrementingId(TModel model);

    public abstract String getAutoIncrementingColumnName();

    public abstract void updateAutoIncrement(TModel model, Number id);

    public abstract IProperty[] getAllColumnProperties();

    public abstract BaseProperty getProperty(String columnName);

    /**
     * Updates the row when it exists, inserts it otherwise. Uses the private operations, not the
     * overridable insert/update, so an override's extra work (e.g. on children) runs only once.
     */
    public void save(TModel model) {
        if (exists(model, getDatabase())) {
            updateRow(model);
        } else {
            insertRow(model);
        }
    }

    public void insert(TModel model) {
        insertRow(model);
    }

    public void update(TModel model) {
        updateRow(model);
    }

    public void delete(TModel model) {
        List<Object> args = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        getPrimaryConditionClause(model).appendConditionToQuery(where, args);
        getDatabase().execSQL("DELETE FROM " + getTableName() + " WHERE " + where, args.toArray());
    }

    /**
     * Inserts without the auto-increment column and writes the new row id back into the model.
     */
    private void insertRow(TModel model) {
        DatabaseStatement statement = getDatabase().compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            updateAutoIncrement(model, id);
        } finally {
            statement.close();
        }
    }

    /**
     * UPDATE of every column (the id included) of the row matched by the primary key. The
     * ContentValues keys are used as they are: some are back-quoted already.
     */
    private void updateRow(TModel model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
        boolean first = true;
        for (Map.Entry<String, Object> value : values.valueSet()) {
            if (!first) {
                sql.append(",");
            }
            sql.append(value.getKey()).append("=?");
            args.add(value.getValue());
            first = false;
        }
        sql.append(" WHERE ");
        getPrimaryConditionClause(model).appendConditionToQuery(sql, args);
        getDatabase().execSQL(sql.toString(), args.toArray());
    }

    private DatabaseWrapper getDatabase() {
        return mDatabaseDefinition.getWritableDatabase();
    }
}
