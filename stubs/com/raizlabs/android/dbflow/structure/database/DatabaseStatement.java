// Stands in for DBFlow 3.x (library): a compiled statement; bind indexes are 1-based.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement {

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindNull(int index);

    /**
     * Runs an INSERT and returns the new row id.
     */
    long executeInsert();

    void close();
}
