// Stands in for DBFlow 3.x (library): DatabaseWrapper on an android SQLiteDatabase.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * This stub has only execSQL, rawQuery, longForQuery and compileStatement, unlike DBFlow's
 * AndroidDatabase, which also handles transactions, versions and insert, update, delete and query
 * calls.
 */
public class AndroidDatabase implements DatabaseWrapper {

    private final SQLiteDatabase mDatabase;

    public AndroidDatabase(SQLiteDatabase database) {
        mDatabase = database;
    }

    @Override
    public void execSQL(String sql, Object[] args) {
        mDatabase.execSQL(sql, args);
    }

    /**
     * rawQuery only takes String arguments; the cursor factory binds them with their types
     * instead.
     */
    @Override
    public Cursor rawQuery(String sql, final Object[] args) {
        return mDatabase.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                for (int i = 0; i < args.length; i++) {
                    DatabaseUtils.bindObjectToProgram(query, i + 1, args[i]);
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
    }

    @Override
    public long longForQuery(String sql, Object[] args) {
        Cursor cursor = rawQuery(sql, args);
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    @Override
    public DatabaseStatement compileStatement(String sql) {
        return new AndroidDatabaseStatement(mDatabase.compileStatement(sql));
    }
}
