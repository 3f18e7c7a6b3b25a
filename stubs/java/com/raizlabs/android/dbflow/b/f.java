// Stand-in for DBFlow 4's DateConverter (b.f): a Date is stored as its milliseconds, null as NULL.
package com.raizlabs.android.dbflow.b;

import java.util.Date;

public class f extends h<Long, Date> {
    public Long b(Date model) {
        return model == null ? null : model.getTime();
    }

    public Date b(Long data) {
        return data == null ? null : new Date(data);
    }

    @Override
    public Long getDBValue(Date model) {
        return b(model);
    }
}
