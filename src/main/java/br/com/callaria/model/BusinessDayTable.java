package br.com.callaria.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column handles for `BusinessDay`. establishmentContainer_id holds the linked Establishment id
 * and must match the name BusinessDayContainerAdapter reads from cursors.
 */
public final class BusinessDayTable {
    public static final PropertyConverter anonymousProvider = new PropertyConverter() {};
    public static final LongProperty idProperty = new LongProperty(BusinessDay.class, "id");
    public static final Property<String> nameProperty = new Property<>(BusinessDay.class, "name");
    public static final Property<DayOfWeek> dayOfWeekProperty = new Property<>(BusinessDay.class, "dayOfWeek");
    public static final LongProperty establishmentContainerIdProperty = new LongProperty(BusinessDay.class, "establishmentContainer_id");
}
