// Stands in for DBFlow 3.x (library): entry points of the query builder.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    public static Select select(IProperty... properties) {
        return new Select(properties);
    }

    public static Select selectCountOf(IProperty... properties) {
        return new Select(Method.count(properties));
    }

    public static Delete delete() {
        return new Delete();
    }
}
