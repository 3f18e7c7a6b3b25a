// Stand-in for DBFlow 4's BaseModel: a row that saves, inserts, deletes and looks itself up through
// the model adapter of its class.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {
    public boolean save() {
        return FlowManager.getModelAdapter(getClass()).save(this);
    }

    public long insert() {
        return FlowManager.getModelAdapter(getClass()).insert(this);
    }

    public boolean delete() {
        return FlowManager.getModelAdapter(getClass()).delete(this);
    }

    public boolean exists() {
        ModelAdapter adapter = FlowManager.getModelAdapter(getClass());
        return adapter.exists(this, adapter.getWritableDatabase());
    }
}
