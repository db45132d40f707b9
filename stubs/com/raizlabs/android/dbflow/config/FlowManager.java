// Stands in for DBFlow 3.x (library): the static entry point. init registers the project's
// database definition and opens its database; the lookups resolve table classes to adapters.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.InvalidDBConfiguration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

public final class FlowManager {

    private static volatile DatabaseHolder sHolder;

    private FlowManager() {
    }

    /**
     * Can be called again (a new Application per test): the previous databases are closed and the
     * previous registry is dropped first.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        if (sHolder != null) {
            for (DatabaseDefinition definition : sHolder.getDatabaseDefinitions()) {
                definition.close();
            }
            sHolder = null;
        }
        DatabaseHolder holder = new DatabaseHolder();
        new FlowDatabaseHVDBr_Database(holder);
        // The registry has to be in place before opening: the creation queries look up table names.
        sHolder = holder;
        for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
            definition.open(flowConfig.getContext());
        }
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    @SuppressWarnings("unchecked")
    public static <TModel> ModelContainerAdapter<TModel> getContainerAdapter(Class<TModel> modelClass) {
        return getDatabaseForTable(modelClass).getModelContainerAdapterForTable(modelClass);
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseHolder holder = sHolder;
        DatabaseDefinition definition = holder != null ? holder.getDatabaseForTable(table) : null;
        if (definition == null) {
            throw new InvalidDBConfiguration("Table " + table.getName() + " is not registered with a database. Did you call FlowManager.init?");
        }
        return definition;
    }

    @SuppressWarnings("unchecked")
    public static <TModel> ModelAdapter<TModel> getModelAdapter(Class<TModel> table) {
        ModelAdapter<TModel> adapter = getDatabaseForTable(table).getModelAdapterForTable(table);
        if (adapter == null) {
            throw new InvalidDBConfiguration("No model adapter for " + table.getName());
        }
        return adapter;
    }
}
