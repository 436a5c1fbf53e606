// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.ConditionGroup, conditions
// joined by AND/OR. b(c) = and(c).
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each condition with its joining operator in two parallel lists; appendItems writes them in
 * order without the first operator, and appendConditionToQuery brackets that.
 */
public class ConditionGroup implements SQLCondition {
    private final List<SQLCondition> conditions = new ArrayList<>();
    private final List<String> operators = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public ConditionGroup and(SQLCondition condition) {
        return add("AND", condition);
    }

    public ConditionGroup or(SQLCondition condition) {
        return add("OR", condition);
    }

    private ConditionGroup add(String operator, SQLCondition condition) {
        conditions.add(condition);
        operators.add(operator);
        return this;
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    /** The conditions without surrounding brackets, as a WHERE clause takes them. */
    public void appendItems(StringBuilder query, List<Object> args) {
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                query.append(' ').append(operators.get(i)).append(' ');
            }
            conditions.get(i).appendConditionToQuery(query, args);
        }
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append('(');
        appendItems(query, args);
        query.append(')');
    }
}
