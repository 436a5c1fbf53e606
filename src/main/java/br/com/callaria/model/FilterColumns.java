package br.com.callaria.model;

import com.raizlabs.android.dbflow.d.a_2.a_3;
import com.raizlabs.android.dbflow.e.a.a.d_2;
import com.raizlabs.android.dbflow.e.a.a.e_2;
import com.raizlabs.android.dbflow.e.a.a.f;

/**
 * Column names used by the Filter adapters. FilterAdapter3 also writes parent_filter as a literal,
 * so both must change together.
 */
public final class FilterColumns {
  public static final a_3 allColumns = 
      new a_3() {};

  public static final f<Long> parentFilter = new f<Long>(Filter.class, "parent_filter");

  public static final e_2 id = new e_2(Filter.class, "id");

  public static final f<String> name = new f<String>(Filter.class, "name");

  public static final f<String> icon = new f<String>(Filter.class, "icon");

  public static final d_2 order = new d_2(Filter.class, "order");
}
