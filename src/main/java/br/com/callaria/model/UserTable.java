package br.com.callaria.model;

import java.util.Date;

/**
 * Column handles for the `User` table. Their names must match the names UserAdapter2 reads from
 * cursors, such as "facebook_user_id".
 */
public final class UserTable {
    public static final com.raizlabs.android.dbflow.d.a_2.a_3 anonymousProvider = new com.raizlabs.android.dbflow.d.a_2.a_3() {};
    /**
     * The id column uses a different property type from the others, in line with the long key
     * bound in getPrimaryClause.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.e_2 idProperty = new com.raizlabs.android.dbflow.e.a.a.e_2(User.class, "id");
    public static final com.raizlabs.android.dbflow.e.a.a.f<String> emailProperty = new com.raizlabs.android.dbflow.e.a.a.f<>(User.class, "email");
    public static final com.raizlabs.android.dbflow.e.a.a.f<String> nameProperty = new com.raizlabs.android.dbflow.e.a.a.f<>(User.class, "name");
    public static final com.raizlabs.android.dbflow.e.a.a.f<Date> birthdayProperty = new com.raizlabs.android.dbflow.e.a.a.f<>(User.class, "birthday");
    public static final com.raizlabs.android.dbflow.e.a.a.f<String> phoneProperty = new com.raizlabs.android.dbflow.e.a.a.f<>(User.class, "phone");
    public static final com.raizlabs.android.dbflow.e.a.a.f<String> facebookUserIdProperty = new com.raizlabs.android.dbflow.e.a.a.f<>(User.class, "facebook_user_id");
}
