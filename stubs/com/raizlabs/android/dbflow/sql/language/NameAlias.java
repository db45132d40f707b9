// Stands in for DBFlow 3.x (library): a column name used in ORDER BY.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class NameAlias {

    private final String mName;

    private NameAlias(String name) {
        mName = name;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    /**
     * The name as it appears in SQL, back-quoted.
     */
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(mName);
    }

    public static class Builder {

        private final String mName;

        private Builder(String name) {
            mName = name;
        }

        public NameAlias build() {
            return new NameAlias(mName);
        }
    }
}
