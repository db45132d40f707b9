/*
 * Maps DBCycle objects to rows of the DBCycle table and back for DBFlow. Inserts bind name,
 * startsat and themeId and let SQLite assign the AUTOINCREMENT id, which updateAutoIncrement then
 * copies onto the model. Full writes add id as the first value. Reads copy every column from a
 * Cursor and replace absent or NULL columns with null or 0; exists and getPrimaryConditionClause
 * select by id.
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

public final class DBCycle_Adapter extends ModelAdapter<DBCycle> {

    
    public DBCycle_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
      super(databaseDefinition);
    }

    @Override
    public final Class<DBCycle> getModelClass() {
      return DBCycle.class;
    }

    @Override
    public final String getTableName() {
      return "`DBCycle`";
    }

    @Override
    public final void updateAutoIncrement(DBCycle model, Number id) {
        // Receives the id that SQLite assigned and narrows it to long.
        model.id =  id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(DBCycle model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return DBCycle_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DBCycle model) {
          
        // A null name is stored as SQL NULL. startsat and themeId are primitives, so they are
        // always written, 0 included.
        if (model.name != null) {
          values.put(DBCycle_Table.name.getCursorKey(), model.name);
        } else {
          values.putNull(DBCycle_Table.name.getCursorKey());
        }


        values.put(DBCycle_Table.startsat.getCursorKey(), model.startsat);

        values.put(DBCycle_Table.themeId.getCursorKey(), model.themeId);

    }

    @Override
    public final void bindToContentValues(ContentValues values, DBCycle model) {
      values.put(DBCycle_Table.id.getCursorKey(), model.id);
      bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DBCycle model, int start) {
          
        // Placeholders run from start + 1 to start + 3. With start 0 this fills the three ? of
        // getInsertStatementQuery; with start 1 it fills positions 2 to 4 of
        // getCompiledStatementQuery, after id.
        if (model.name != null) {
          statement.bindString(1 + start, model.name);
        } else {
          statement.bindNull(1 + start);
        }


        statement.bindLong(2 + start, model.startsat);

        statement.bindLong(3 + start, model.themeId);

    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DBCycle model) {
      // id goes to placeholder 1, so the column order id, name, startsat, themeId matches
      // getCompiledStatementQuery.
      statement.bindLong(1, model.id);
      bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
      return "INSERT INTO `DBCycle`(`name`,`startsat`,`themeId`) VALUES (?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
      return "INSERT INTO `DBCycle`(`id`,`name`,`startsat`,`themeId`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
      // No foreign key is declared on themeId, so SQLite does not check it against any theme
      // table.
      return "CREATE TABLE IF NOT EXISTS `DBCycle`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`startsat` INTEGER,`themeId` INTEGER);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, DBCycle model) {
        
        // A column missing from the cursor (index -1) or holding NULL resets the field rather than
        // keeping the old value, so a reused model carries nothing over. An id of 0 then marks the
        // model as unsaved.
        int indexid = cursor.getColumnIndex("id");
        if(indexid != -1 && !cursor.isNull(indexid)) {
          model.id = cursor.getLong(indexid);
        } else {
          model.id = 0;
        }

        
        int indexname = cursor.getColumnIndex("name");
        if(indexname != -1 && !cursor.isNull(indexname)) {
          model.name = cursor.getString(indexname);
        } else {
          model.name = null;
        }

        
        // A NULL startsat reads as 0, which getStartsAt turns into midnight.
        int indexstartsat = cursor.getColumnIndex("startsat");
        if(indexstartsat != -1 && !cursor.isNull(indexstartsat)) {
          model.startsat = cursor.getLong(indexstartsat);
        } else {
          model.startsat = 0;
        }

        
        int indexthemeId = cursor.getColumnIndex("themeId");
        if(indexthemeId != -1 && !cursor.isNull(indexthemeId)) {
          model.themeId = cursor.getLong(indexthemeId);
        } else {
          model.themeId = 0;
        }

    }

    @Override
    public final boolean exists(DBCycle model, DatabaseWrapper wrapper) {
      // An id of 0 or less means the row was never inserted, so the count query runs only for
      // positive ids.
      return model.id > 0 && new Select(Method.count()).from(DBCycle.class)
              .where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(DBCycle model) {
      ConditionGroup clause = ConditionGroup.clause();
      clause.and(DBCycle_Table.id.eq(model.id));
      return clause;
    }

    @Override
    public final DBCycle newInstance(){
      return new DBCycle();
    }

    @Override
    public final BaseProperty getProperty(String name) {
      return DBCycle_Table.getProperty(name);
    }

}
