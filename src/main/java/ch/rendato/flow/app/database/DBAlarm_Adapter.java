/*
 * DBFlow model adapter that maps DBAlarm objects to the `DBAlarm` table. Each row holds an
 * autoincrement id, a time, seven weekday flags, an on/off flag and a vibeid. The library fills
 * ContentValues or compiled statements through the bind methods and rebuilds objects with
 * loadFromCursor. It uses exists and getPrimaryConditionClause to find rows by id. Boolean fields
 * are stored as INTEGER 1 or 0. The column order in the two INSERT strings must match the
 * positions used by the statement binders.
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
public final class DBAlarm_Adapter extends ModelAdapter<DBAlarm> {

    /**
     * Creates an instance of adapter for {@link DBAlarm}
     */
    public DBAlarm_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DBAlarm> getModelClass() {
        return DBAlarm.class;
    }

    @Override
    public final String getTableName() {
        return "`DBAlarm`";
    }

    /**
     * Writes the row id that the database assigned back into the model, narrowing it with
     * longValue, so that later exists and update calls find the row.
     */
    @Override
    public final void updateAutoIncrement(DBAlarm model, Number id) {
        model.id = id.longValue();
    }

    /**
     * Returns the model's id, boxed, as the autoincrement key; 0 means the row has not been stored
     * yet.
     */
    @Override
    public final Number getAutoIncrementingId(DBAlarm model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    /**
     * Delegates to the table class, which keeps the single list of column properties.
     */
    @Override
    public final IProperty[] getAllColumnProperties() {
        return DBAlarm_Table.getAllColumnProperties();
    }

    /**
     * Leaves out id so that SQLite's AUTOINCREMENT assigns it; each boolean becomes 1 or 0, so a
     * monday of true is stored as 1.
     */
    @Override public final void bindToInsertValues(ContentValues values, DBAlarm model) {
        values.put(DBAlarm_Table.time.getCursorKey(),  model.time);
        values.put(DBAlarm_Table.sunday.getCursorKey(),  model.sunday ? 1 : 0);
        values.put(DBAlarm_Table.monday.getCursorKey(),  model.monday ? 1 : 0);
        values.put(DBAlarm_Table.tuesday.getCursorKey(),  model.tuesday ? 1 : 0);
        values.put(DBAlarm_Table.wednesday.getCursorKey(),  model.wednesday ? 1 : 0);
        values.put(DBAlarm_Table.thursday.getCursorKey(),  model.thursday ? 1 : 0);
        values.put(DBAlarm_Table.friday.getCursorKey(),  model.friday ? 1 : 0);
        values.put(DBAlarm_Table.saturday.getCursorKey(),  model.saturday ? 1 : 0);
        values.put(DBAlarm_Table.isturnedon.getCursorKey(),  model.isturnedon ? 1 : 0);
        values.put(DBAlarm_Table.vibeid.getCursorKey(),  model.vibeid);
    }

    @Override
    public final void bindToContentValues(ContentValues values, DBAlarm model) {
        // Puts id first and then reuses the insert values, giving the full eleven-column set that
        // keyed writes use.
        values.put(DBAlarm_Table.id.getCursorKey(),  model.id);
        bindToInsertValues(values, model);
    }

    /**
     * Binds the ten non-id columns to positions start+1 through start+10 in the column order of
     * getInsertStatementQuery; with start 0, time lands at placeholder 1 and vibeid at 10.
     */
    @Override
    public final void bindToInsertStatement(final DatabaseStatement statement, DBAlarm model, int start) {
        statement.bindLong(start + 1,  model.time);
        statement.bindLong(start + 2,  model.sunday ? 1L : 0L);
        statement.bindLong(start + 3,  model.monday ? 1L : 0L);
        statement.bindLong(start + 4,  model.tuesday ? 1L : 0L);
        statement.bindLong(start + 5,  model.wednesday ? 1L : 0L);
        statement.bindLong(start + 6,  model.thursday ? 1L : 0L);
        statement.bindLong(start + 7,  model.friday ? 1L : 0L);
        statement.bindLong(start + 8,  model.saturday ? 1L : 0L);
        statement.bindLong(start + 9,  model.isturnedon ? 1L : 0L);
        statement.bindLong(start + 10,  model.vibeid);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DBAlarm model) {
        // Id goes to placeholder 1 and start is passed as 1, so the other columns shift to 2
        // through 11; for example, time lands at 1+1=2, matching the eleven placeholders of
        // getCompiledStatementQuery.
        statement.bindLong(1,  model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Ten placeholders without id, used together with bindToInsertStatement at start 0.
        return "INSERT INTO `DBAlarm`(`time`,`sunday`,`monday`,`tuesday`,`wednesday`,`thursday`,`friday`,`saturday`,`isturnedon`,`vibeid`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Eleven placeholders with id first, matching bindToStatement.
        return "INSERT INTO `DBAlarm`(`id`,`time`,`sunday`,`monday`,`tuesday`,`wednesday`,`thursday`,`friday`,`saturday`,`isturnedon`,`vibeid`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Every column, booleans included, is declared INTEGER; id is the AUTOINCREMENT primary
        // key.
        return "CREATE TABLE IF NOT EXISTS `DBAlarm`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`time` INTEGER,`sunday` INTEGER,`monday` INTEGER,`tuesday` INTEGER,`wednesday` INTEGER,`thursday` INTEGER,`friday` INTEGER,`saturday` INTEGER,`isturnedon` INTEGER,`vibeid` INTEGER);";
    }

    /**
     * Looks up each column by name, so a projection that leaves out a column still loads. A
     * missing column (index -1) or an SQL NULL falls back to 0 or false. A boolean reads as true
     * only when the stored integer is exactly 1, so a stored 2 reads as false.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, DBAlarm model) {
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getLong(index_id);
        } else {
            model.id = 0;
        }
        int index_time = cursor.getColumnIndex("time");
        if (index_time != -1 && !cursor.isNull(index_time)) {
            model.time = cursor.getLong(index_time);
        } else {
            model.time = 0;
        }
        int index_sunday = cursor.getColumnIndex("sunday");
        if (index_sunday != -1 && !cursor.isNull(index_sunday)) {
            model.sunday = cursor.getInt(index_sunday) == 1;
        } else {
            model.sunday = false;
        }
        int index_monday = cursor.getColumnIndex("monday");
        if (index_monday != -1 && !cursor.isNull(index_monday)) {
            model.monday = cursor.getInt(index_monday) == 1;
        } else {
            model.monday = false;
        }
        int index_tuesday = cursor.getColumnIndex("tuesday");
        if (index_tuesday != -1 && !cursor.isNull(index_tuesday)) {
            model.tuesday = cursor.getInt(index_tuesday) == 1;
        } else {
            model.tuesday = false;
        }
        int index_wednesday = cursor.getColumnIndex("wednesday");
        if (index_wednesday != -1 && !cursor.isNull(index_wednesday)) {
            model.wednesday = cursor.getInt(index_wednesday) == 1;
        } else {
            model.wednesday = false;
        }
        int index_thursday = cursor.getColumnIndex("thursday");
        if (index_thursday != -1 && !cursor.isNull(index_thursday)) {
            model.thursday = cursor.getInt(index_thursday) == 1;
        } else {
            model.thursday = false;
        }
        int index_friday = cursor.getColumnIndex("friday");
        if (index_friday != -1 && !cursor.isNull(index_friday)) {
            model.friday = cursor.getInt(index_friday) == 1;
        } else {
            model.friday = false;
        }
        int index_saturday = cursor.getColumnIndex("saturday");
        if (index_saturday != -1 && !cursor.isNull(index_saturday)) {
            model.saturday = cursor.getInt(index_saturday) == 1;
        } else {
            model.saturday = false;
        }
        int index_isturnedon = cursor.getColumnIndex("isturnedon");
        if (index_isturnedon != -1 && !cursor.isNull(index_isturnedon)) {
            model.isturnedon = cursor.getInt(index_isturnedon) == 1;
        } else {
            model.isturnedon = false;
        }
        int index_vibeid = cursor.getColumnIndex("vibeid");
        if (index_vibeid != -1 && !cursor.isNull(index_vibeid)) {
            model.vibeid = cursor.getLong(index_vibeid);
        } else {
            model.vibeid = 0;
        }
    }

    @Override
    public final boolean exists(DBAlarm model, DatabaseWrapper wrapper) {
        // Short-circuits to false for any id of 0 or below without querying, so a fresh model is
        // treated as new; otherwise it counts the rows that match the id and returns true if there
        // is at least one.
        return model.id > 0 && new Select(Method.count()).from(DBAlarm.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(DBAlarm model) {
        // The primary key condition is a single equality on id, which exists and keyed updates or
        // deletes share.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(DBAlarm_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final DBAlarm newInstance() {
        // Builds an empty DBAlarm with the no-argument constructor; loadFromCursor then fills its
        // fields.
        return new DBAlarm();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        // Resolves a column name to its property through the table class.
        return DBAlarm_Table.getProperty(name);
    }

}
