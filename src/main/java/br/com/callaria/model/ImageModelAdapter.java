/*
 * Maps Image objects to a table whose id primary key comes from the model and is not generated.
 * Each row holds a main flag stored as 0 or 1, a url, and establishmentContainer_id referring to
 * an Establishment, which the model keeps as a ForeignKeyContainer. putValues and bindToStatement
 * write the same four columns, the latter in the INSERT OR REPLACE order, and loadFromCursor reads
 * them back. Existence checks and the key condition both use id.
 */
package br.com.callaria.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class ImageModelAdapter extends ModelAdapter {
  public ImageModelAdapter(DatabaseHolder databaseDefinition, DatabaseDefinition holder) {
    super(holder);
  }

  @Override
  public final Class<Image> a() {
    return Image.class;
  }

  @Override
  public final String b() {
    return "`Image`";
  }

  @Override
  public void a(ContentValues values, Model model) {
    insertValues(values, (Image) model);
  }

  public final void insertValues(ContentValues values, Image model) {
    putValues(values, model);
  }

  public final void putValues(ContentValues values, Image model) {
    values.put(ImageProperties.idProperty.g(), model.id); 
    // SQLite has no boolean type, so true is stored as 1 and false as 0. loadFromCursor reads back
    // true only for exactly 1.
    values.put(ImageProperties.mainProperty.g(), model.main ? 1 : 0);
    if (model.url != null) {
      values.put(ImageProperties.urlProperty.g(), model.url);
    } else {
      values.putNull(ImageProperties.urlProperty.g());  }
    if (model.establishmentContainer != null) {
      // Writes the value the establishment container returns for "id". With no container set, the
      // column becomes NULL.
      values.put(ImageProperties.establishmentContainerIdProperty.g(), model.establishmentContainer.e("id"));
    } else {
      values.putNull("`establishmentContainer_id`");}
  }

  @Override
  public void a(DatabaseStatement sqLiteStatement,
      Model model, int start) {
    bindToStatement(sqLiteStatement, (Image) model, start);
  }

  public final void bindToStatement(DatabaseStatement sqLiteStatement, Image model,
      int start) {
    // Positions start+1 to start+4 follow the INSERT order id, main, url,
    // establishmentContainer_id; with start 0, url binds to placeholder 3. id is bound here,
    // unlike in the GeoCoordinate adapter, because this table has no autoincrement key.
    sqLiteStatement.a(start + 1, model.id);
    sqLiteStatement.a(start + 2, model.main ? 1L : 0L);
    if (model.url != null) {
      sqLiteStatement.a(start + 3, model.url);
    } else {
      sqLiteStatement.a(start + 3);  }
    if (model.establishmentContainer != null) {
      sqLiteStatement.a(start + 4, model.establishmentContainer.e("id"));
    } else {
    sqLiteStatement.a(start + 4);
    }
  }

  @Override
  public boolean e(Model model,
      DatabaseWrapper databaseWrapper) {
    return exists((Image) model, databaseWrapper);
  }

  public final boolean exists(Image model, DatabaseWrapper databaseWrapper) {
    // There is no id > 0 shortcut, so a model with id 0 still runs the count and matches any
    // stored row whose id is 0.
    return new Select(Method.count(new IProperty[0]))
    .a(Image.class)
    .a(getPrimaryConditionClause(model))
    .count(databaseWrapper) > 0;
  }

  @Override
  public ConditionGroup e(Model model) {
    return getPrimaryConditionClause((Image) model);
  }

  public final ConditionGroup getPrimaryConditionClause(Image model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(ImageProperties.idProperty.eq(model.id)); 
    return clause;
  }

  @Override
  public final String d() {
    // The target table name comes from FlowManager each time this is called. NO ACTION means
    // changing or deleting an establishment does not update or delete its images.
    return "CREATE TABLE IF NOT EXISTS `Image`(`id` INTEGER,`main` INTEGER,`url` TEXT,`establishmentContainer_id` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`establishmentContainer_id`) REFERENCES "+ FlowManager.getTableName(Establishment.class)+"(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final String c() {
    // Saving an image whose id already exists replaces that row, which agrees with the REPLACE
    // conflict action from f().
    return "INSERT OR REPLACE INTO `Image`(`id`,`main`,`url`,`establishmentContainer_id`) VALUES (?,?,?,?)";
  }

  @Override
  public final ConflictAction f() {
    return ConflictAction.REPLACE;
  }

  @Override
  public Model g() {
    return createInstance();
  }

  public final Image createInstance() {
    return new Image();
  }

  @Override
  public void a(Cursor cursor, Model model) {
    loadFromCursor(cursor, (Image) model);
  }

  public final void loadFromCursor(Cursor cursor, Image model) {
    int index;
    index = cursor.getColumnIndex("id");
    if(index != -1 && !cursor.isNull(index)) {
      model.id = cursor.getLong(index);
    } else {
      model.id = 0;
    }
    index = cursor.getColumnIndex("main");
    if(index != -1 && !cursor.isNull(index)) {
      // Any stored value other than 1, such as 2, reads back as false.
      model.main = cursor.getInt(index) == 1;
    } else {
      model.main = false;
    }
    index = cursor.getColumnIndex("url");
    if(index != -1 && !cursor.isNull(index)) {
      model.url = cursor.getString(index);
    } else {
      model.url = null;
    }
    index = cursor.getColumnIndex("establishmentContainer_id");
    if(index != -1 && !cursor.isNull(index)) {
      {
        ForeignKeyContainer<Establishment> _establishmentContainer;
        // The establishment is rebuilt as a container holding only the id read from
        // establishmentContainer_id.
        _establishmentContainer = new ForeignKeyContainer<>(Establishment.class);
          _establishmentContainer.a("id", cursor.getLong(index));
          model.establishmentContainer = _establishmentContainer;
      }
    }
  }
}
