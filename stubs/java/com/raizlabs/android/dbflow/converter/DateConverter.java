// Stand-in for DBFlow 4's DateConverter: a Date is stored as its milliseconds, null as NULL.
package com.raizlabs.android.dbflow.converter;

import java.util.Date;

public class DateConverter extends TypeConverter<Long, Date> {
    @Override
    public Long getDBValue(Date model) {
        return model == null ? null : model.getTime();
    }

    public Date getModelValue(Long data) {
        return data == null ? null : new Date(data);
    }
}
