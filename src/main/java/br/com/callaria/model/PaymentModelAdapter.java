/*
 * Maps Payment objects to and from the `Payment` table, whose three columns id, name and url are
 * shared in one order by the create SQL, the insert SQL, the statement positions and the cursor
 * reads. Typed helpers do the work, and each overriding one-letter method casts the generic Model
 * to Payment and delegates to them, so passing any other model type throws ClassCastException.
 * Inserts use INSERT OR REPLACE keyed on the id primary key, so saving a Payment whose id already
 * exists overwrites that row.
 */
package br.com.callaria.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class PaymentModelAdapter extends ModelAdapter {


public PaymentModelAdapter(
DatabaseHolder holder,
DatabaseDefinition databaseDefinition) {
      super(databaseDefinition);
      }
  
// model class
@Override
public final Class<Payment> a() {
      return Payment.class;
      }

// table name
@Override
public final String b() {
      return "`Payment`";
      }

/**
 * Matches on id alone, since id is the whole primary key; exists and e(Model) both build their
 * lookup from this clause.
 */
public final ConditionGroup getPrimaryCondition(Payment model) {
      ConditionGroup clause = ConditionGroup.clause();
      clause.and(PaymentProperties.id.eq(model.id));
      return clause;
      }

@Override
public ConditionGroup e(Model model) {
      return getPrimaryCondition((Payment) model);
      }

// insert statement
@Override
public final String c() {
      // Placeholder order id, name, url must match the positions used in bindToStatement.
      return "INSERT OR REPLACE INTO `Payment`(`id`,`name`,`url`) VALUES (?,?,?)";
      }

// conflict action on insert
@Override
public final ConflictAction f() {
  return ConflictAction.REPLACE;
  }

public final void bindToInsertValues(ContentValues values, Payment model) {
      bindToContentValues(values, model);
      }

@Override
public void a(ContentValues values, Model model) {
      bindToInsertValues(values, (Payment) model);
      }

/**
 * Writes every column on each call; a null name or url is stored as an explicit NULL entry, so the
 * key is present and the column is cleared instead of being left out.
 */
public final void bindToContentValues(ContentValues values, Payment model) {
        values.put(PaymentProperties.id.g(), model.id);
        if (model.name != null) {
        values.put(PaymentProperties.name.g(), model.name);
        } else {
        values.putNull(PaymentProperties.name.g());
        }
        if (model.url != null) {
        values.put(PaymentProperties.url.g(), model.url);
        } else {
        values.putNull(PaymentProperties.url.g());
        }
      }

public final void bindToStatement(DatabaseStatement statement, Payment model, int start) {
      // Positions are 1 + start, 2 + start and 3 + start in column order, so with start 0 name is
      // at 2, and with start 3 name is at 5.
      statement.a(1  + start, model.id);
      if (model.name != null) {
      statement.a(2  + start, model.name);
      } else {
      // A null name takes the two-argument-free overload at the same position, keeping the
      // positions aligned with the insert placeholders.
      statement.a(2  + start);
      }
      if (model.url != null) {
      statement.a(3  + start, model.url);
      } else {
      statement.a(3  + start);
      }
      }

@Override
public void a(DatabaseStatement statement, Model model, int start) {
      bindToStatement(statement, (Payment) model, start);
      }

public final boolean exists(Payment model, DatabaseWrapper wrapper) {
        // Counts the rows that satisfy the primary condition; any count above zero means a row
        // with this id is already stored.
        return new Select(Method.count(new IProperty[]{}))
        .a(Payment.class).a(getPrimaryCondition(model)).count(wrapper) > 0;
        }

@Override
public boolean e(Model model, DatabaseWrapper wrapper) {
        return exists((Payment) model, wrapper);
        }

// table creation query
@Override
public final String d() {
      // IF NOT EXISTS lets this run repeatedly without failing once the table exists.
      return "CREATE TABLE IF NOT EXISTS `Payment`(`id` INTEGER,`name` TEXT,`url` TEXT, PRIMARY KEY(`id`));";
      }

public final void loadFromCursor(Cursor cursor, Payment model) {
        // getColumnIndex gives -1 when the cursor lacks the column; a missing or NULL id becomes
        // 0L and a missing or NULL string becomes null, so every field is overwritten even for
        // partial projections.
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
        model.id = cursor.getLong(index_id);
        } else {
        model.id = 0L;
        }
        int index_name = cursor.getColumnIndex("name");
        if (index_name != -1 && !cursor.isNull(index_name)) {
        model.name = cursor.getString(index_name);
        } else {
        model.name = null;
        }
        int index_url = cursor.getColumnIndex("url");
        if (index_url != -1 && !cursor.isNull(index_url)) {
        model.url = cursor.getString(index_url);
        } else {
        model.url = null;
        }
        }

@Override
public void a(Cursor cursor, Model model) {
        loadFromCursor(cursor, (Payment) model);
        }

/**
 * Plain constructor; loadFromCursor fills the fields afterwards.
 */
public final Payment newInstance() {
      return new Payment();
      }

@Override
public Model g() {
      return newInstance();
      }
      }
