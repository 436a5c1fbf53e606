// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): structure.container.ModelContainer, a model
// held as values under keys. a(k) getValue, a(k,v) put, b(k) putDefault, c(k) int, d(k) Long or null,
// e(k) long, f(k) Boolean, g(k) String, h(k) double, a(data,Class) getInstance, f() newDataInstance,
// a() getData.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.structure.Model;

public interface ModelContainer<TModel, Data> extends Model {
    Object a(String key);

    void a(String key, Object value);

    void b(String key);

    int c(String key);

    Long d(String key);

    long e(String key);

    Boolean f(String key);

    String g(String key);

    double h(String key);

    <M> ModelContainer<M, Data> a(Object data, Class<M> table);

    Data f();

    Data a();
}
