/*
 * Maps the DBVibe table to and from a ModelContainer, DBFlow's column-keyed holder used in place
 * of a model object. id is the primary key and name is the only other column. The insert paths
 * bind name alone, while the full content-values and statement paths bind id first and then reuse
 * the insert binding. loadFromCursor fills a container from a query row, toModel turns a filled
 * container into a DBVibe, and toForeignKeyContainer builds the key-only container that
 * referencing tables use.
 */
package ch.rendato.flow.app.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Same table mapping as DBVibe_Adapter, but values are read and written through a ModelContainer
 * keyed by column name instead of model fields. lightCommands is not a column.
 */
public final class DBVibe_Container extends ModelContainerAdapter<DBVibe> {

    public DBVibe_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Registers each column's Java type for the container; id and name are the only two.
        columnMap.put("id", long.class);
        columnMap.put("name", String.class);
    }

    @Override
    public final Class<DBVibe> getModelClass() {
        return DBVibe.class;
    }

    @Override
    public final String getTableName() {
        // The backticks quote the table name in generated SQL.
        return "`DBVibe`";
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ModelContainer<DBVibe, ?> modelContainer) {
        String modelContainername = modelContainer.getStringValue("name");
        // A null name is stored as SQL NULL rather than left out, so the name column is always
        // present in the values.
        if (modelContainername != null) {
            values.put(DBVibe_Table.name.getCursorKey(), modelContainername);
        } else {
            values.putNull(DBVibe_Table.name.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, ModelContainer<DBVibe, ?> modelContainer) {
        // id is put before the insert columns, so these values carry the primary key as well.
        values.put(DBVibe_Table.id.getCursorKey(), modelContainer.getLngValue("id"));
        bindToInsertValues(values, modelContainer);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ModelContainer<DBVibe, ?> modelContainer, int start) {
        String modelContainername = modelContainer.getStringValue("name");
        if (modelContainername != null) {
            // Placeholders count from 1, and start shifts them. With start 0, name goes to
            // placeholder 1; with start 1, as bindToStatement passes, it goes to 2, after id at 1.
            statement.bindString(1 + start, modelContainername);
        } else {
            statement.bindNull(1 + start);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, ModelContainer<DBVibe, ?> modelContainer) {
        // id fills placeholder 1, and the insert values follow from 2.
        statement.bindLong(1, modelContainer.getLngValue("id"));
        bindToInsertStatement(statement, modelContainer, 1);
    }

    @Override
    public final boolean exists(ModelContainer<DBVibe, ?> modelContainer, DatabaseWrapper wrapper) {
        // An id of 0 or less counts as absent without any query. Otherwise a COUNT over the
        // primary-key clause decides, e.g. id 4 exists when a row with id 4 is found.
        return modelContainer.getLngValue("id") > 0 && new Select(Method.count()).from(DBVibe.class)
                .where(getPrimaryConditionClause(modelContainer)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ModelContainer<DBVibe, ?> modelContainer) {
        ConditionGroup clause = ConditionGroup.clause();
        // The primary-key clause is id alone; exists() builds its query from it.
        clause.and(DBVibe_Table.id.eq(modelContainer.getLngValue("id")));
        return clause;
    }

    @Override
    public final DBVibe toModel(ModelContainer<DBVibe, ?> modelContainer) {
        DBVibe model = new DBVibe();
        // The fields are assigned directly, which compiles because this class shares the model's
        // package.
        model.id = modelContainer.getLngValue("id");
        model.name = modelContainer.getStringValue("name");
        return model;
    }

    @Override
    public final void loadFromCursor(Cursor cursor, ModelContainer<DBVibe, ?> modelContainer) {
        // getColumnIndex returns -1 when the query did not select the column. Both that case and a
        // NULL value store the container's default instead.
        int indexid = cursor.getColumnIndex("id");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            modelContainer.put("id", cursor.getLong(indexid));
        } else {
            modelContainer.putDefault("id");
        }

        int indexname = cursor.getColumnIndex("name");
        if (indexname != -1 && !cursor.isNull(indexname)) {
            modelContainer.put("name", cursor.getString(indexname));
        } else {
            modelContainer.putDefault("name");
        }
    }

    /**
     * Only id is put because it is the sole primary key. DBLightCommand reads it back as "id".
     */
    @Override
    public final ForeignKeyContainer<DBVibe> toForeignKeyContainer(DBVibe model) {
        ForeignKeyContainer<DBVibe> foreignKeyContainer = new ForeignKeyContainer<>(DBVibe.class);
        // The key is put under DBVibe_Table.id, taken from the model's current id.
        foreignKeyContainer.put(DBVibe_Table.id, model.id);
        return foreignKeyContainer;
    }
}
