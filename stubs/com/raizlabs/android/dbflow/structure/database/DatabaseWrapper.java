// Stands in for DBFlow 3.x (library): an open database. Values are bound as parameters, typed
// (Long, Double, String, null; Boolean as 1/0).
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;

public interface DatabaseWrapper {

    void execSQL(String sql, Object[] args);

    Cursor rawQuery(String sql, Object[] args);

    /**
     * The first column of the first row, e.g. of a SELECT COUNT(*).
     */
    long longForQuery(String sql, Object[] args);

    DatabaseStatement compileStatement(String sql);
}
