// Stands in for DBFlow 3.x (library): identifier quoting.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /**
     * Wraps a name in back-quotes unless it already is: "id" and "`id`" both give "`id`".
     */
    public static String quoteIfNeeded(String name) {
        if (name == null) {
            return null;
        }
        if (name.length() >= 2 && name.startsWith("`") && name.endsWith("`")) {
            return name;
        }
        return "`" + name + "`";
    }
}
