/*
 * Registers seven model classes with a DBFlow DatabaseHolder under one database definition and
 * reports that database's fixed settings. The constructor first maps each table class to this
 * definition in the holder. It then fills the inherited models list, the table-name-to-class map
 * and the adapter maps, so a lookup by class or by table name reaches the same adapter. Five
 * classes also get a container adapter, while DBCycle_DBVibe and DBAlarm_DBAlarm get only a model
 * adapter. Name and schema version are read from FlowDatabase constants, so beyond its boolean
 * flags this definition holds no settings of its own.
 */
package com.raizlabs.android.dbflow.config;

import ch.rendato.flow.app.database.DBAlarm;
import ch.rendato.flow.app.database.DBAlarm_Adapter;
import ch.rendato.flow.app.database.DBAlarm_Container;
import ch.rendato.flow.app.database.DBAlarm_DBAlarm;
import ch.rendato.flow.app.database.DBAlarm_DBAlarm_Adapter;
import ch.rendato.flow.app.database.DBCycle;
import ch.rendato.flow.app.database.DBCycle_Adapter;
import ch.rendato.flow.app.database.DBCycle_Container;
import ch.rendato.flow.app.database.DBCycle_DBVibe;
import ch.rendato.flow.app.database.DBCycle_DBVibe_Adapter;
import ch.rendato.flow.app.database.DBLightCommand;
import ch.rendato.flow.app.database.DBLightCommand_Adapter;
import ch.rendato.flow.app.database.DBLightCommand_Container;
import ch.rendato.flow.app.database.DBTheme;
import ch.rendato.flow.app.database.DBTheme_Adapter;
import ch.rendato.flow.app.database.DBTheme_Container;
import ch.rendato.flow.app.database.DBVibe;
import ch.rendato.flow.app.database.DBVibe_Adapter;
import ch.rendato.flow.app.database.DBVibe_Container;
import ch.rendato.flow.app.database.FlowDatabase;

/**
 * This is generated code. Please do not modify
 */
public final class FlowDatabaseHVDBr_Database extends DatabaseDefinition {

  /**
   * A new table needs a putDatabaseForTable call plus models, modelTableNames and modelAdapters
   * entries here, or a lookup by its class or name will not find it.
   */
  public FlowDatabaseHVDBr_Database(DatabaseHolder holder) {
    
    holder.putDatabaseForTable(DBTheme.class, this);
    holder.putDatabaseForTable(DBAlarm.class, this);
    holder.putDatabaseForTable(DBCycle.class, this);
    holder.putDatabaseForTable(DBCycle_DBVibe.class, this);
    holder.putDatabaseForTable(DBLightCommand.class, this);
    holder.putDatabaseForTable(DBAlarm_DBAlarm.class, this);
    holder.putDatabaseForTable(DBVibe.class, this);

    models.add(DBTheme.class);
    // The key is the exact string a lookup by table name must use, so "DBTheme" maps back to
    // DBTheme.class.
    modelTableNames.put("DBTheme", DBTheme.class);
    modelAdapters.put(DBTheme.class, new DBTheme_Adapter(holder, this));
    modelContainerAdapters.put(DBTheme.class, new DBTheme_Container(holder, this));

    models.add(DBAlarm.class);
    modelTableNames.put("DBAlarm", DBAlarm.class);
    modelAdapters.put(DBAlarm.class, new DBAlarm_Adapter(holder, this));
    modelContainerAdapters.put(DBAlarm.class, new DBAlarm_Container(holder, this));

    models.add(DBCycle.class);
    modelTableNames.put("DBCycle", DBCycle.class);
    modelAdapters.put(DBCycle.class, new DBCycle_Adapter(holder, this));
    modelContainerAdapters.put(DBCycle.class, new DBCycle_Container(holder, this));

    // No container adapter is put for this class, so modelContainerAdapters ends with five entries
    // against seven in modelAdapters.
    models.add(DBCycle_DBVibe.class);
    modelTableNames.put("DBCycle_DBVibe", DBCycle_DBVibe.class);
    modelAdapters.put(DBCycle_DBVibe.class, new DBCycle_DBVibe_Adapter(holder, this));

    models.add(DBLightCommand.class);
    modelTableNames.put("DBLightCommand", DBLightCommand.class);
    modelAdapters.put(DBLightCommand.class, new DBLightCommand_Adapter(holder, this));
    modelContainerAdapters.put(DBLightCommand.class, new DBLightCommand_Container(holder, this));

    models.add(DBAlarm_DBAlarm.class);
    modelTableNames.put("DBAlarm_DBAlarm", DBAlarm_DBAlarm.class);
    modelAdapters.put(DBAlarm_DBAlarm.class, new DBAlarm_DBAlarm_Adapter(holder, this));

    models.add(DBVibe.class);
    modelTableNames.put("DBVibe", DBVibe.class);
    modelAdapters.put(DBVibe.class, new DBVibe_Adapter(holder, this));
    modelContainerAdapters.put(DBVibe.class, new DBVibe_Container(holder, this));
  }

  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return FlowDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    // Returning true reports foreign keys as supported for every table registered above.
    return true;
  }

  @Override
  public final boolean isInMemory() {
    // Returning false keeps the database on storage under the name from getDatabaseName rather
    // than in memory.
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    // A schema change needs a higher FlowDatabase.VERSION for upgrade handling to run on existing installs.
    return FlowDatabase.VERSION;
  }

  @Override
  public final String getDatabaseName() {
    // The name comes from FlowDatabase.NAME, so changing that constant points this definition at a
    // different database.
    return FlowDatabase.NAME;
  }
}
