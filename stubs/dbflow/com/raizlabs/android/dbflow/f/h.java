// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): Model (short name f.h), what the adapters
// read, write and save: a BaseModel or a ModelContainer.
package com.raizlabs.android.dbflow.f;

public interface h {
    void save();
}
