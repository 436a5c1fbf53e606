// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): converter.DateConverter, a Date stored as
// its milliseconds. a(Date) and b(Date) give the column value, a(Long) the Date; null stays null.
package com.raizlabs.android.dbflow.converter;

import java.util.Date;

public class DateConverter extends TypeConverter<Long, Date> {
    @Override
    public Long b(Date model) {
        return model == null ? null : model.getTime();
    }

    public Long a(Date model) {
        return b(model);
    }

    @Override
    public Date a(Long data) {
        return data == null ? null : new Date(data);
    }
}
