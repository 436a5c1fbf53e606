package br.com.callaria.model;

/**
 * Description: Holds the query properties of the columns of {@link Rating}.
 */
public final class RatingProperties {

    /**
     * Shared date converter for Rating queries. The anonymous subclass body is empty, so it
     * behaves exactly like its base type.
     */
    public static final com.raizlabs.android.dbflow.d.a_2.a_3 dateConverter = new com.raizlabs.android.dbflow.d.a_2.a_3() {};

    /**
     * Each property ties Rating to a column by its literal name, so the string must match the
     * column exactly. Renaming a column in the table needs the same change here.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.e_2 ratingId = new com.raizlabs.android.dbflow.e.a.a.e_2(Rating.class, "id");

    public static final com.raizlabs.android.dbflow.e.a.a.d_2 peopleAttendance = new com.raizlabs.android.dbflow.e.a.a.d_2(Rating.class, "peopleAttendance");

    public static final com.raizlabs.android.dbflow.e.a.a.d_2 attendance = new com.raizlabs.android.dbflow.e.a.a.d_2(Rating.class, "attendance");

    public static final com.raizlabs.android.dbflow.e.a.a.d_2 food = new com.raizlabs.android.dbflow.e.a.a.d_2(Rating.class, "food");

    public static final com.raizlabs.android.dbflow.e.a.a.d_2 costBenefit = new com.raizlabs.android.dbflow.e.a.a.d_2(Rating.class, "costBenefit");

    public static final com.raizlabs.android.dbflow.e.a.a.d_2 location = new com.raizlabs.android.dbflow.e.a.a.d_2(Rating.class, "location");

    public static final com.raizlabs.android.dbflow.e.a.a.d_2 price = new com.raizlabs.android.dbflow.e.a.a.d_2(Rating.class, "price");

    /**
     * Only the comment column is typed, as String.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.f<String> comment = new com.raizlabs.android.dbflow.e.a.a.f<>(Rating.class, "comment");

}
