// Stands in for DBFlow 3.x (library): maps each table class to the database definition it
// belongs to.
package com.raizlabs.android.dbflow.config;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class DatabaseHolder {

    private final Map<Class<?>, DatabaseDefinition> mDatabaseForTable = new LinkedHashMap<>();

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        mDatabaseForTable.put(table, databaseDefinition);
    }

    DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return mDatabaseForTable.get(table);
    }

    Collection<DatabaseDefinition> getDatabaseDefinitions() {
        return new LinkedHashSet<>(mDatabaseForTable.values());
    }
}
