// Stands in for DBFlow 3.x (library): the base of a generated database definition. Besides the
// registry the generated subclass fills, it owns the SQLiteOpenHelper of that database.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {

    // Filled by the generated subclass's constructor, so they exist from field initialisation.
    protected final List<Class<?>> models = new ArrayList<>();
    protected final Map<String, Class<?>> modelTableNames = new HashMap<>();
    protected final Map<Class<?>, ModelAdapter> modelAdapters = new HashMap<>();
    protected final Map<Class<?>, ModelContainerAdapter> modelContainerAdapters = new HashMap<>();

    private SQLiteOpenHelper mHelper;
    private DatabaseWrapper mDatabase;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean isInMemory();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    /**
     * Opens (and on first use creates) the database. The tables are created from the adapters'
     * creation queries in registration order.
     */
    void open(Context context) {
        String fileName = isInMemory() ? null : getDatabaseName() + ".db";
        mHelper = new SQLiteOpenHelper(context, fileName, null, getDatabaseVersion()) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                // A foreign_keys pragma inside the onCreate transaction would be ignored.
                db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> model : models) {
                    db.execSQL(modelAdapters.get(model).getCreationQuery());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Only version 1 exists.
            }
        };
        mDatabase = new AndroidDatabase(mHelper.getWritableDatabase());
    }

    void close() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
            mDatabase = null;
        }
    }

    public DatabaseWrapper getWritableDatabase() {
        return mDatabase;
    }

    ModelAdapter getModelAdapterForTable(Class<?> table) {
        return modelAdapters.get(table);
    }

    ModelContainerAdapter getModelContainerAdapterForTable(Class<?> table) {
        return modelContainerAdapters.get(table);
    }
}
