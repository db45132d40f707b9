// Stands in for DBFlow 3.x (library): thrown when a class is not a registered table.
package com.raizlabs.android.dbflow.structure;

public class InvalidDBConfiguration extends RuntimeException {

    public InvalidDBConfiguration(String message) {
        super(message);
    }
}
