/*
 * Declares static query properties bound to columns of the Rating table, so queries and conditions
 * can name a column without a model instance. Each property pairs the Rating class with a column
 * name: six are integer columns, ratingId is a long and comment is a string.
 */
package br.com.callaria.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Description: Holds the query properties of the columns of {@link Rating}.
 */
public final class RatingProperties {

    public static final PropertyConverter dateConverter = new PropertyConverter() {};

    /**
     * Named ratingId in code but bound to the column literally called id.
     */
    public static final LongProperty ratingId = new LongProperty(Rating.class, "id");

    public static final IntProperty peopleAttendance = new IntProperty(Rating.class, "peopleAttendance");

    public static final IntProperty attendance = new IntProperty(Rating.class, "attendance");

    public static final IntProperty food = new IntProperty(Rating.class, "food");

    public static final IntProperty costBenefit = new IntProperty(Rating.class, "costBenefit");

    public static final IntProperty location = new IntProperty(Rating.class, "location");

    public static final IntProperty price = new IntProperty(Rating.class, "price");

    public static final Property<String> comment = new Property<>(Rating.class, "comment");

}
