/*
 * Moves DBTheme objects between their fields and the DBTheme SQLite table. loadFromCursor reads a
 * row into a theme, the bind methods write a theme into prepared statements or ContentValues, and
 * the query strings define the table and its inserts. Because id is an autoincrement key, the
 * insert query and bindToInsertValues leave it out, while the compiled query, bindToStatement and
 * bindToContentValues put it in front of the other five values. updateAutoIncrement stores the
 * generated key on the theme, and exists depends on that key being positive. Column lookups defer
 * to DBTheme_Table.
 */
package ch.rendato.flow.app.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * This is generated code. Please do not modify
 */
public final class DBTheme_Adapter extends ModelAdapter<DBTheme> {
    public DBTheme_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, DBTheme theme) {
        // Binds id at index 1, and the call below starts at offset 1, so the other columns fill
        // indexes 2 to 6. That lines up with the six placeholders of getCompiledStatementQuery.
        databaseStatement.bindLong(1, theme.id);
        bindToInsertStatement(databaseStatement, theme, 1);
    }

    @Override
    public final void loadFromCursor(Cursor cursor, DBTheme theme) {
        int indexId = cursor.getColumnIndex("id");
        // A column missing from the cursor (index -1) or holding NULL resets the field to its
        // default, so a reused theme object keeps nothing from a previous row; each later column
        // follows the same pattern.
        if (indexId != -1 && !cursor.isNull(indexId)) {
            theme.id = cursor.getLong(indexId);
        } else {
            theme.id = 0L;
        }
        int indexName = cursor.getColumnIndex("name");
        if (indexName != -1 && !cursor.isNull(indexName)) {
            theme.name = cursor.getString(indexName);
        } else {
            theme.name = null;
        }
        int indexTopColor = cursor.getColumnIndex("topColor");
        if (indexTopColor != -1 && !cursor.isNull(indexTopColor)) {
            theme.topColor = cursor.getInt(indexTopColor);
        } else {
            theme.topColor = 0;
        }
        int indexMiddleColor = cursor.getColumnIndex("middleColor");
        if (indexMiddleColor != -1 && !cursor.isNull(indexMiddleColor)) {
            theme.middleColor = cursor.getInt(indexMiddleColor);
        } else {
            theme.middleColor = 0;
        }
        int indexBottomColor = cursor.getColumnIndex("bottomColor");
        if (indexBottomColor != -1 && !cursor.isNull(indexBottomColor)) {
            theme.bottomColor = cursor.getInt(indexBottomColor);
        } else {
            theme.bottomColor = 0;
        }
        int indexModifyable = cursor.getColumnIndex("modifyable");
        if (indexModifyable != -1 && !cursor.isNull(indexModifyable)) {
            // Only a stored 1 reads as true; 0, NULL or any other number such as 2 gives false.
            theme.modifyable = cursor.getInt(indexModifyable) == 1;
        } else {
            theme.modifyable = false;
        }
    }

    @Override
    public final Number getAutoIncrementingId(DBTheme theme) {
        return theme.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final boolean exists(DBTheme theme, DatabaseWrapper databaseWrapper) {
        // An id of 0 or below short-circuits to false without running the COUNT query, so a theme
        // that was never saved counts as absent.
        return theme.id > 0 && new Select(Method.count()).from(DBTheme.class).where(getPrimaryConditionClause(theme)).count(databaseWrapper) > 0;
    }

    @Override
    public final Class<DBTheme> getModelClass() {
        return DBTheme.class;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(DBTheme theme) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(DBTheme_Table.id.eq(theme.id));
        return clause;
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, DBTheme theme, int start) {
        // Writes to positions start+1 through start+5. With start 0 they fill the five
        // placeholders of getInsertStatementQuery; with start 1 they fill the slots after id.
        if (theme.name!= null) {
            databaseStatement.bindString(start + 1, theme.name);
        } else {
            databaseStatement.bindNull(start + 1);
        }
        databaseStatement.bindLong(start + 2, theme.topColor);
        databaseStatement.bindLong(start + 3, theme.middleColor);
        databaseStatement.bindLong(start + 4, theme.bottomColor);
        // Stores the boolean as INTEGER 1 or 0, which loadFromCursor turns back into a boolean
        // with its == 1 test.
        databaseStatement.bindLong(start + 5, theme.modifyable ? 1L : 0L);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, DBTheme theme) {
        // Adds id ahead of the five values that bindToInsertValues writes, mirroring
        // bindToStatement.
        contentValues.put(DBTheme_Table.id.getCursorKey(), theme.id);
        bindToInsertValues(contentValues, theme);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, DBTheme theme) {
        if (theme.name != null) {
            contentValues.put(DBTheme_Table.name.getCursorKey(), theme.name);
        } else {
            contentValues.putNull(DBTheme_Table.name.getCursorKey());
        }
        contentValues.put(DBTheme_Table.topColor.getCursorKey(), theme.topColor);
        contentValues.put(DBTheme_Table.middleColor.getCursorKey(), theme.middleColor);
        contentValues.put(DBTheme_Table.bottomColor.getCursorKey(), theme.bottomColor);
        contentValues.put(DBTheme_Table.modifyable.getCursorKey(), theme.modifyable ? 1 : 0);
    }

    @Override
    public final void updateAutoIncrement(DBTheme theme, Number number) {
        // Copies the key produced by the insert into the theme, so that getPrimaryConditionClause
        // and exists then address the new row.
        theme.id = number.longValue();
    }

    @Override
    public final DBTheme newInstance() {
        return new DBTheme();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return DBTheme_Table.getAllColumnProperties();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return DBTheme_Table.getProperty(columnName);
    }

    @Override
    public final String getTableName() {
        return "`DBTheme`";
    }

    @Override
    public final String getCreationQuery() {
        // The column list must stay in step with the bind order and the cursor keys above; IF NOT
        // EXISTS makes repeated creation a no-op.
        return "CREATE TABLE IF NOT EXISTS `DBTheme`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`topColor` INTEGER,`middleColor` INTEGER,`bottomColor` INTEGER,`modifyable` INTEGER);";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `DBTheme`(`name`,`topColor`,`middleColor`,`bottomColor`,`modifyable`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DBTheme`(`id`,`name`,`topColor`,`middleColor`,`bottomColor`,`modifyable`) VALUES (?,?,?,?,?,?)";
    }
}
