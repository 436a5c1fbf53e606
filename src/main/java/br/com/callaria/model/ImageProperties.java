package br.com.callaria.model;

/**
 * Column references for the Image table. Each string must match its column name exactly, or
 * queries built from these fail.
 */
public final class ImageProperties {
         public static final com.raizlabs.android.dbflow.d.a_2.a_3 dbFlowTypeHolder =
 new com.raizlabs.android.dbflow.d.a_2.a_3() {

  };

       public static final com.raizlabs.android.dbflow.e.a.a.e_2 idProperty =
new com.raizlabs.android.dbflow.e.a.a.e_2(Image.class, "id");

     public static final com.raizlabs.android.dbflow.e.a.a.f<Boolean> mainProperty =
new com.raizlabs.android.dbflow.e.a.a.f<Boolean>(Image.class, "main");

     public static final com.raizlabs.android.dbflow.e.a.a.f<String> urlProperty =
new com.raizlabs.android.dbflow.e.a.a.f<String>(Image.class, "url");

     /**
      * Foreign key column, which is why the name carries the _id suffix after the field name.
      */
     public static final com.raizlabs.android.dbflow.e.a.a.e_2 establishmentContainerIdProperty =
new com.raizlabs.android.dbflow.e.a.a.e_2(Image.class, "establishmentContainer_id");

 }
