// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.SQLCondition, a piece of a WHERE
// or ON clause. It appends its SQL and adds its values to args, one per "?".
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
