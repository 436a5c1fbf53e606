// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): structure.container.ModelContainerAdapter,
// the base of the generated adapters that read and write a model held as a ModelContainer (key ->
// value). The field a is the column map (key -> Java type). The generated code supplies a() model
// class, b() quoted table name, toForeignKeyContainer(Model), and the binders a(ContentValues,..),
// a(Cursor,..), a(DatabaseStatement,..,int), e(..) primary condition and e(..,Wrapper) exists.
package com.raizlabs.android.dbflow.structure.container;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ModelContainerAdapter {
    public final Map<String, Class> a = new LinkedHashMap<>();
    private final DatabaseDefinition databaseDefinition;

    public ModelContainerAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class a();

    public abstract String b();

    public abstract ForeignKeyContainer toForeignKeyContainer(Model model);

    public abstract void a(ContentValues values, Model model);

    public abstract void a(Cursor cursor, Model model);

    public abstract void a(DatabaseStatement statement, Model model, int start);

    public abstract ConditionGroup e(Model model);

    public abstract boolean e(Model model, DatabaseWrapper databaseWrapper);

    public DatabaseWrapper getWritableDatabase() {
        return databaseDefinition.getWritableDatabase();
    }
}
