// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): structure.BaseModel, a table row that saves,
// inserts, updates and deletes itself through its class's ModelAdapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Unlike DBFlow's BaseModel, which also has exists(), this stub offers only save, insert, update
 * and delete.
 */
public class BaseModel implements Model {

    private ModelAdapter adapter() {
        return FlowManager.getModelAdapter(getClass());
    }

    @Override
    public void save() {
        adapter().d(this);
    }

    public void save(DatabaseWrapper databaseWrapper) {
        adapter().d(this, databaseWrapper);
    }

    public void delete() {
        adapter().a(this);
    }

    public void delete(DatabaseWrapper databaseWrapper) {
        adapter().a(this, databaseWrapper);
    }

    public void insert() {
        adapter().c(this);
    }

    public void insert(DatabaseWrapper databaseWrapper) {
        adapter().c(this, databaseWrapper);
    }

    public void update() {
        adapter().b(this);
    }

    public void update(DatabaseWrapper databaseWrapper) {
        adapter().b(this, databaseWrapper);
    }
}
