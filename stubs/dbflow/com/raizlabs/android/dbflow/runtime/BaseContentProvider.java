// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): runtime.BaseContentProvider with its
// PropertyConverter, which the generated column classes only instantiate.
package com.raizlabs.android.dbflow.runtime;

public abstract class BaseContentProvider {
    public interface PropertyConverter {
    }
}
