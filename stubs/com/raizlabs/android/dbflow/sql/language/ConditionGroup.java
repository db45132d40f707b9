// Stands in for DBFlow 3.x (library): conditions joined with AND. An empty group renders nothing.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup implements SQLCondition {

    private final List<SQLCondition> mConditions = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    /**
     * Only AND joining exists in this stub, whereas DBFlow's ConditionGroup also offers or().
     */
    public ConditionGroup and(SQLCondition condition) {
        mConditions.add(condition);
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        boolean first = true;
        for (SQLCondition condition : mConditions) {
            StringBuilder part = new StringBuilder();
            condition.appendConditionToQuery(part, args);
            if (part.length() == 0) {
                // an empty nested group
                continue;
            }
            if (!first) {
                query.append(" AND ");
            }
            query.append(part);
            first = false;
        }
    }
}
