// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): structure.Model, what the adapters read,
// write and save: a BaseModel or a ModelContainer.
package com.raizlabs.android.dbflow.structure;

public interface Model {
    void save();
}
