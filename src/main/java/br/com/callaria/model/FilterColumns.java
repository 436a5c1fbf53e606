package br.com.callaria.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;


/**
 * Column names used by the Filter adapters. FilterContainerAdapter also writes parent_filter as a literal,
 * so both must change together.
 */
public final class FilterColumns {
  public static final PropertyConverter allColumns = 
      new PropertyConverter() {};

  public static final Property<Long> parentFilter = new Property<Long>(Filter.class, "parent_filter");

  public static final LongProperty id = new LongProperty(Filter.class, "id");

  public static final Property<String> name = new Property<String>(Filter.class, "name");

  public static final Property<String> icon = new Property<String>(Filter.class, "icon");

  public static final IntProperty order = new IntProperty(Filter.class, "order");
}
