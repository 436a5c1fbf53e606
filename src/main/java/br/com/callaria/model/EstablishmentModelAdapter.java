/*
 * Maps Establishment objects to the `Establishment` SQLite table for DBFlow, converting each field
 * to a column value and back. On the write side, bindToInsertStatement fills positional parameters
 * in the order of the INSERT string from c(), while bindToContentValues fills a column-keyed
 * ContentValues. On the read side, loadFromCursor looks up each column by name and falls back to
 * defaults when a column is missing or NULL. The save, insert, update and delete paths each walk
 * four child collections before calling the base adapter for the parent row, and every
 * single-letter override casts the generic Model to Establishment and forwards to its typed
 * counterpart. The dateConverter set in the constructor is shared by both binding paths and by
 * loading, so it must be in place before any of them runs.
 */
package br.com.callaria.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

/**
 * Specifies how Database will work for the class {@link Establishment}
 */
public final class EstablishmentModelAdapter extends ModelAdapter {
	
	 /**
	  * Converter for the lastUpdate field, fetched once in the constructor and reused by both
	  * binding methods and by loadFromCursor. getDBValue turns a Date into a Long, and
	  * getModelValue turns a Long back into a Date.
	  */
	 private final DateConverter dateConverter;

    /**
     * The definition goes to the base class first. The Date converter is then taken from the
     * holder, and the cast requires that the converter registered for Date.class is a
     * DateConverter; any other type would throw ClassCastException here rather than on first use.
     */
    public EstablishmentModelAdapter(DatabaseHolder holder, DatabaseDefinition flowManager) {
			
			super(flowManager);
			
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
			
    }

    /**
     * Fills positions start + 1 through start + 27, one for each of the 27 columns, in the exact
     * order they are listed in c(). For example, with start 0, id goes to position 1,
     * coordinate_id to 2 and lastUpdate to 27, matching the 27 placeholders. Nullable fields use
     * the one-argument stmt.a form in their else branch, while primitive fields are passed
     * directly.
     */
    public final void bindToInsertStatement(DatabaseStatement stmt, Establishment model, int start) {
			
        // The id has no null branch and is always written, because it is the value compared by
        // primaryConditionClause and keyed by PRIMARY KEY in d().
        stmt.a(start + 1, model.id);
			
        // The coordinate is saved before its id is read, so binding this row also writes the
        // related coordinate row as a side effect. Position 2 then holds the coordinate_id
        // reference; when coordinate is null, the same one-argument form as every other null
        // branch is used.
        if(model.coordinate != null) {
				
            model.coordinate.save();
            stmt.a(start + 2, model.coordinate.id);
				
        } else {
				
            stmt.a(start + 2);
				
        }
			
				
				
        // This works like the coordinate: imageMain is saved first and its id goes to position 3,
        // the imageMain_id column.
        if(model.imageMain != null) {
				
            model.imageMain.save();
            stmt.a(start + 3, model.imageMain.id);
				
        } else {
				
            stmt.a(start + 3);
				
        }
			
				
				
        // Every string field from here to site follows this pattern: the value when it is
        // non-null, otherwise the one-argument call at the same position, so the position count
        // never shifts.
        if (model.about != null) {
				
            stmt.a(start + 4, model.about);
				
        } else {
				
            stmt.a(start + 4);
				
        }
			
				
				
        if (model.promotion != null) {
				
            stmt.a(start + 5, model.promotion);
				
        } else {
				
            stmt.a(start + 5);
				
        }
			
				
				
        if (model.tradingName != null) {
				
            stmt.a(start + 6, model.tradingName);
				
        } else {
				
            stmt.a(start + 6);
				
        }
			
				
				
        if (model.cnpj != null) {
				
            stmt.a(start + 7, model.cnpj);
				
        } else {
				
            stmt.a(start + 7);
				
        }
			
				
				
        if (model.companyStateId != null) {
				
            stmt.a(start + 8, model.companyStateId);
				
        } else {
				
            stmt.a(start + 8);
				
        }
			
				
				
        if (model.contactName != null) {
				
            stmt.a(start + 9, model.contactName);
				
        } else {
				
            stmt.a(start + 9);
				
        }
			
				
				
        // The phone field goes to position 10, which c() names `contactPhone`, and email goes to
        // position 11, named `contactEmail`. The field names and column names differ here.
        if (model.phone != null) {
				
            stmt.a(start + 10, model.phone);
				
        } else {
				
            stmt.a(start + 10);
				
        }
			
				
				
        if (model.email != null) {
				
            stmt.a(start + 11, model.email);
				
        } else {
				
            stmt.a(start + 11);
				
        }
			
				
				
        if (model.cep != null) {
				
            stmt.a(start + 12, model.cep);
				
        } else {
				
            stmt.a(start + 12);
				
        }
			
				
				
        if (model.street != null) {
				
            stmt.a(start + 13, model.street);
				
        } else {
				
            stmt.a(start + 13);
				
        }
			
				
				
        if (model.city != null) {
				
            stmt.a(start + 14, model.city);
				
        } else {
				
            stmt.a(start + 14);
				
        }
			
				
				
        if (model.complement != null) {
				
            stmt.a(start + 15, model.complement);
				
        } else {
				
            stmt.a(start + 15);
				
        }
			
				
				
        if (model.state != null) {
				
            stmt.a(start + 16, model.state);
				
        } else {
				
            stmt.a(start + 16);
				
        }
			
			// number is written unconditionally at position 17 with no null branch, so an unset
			// value is stored as whatever the field holds (0 when loaded from a NULL column).
			stmt.a(start + 17, model.number);
			
				
				
        if (model.neighborhood != null) {
				
            stmt.a(start + 18, model.neighborhood);
				
        } else {
				
            stmt.a(start + 18);
				
        }
			
				
				
        // The Boolean is turned into an Integer by the converter that FlowManager holds for
        // Boolean.class; the cast assumes that converter yields an Integer. A null Boolean stays
        // null, so position 19 can store NULL instead of a false value.
        Integer refactoredactive;
        if (model.active != null) {
            refactoredactive = (Integer)FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.active);
        } else {
            refactoredactive = null;
        }
			
        if (refactoredactive != null) {
				
            stmt.a(start + 19, refactoredactive.intValue());
				
        } else {
				
            stmt.a(start + 19);
				
        }
			
			// minPrice, maxPrice, timeoutWaitingReservation and maxDaysToReservation fill
			// positions 20 to 23 with no null checks.
			stmt.a(start + 20, model.minPrice);
			
			stmt.a(start + 21, model.maxPrice);
			
			stmt.a(start + 22, model.timeoutWaitingReservation);
			
			stmt.a(start + 23, model.maxDaysToReservation);
			
				
				
        if (model.qrCode != null) {
				
            stmt.a(start + 24, model.qrCode);
				
        } else {
				
            stmt.a(start + 24);
				
        }
			
			// totalAverageRatings sits at position 25, between qrCode at 24 and site at 26, as in
			// the column list of c().
			stmt.a(start + 25, model.totalAverageRatings);
			
				
				
        if (model.site != null) {
				
            stmt.a(start + 26, model.site);
				
        } else {
				
            stmt.a(start + 26);
				
        }
			
				
				
        // lastUpdate goes through dateConverter into a Long; a null Date keeps position 27 NULL
        // instead of converting.
        Long refactoredlastUpdate;
        if (model.lastUpdate != null) {
            refactoredlastUpdate = dateConverter.getDBValue(model.lastUpdate);
        } else {
            refactoredlastUpdate = null;
        }
			
        if (refactoredlastUpdate != null) {
				
            stmt.a(start + 27, refactoredlastUpdate.longValue());
				
        } else {
				
            stmt.a(start + 27);
				
        }
			
				
		}

    // Untyped callback of the base adapter, forwarded to the typed variant
    @Override
    public void a(DatabaseStatement stmt, Model model, int start) {
        // The cast throws ClassCastException if the base adapter passes any Model that is not an
        // Establishment.
        bindToInsertStatement(stmt, (Establishment) model, start);
    }

    /**
     * Counts rows whose id equals model.id, using primaryConditionClause as the WHERE part, and
     * reports true for a count above zero. Because d() declares id as PRIMARY KEY, the count is 0
     * or 1; for example, a model with id 5 counts rows where id = 5.
     */
    public final boolean exists(Establishment model, DatabaseWrapper wrapper) {
			
        return new Select(Method.count(new IProperty[0]))
            .a(Establishment.class).a(primaryConditionClause(model)).count(wrapper) > 0;
			
    }

    /**
     * Generic existence check; casts and forwards to exists.
     */
    @Override
    public boolean e(Model model, DatabaseWrapper wrapper) {
        return exists((Establishment) model, wrapper);
    }

    /**
     * Writes the same 27 values as bindToInsertStatement, keyed by column instead of by position.
     * Null fields are put explicitly as null rather than left out, so a ContentValues-based update
     * clears the column instead of keeping its old value.
     */
    public final void bindToContentValues(ContentValues contentValues, Establishment model) {
			
        // The id key is always present, so these values always identify the row.
        contentValues.put(EstablishmentColumns.idColumn.g(), model.id);
			
			
			
        // As in the statement binding, the coordinate is saved before its id is copied into the
        // values.
        if(model.coordinate != null) {
				
            model.coordinate.save();
            contentValues.put(EstablishmentColumns.coordinateIdColumn.g(), model.coordinate.id);
				
        } else {
				
            // The null branch uses a literal column name while the non-null branch uses
            // coordinateIdColumn, so both must keep naming the same column.
            contentValues.putNull("`coordinate_id`");
				
        }
			
			
			
        // imageMain is saved first, then its id is stored under the imageMain_id key.
        if(model.imageMain != null) {
				
            model.imageMain.save();
            contentValues.put(EstablishmentColumns.imageMainIdColumn.g(), model.imageMain.id);
				
        } else {
				
            // This literal must stay in step with imageMainIdColumn, for the same reason as the
            // coordinate key above.
            contentValues.putNull("`imageMain_id`");
				
        }
			
        if (model.about != null) {
				
            contentValues.put(EstablishmentColumns.aboutColumn.g(), model.about);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.aboutColumn.g());
				
        }
			
        if (model.promotion != null) {
				
            contentValues.put(EstablishmentColumns.promotionColumn.g(), model.promotion);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.promotionColumn.g());
				
        }
			
        if (model.tradingName != null) {
				
            contentValues.put(EstablishmentColumns.tradingNameColumn.g(), model.tradingName);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.tradingNameColumn.g());
				
        }
			
        if (model.cnpj != null) {
				
            contentValues.put(EstablishmentColumns.cnpjColumn.g(), model.cnpj);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.cnpjColumn.g());
				
        }
			
        if (model.companyStateId != null) {
				
            contentValues.put(EstablishmentColumns.companyStateIdColumn.g(), model.companyStateId);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.companyStateIdColumn.g());
				
        }
			
        if (model.contactName != null) {
				
            contentValues.put(EstablishmentColumns.contactNameColumn.g(), model.contactName);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.contactNameColumn.g());
				
        }
			
        // The phone field is stored under contactPhoneColumn and email under contactEmailColumn,
        // matching the renamed columns in c() and d().
        if (model.phone != null) {
				
            contentValues.put(EstablishmentColumns.contactPhoneColumn.g(), model.phone);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.contactPhoneColumn.g());
				
        }
			
        if (model.email != null) {
				
            contentValues.put(EstablishmentColumns.contactEmailColumn.g(), model.email);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.contactEmailColumn.g());
				
        }
			
        if (model.cep != null) {
				
            contentValues.put(EstablishmentColumns.cepColumn.g(), model.cep);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.cepColumn.g());
				
        }
			
        if (model.street != null) {
				
            contentValues.put(EstablishmentColumns.streetColumn.g(), model.street);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.streetColumn.g());
				
        }
			
        if (model.city != null) {
				
            contentValues.put(EstablishmentColumns.cityColumn.g(), model.city);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.cityColumn.g());
				
        }
			
        if (model.complement != null) {
				
            contentValues.put(EstablishmentColumns.complementColumn.g(), model.complement);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.complementColumn.g());
				
        }
			
        if (model.state != null) {
				
            contentValues.put(EstablishmentColumns.stateColumn.g(), model.state);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.stateColumn.g());
				
        }
			
        // number is put without a null check, like the other primitive fields further down.
        contentValues.put(EstablishmentColumns.numberColumn.g(), model.number);
			
        if (model.neighborhood != null) {
				
            contentValues.put(EstablishmentColumns.neighborhoodColumn.g(), model.neighborhood);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.neighborhoodColumn.g());
				
        }
			
        // The Boolean is turned into an Integer through the same FlowManager converter as in the
        // statement binding, so both write paths store the same value for the same Boolean.
        Integer refactoredactive;
        if (model.active != null) {
            refactoredactive = (Integer)FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.active);
        } else {
            refactoredactive = null;
        }
			
        // A null active puts an explicit null, keeping true, false and unset as three distinct
        // stored states.
        if (refactoredactive != null) {
				
            contentValues.put(EstablishmentColumns.activeColumn.g(), refactoredactive);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.activeColumn.g());
				
        }
			
        // These four numeric fields and totalAverageRatings below are put directly, with no null
        // branch.
        contentValues.put(EstablishmentColumns.minPriceColumn.g(), model.minPrice);
			
        contentValues.put(EstablishmentColumns.maxPriceColumn.g(), model.maxPrice);
			
        contentValues.put(EstablishmentColumns.timeoutWaitingReservationColumn.g(), model.timeoutWaitingReservation);
			
        contentValues.put(EstablishmentColumns.maxDaysToReservationColumn.g(), model.maxDaysToReservation);
			
        if (model.qrCode != null) {
				
            contentValues.put(EstablishmentColumns.qrCodeColumn.g(), model.qrCode);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.qrCodeColumn.g());
				
        }
			
        contentValues.put(EstablishmentColumns.totalAverageRatingsColumn.g(), model.totalAverageRatings);
			
        if (model.site != null) {
				
            contentValues.put(EstablishmentColumns.siteColumn.g(), model.site);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.siteColumn.g());
				
        }
			
        // lastUpdate is converted through the shared dateConverter; a null Date becomes an
        // explicit null entry.
        Long refactoredlastUpdate;
        if (model.lastUpdate != null) {
            refactoredlastUpdate = dateConverter.getDBValue(model.lastUpdate);
        } else {
            refactoredlastUpdate = null;
        }
			
        if (refactoredlastUpdate != null) {
				
            contentValues.put(EstablishmentColumns.lastUpdateColumn.g(), refactoredlastUpdate);
				
        } else {
				
            contentValues.putNull(EstablishmentColumns.lastUpdateColumn.g());
				
        }
			
				
		}

    /**
     * Delegates fully, so insert values and general content values are always identical; any
     * column change belongs in bindToContentValues only.
     */
    public final void bindToInsertValues(ContentValues contentValues, Establishment model) {
			
        bindToContentValues(contentValues, model);
			
    }

    @Override
    public void a(ContentValues contentValues, Model model) {
        // Casts the generic Model and forwards to the typed insert-values binding.
        bindToInsertValues(contentValues, (Establishment) model);
    }

    /**
     * Fills the model from the cursor's current row by looking up each column by name. A column
     * that is absent (index -1) or SQL NULL gives 0 for numeric fields and null for object fields.
     * coordinate and imageMain are loaded by separate queries, and the four child getters are
     * called once all columns have been read.
     */
    public final void loadFromCursor(Cursor cursor, Establishment model) {
			
						
        // getColumnIndex returns -1 when the projection lacks the column. For example, a query
        // selecting only tradingName leaves id at 0 and every string at null.
        int index_id = cursor.getColumnIndex("id");
			
        if(index_id != -1 && !cursor.isNull(index_id)) {
				
            // Load model from single column - id
            model.id = cursor.getLong(index_id);
				
        } else {
				
            model.id = 0;
				
        }
			
						
        // A non-null coordinate_id triggers a separate query on GeoCoordinate for the row with
        // that id, and the result is cast to GeoCoordinate. There is no else branch, so when the
        // column is absent or NULL the model keeps whatever coordinate it already had. That
        // differs from the string fields, which are reset to null.
        int index_coordinate_id = cursor.getColumnIndex("coordinate_id");
			
        if(index_coordinate_id != -1 && !cursor.isNull(index_coordinate_id)) {
				
            model.coordinate = (GeoCoordinate)new com.raizlabs.android.dbflow.sql.language.Select().a(GeoCoordinate.class).
                g().a(GeoCoordinateColumns.id.eq(cursor.getLong(index_coordinate_id))).c();
				
        }
			
						
        // This works like coordinate but queries Image through ImageProperties.idProperty; with no
        // else branch, imageMain is left unchanged when the column is missing or NULL.
        int index_imageMain_id = cursor.getColumnIndex("imageMain_id");
			
        if(index_imageMain_id != -1 && !cursor.isNull(index_imageMain_id)) {
				
            model.imageMain = (Image)new com.raizlabs.android.dbflow.sql.language.Select().a(Image.class).
                g().a(ImageProperties.idProperty.eq(cursor.getLong(index_imageMain_id))).c();
				
        }
			
						
        int index_about = cursor.getColumnIndex("about");
			
        if(index_about != -1 && !cursor.isNull(index_about)) {
				
            model.about = cursor.getString(index_about);
				
        } else {
				
            model.about = null;
				
        }
			
						
        int index_promotion = cursor.getColumnIndex("promotion");
			
        if(index_promotion != -1 && !cursor.isNull(index_promotion)) {
				
            model.promotion = cursor.getString(index_promotion);
				
        } else {
				
            model.promotion = null;
				
        }
			
						
        int index_tradingName = cursor.getColumnIndex("tradingName");
			
        if(index_tradingName != -1 && !cursor.isNull(index_tradingName)) {
				
            model.tradingName = cursor.getString(index_tradingName);
				
        } else {
				
            model.tradingName = null;
				
        }
			
						
        int index_cnpj = cursor.getColumnIndex("cnpj");
			
        if(index_cnpj != -1 && !cursor.isNull(index_cnpj)) {
				
            model.cnpj = cursor.getString(index_cnpj);
				
        } else {
				
            model.cnpj = null;
				
        }
			
						
        int index_companyStateId = cursor.getColumnIndex("companyStateId");
			
        if(index_companyStateId != -1 && !cursor.isNull(index_companyStateId)) {
				
            model.companyStateId = cursor.getString(index_companyStateId);
				
        } else {
				
            model.companyStateId = null;
				
        }
			
						
        int index_contactName = cursor.getColumnIndex("contactName");
			
        if(index_contactName != -1 && !cursor.isNull(index_contactName)) {
				
            model.contactName = cursor.getString(index_contactName);
				
        } else {
				
            model.contactName = null;
				
        }
			
						
        // The contactPhone column fills the phone field, and contactEmail below fills email,
        // mirroring the renaming in both write paths.
        int index_contactPhone = cursor.getColumnIndex("contactPhone");
			
        if(index_contactPhone != -1 && !cursor.isNull(index_contactPhone)) {
				
            model.phone = cursor.getString(index_contactPhone);
				
        } else {
				
            model.phone = null;
				
        }
			
						
        int index_contactEmail = cursor.getColumnIndex("contactEmail");
			
        if(index_contactEmail != -1 && !cursor.isNull(index_contactEmail)) {
				
            model.email = cursor.getString(index_contactEmail);
				
        } else {
				
            model.email = null;
				
        }
			
						
        int index_cep = cursor.getColumnIndex("cep");
			
        if(index_cep != -1 && !cursor.isNull(index_cep)) {
				
            model.cep = cursor.getString(index_cep);
				
        } else {
				
            model.cep = null;
				
        }
			
						
        int index_street = cursor.getColumnIndex("street");
			
        if(index_street != -1 && !cursor.isNull(index_street)) {
				
            model.street = cursor.getString(index_street);
				
        } else {
				
            model.street = null;
				
        }
			
						
        int index_city = cursor.getColumnIndex("city");
			
        if(index_city != -1 && !cursor.isNull(index_city)) {
				
            model.city = cursor.getString(index_city);
				
        } else {
				
            model.city = null;
				
        }
			
						
        int index_complement = cursor.getColumnIndex("complement");
			
        if(index_complement != -1 && !cursor.isNull(index_complement)) {
				
            model.complement = cursor.getString(index_complement);
				
        } else {
				
            model.complement = null;
				
        }
			
						
        int index_state = cursor.getColumnIndex("state");
			
        if(index_state != -1 && !cursor.isNull(index_state)) {
				
            model.state = cursor.getString(index_state);
				
        } else {
				
            model.state = null;
				
        }
			
						
        // A NULL number reads back as 0, so a stored NULL and a stored 0 look the same on the
        // model.
        int index_number = cursor.getColumnIndex("number");
			
        if(index_number != -1 && !cursor.isNull(index_number)) {
				
            model.number = cursor.getInt(index_number);
				
        } else {
				
            model.number = 0;
				
        }
			
						
        int index_neighborhood = cursor.getColumnIndex("neighborhood");
			
        if(index_neighborhood != -1 && !cursor.isNull(index_neighborhood)) {
				
            model.neighborhood = cursor.getString(index_neighborhood);
				
        } else {
				
            model.neighborhood = null;
				
        }
			
						
        // The stored int is turned back into a Boolean by the FlowManager converter for
        // Boolean.class. NULL gives null rather than false, keeping the three states written by
        // the binding methods.
        int index_active = cursor.getColumnIndex("active");
			
        if(index_active != -1 && !cursor.isNull(index_active)) {
				
            model.active = (Boolean)FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index_active));
				
        } else {
				
            model.active = null;
				
        }
			
						
        // Prices, the reservation limits and totalAverageRatings all fall back to 0, so a NULL
        // column cannot be told apart from a real 0.
        int index_minPrice = cursor.getColumnIndex("minPrice");
			
        if(index_minPrice != -1 && !cursor.isNull(index_minPrice)) {
				
            model.minPrice = cursor.getDouble(index_minPrice);
				
        } else {
				
            model.minPrice = 0;
				
        }
			
						
        int index_maxPrice = cursor.getColumnIndex("maxPrice");
			
        if(index_maxPrice != -1 && !cursor.isNull(index_maxPrice)) {
				
            model.maxPrice = cursor.getDouble(index_maxPrice);
				
        } else {
				
            model.maxPrice = 0;
				
        }
			
						
        int index_timeoutWaitingReservation = cursor.getColumnIndex("timeoutWaitingReservation");
			
        if(index_timeoutWaitingReservation != -1 && !cursor.isNull(index_timeoutWaitingReservation)) {
				
            model.timeoutWaitingReservation = cursor.getInt(index_timeoutWaitingReservation);
				
        } else {
				
            model.timeoutWaitingReservation = 0;
				
        }
			
						
        int index_maxDaysToReservation = cursor.getColumnIndex("maxDaysToReservation");
			
        if(index_maxDaysToReservation != -1 && !cursor.isNull(index_maxDaysToReservation)) {
				
            model.maxDaysToReservation = cursor.getInt(index_maxDaysToReservation);
				
        } else {
				
            model.maxDaysToReservation = 0;
				
        }
			
						
        int index_qrCode = cursor.getColumnIndex("qrCode");
			
        if(index_qrCode != -1 && !cursor.isNull(index_qrCode)) {
				
            model.qrCode = cursor.getString(index_qrCode);
				
        } else {
				
            model.qrCode = null;
				
        }
			
						
        int index_totalAverageRatings = cursor.getColumnIndex("totalAverageRatings");
			
        if(index_totalAverageRatings != -1 && !cursor.isNull(index_totalAverageRatings)) {
				
            model.totalAverageRatings = cursor.getDouble(index_totalAverageRatings);
				
        } else {
				
            model.totalAverageRatings = 0;
				
        }
			
						
        int index_site = cursor.getColumnIndex("site");
			
        if(index_site != -1 && !cursor.isNull(index_site)) {
				
            model.site = cursor.getString(index_site);
				
        } else {
				
            model.site = null;
				
        }
			
						
        // The stored Long is boxed and turned into a Date by dateConverter; a missing or NULL
        // column gives a null lastUpdate.
        int index_lastUpdate = cursor.getColumnIndex("lastUpdate");
			
        if(index_lastUpdate != -1 && !cursor.isNull(index_lastUpdate)) {
				
            model.lastUpdate = dateConverter.getModelValue(Long.valueOf(cursor.getLong(index_lastUpdate)));
				
        } else {
				
            model.lastUpdate = null;
				
        }
			
        // Load the child collections of the model
        model.getBusinessDays();
        // The return values are discarded. These calls run for every row this method loads, and
        // only after id has been set above.
        model.getReservations();
        model.getImages();
        model.getEstablishmentCategories();
			
    }

    @Override
    public void a(Cursor cursor, Model model) {
        // Casts the generic Model and forwards to loadFromCursor.
        loadFromCursor(cursor, (Establishment) model);
    }

    /**
     * For each of the four child collections in turn, it deletes every element and then sets the
     * collection field to null. The parent's own base-class call comes last. The getter is called
     * twice per collection, once for the null check and once for the loop, while the reset writes
     * the field directly. A null collection skips its loop but is still set to null.
     */
    public final void deleteWithChildren(Establishment model) {
        if(model.getBusinessDays() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getBusinessDays()) {
                model1.delete();
            }
        }
        model.businessDays = null;
        if(model.getReservations() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getReservations()) {
                model1.delete();
            }
        }
        model.reservations = null;
        if(model.getImages() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getImages()) {
                model1.delete();
            }
        }
        model.images = null;
        if(model.getEstablishmentCategories() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getEstablishmentCategories()) {
                model1.delete();
            }
        }
        model.establishmentCategories = null;
        super.a(model);
    }

    /**
     * Same order as the version without a wrapper, but each child delete and the final base call
     * receive the given wrapper, so all of them run against that one database handle.
     */
    public final void deleteWithChildren(Establishment model, DatabaseWrapper wrapper) {
        if(model.getBusinessDays() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getBusinessDays()) {
                model1.delete(wrapper);
            }
        }
        model.businessDays = null;
        if(model.getReservations() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getReservations()) {
                model1.delete(wrapper);
            }
        }
        model.reservations = null;
        if(model.getImages() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getImages()) {
                model1.delete(wrapper);
            }
        }
        model.images = null;
        if(model.getEstablishmentCategories() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getEstablishmentCategories()) {
                model1.delete(wrapper);
            }
        }
        model.establishmentCategories = null;
        super.a(model, wrapper);
    }

    @Override
    public void a(Model model) {
        // Casts the generic Model and forwards to the cascading delete without a wrapper.
        deleteWithChildren((Establishment) model);
    }

    @Override
    public void a(Model model, DatabaseWrapper wrapper) {
        // Casts and forwards to the cascading delete that uses the caller's wrapper.
        deleteWithChildren((Establishment) model, wrapper);
    }

    @Override
    public final ConflictAction f() {
			
        // REPLACE matches the `INSERT OR REPLACE` in c(). In SQLite, inserting a row whose id
        // already exists replaces the old row instead of failing on the PRIMARY KEY constraint.
        return ConflictAction.REPLACE;
			
    }

    /**
     * Saves every element of the four child collections first, then hands the parent to the base
     * class. Unlike deletion, the collections are not set to null afterwards. A null collection is
     * skipped, and an empty one simply does nothing.
     */
    public final void saveWithChildren(Establishment model) {
        if(model.getBusinessDays() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getBusinessDays()) {
                model1.save();
            }
        }
        if(model.getReservations() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getReservations()) {
                model1.save();
            }
        }
        if(model.getImages() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getImages()) {
                model1.save();
            }
        }
        if(model.getEstablishmentCategories() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getEstablishmentCategories()) {
                model1.save();
            }
        }
        super.d(model);
    }

    /**
     * Same order as the version without a wrapper, with the wrapper passed to each child save and
     * to the base call.
     */
    public final void saveWithChildren(Establishment model, DatabaseWrapper wrapper) {
        if(model.getBusinessDays() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getBusinessDays()) {
                model1.save(wrapper);
            }
        }
        if(model.getReservations() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getReservations()) {
                model1.save(wrapper);
            }
        }
        if(model.getImages() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getImages()) {
                model1.save(wrapper);
            }
        }
        if(model.getEstablishmentCategories() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getEstablishmentCategories()) {
                model1.save(wrapper);
            }
        }
        super.d(model, wrapper);
    }

    @Override
    public void d(Model model) {
        // Casts and forwards to saveWithChildren without a wrapper.
        saveWithChildren((Establishment) model);
    }

    @Override
    public void d(Model model, DatabaseWrapper wrapper) {
        // Casts and forwards to saveWithChildren with the wrapper.
        saveWithChildren((Establishment) model, wrapper);
    }

    /**
     * Inserts each child before the parent's base-class insert, skipping null collections. Because
     * f() returns REPLACE and c() uses INSERT OR REPLACE, repeating an insert for the same parent
     * id replaces that row rather than failing.
     */
    public final void insertWithChildren(Establishment model) {
        if(model.getBusinessDays() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getBusinessDays()) {
                model1.insert();
            }
        }
        if(model.getReservations() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getReservations()) {
                model1.insert();
            }
        }
        if(model.getImages() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getImages()) {
                model1.insert();
            }
        }
        if(model.getEstablishmentCategories() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getEstablishmentCategories()) {
                model1.insert();
            }
        }
        super.c(model);
    }

    /**
     * This is the wrapper-taking form of the cascading insert, using the same child-then-parent
     * order.
     */
    public final void insertWithChildren(Establishment model, DatabaseWrapper wrapper) {
        if(model.getBusinessDays() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getBusinessDays()) {
                model1.insert(wrapper);
            }
        }
        if(model.getReservations() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getReservations()) {
                model1.insert(wrapper);
            }
        }
        if(model.getImages() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getImages()) {
                model1.insert(wrapper);
            }
        }
        if(model.getEstablishmentCategories() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getEstablishmentCategories()) {
                model1.insert(wrapper);
            }
        }
        super.c(model, wrapper);
    }

    @Override
    public void c(Model model) {
        // Casts and forwards to insertWithChildren without a wrapper.
        insertWithChildren((Establishment) model);
    }

    @Override
    public void c(Model model, DatabaseWrapper wrapper) {
        // Casts and forwards to insertWithChildren with the wrapper.
        insertWithChildren((Establishment) model, wrapper);
    }

    /**
     * Updates each child of the four collections, then calls the base class for the parent,
     * skipping any collection that is null.
     */
    public final void updateWithChildren(Establishment model) {
        if(model.getBusinessDays() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getBusinessDays()) {
                model1.update();
            }
        }
        if(model.getReservations() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getReservations()) {
                model1.update();
            }
        }
        if(model.getImages() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getImages()) {
                model1.update();
            }
        }
        if(model.getEstablishmentCategories() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getEstablishmentCategories()) {
                model1.update();
            }
        }
        super.b(model);
    }

    /**
     * This is the wrapper-taking form of the cascading update, using the same order.
     */
    public final void updateWithChildren(Establishment model, DatabaseWrapper wrapper) {
        if(model.getBusinessDays() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getBusinessDays()) {
                model1.update(wrapper);
            }
        }
        if(model.getReservations() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getReservations()) {
                model1.update(wrapper);
            }
        }
        if(model.getImages() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getImages()) {
                model1.update(wrapper);
            }
        }
        if(model.getEstablishmentCategories() != null) {
            for(com.raizlabs.android.dbflow.structure.BaseModel model1 : model.getEstablishmentCategories()) {
                model1.update(wrapper);
            }
        }
        super.b(model, wrapper);
    }

    @Override
    public void b(Model model) {
        // Casts and forwards to updateWithChildren without a wrapper.
        updateWithChildren((Establishment) model);
    }

    @Override
    public void b(Model model, DatabaseWrapper wrapper) {
        // Casts and forwards to updateWithChildren with the wrapper.
        updateWithChildren((Establishment) model, wrapper);
    }

    @Override
    public final String c() {
        // Lists 27 columns and 27 placeholders, and its order defines the offsets used in
        // bindToInsertStatement. Adding or moving a column means changing this string, the
        // statement binding and the table definition in d() together.
        return "INSERT OR REPLACE INTO `Establishment`(`id`,`coordinate_id`,`imageMain_id`,`about`,`promotion`,`tradingName`,`cnpj`,`companyStateId`,`contactName`,`contactPhone`,`contactEmail`,`cep`,`street`,`city`,`complement`,`state`,`number`,`neighborhood`,`active`,`minPrice`,`maxPrice`,`timeoutWaitingReservation`,`maxDaysToReservation`,`qrCode`,`totalAverageRatings`,`site`,`lastUpdate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String d() {
        // The table definition stores active and lastUpdate as INTEGER and prices and ratings as
        // REAL, with id as the primary key. The two foreign keys point at the GeoCoordinate and
        // Image tables, whose names come from FlowManager, and both use NO ACTION, so no cascade
        // is declared for them. IF NOT EXISTS leaves an existing table untouched, so schema
        // changes here do not alter a table already created.
        return "CREATE TABLE IF NOT EXISTS `Establishment`(`id` INTEGER,`coordinate_id` INTEGER,`imageMain_id` INTEGER,`about` TEXT,`promotion` TEXT,`tradingName` TEXT,`cnpj` TEXT,`companyStateId` TEXT,`contactName` TEXT,`contactPhone` TEXT,`contactEmail` TEXT,`cep` TEXT,`street` TEXT,`city` TEXT,`complement` TEXT,`state` TEXT,`number` INTEGER,`neighborhood` TEXT,`active` INTEGER,`minPrice` REAL,`maxPrice` REAL,`timeoutWaitingReservation` INTEGER,`maxDaysToReservation` INTEGER,`qrCode` TEXT,`totalAverageRatings` REAL,`site` TEXT,`lastUpdate` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`coordinate_id`) REFERENCES " + FlowManager.getTableName(GeoCoordinate.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`imageMain_id`) REFERENCES " + FlowManager.getTableName(Image.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final String b() {
        // The backtick quoting matches how the table is named inside the SQL strings of c() and
        // d().
        return "`Establishment`";
    }

    @Override
    public final Class<Establishment> a() {
        // Returns the model class this adapter serves.
        return Establishment.class;
    }

    /**
     * Builds a condition group holding only id equality. For example, a model with id 42 gives a
     * clause matching id = 42. exists and the generic e override both rely on it.
     */
    public final ConditionGroup primaryConditionClause(Establishment model) {
			
        ConditionGroup clause = ConditionGroup.clause();
			
        clause.and(EstablishmentColumns.idColumn.eq(model.id));
			
        return clause;
			
    }

    @Override
    public ConditionGroup e(Model model) {
        // Casts and forwards to primaryConditionClause.
        return primaryConditionClause((Establishment) model);
    }

    public final Establishment newInstance() {
        // Returns a blank Establishment whose fields hold their defaults until loadFromCursor
        // fills them.
        return new Establishment();
    }

    @Override
    public Model g() {
        // Generic factory; forwards to newInstance.
        return newInstance();
    }

}
