// Stands in for DBFlow 3.x (library): a piece of a WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {

    /**
     * Appends this condition with a '?' for each value, and appends the values to args in the
     * same order.
     */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
