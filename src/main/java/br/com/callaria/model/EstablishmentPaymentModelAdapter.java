/*
 * Maps EstablishmentPayment objects to rows of the Establishment_Payment table, where each row
 * ties one Payment to one Establishment by id. Writes go through putValues or bindToStatement, and
 * both save the linked Payment and Establishment first so that their ids can be written into
 * payment_id and establishment_id. Reads go through loadFromCursor, which copies _id and runs one
 * extra select for each non-null foreign key to rebuild the linked objects. The single-letter
 * overrides either return fixed values, such as the class, table name, SQL and conflict action, or
 * cast the Model and delegate to the typed methods.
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
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Stores an EstablishmentPayment in the Establishment_Payment table. id is the auto-increment
 * _id, and payment and establishment are kept as nullable id columns.
 */
public final class EstablishmentPaymentModelAdapter extends ModelAdapter {

    public EstablishmentPaymentModelAdapter(DatabaseHolder holder,
                                       DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Matches on _id only; existsInDatabase and e(Model) both build their lookups from this
     * condition.
     */
    public final ConditionGroup getPrimaryKeyCondition(EstablishmentPayment model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(EstablishmentPaymentColumns.idColumn.eq(model.id));
        return clause;
    }

    @Override
    public final Class<EstablishmentPayment> a() {
        return EstablishmentPayment.class;
    }

    // Saves the referenced payment and establishment before storing their ids.
    public final void putForeignKeys(ContentValues values, EstablishmentPayment model) {
        // payment.id is read after save() returns, so the stored payment_id reflects the payment
        // as it stands once saved.
        if (model.payment != null) {
            model.payment.save();
            values.put(EstablishmentPaymentColumns.paymentIdColumn.g(), model.payment.id);
        } else {
            // A missing payment still gets an explicit null entry instead of no key, so the column
            // is written as NULL rather than left out.
            values.putNull("`payment_id`");

        }

        if (model.establishment != null) {
            model.establishment.save();
            values.put(EstablishmentPaymentColumns.establishmentIdColumn.g(), model.establishment.id);
        } else {
            values.putNull("`establishment_id`");

        }

    }

    @Override
    public void a(ContentValues values, Model model) {
        putValues(values, (EstablishmentPayment) model);
    }

    public final void loadFromCursor(Cursor cursor, EstablishmentPayment model) {
        // A missing column (getColumnIndex returns -1) and a NULL value are treated alike: id
        // falls back to 0, which existsInDatabase then reports as not stored.
        int columnIndex = cursor.getColumnIndex("_id");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.id = cursor.getLong(columnIndex);
        } else {
            model.id = 0;
        }

        // Unlike id, payment and establishment have no else branch, so a NULL or missing column
        // leaves whatever the model already held.
        int columnIndex1 = cursor.getColumnIndex("payment_id");
        if (columnIndex1 != -1 && !cursor.isNull(columnIndex1)) {
            // Each non-null foreign key costs one query: a row with payment_id 7 selects the
            // Payment whose id equals 7, so reading N rows can run up to 2N extra selects.
            model.payment = (Payment) new com.raizlabs.android.dbflow.sql.language.Select().a(Payment.class).g()
                    .a(PaymentProperties.id.eq(cursor.getLong(columnIndex1))).c();

        }
        int columnIndex2 = cursor.getColumnIndex("establishment_id");
        if (columnIndex2 != -1 && !cursor.isNull(columnIndex2)) {
            model.establishment = (Establishment) new com.raizlabs.android.dbflow.sql.language.Select().a(Establishment.class).g()
                    .a(EstablishmentColumns.idColumn.eq(cursor.getLong(columnIndex2))).c();

        }

    }

    @Override
    public void a(Cursor cursor, Model model) {
        loadFromCursor(cursor, (EstablishmentPayment) model);
    }

    /**
     * The insert statement from c() leaves out _id, so the value SQLite assigns must be copied
     * back into id here.
     */
    public final void setAutoIncrementId(EstablishmentPayment model, Number id) {
        model.id = id.longValue();
    }

    /**
     * Like putForeignKeys, this saves each linked model before reading its id. Positions follow
     * the column list of c(): with start 0, payment_id takes position 1 and establishment_id
     * position 2, and _id has no position because c() leaves it out.
     */
    public final void bindToStatement(DatabaseStatement statement, EstablishmentPayment model, int start) {
        if (model.payment != null) {
            model.payment.save();
            statement.a(start + 1, model.payment.id);
        }else {
            statement.a(start + 1);
        }

        if (model.establishment != null) {
            model.establishment.save();
            statement.a(start + 2, model.establishment.id);
        }else {
            statement.a(start + 2);
        }
    }

    @Override
    public void a(DatabaseStatement statement, Model model, int start) {
        bindToStatement(statement, (EstablishmentPayment) model, start);

    }

    @Override
    public void a(Model model, Number id) {
        setAutoIncrementId((EstablishmentPayment) model, id);
    }


    public final boolean existsInDatabase(EstablishmentPayment model, DatabaseWrapper databaseWrapper) {
        // A model with id 0 or below returns false without querying. Otherwise it counts rows with
        // a matching _id, so id 12 counts as stored only if a row with _id 12 exists.
        return ((model.id > 0) && new com.raizlabs.android.dbflow.sql.language.Select(
                Method.count(new IProperty[0]))
                .a(EstablishmentPayment.class).a(getPrimaryKeyCondition(model)).count(databaseWrapper) > 0);
    }

    @Override
    public final String b() {
        return "`Establishment_Payment`";
    }

    public final void putValues(ContentValues values, EstablishmentPayment model) {
        // Unlike the insert SQL from c(), this ContentValues path includes _id as well as the two
        // foreign keys.
        values.put(EstablishmentPaymentColumns.idColumn.g(), model.id);
        putForeignKeys(values, model);
    }

    @Override
    public final String c() {
        return "INSERT OR REPLACE INTO `Establishment_Payment`(`payment_id`,`establishment_id`) VALUES (?,?)";
    }

    @Override
    public final String d() {
        // Referenced table names come from FlowManager when the SQL is built, and both foreign
        // keys are nullable INTEGER columns pointing at id in Payment and Establishment.
        return "CREATE TABLE IF NOT EXISTS `Establishment_Payment`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`payment_id` INTEGER,`establishment_id` INTEGER, FOREIGN KEY(`payment_id`) REFERENCES "
                + FlowManager.getTableName(Payment.class)+
                "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`establishment_id`) REFERENCES "
                + FlowManager.getTableName(Establishment.class)+ "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    public final EstablishmentPayment createModel() {
        return new EstablishmentPayment();
    }

    @Override
    public ConditionGroup e(Model model) {
        return getPrimaryKeyCondition((EstablishmentPayment) model);
    }

    @Override
    public boolean e(Model model, DatabaseWrapper databaseWrapper) {
        return existsInDatabase((EstablishmentPayment) model, databaseWrapper);
    }

    @Override
    public final ConflictAction f() {
        // REPLACE matches the INSERT OR REPLACE used in c().
        return ConflictAction.REPLACE;
    }

    @Override
    public Model g() {
        return createModel();
    }
}
