/*
 * Maps DBAlarm_DBAlarm rows to and from model objects for DBFlow's ModelAdapter; each row pairs
 * two DBAlarm references through the foreign-key columns dBAlarm0_id and dBAlarm1_id. Writes go
 * through ContentValues or prepared statements and store only each referenced alarm's id. Reads
 * copy _id from a Cursor, then run one extra Select for each non-null foreign key to load the full
 * DBAlarm. The AUTOINCREMENT _id is the primary key: insert queries leave it out so SQLite assigns
 * it, updateAutoIncrement writes the assigned value back to the model, and exists and
 * getPrimaryConditionClause both key on it.
 */
package ch.rendato.flow.app.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class DBAlarm_DBAlarm_Adapter extends ModelAdapter<DBAlarm_DBAlarm> {

    
    public DBAlarm_DBAlarm_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
      super(databaseDefinition);
    }

    @Override
    public final Class<DBAlarm_DBAlarm> getModelClass() {
      return DBAlarm_DBAlarm.class;
    }

    @Override
    public final String getTableName() {
      return "`DBAlarm_DBAlarm`";
    }

    /**
     * Copies the row id that SQLite assigned after an insert back onto the model, narrowing the
     * Number to long.
     */
    @Override
    public final void updateAutoIncrement(DBAlarm_DBAlarm model, Number id) {
        model._id =  id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(DBAlarm_DBAlarm model) {
        return model._id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return DBAlarm_DBAlarm_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DBAlarm_DBAlarm model) {
          
        // A missing reference is written as SQL NULL instead of dereferencing model.dBAlarm0. Only
        // the referenced alarm's id is stored, not its other fields.
        if (model.dBAlarm0 != null) {
          values.put(DBAlarm_DBAlarm_Table.dBAlarm0_id.getCursorKey(), model.dBAlarm0.id);
        } else {
          values.putNull("`dBAlarm0_id`");
        }


          
        if (model.dBAlarm1 != null) {
          values.put(DBAlarm_DBAlarm_Table.dBAlarm1_id.getCursorKey(), model.dBAlarm1.id);
        } else {
          values.putNull("`dBAlarm1_id`");
        }

    }

    /**
     * Writes the same values as bindToInsertValues plus the _id column, for writes that must name
     * the primary key.
     */
    @Override
    public final void bindToContentValues(ContentValues values, DBAlarm_DBAlarm model) {
      values.put(DBAlarm_DBAlarm_Table._id.getCursorKey(), model._id);
      bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DBAlarm_DBAlarm model, int start) {
          
        // Placeholders are numbered from start + 1. With start 0 this fills the two ? of
        // getInsertStatementQuery; with start 1 it fills positions 2 and 3 of
        // getCompiledStatementQuery.
        if (model.dBAlarm0 != null) {
          statement.bindLong(1 + start, model.dBAlarm0.id);
        } else {
          statement.bindNull(1 + start);
        }


          
        if (model.dBAlarm1 != null) {
          statement.bindLong(2 + start, model.dBAlarm1.id);
        } else {
          statement.bindNull(2 + start);
        }

    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DBAlarm_DBAlarm model) {
      // _id takes placeholder 1 and the rest shift by one: dBAlarm0_id goes to 2 and dBAlarm1_id
      // to 3, matching the column order of getCompiledStatementQuery.
      statement.bindLong(1, model._id);
      bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
      // Leaves out _id so the AUTOINCREMENT column gets a fresh value.
      return "INSERT INTO `DBAlarm_DBAlarm`(`dBAlarm0_id`,`dBAlarm1_id`) VALUES (?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
      return "INSERT INTO `DBAlarm_DBAlarm`(`_id`,`dBAlarm0_id`,`dBAlarm1_id`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
      // Both foreign keys point at the id column of DBAlarm's table, whose name FlowManager
      // resolves at run time. NO ACTION means that deleting or updating an alarm does not cascade
      // to these rows.
      return "CREATE TABLE IF NOT EXISTS `DBAlarm_DBAlarm`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`dBAlarm0_id` INTEGER,`dBAlarm1_id` INTEGER, FOREIGN KEY(`dBAlarm0_id`) REFERENCES " + FlowManager.getTableName(DBAlarm.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`dBAlarm1_id`) REFERENCES " + FlowManager.getTableName(DBAlarm.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, DBAlarm_DBAlarm model) {
        
        // getColumnIndex returns -1 when the cursor lacks the column. Both that case and a NULL
        // value give _id 0, the same value that exists treats as not stored.
        int index_id = cursor.getColumnIndex("_id");
        if(index_id != -1 && !cursor.isNull(index_id)) {
          model._id = cursor.getLong(index_id);
        } else {
          model._id = 0;
        }

        
        int indexdBAlarm0_id = cursor.getColumnIndex("dBAlarm0_id");
        if(indexdBAlarm0_id != -1 && !cursor.isNull(indexdBAlarm0_id)) {
          // Each non-null key costs one query. querySingle yields null when no alarm has that id,
          // so the field can end up null even though the column held a value.
          model.dBAlarm0 = new Select().from(DBAlarm.class).where()
            .and(DBAlarm_Table.id.eq(cursor.getLong(indexdBAlarm0_id))).querySingle();
        }

        
        int indexdBAlarm1_id = cursor.getColumnIndex("dBAlarm1_id");
        if(indexdBAlarm1_id != -1 && !cursor.isNull(indexdBAlarm1_id)) {
          model.dBAlarm1 = new Select().from(DBAlarm.class).where()
            .and(DBAlarm_Table.id.eq(cursor.getLong(indexdBAlarm1_id))).querySingle();
        }

    }

    @Override
    public final boolean exists(DBAlarm_DBAlarm model, DatabaseWrapper wrapper) {
      // Any _id of 0 or less short-circuits, so an unsaved model is reported absent without
      // touching the database. Otherwise the method counts the rows that match the primary-key
      // clause.
      return model._id > 0 && new Select(Method.count()).from(DBAlarm_DBAlarm.class)
              .where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(DBAlarm_DBAlarm model) {
      ConditionGroup clause = ConditionGroup.clause();
      clause.and(DBAlarm_DBAlarm_Table._id.eq(model._id));
      return clause;
    }

    @Override
    public final DBAlarm_DBAlarm newInstance(){
      return new DBAlarm_DBAlarm();
    }

    @Override
    public final BaseProperty getProperty(String name) {
      return DBAlarm_DBAlarm_Table.getProperty(name);
    }

}
