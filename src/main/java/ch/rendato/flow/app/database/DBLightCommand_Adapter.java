/*
 * Maps DBLightCommand objects to and from rows of the DBLightCommand table for DBFlow's
 * ModelAdapter. Writes go through bindToContentValues/bindToInsertValues or
 * bindToStatement/bindToInsertStatement, whose positional order must match the column lists in
 * getCompiledStatementQuery and getInsertStatementQuery. Reads go through loadFromCursor. The
 * auto-increment id is left out of plain inserts, written back by updateAutoIncrement, and then
 * used by getPrimaryConditionClause and exists to find the row. The vibe link is stored as just
 * the referenced DBVibe id, and commandType as its enum constant name.
 */
package ch.rendato.flow.app.database;

import android.content.ContentValues;
import android.database.Cursor;

import ch.rendato.flow.app.model.lights.LightCommandType;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * This is used to convert the {@link DBLightCommand} into something that the database can understand.
 */
public final class DBLightCommand_Adapter
    extends ModelAdapter<DBLightCommand> {

  /**
   * Creates an instance of adapter with the specified {@link DatabaseDefinition}
   *
   * @param databaseDefinition The database that this model is associated with.
   */
  public DBLightCommand_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    // The holder argument is not used; only the database definition is passed on to the base
    // class.
    super(databaseDefinition);
  }

  @Override
  public final Class<DBLightCommand> getModelClass() {
    return DBLightCommand.class;
  }

  @Override
  public final String getTableName() {
    return "`DBLightCommand`";
  }

  @Override
  public final void updateAutoIncrement(DBLightCommand model, Number id) {
    // Receives the row id the database assigned after an insert, so the model can later be found,
    // updated or checked by id.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(DBLightCommand model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Must name the same column as the primary key in getCreationQuery and the id property that
    // getPrimaryConditionClause compares.
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return DBLightCommand_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DBLightCommand model) {
    // Only the linked DBVibe's id is written; a missing link becomes NULL in vibeContainer_id.
    if (model.vibeContainer != null) {
      values.put(DBLightCommand_Table.vibeContainer_id.getCursorKey(), model.vibeContainer.getLngValue("id"));
    } else {
      values.putNull("`vibeContainer_id`");
    }

    if (model.lightIdentifier != null) {
      values.put(DBLightCommand_Table.lightIdentifier.getCursorKey(), model.lightIdentifier);
    } else {
      values.putNull(DBLightCommand_Table.lightIdentifier.getCursorKey());
    }

    // The enum is stored by name(), and loadFromCursor maps the text back with valueOf, so stored
    // rows only load while a constant with that exact name exists.
    String refcommandType = null;
    if (model.commandType != null) {
      refcommandType = model.commandType.name();
    }
    if (refcommandType != null) {
      values.put(DBLightCommand_Table.commandType.getCursorKey(), refcommandType);
    } else {
      values.putNull(DBLightCommand_Table.commandType.getCursorKey());
    }

    // Booleans are stored as 1 or 0; loadFromCursor treats only 1 as true.
    values.put(DBLightCommand_Table.isOn.getCursorKey(), model.isOn ? 1 : 0);
    values.put(DBLightCommand_Table.brightness.getCursorKey(), model.brightness);
    values.put(DBLightCommand_Table.saturation.getCursorKey(), model.saturation);
    values.put(DBLightCommand_Table.hue.getCursorKey(), model.hue);
    values.put(DBLightCommand_Table.x.getCursorKey(), model.x);
    values.put(DBLightCommand_Table.y.getCursorKey(), model.y);
    values.put(DBLightCommand_Table.colorTemperature.getCursorKey(), model.colorTemperature);
  }

  @Override
  public final void bindToContentValues(ContentValues values, DBLightCommand model) {
    // Unlike bindToInsertValues, this also writes the id, so the values can target an existing
    // row.
    values.put(DBLightCommand_Table.id.getCursorKey(), model.id);

    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DBLightCommand model, int start) {
    // Positions are 1-based and offset by start: with start 0 they fill the ten placeholders of
    // getInsertStatementQuery, vibeContainer_id at 1 through colorTemperature at 10. The order
    // here must stay in step with that column list.
    if (model.vibeContainer != null) {
      statement.bindLong(1 + start, model.vibeContainer.getLngValue("id"));
    } else {
      statement.bindNull(1 + start);
    }

    if (model.lightIdentifier != null) {
      statement.bindString(2 + start, model.lightIdentifier);
    } else {
      statement.bindNull(2 + start);
    }

    String refcommandType = null;
    if (model.commandType != null) {
      refcommandType = model.commandType.name();
    }
    if (refcommandType != null) {
      statement.bindString(3 + start, refcommandType);
    } else {
      statement.bindNull(3 + start);
    }

    statement.bindLong(4 + start, model.isOn ? 1 : 0);
    statement.bindLong(5 + start, model.brightness);
    statement.bindLong(6 + start, model.saturation);
    statement.bindLong(7 + start, model.hue);
    // x and y are floats widened to double for binding; the table declares them REAL.
    statement.bindDouble(8 + start, model.x);
    statement.bindDouble(9 + start, model.y);
    statement.bindLong(10 + start, model.colorTemperature);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DBLightCommand model) {
    // The id takes placeholder 1 of getCompiledStatementQuery, so the other fields are shifted by
    // start 1: vibeContainer_id lands at 2 and colorTemperature at 11.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `DBLightCommand`(`vibeContainer_id`,`lightIdentifier`,`commandType`,`isOn`,`brightness`,`saturation`,`hue`,`x`,`y`,`colorTemperature`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DBLightCommand`(`id`,`vibeContainer_id`,`lightIdentifier`,`commandType`,`isOn`,`brightness`,`saturation`,`hue`,`x`,`y`,`colorTemperature`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The foreign key names DBVibe's table through FlowManager, so it follows whatever table name
    // that model is registered under; updating or deleting a DBVibe does nothing to rows that
    // reference it.
    return "CREATE TABLE IF NOT EXISTS `DBLightCommand`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`vibeContainer_id` INTEGER,`lightIdentifier` TEXT,`commandType` null,`isOn` INTEGER,`brightness` INTEGER,`saturation` INTEGER,`hue` INTEGER,`x` REAL,`y` REAL,`colorTemperature` INTEGER, FOREIGN KEY(`vibeContainer_id`) REFERENCES " + FlowManager.getTableName(DBVibe.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, DBLightCommand model) {

      // Each column is looked up by name, so a cursor from a narrower projection may lack some; a
      // missing column (index -1) or a NULL value falls back to 0, false or null.
      int index_id = cursor.getColumnIndex("id");
      if(index_id != -1 && !cursor.isNull(index_id)) {
          model.id = cursor.getLong(index_id);
      } else {
          model.id = 0;
      }

      // Unlike the other fields, a missing or NULL vibeContainer_id leaves vibeContainer as it was
      // rather than clearing it. Otherwise a ForeignKeyContainer holding only the DBVibe id is
      // built, not a loaded DBVibe.
      int index_vibeContainer = cursor.getColumnIndex("vibeContainer_id");
      if(index_vibeContainer != -1 && !cursor.isNull(index_vibeContainer)) {
          model.vibeContainer = new ForeignKeyContainer<>(DBVibe.class);
          model.vibeContainer.put("id", cursor.getLong(index_vibeContainer));
      }

      int index_lightIdentifier = cursor.getColumnIndex("lightIdentifier");
      if(index_lightIdentifier != -1 && !cursor.isNull(index_lightIdentifier)) {
          model.lightIdentifier = cursor.getString(index_lightIdentifier);
      } else {
          model.lightIdentifier = null;
      }

      int index_commandType = cursor.getColumnIndex("commandType");
      if(index_commandType != -1 && !cursor.isNull(index_commandType)) {
          // valueOf throws IllegalArgumentException when the stored text is not the exact name of
          // a LightCommandType constant.
          model.commandType = LightCommandType.valueOf(cursor.getString(index_commandType));
      } else {
          model.commandType = null;
      }

      int index_isOn = cursor.getColumnIndex("isOn");
      if(index_isOn != -1 && !cursor.isNull(index_isOn)) {
          // Any stored value other than 1, such as 2, reads as false.
          model.isOn = cursor.getInt(index_isOn) == 1;
      } else {
          model.isOn = false;
      }

      int index_brightness = cursor.getColumnIndex("brightness");
      if(index_brightness != -1 && !cursor.isNull(index_brightness)) {
          model.brightness = cursor.getInt(index_brightness);
      } else {
          model.brightness = 0;
      }

      int index_saturation = cursor.getColumnIndex("saturation");
      if(index_saturation != -1 && !cursor.isNull(index_saturation)) {
          model.saturation = cursor.getInt(index_saturation);
      } else {
          model.saturation = 0;
      }

      int index_hue = cursor.getColumnIndex("hue");
      if(index_hue != -1 && !cursor.isNull(index_hue)) {
          model.hue = cursor.getInt(index_hue);
      } else {
          model.hue = 0;
      }

      int index_x = cursor.getColumnIndex("x");
      if(index_x != -1 && !cursor.isNull(index_x)) {
          model.x = cursor.getFloat(index_x);
      } else {
          model.x = 0;
      }

      int index_y = cursor.getColumnIndex("y");
      if(index_y != -1 && !cursor.isNull(index_y)) {
          model.y = cursor.getFloat(index_y);
      } else {
          model.y = 0;
      }

      int index_colorTemperature = cursor.getColumnIndex("colorTemperature");
      if(index_colorTemperature != -1 && !cursor.isNull(index_colorTemperature)) {
          model.colorTemperature = cursor.getInt(index_colorTemperature);
      } else {
          model.colorTemperature = 0;
      }
  }

  @Override
  public final boolean exists(DBLightCommand model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model was never inserted, so it counts as absent without a
    // query; otherwise a COUNT on the id decides.
    return model.id > 0 && new Select(Method.count()).from(DBLightCommand.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(
      DBLightCommand model) {
     ConditionGroup clause = ConditionGroup.clause();
    // The id alone identifies a row; exists and lookups by primary key rely on this clause.
    clause.and(DBLightCommand_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final DBLightCommand newInstance() {
    return new DBLightCommand();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return DBLightCommand_Table.getProperty(name);
  }
}
