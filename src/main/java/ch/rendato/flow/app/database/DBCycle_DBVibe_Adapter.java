/*
 * Maps DBCycle_DBVibe rows between model objects and the SQLite table through DBFlow's
 * ModelAdapter contract; each row pairs one DBVibe with one DBCycle under its own auto-incremented
 * _id. Writes go through the bind methods, whose column order must match the two INSERT strings.
 * The plain insert leaves out _id so the database assigns it, and updateAutoIncrement then copies
 * the new key back. Reads go through loadFromCursor, which resolves each foreign key with its own
 * extra query, while the column list and name lookup come from DBCycle_DBVibe_Table.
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

public final class DBCycle_DBVibe_Adapter extends ModelAdapter<DBCycle_DBVibe> {
  /**
   * Creates an instance of {@link ModelAdapter} with the specified database definition.
   */
  public DBCycle_DBVibe_Adapter(DatabaseHolder holder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DBCycle_DBVibe> getModelClass() {
    return DBCycle_DBVibe.class;
  }

  @Override
  public final String getTableName() {
    return "`DBCycle_DBVibe`";
  }

  @Override
  public final void updateAutoIncrement(DBCycle_DBVibe model, Number id) {
    // Narrows whatever Number the database returns to a long, so the model holds its key after an
    // insert that omitted _id.
    model._id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(DBCycle_DBVibe model) {
    return model._id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return DBCycle_DBVibe_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DBCycle_DBVibe model) {

    if (model.dBVibe != null) {
      values.put(DBCycle_DBVibe_Table.dBVibe_id.getCursorKey(), model.dBVibe.id);
    } else {values.putNull("`dBVibe_id`");}

    if (model.dBCycle != null) {
      values.put(DBCycle_DBVibe_Table.dBCycle_id.getCursorKey(), model.dBCycle.id);
    } else {values.putNull("`dBCycle_id`");}

  }

  @Override
  public final void bindToContentValues(ContentValues values, DBCycle_DBVibe model) {
    // Adds _id in front of the two relation columns, giving the full row for writes where the key
    // is already known.
    values.put(DBCycle_DBVibe_Table._id.getCursorKey(), model._id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DBCycle_DBVibe model,
      int start) {

    if (model.dBVibe != null) {
      statement.bindLong(1 + start, model.dBVibe.id); 
    } else {statement.bindNull(1 + start);}

    if (model.dBCycle != null) {
      statement.bindLong(2 + start, model.dBCycle.id); 
    } else {statement.bindNull(2 + start);}

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DBCycle_DBVibe model) {
    // Takes place 1 for _id and passes start 1, so the vibe id goes to 2 and the cycle id to 3,
    // matching getCompiledStatementQuery.
    statement.bindLong(1, model._id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `DBCycle_DBVibe`(`dBVibe_id`,`dBCycle_id`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DBCycle_DBVibe`(`_id`,`dBVibe_id`,`dBCycle_id`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Both foreign keys take the referenced table names from FlowManager at runtime and declare NO
    // ACTION, so no cascade on update or delete is set up by this table.
    return "CREATE TABLE IF NOT EXISTS `DBCycle_DBVibe`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`dBVibe_id` INTEGER,`dBCycle_id` INTEGER, FOREIGN KEY(`dBVibe_id`) REFERENCES " + FlowManager.getTableName(DBVibe.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`dBCycle_id`) REFERENCES " + FlowManager.getTableName(DBCycle.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, DBCycle_DBVibe model) {
    // A missing or NULL _id column resets the key to 0, which exists treats as not yet saved.
    int index__id = cursor.getColumnIndex("_id");
    if(index__id != -1 && !cursor.isNull(index__id)) {
      model._id = cursor.getLong(index__id);
    } else {
    model._id = 0L;
    }

    // Each non-null foreign key costs one extra single-row query; if the column is absent or NULL,
    // the model's relation field keeps whatever it held before.
    int indexdBVibe_id = cursor.getColumnIndex("dBVibe_id");
    if(indexdBVibe_id != -1 && !cursor.isNull(indexdBVibe_id)) {
      model.dBVibe = new Select().from(DBVibe.class).where().and(DBVibe_Table.id.eq(cursor.getLong(indexdBVibe_id))).querySingle();
    }

    int indexdBCycle_id = cursor.getColumnIndex("dBCycle_id");
    if(indexdBCycle_id != -1 && !cursor.isNull(indexdBCycle_id)) {
      model.dBCycle = new Select().from(DBCycle.class).where().and(DBCycle_Table.id.eq(cursor.getLong(indexdBCycle_id))).querySingle();
    }

  }

  @Override
  public final boolean exists(DBCycle_DBVibe model, DatabaseWrapper wrapper) {
    // The _id > 0 check short-circuits, so a fresh model with key 0 is reported absent without
    // touching the database; otherwise one COUNT query on the primary key decides.
    return model._id > 0 && new Select(Method.count()).from(DBCycle_DBVibe.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;

  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(DBCycle_DBVibe model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(DBCycle_DBVibe_Table._id.eq(model._id));
    return clause;
  }

  @Override
  public final DBCycle_DBVibe newInstance() {
    return new DBCycle_DBVibe();
  }

  @Override
  public final BaseProperty getProperty(String propertyName) {
    return DBCycle_DBVibe_Table.getProperty(propertyName);
  }
}
