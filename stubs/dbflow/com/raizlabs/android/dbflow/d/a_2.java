// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): runtime.BaseContentProvider (short name
// d.a_2) with its PropertyConverter (a_3), which the generated column classes only instantiate.
package com.raizlabs.android.dbflow.d;

public abstract class a_2 {
    public interface a_3 {
    }
}
