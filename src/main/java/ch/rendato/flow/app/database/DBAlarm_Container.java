/*
 * DBFlow container adapter that does the same mapping as the model adapter, but reads and writes a
 * ModelContainer. The container is a key/value view of a `DBAlarm` row, addressed by column name.
 * The constructor registers each column's Java type in columnMap. The bind methods pull values by
 * name with getLngValue or getBoolValue and keep the same statement positions as the model
 * adapter. loadFromCursor fills a container from a row, toModel copies a container into a new
 * DBAlarm, and toForeignKeyContainer reduces a DBAlarm to its key.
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
public final class DBAlarm_Container extends ModelContainerAdapter<DBAlarm> {

    /**
     * Creates an instance of adapter for {@link DBAlarm}
     */
   public DBAlarm_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Records the Java type of all eleven columns; the keys here are the same literal names
        // that every get and put call below uses, so renaming a column means changing every one of
        // them.
        columnMap.put("id", long.class);
        columnMap.put("time", long.class);
        columnMap.put("sunday", boolean.class);
        columnMap.put("monday", boolean.class);
        columnMap.put("tuesday", boolean.class);
        columnMap.put("wednesday", boolean.class);
        columnMap.put("thursday", boolean.class);
        columnMap.put("friday", boolean.class);
        columnMap.put("saturday", boolean.class);
        columnMap.put("isturnedon", boolean.class);
        columnMap.put("vibeid", long.class);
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
     * Reads values by column name instead of by field. Unlike the statement binding below, the
     * boolean values are passed straight to ContentValues as returned rather than converted to 1
     * or 0 first.
     */
    @Override public final void bindToInsertValues(ContentValues values, ModelContainer<DBAlarm, ?> model) {
        values.put(DBAlarm_Table.time.getCursorKey(),  model.getLngValue("time"));
        values.put(DBAlarm_Table.sunday.getCursorKey(),  model.getBoolValue("sunday"));
        values.put(DBAlarm_Table.monday.getCursorKey(),  model.getBoolValue("monday"));
        values.put(DBAlarm_Table.tuesday.getCursorKey(),  model.getBoolValue("tuesday"));
        values.put(DBAlarm_Table.wednesday.getCursorKey(),  model.getBoolValue("wednesday"));
        values.put(DBAlarm_Table.thursday.getCursorKey(),  model.getBoolValue("thursday"));
        values.put(DBAlarm_Table.friday.getCursorKey(),  model.getBoolValue("friday"));
        values.put(DBAlarm_Table.saturday.getCursorKey(),  model.getBoolValue("saturday"));
        values.put(DBAlarm_Table.isturnedon.getCursorKey(),  model.getBoolValue("isturnedon"));
        values.put(DBAlarm_Table.vibeid.getCursorKey(),  model.getLngValue("vibeid"));
    }

    @Override
    public final void bindToContentValues(ContentValues values, ModelContainer<DBAlarm, ?> model) {
        // Id comes first, and the ten other columns follow through bindToInsertValues.
        values.put(DBAlarm_Table.id.getCursorKey(),  model.getLngValue("id"));
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(final DatabaseStatement statement, ModelContainer<DBAlarm, ?> model, int start) {
        // Same positions as the model adapter: time at start+1 through vibeid at start+10, each
        // boolean turned into 1L or 0L.
        statement.bindLong(start + 1,  model.getLngValue("time"));
        statement.bindLong(start + 2,  model.getBoolValue("sunday") ? 1L : 0L);
        statement.bindLong(start + 3,  model.getBoolValue("monday") ? 1L : 0L);
        statement.bindLong(start + 4,  model.getBoolValue("tuesday") ? 1L : 0L);
        statement.bindLong(start + 5,  model.getBoolValue("wednesday") ? 1L : 0L);
        statement.bindLong(start + 6,  model.getBoolValue("thursday") ? 1L : 0L);
        statement.bindLong(start + 7,  model.getBoolValue("friday") ? 1L : 0L);
        statement.bindLong(start + 8,  model.getBoolValue("saturday") ? 1L : 0L);
        statement.bindLong(start + 9,  model.getBoolValue("isturnedon") ? 1L : 0L);
        statement.bindLong(start + 10,  model.getLngValue("vibeid"));
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, ModelContainer<DBAlarm, ?> model) {
        // Id at placeholder 1 with start 1, so the rest occupy 2 through 11, as the eleven-column
        // compiled INSERT expects.
        statement.bindLong(1,  model.getLngValue("id"));
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final boolean exists(ModelContainer<DBAlarm, ?> model, DatabaseWrapper wrapper) {
        // As with the model adapter, an id of 0 or less counts as not existing without a query;
        // otherwise rows with that id are counted.
        return model.getLngValue("id") > 0 && new Select(Method.count()).from(DBAlarm.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ModelContainer<DBAlarm, ?> model) {
        ConditionGroup clause = ConditionGroup.clause();
        // Keys the row by the container's id value only.
        clause.and(DBAlarm_Table.id.eq(model.getLngValue("id")));
        return clause;
    }

    @Override
    public final DBAlarm toModel(ModelContainer<DBAlarm, ?> container) {
        // Creates a new DBAlarm and copies all eleven values by name, so the returned object does
        // not share fields with the container.
        DBAlarm alarm = new DBAlarm();

        alarm.id = container.getLngValue("id");
        alarm.time = container.getLngValue("time");
        alarm.sunday = container.getBoolValue("sunday");
        alarm.monday = container.getBoolValue("monday");
        alarm.tuesday = container.getBoolValue("tuesday");
        alarm.wednesday = container.getBoolValue("wednesday");
        alarm.thursday = container.getBoolValue("thursday");
        alarm.friday = container.getBoolValue("friday");
        alarm.saturday = container.getBoolValue("saturday");
        alarm.isturnedon = container.getBoolValue("isturnedon");
        alarm.vibeid = container.getLngValue("vibeid");

        return alarm;
    }

    @Override
    public final void loadFromCursor(Cursor cursor, ModelContainer<DBAlarm, ?> container) {
        // Stores raw cursor values under each column name; boolean columns go in as the stored
        // integer and are converted only when getBoolValue reads them. A missing column or an SQL
        // NULL calls putDefault for that name instead.
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            container.put("id", cursor.getLong(index_id));
        } else {
            container.putDefault("id");
        }
        int index_time = cursor.getColumnIndex("time");
        if (index_time != -1 && !cursor.isNull(index_time)) {
            container.put("time", cursor.getLong(index_time));
        } else {
            container.putDefault("time");
        }
        int index_sunday = cursor.getColumnIndex("sunday");
        if (index_sunday != -1 && !cursor.isNull(index_sunday)) {
            container.put("sunday", cursor.getInt(index_sunday));
        } else {
            container.putDefault("sunday");
        }
        int index_monday = cursor.getColumnIndex("monday");
        if (index_monday != -1 && !cursor.isNull(index_monday)) {
            container.put("monday", cursor.getInt(index_monday));
        } else {
            container.putDefault("monday");
        }
        int index_tuesday = cursor.getColumnIndex("tuesday");
        if (index_tuesday != -1 && !cursor.isNull(index_tuesday)) {
            container.put("tuesday", cursor.getInt(index_tuesday));
        } else {
            container.putDefault("tuesday");
        }
        int index_wednesday = cursor.getColumnIndex("wednesday");
        if (index_wednesday != -1 && !cursor.isNull(index_wednesday)) {
            container.put("wednesday", cursor.getInt(index_wednesday));
        } else {
            container.putDefault("wednesday");
        }
        int index_thursday = cursor.getColumnIndex("thursday");
        if (index_thursday != -1 && !cursor.isNull(index_thursday)) {
            container.put("thursday", cursor.getInt(index_thursday));
        } else {
            container.putDefault("thursday");
        }
        int index_friday = cursor.getColumnIndex("friday");
        if (index_friday != -1 && !cursor.isNull(index_friday)) {
            container.put("friday", cursor.getInt(index_friday));
        } else {
            container.putDefault("friday");
        }
        int index_saturday = cursor.getColumnIndex("saturday");
        if (index_saturday != -1 && !cursor.isNull(index_saturday)) {
            container.put("saturday", cursor.getInt(index_saturday));
        } else {
            container.putDefault("saturday");
        }
        int index_isturnedon = cursor.getColumnIndex("isturnedon");
        if (index_isturnedon != -1 && !cursor.isNull(index_isturnedon)) {
            container.put("isturnedon", cursor.getInt(index_isturnedon));
        } else {
            container.putDefault("isturnedon");
        }
        int index_vibeid = cursor.getColumnIndex("vibeid");
        if (index_vibeid != -1 && !cursor.isNull(index_vibeid)) {
            container.put("vibeid", cursor.getLong(index_vibeid));
        } else {
            container.putDefault("vibeid");
        }
    }

    @Override
    public final ForeignKeyContainer<DBAlarm> toForeignKeyContainer(DBAlarm model) {
        // Copies only the id, which is all that is needed to refer to an existing DBAlarm row.
        ForeignKeyContainer<DBAlarm> foreignKeyContainer = new ForeignKeyContainer<>(DBAlarm.class);
        foreignKeyContainer.put(DBAlarm_Table.id, model.id);
        return foreignKeyContainer;
    }

}
