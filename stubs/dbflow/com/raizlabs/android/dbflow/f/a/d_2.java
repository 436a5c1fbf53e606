// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): ModelContainerAdapter (short name f.a.d_2),
// the base of the generated adapters that read and write a model held as a ModelContainer (key ->
// value). The field a is the column map (key -> Java type). The generated code supplies a() model
// class, b() quoted table name, a(Model) toForeignKeyContainer, and the binders a(ContentValues,..),
// a(Cursor,..), a(DatabaseStatement,..,int), e(..) primary condition and e(..,Wrapper) exists.
package com.raizlabs.android.dbflow.f.a;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.f.b.f;
import com.raizlabs.android.dbflow.f.b.g;
import com.raizlabs.android.dbflow.f.h;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class d_2 {
    public final Map<String, Class> a = new LinkedHashMap<>();
    private final c_2 databaseDefinition;

    public d_2(c_2 databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class a();

    public abstract String b();

    public abstract ForeignKeyContainer a(h model);

    public abstract void a(ContentValues values, h model);

    public abstract void a(Cursor cursor, h model);

    public abstract void a(f statement, h model, int start);

    public abstract com.raizlabs.android.dbflow.e.a.e_2 e(h model);

    public abstract boolean e(h model, g databaseWrapper);

    public g getWritableDatabase() {
        return databaseDefinition.getWritableDatabase();
    }
}
