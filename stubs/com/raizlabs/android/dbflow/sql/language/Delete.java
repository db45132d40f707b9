// Stands in for DBFlow 3.x (library): "DELETE FROM <table> ...".
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public <TModel> From<TModel> from(Class<TModel> table) {
        return new From<>("DELETE", table);
    }
}
