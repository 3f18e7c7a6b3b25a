// Stand-in for DBFlow 4's BaseModel (g.a_2): a row that saves, inserts (Fz), deletes and looks
// itself up through the model adapter of its class.
package com.raizlabs.android.dbflow.g;

import com.raizlabs.android.dbflow.config.FlowManager;

public class a_2 {
    public boolean save() {
        return FlowManager.s(getClass()).save(this);
    }

    public long Fz() {
        return FlowManager.s(getClass()).insert(this);
    }

    public boolean delete() {
        return FlowManager.s(getClass()).delete(this);
    }

    public boolean exists() {
        f adapter = FlowManager.s(getClass());
        return adapter.a(this, adapter.getWritableDatabase());
    }
}
