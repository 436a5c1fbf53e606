// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): ITransaction (short name f.b.a.c_2), the work
// run by DatabaseDefinition.b (executeTransaction). a = execute.
package com.raizlabs.android.dbflow.f.b.a;

public interface c_2 {
    void a(com.raizlabs.android.dbflow.f.b.g databaseWrapper);
}
