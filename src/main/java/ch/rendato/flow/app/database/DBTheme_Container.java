/*
 * Performs the same table mapping as the theme adapter, but for ModelContainer objects that hold a
 * theme as values keyed by column name rather than as a DBTheme. The constructor registers each
 * column's Java type in columnMap. loadFromCursor fills the container from a row, the bind methods
 * read it back by key into statements or ContentValues, and toModel copies the values into a new
 * DBTheme. The keys are the plain column names and must match those registered in the constructor.
 * toForeignKeyContainer works in the other direction, turning a DBTheme into a container that
 * carries only its id.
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
 * This is generated code. Please do not modify
 */
public final class DBTheme_Container extends ModelContainerAdapter<DBTheme> {
    public DBTheme_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Registers one entry per column, keyed by the same names that every get and put call
        // below uses.
        columnMap.put("id", long.class);
        columnMap.put("name", String.class);
        columnMap.put("topColor", int.class);
        columnMap.put("middleColor", int.class);
        columnMap.put("bottomColor", int.class);
        columnMap.put("modifyable", boolean.class);
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, ModelContainer<DBTheme, ?> modelContainer) {
        // Uses the same layout as the adapter: id goes at index 1, then name through modifyable at
        // indexes 2 to 6, matching the six-placeholder compiled insert.
        databaseStatement.bindLong(1, modelContainer.getLngValue("id"));
        bindToInsertStatement(databaseStatement, modelContainer, 1);
    }

    @Override
    public final void loadFromCursor(Cursor cursor, ModelContainer<DBTheme, ?> modelContainer) {
        int columnIndex_id = cursor.getColumnIndex("id");
        // A column missing from the cursor or holding NULL calls putDefault instead of reading the
        // cursor; all six keys are handled the same way.
        if (columnIndex_id != -1 && !cursor.isNull(columnIndex_id)) {
            modelContainer.put("id", cursor.getLong(columnIndex_id));
        } else {
            modelContainer.putDefault("id");
        }
        int columnIndex_name = cursor.getColumnIndex("name");
        if (columnIndex_name != -1 && !cursor.isNull(columnIndex_name)) {
            modelContainer.put("name", cursor.getString(columnIndex_name));
        } else {
            modelContainer.putDefault("name");
        }
        int columnIndex_topColor = cursor.getColumnIndex("topColor");
        if (columnIndex_topColor != -1 && !cursor.isNull(columnIndex_topColor)) {
            modelContainer.put("topColor", cursor.getInt(columnIndex_topColor));
        } else {
            modelContainer.putDefault("topColor");
        }
        int columnIndex_middleColor = cursor.getColumnIndex("middleColor");
        if (columnIndex_middleColor != -1 && !cursor.isNull(columnIndex_middleColor)) {
            modelContainer.put("middleColor", cursor.getInt(columnIndex_middleColor));
        } else {
            modelContainer.putDefault("middleColor");
        }
        int columnIndex_bottomColor = cursor.getColumnIndex("bottomColor");
        if (columnIndex_bottomColor != -1 && !cursor.isNull(columnIndex_bottomColor)) {
            modelContainer.put("bottomColor", cursor.getInt(columnIndex_bottomColor));
        } else {
            modelContainer.putDefault("bottomColor");
        }
        int columnIndex_modifyable = cursor.getColumnIndex("modifyable");
        if (columnIndex_modifyable != -1 && !cursor.isNull(columnIndex_modifyable)) {
            // Puts the raw int from the column under modifyable; the bind methods and toModel read
            // this key back with getBoolValue.
            modelContainer.put("modifyable", cursor.getInt(columnIndex_modifyable));
        } else {
            modelContainer.putDefault("modifyable");
        }
    }

    @Override
    public final boolean exists(ModelContainer<DBTheme, ?> modelContainer, DatabaseWrapper databaseWrapper) {
        // Applies the same guard as the adapter: an id of 0 or below returns false before any
        // COUNT query runs.
        return modelContainer.getLngValue("id") > 0 && new Select(Method.count()).from(DBTheme.class).where(getPrimaryConditionClause(modelContainer)).count(databaseWrapper) > 0;
    }

    @Override
    public final Class<DBTheme> getModelClass() {
        return DBTheme.class;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ModelContainer<DBTheme, ?> modelContainer) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(DBTheme_Table.id.eq(modelContainer.getLngValue("id")));
        return clause;
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, ModelContainer<DBTheme, ?> modelContainer, int start) {
        // Reads the name once into a local, so the null check and the bind see the same value; a
        // null name is bound as SQL NULL.
        String name = modelContainer.getStringValue("name");
        if (name!= null) {
            databaseStatement.bindString(start + 1, name);
        } else {
            databaseStatement.bindNull(start + 1);
        }
        databaseStatement.bindLong(start + 2, modelContainer.getIntValue("topColor"));
        databaseStatement.bindLong(start + 3, modelContainer.getIntValue("middleColor"));
        databaseStatement.bindLong(start + 4, modelContainer.getIntValue("bottomColor"));
        // Binds the flag as 1 or 0, the same encoding the adapter uses for the INTEGER column.
        databaseStatement.bindLong(start + 5, modelContainer.getBoolValue("modifyable") ? 1L : 0L);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, ModelContainer<DBTheme, ?> modelContainer) {
        // Adds id ahead of the other five values, which bindToInsertValues leaves out.
        contentValues.put(DBTheme_Table.id.getCursorKey(), modelContainer.getLngValue("id"));
        bindToInsertValues(contentValues, modelContainer);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, ModelContainer<DBTheme, ?> modelContainer) {
        String name = modelContainer.getStringValue("name");
        if (name != null) {
            contentValues.put(DBTheme_Table.name.getCursorKey(), name);
        } else {
            contentValues.putNull(DBTheme_Table.name.getCursorKey());
        }
        contentValues.put(DBTheme_Table.topColor.getCursorKey(), modelContainer.getIntValue("topColor"));
        contentValues.put(DBTheme_Table.middleColor.getCursorKey(), modelContainer.getIntValue("middleColor"));
        contentValues.put(DBTheme_Table.bottomColor.getCursorKey(), modelContainer.getIntValue("bottomColor"));
        contentValues.put(DBTheme_Table.modifyable.getCursorKey(), modelContainer.getBoolValue("modifyable"));
    }

    @Override
    public final DBTheme toModel(ModelContainer<DBTheme, ?> modelContainer) {
        // Builds a new theme rather than filling an existing one; every field, including id, comes
        // from the container's keys.
        DBTheme model = new DBTheme();
        model.id = modelContainer.getLngValue("id");
        model.name = modelContainer.getStringValue("name");
        model.topColor = modelContainer.getIntValue("topColor");
        model.middleColor = modelContainer.getIntValue("middleColor");
        model.bottomColor = modelContainer.getIntValue("bottomColor");
        model.modifyable = modelContainer.getBoolValue("modifyable");
        return model;
    }

    @Override
    public final String getTableName() {
        return "`DBTheme`";
    }

    @Override
    public final ForeignKeyContainer<DBTheme> toForeignKeyContainer(DBTheme theme) {
        // Puts only the primary key in the container, which is enough to point at the theme's row
        // without copying its other columns.
        ForeignKeyContainer<DBTheme> foreignKeyContainer = new ForeignKeyContainer<>(DBTheme.class);
        foreignKeyContainer.put(DBTheme_Table.id, theme.id);
        return foreignKeyContainer;
    }
}
