// Stands in for DBFlow 3.x (library): a row object that can write itself.
package com.raizlabs.android.dbflow.structure;

public interface Model {

    void save();

    void delete();

    void update();

    void insert();
}
