/*
 * Column definitions for the `Image` model: each static property pairs Image.class with one column
 * name (id, main, url, establishmentContainer_id) for use in typed query conditions, together with
 * an empty PropertyConverter instance.
 */
package br.com.callaria.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ImageProperties {
         public static final PropertyConverter dbFlowTypeHolder =
 new PropertyConverter() {

  };

       /**
        * Typed as a long property so its conditions take numeric values; the foreign key column
        * below uses the same type.
        */
       public static final LongProperty idProperty =
new LongProperty(Image.class, "id");

     public static final Property<Boolean> mainProperty =
new Property<Boolean>(Image.class, "main");

     public static final Property<String> urlProperty =
new Property<String>(Image.class, "url");

     public static final LongProperty establishmentContainerIdProperty =
new LongProperty(Image.class, "establishmentContainer_id");

 }
