/*
 * Maps DBVibe objects to and from the two-column DBVibe table for DBFlow: it binds id and name
 * into ContentValues or prepared statements, reads them back from a cursor, and supplies the SQL
 * for creating the table and inserting rows. Column properties and name lookups come from
 * DBVibe_Table. The id column is assigned by the database, and updateAutoIncrement stores a
 * generated key in the model. Save, insert, update and delete first apply the same operation to
 * each attached light command and then to the vibe row itself.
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
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class DBVibe_Adapter extends ModelAdapter<DBVibe> 
{
  public DBVibe_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition)
  {
    super(databaseDefinition);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void updateAutoIncrement(DBVibe model, Number id) 
  {
    // Converts whatever Number type is supplied into the long field; for example, an Integer 7
    // becomes 7L.
    model.id = id.longValue();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Number getAutoIncrementingId(DBVibe model) 
  { 
    return model.id; 
  }
  
  @Override
  public final String getAutoIncrementingColumnName() 
  { 
    return "id"; 
  }
  
  @Override
  public final IProperty[] getAllColumnProperties() 
  { 
    return DBVibe_Table.getAllColumnProperties(); 
  }
  
  @Override
  public final void bindToInsertValues(ContentValues values, DBVibe model) 
  {
    // A null name is bound as an explicit SQL NULL rather than being left out, so writing these
    // values clears the stored name.
    if(model.name != null)
      values.put(DBVibe_Table.name.getCursorKey(), model.name);
    else
      values.putNull(DBVibe_Table.name.getCursorKey());
  }
  
  @Override
  public final void bindToContentValues(ContentValues values, DBVibe model) 
  {
    // Putting id here means this method covers every column, while bindToInsertValues leaves id
    // out so the database assigns it.
    values.put(DBVibe_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }
  
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DBVibe model, int start) 
  {
    // The index is start + 1 because start counts the placeholders already used. From
    // bindToStatement, start is 1, so name lands at index 2, matching the (?,?) order of
    // getCompiledStatementQuery. With start 0 it lands at index 1, matching
    // getInsertStatementQuery.
    if(model.name != null)
      statement.bindString(start + 1, model.name);
    else
      statement.bindNull(start + 1);
  }
  
  @Override
  public final void bindToStatement(DatabaseStatement statement, DBVibe model) 
  {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }
  
  /**
   * We skip inserting the auto increment value (the ID) as we want to let the database handle 
   * that.
   */
  @Override
  public final String getInsertStatementQuery()
  {
    return "INSERT INTO `DBVibe`(`name`) VALUES (?)";
  }
  
  @Override
  public final String getCompiledStatementQuery()
  { 
    // The placeholder order must match bindToStatement: id at index 1 and name at index 2.
    return "INSERT INTO `DBVibe`(`id`,`name`) VALUES (?,?)";
  }
  
  @Override
  public final String getCreationQuery() 
  { 
    return "CREATE TABLE IF NOT EXISTS `DBVibe`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT);";
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public final void loadFromCursor(Cursor cursor, DBVibe model)
  {
    // If the cursor has this column, get its value.
    int idColumnIndex = cursor.getColumnIndex("id");
    
    // When accessing SQL results, we check that the column index is not -1 (because in that case, 
    // there is no column of that name) and that the column is not null before we attempt 
    // access should they not exist. If we do not follow this, we would risk a runtime 
    // exception that would prevent the application from working.	
    if(idColumnIndex != -1 && !cursor.isNull(idColumnIndex))
      model.id = cursor.getLong(idColumnIndex);
    else 
      model.id = 0l;
    
    // Get the rest of the columns
    int nameColumnIndex = cursor.getColumnIndex("name");
    // An absent or NULL name column sets name to null, so a model filled earlier does not keep its
    // old value.
    if(nameColumnIndex != -1 && !cursor.isNull(nameColumnIndex))
      model.name = cursor.getString(nameColumnIndex);
    else 
      model.name = null;
  }

  @Override
  public final boolean exists(DBVibe model, DatabaseWrapper wrapper) 
  {
    // An id of zero or less counts as not stored and skips the COUNT query. loadFromCursor uses 0
    // for a missing id. Otherwise, a count above zero for that id means the row exists.
    return model.id > 0 
        && new Select(Method.count()).from(DBVibe.class).where(getPrimaryConditionClause(model))
        .count(wrapper) > 0;
  }
  
  @Override
  public final ConditionGroup getPrimaryConditionClause(DBVibe model) 
  {
    ConditionGroup clause = ConditionGroup.clause();
    // The key is id alone, so the clause is one equality; a model with id 5 matches only the row
    // whose id is 5.
    clause.and(DBVibe_Table.id.eq(model.id));
    return clause;
  }
  
  @Override
  public final void delete(DBVibe model) 
  {
    // Each light command is deleted before the vibe row. A null list skips this cascade.
    if(model.getLightCommands() != null)
    {
      for(Model lightCommand : model.getLightCommands())
        lightCommand.delete();
    }
    
    // Drops the model's references to the children it just deleted.
    model.lightCommands = null;
    super.delete(model);
  }
  
  @Override
  public final void save(DBVibe model)    
  {
    // Each light command is saved before the vibe row; a null list means only the vibe itself is
    // saved.
    if(model.getLightCommands() != null)
    {
      for(Model lightCommand : model.getLightCommands())
        lightCommand.save();
    }
    super.save(model);
  }
  @Override
  public final void insert(DBVibe model) 
  {
    // The insert cascade runs in the same order as save: children first, then the vibe.
    if(model.getLightCommands() != null) 
    {
      for(Model lightCommand : model.getLightCommands())
        lightCommand.insert();
    }
    super.insert(model);
  }
  
  @Override
  public final void update(DBVibe model) 
  {
    if(model.getLightCommands() != null)
    {
      // Each child is updated before the vibe row.
      for(Model lightCommand : model.getLightCommands())
        lightCommand.update();
    }
    super.update(model);
  }
  
  @Override
  public final DBVibe newInstance()
  {
    return new DBVibe(); 
  }
  
  @Override
  public final Class<DBVibe> getModelClass() 
  { 
    return DBVibe.class; 
  }
  
  @Override
  public final BaseProperty getProperty(String columnName)
  {
    return DBVibe_Table.getProperty(columnName);
  }
  
  @Override
  public final String getTableName()
  {
    // The name is backtick-quoted, the same way as in the SQL strings above.
    return "`DBVibe`"; 
  }
}
