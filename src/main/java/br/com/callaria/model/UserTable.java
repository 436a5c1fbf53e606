/*
 * Declares the DBFlow column handles of the `User` table, which UserContainerAdapter uses for its
 * id clause and for column names when writing.
 */
package br.com.callaria.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

/**
 * Column handles for the `User` table. Their names must match the names UserContainerAdapter reads from
 * cursors, such as "facebook_user_id".
 */
public final class UserTable {
    public static final PropertyConverter anonymousProvider = new PropertyConverter() {};
    /**
     * getPrimaryClause compares this column with the container's id.
     */
    public static final LongProperty idProperty = new LongProperty(User.class, "id");
    public static final Property<String> emailProperty = new Property<>(User.class, "email");
    public static final Property<String> nameProperty = new Property<>(User.class, "name");
    /**
     * Typed as Date, but the adapter stores the Long that its birthdayConverter produces in this
     * column.
     */
    public static final Property<Date> birthdayProperty = new Property<>(User.class, "birthday");
    public static final Property<String> phoneProperty = new Property<>(User.class, "phone");
    public static final Property<String> facebookUserIdProperty = new Property<>(User.class, "facebook_user_id");
}
