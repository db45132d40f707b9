// Stands in for DBFlow 3.x (library): DatabaseStatement on an android SQLiteStatement.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

/**
 * Only the four binds, executeInsert and close exist here; DBFlow's statement also runs updates,
 * deletes and single-value queries and binds blobs.
 */
public class AndroidDatabaseStatement implements DatabaseStatement {

    private final SQLiteStatement mStatement;

    public AndroidDatabaseStatement(SQLiteStatement statement) {
        mStatement = statement;
    }

    @Override
    public void bindLong(int index, long value) {
        mStatement.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        mStatement.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        mStatement.bindString(index, value);
    }

    @Override
    public void bindNull(int index) {
        mStatement.bindNull(index);
    }

    @Override
    public long executeInsert() {
        return mStatement.executeInsert();
    }

    @Override
    public void close() {
        mStatement.close();
    }
}
