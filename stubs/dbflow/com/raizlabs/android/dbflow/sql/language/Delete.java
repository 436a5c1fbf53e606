// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): sql.language.Delete, the start of a DELETE.
// a(Class) = from(Class); then From.f() = execute.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {
    public <T> From<T> a(Class<T> table) {
        return new From<>(null, table);
    }
}
