// Stands in for DBFlow 3.x (library): a single "`column`=value" condition, the value bound as a
// parameter.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Condition implements SQLCondition {

    private final String mColumn;
    private final Object mValue;

    /**
     * @param column the column as it appears in SQL (back-quoted)
     */
    public Condition(String column, Object value) {
        mColumn = column;
        mValue = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(mColumn).append("=?");
        args.add(toDatabaseValue(mValue));
    }

    /**
     * Booleans are stored as INTEGER 1/0 and enums by name(), so they are compared that way.
     */
    private static Object toDatabaseValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value;
    }
}
