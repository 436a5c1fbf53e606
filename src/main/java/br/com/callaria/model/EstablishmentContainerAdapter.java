/*
 * Converts Establishment model containers to and from database rows. toContentValues and
 * bindStatementValues write the same 27 columns in the same order, and loadFromCursor reads them
 * back by column name. A primary-key clause built from id alone drives both the existence check
 * and the override that returns the row condition. The coordinate and main image are nested
 * containers: they are saved before their id is written as a foreign key, and each is fetched with
 * its own query when a row is loaded. Booleans and dates pass through library type converters, and
 * each short overridden method only casts the generic Model and delegates to its typed
 * counterpart.
 */
package br.com.callaria.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

/**
 * Maps Establishment model containers to and from rows of the Establishment table.
 */
public final class EstablishmentContainerAdapter extends ModelContainerAdapter {
	/**
	 * Turns the Date in lastUpdate into the Long that is stored, and back again. It is set once in
	 * the constructor and used by the write, bind and read paths alike.
	 */
	private final DateConverter dateConverter;

	public EstablishmentContainerAdapter(DatabaseHolder holder, DatabaseDefinition manager) {
		super(manager);
		// Twenty-seven key and type pairs follow, one for each column handled by the write, bind
		// and read methods below. The keys here must stay in step with the keys those methods use.
		a.put("id", long.class);
		a.put("coordinate", GeoCoordinate.class);
		a.put("imageMain", Image.class);
		a.put("about", String.class);
		a.put("promotion", String.class);
		a.put("tradingName", String.class);
		a.put("cnpj", String.class);
		a.put("companyStateId", String.class);
		a.put("contactName", String.class);
		a.put("contactPhone", String.class);
		a.put("contactEmail", String.class);
		a.put("cep", String.class);
		a.put("street", String.class);
		a.put("city", String.class);
		a.put("complement", String.class);
		a.put("state", String.class);
		a.put("number", int.class);
		a.put("neighborhood", String.class);
		a.put("active", Boolean.class);
		a.put("minPrice", double.class);
		a.put("maxPrice", double.class);
		a.put("timeoutWaitingReservation", int.class);
		a.put("maxDaysToReservation", int.class);
		a.put("qrCode", String.class);
		a.put("totalAverageRatings", double.class);
		a.put("site", String.class);
		a.put("lastUpdate", Date.class);
		// Construction throws ClassCastException here if the converter the holder gives for Date
		// is not a DateConverter.
		dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
	}

	/**
	 * A row is identified by id alone; e(Model) and exists both rely on this clause.
	 */
	public final ConditionGroup getPrimaryConditionClause(ModelContainer<Establishment, ?> model) {
		ConditionGroup query = ConditionGroup.clause();
		// With an id of 42 this yields the single condition id = 42. The id comes from the
		// container's current value, so the container must already carry the id before a lookup or
		// existence check.
		query.and(EstablishmentColumns.idColumn.eq(model.e("id")));
		return query;
	}

	/**
	 * Builds a reference that holds only the id column value of the given establishment. That is
	 * enough to stand for it wherever another row stores a foreign key to it.
	 */
	public final ForeignKeyContainer<Establishment> getModelQuery(Establishment o) {
		ForeignKeyContainer query = new ForeignKeyContainer(Establishment.class);
		query.a(EstablishmentColumns.idColumn, Long.valueOf(o.id));
		return query;
	}

	/**
	 * The cast throws ClassCastException for any model that is not an Establishment.
	 */
	@Override
	public ForeignKeyContainer toForeignKeyContainer(Model model) {
		return getModelQuery((Establishment) model);
	}

	@Override
	public final Class<Establishment> a() {
		return Establishment.class;
	}

	/**
	 * Fills values with one entry per column, either the value or an explicit NULL. Because of the
	 * explicit NULLs, an update built from these values also clears any column whose value has
	 * become null.
	 */
	public final void toContentValues(ContentValues values, ModelContainer<Establishment, ?> o) {
		values.put(EstablishmentColumns.idColumn.g(),  Long.valueOf(o.e("id")));
		// The nested coordinate is saved before its id is read, so the foreign key written here
		// refers to a row that has just been stored. When there is no coordinate, the column is
		// set to NULL instead.
		ModelContainer coordinate = o.a(o.a("coordinate"), GeoCoordinate.class);
		if (coordinate != null) {
			coordinate.save();
			values.put(EstablishmentColumns.coordinateIdColumn.g(), Long.valueOf(coordinate.e("id")));
		} else {
			values.putNull("`coordinate_id`");
		}

		// The main image follows the same rule as the coordinate: it is saved first and its id is
		// written, or the column is set to NULL when there is no image.
		ModelContainer imageMain = o.a(o.a("imageMain"), Image.class);
		if (imageMain != null) {
			imageMain.save();
			values.put(EstablishmentColumns.imageMainIdColumn.g(), Long.valueOf(imageMain.e("id")));
		} else {
			values.putNull("`imageMain_id`");
		}

		// The variable is reused for every string column below. Each one gets the same two-way
		// choice between its text and NULL.
		String userName = o.g("about");
		if (userName != null) {
			values.put(EstablishmentColumns.aboutColumn.g(), userName);
		} else {
			values.putNull(EstablishmentColumns.aboutColumn.g());
		}

		userName = o.g("promotion");
		if (userName != null) {
			values.put(EstablishmentColumns.promotionColumn.g(), userName);
		} else {
			values.putNull(EstablishmentColumns.promotionColumn.g());
		}

		userName = o.g("tradingName");
		if (userName != null) {
			values.put(EstablishmentColumns.tradingNameColumn.g(), userName);
		} else {
			values.putNull(EstablishmentColumns.tradingNameColumn.g());
		}
		userName = o.g("cnpj");
		if (userName != null) {
			values.put(EstablishmentColumns.cnpjColumn.g(), userName);
		} else {
			values.putNull(EstablishmentColumns.cnpjColumn.g());
		}
		userName = o.g("companyStateId");
		if (userName != null) {
			values.put(EstablishmentColumns.companyStateIdColumn.g(), userName);
		} else {
			values.putNull(EstablishmentColumns.companyStateIdColumn.g());
		}
		userName = o.g("contactName");
		if (userName != null) {
			values.put(EstablishmentColumns.contactNameColumn.g(), userName);
		} else {
			values.putNull(EstablishmentColumns.contactNameColumn.g());
		}
		userName = o.g("phone");
		if (userName != null) {
			values.put(EstablishmentColumns.contactPhoneColumn.g(), userName);
		} else {
			values.putNull(EstablishmentColumns.contactPhoneColumn.g());
		}
		userName = o.g("email");
		if (userName != null) {
			values.put(EstablishmentColumns.contactEmailColumn.g(), userName);
		} else {
			values.putNull(EstablishmentColumns.contactEmailColumn.g());
		}
		userName = o.g("cep");
		if (userName != null) {
			values.put(EstablishmentColumns.cepColumn.g(), userName);
		} else {
			values.putNull(EstablishmentColumns.cepColumn.g());
		}
		userName = o.g("street");
		if (userName != null) {
			values.put(EstablishmentColumns.streetColumn.g(), userName);
		} else {
			values.putNull(EstablishmentColumns.streetColumn.g());
		}
		userName = o.g("city");
		if (userName != null) {
			values.put(EstablishmentColumns.cityColumn.g(), userName);
		} else {
			values.putNull(EstablishmentColumns.cityColumn.g());
		}
		userName = o.g("complement");
		if (userName != null) {
			values.put(EstablishmentColumns.complementColumn.g(), userName);
		} else {
			values.putNull(EstablishmentColumns.complementColumn.g());
		}
		userName = o.g("state");
		if (userName != null) {
			values.put(EstablishmentColumns.stateColumn.g(), userName);
		} else {
			values.putNull(EstablishmentColumns.stateColumn.g());
		}

		// number has no null branch, and neither do the prices, reservation limits and rating
		// further down. These columns always receive a numeric value.
		values.put(EstablishmentColumns.numberColumn.g(), Integer.valueOf(o.c("number")));

		userName = o.g("neighborhood");
		if (userName != null) {
			values.put(EstablishmentColumns.neighborhoodColumn.g(), userName);
		} else {
			values.putNull(EstablishmentColumns.neighborhoodColumn.g());
		}

		// The library Boolean converter maps true to 1 and false to 0. A null Boolean yields null,
		// which leads to the NULL branch.
		Integer active = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(o.f("active"));
		if (active != null) {
			values.put(EstablishmentColumns.activeColumn.g(), active);
		} else {
			values.putNull(EstablishmentColumns.activeColumn.g());
		}

		// The minimum and maximum prices are written independently. Nothing here checks that
		// minPrice is not above maxPrice.
		values.put(EstablishmentColumns.minPriceColumn.g(), Double.valueOf(o.h("minPrice")));
		values.put(EstablishmentColumns.maxPriceColumn.g(), Double.valueOf(o.h("maxPrice")));
		values.put(EstablishmentColumns.timeoutWaitingReservationColumn.g(), Integer.valueOf(o.c("timeoutWaitingReservation")));
		values.put(EstablishmentColumns.maxDaysToReservationColumn.g(), Integer.valueOf(o.c("maxDaysToReservation")));

		userName = o.g("qrCode");
		if (userName != null) {
			values.put(EstablishmentColumns.qrCodeColumn.g(), userName);
		} else {
			values.putNull(EstablishmentColumns.qrCodeColumn.g());
		}

		values.put(EstablishmentColumns.totalAverageRatingsColumn.g(), Double.valueOf(o.h("totalAverageRatings")));

		userName = o.g("site");
		if (userName != null) {
			values.put(EstablishmentColumns.siteColumn.g(), userName);
		} else {
			values.putNull(EstablishmentColumns.siteColumn.g());
		}

		// The Date converter yields milliseconds since the epoch. For example, a Date 1.5 seconds
		// past the epoch is stored as 1500, and a null Date becomes NULL.
		Long lastUpdate = dateConverter.getDBValue((Date) o.a("lastUpdate"));
		if (lastUpdate != null) {
			values.put(EstablishmentColumns.lastUpdateColumn.g(), lastUpdate);
		} else {
			values.putNull(EstablishmentColumns.lastUpdateColumn.g());
		}

	}

	/**
	 * Goes through bindContentValues to toContentValues, so both entry points produce identical
	 * values.
	 */
	@Override
	public void a(ContentValues values, Model model) {
		bindContentValues(values, (ModelContainer) model);
	}

	/**
	 * Columns are found by name, so the cursor may hold them in any order or leave some out. A
	 * column missing from the cursor (index -1) and a NULL value both take the same else branch.
	 */
	public final void loadFromCursor(Cursor cursor, ModelContainer<Establishment, ?> o) {
		int index = cursor.getColumnIndex("id");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("id", Long.valueOf(cursor.getLong(index)));
		} else {
			o.b("id");
		}
		index = cursor.getColumnIndex("coordinate_id");
		if (index != -1 && !cursor.isNull(index)) {
			// Runs a separate select for the referenced coordinate by its id. Loading a row
			// therefore costs one extra query for each foreign key that is present.
			o.a("coordinate", (Object) new Select().a(GeoCoordinate.class).g().a(GeoCoordinateColumns.id.eq(cursor.getLong(index))).queryModelContainer(o.a(o.f(), GeoCoordinate.class)).a());
		} else {
			o.b("coordinate");
		}
		index = cursor.getColumnIndex("imageMain_id");
		if (index != -1 && !cursor.isNull(index)) {
			// The main image is loaded the same way as the coordinate, with its own query on the
			// stored image id.
			o.a("imageMain", (Object) new Select().a(Image.class).g().a(ImageProperties.idProperty.eq(cursor.getLong(index))).queryModelContainer(o.a(o.f(), Image.class)).a());
		} else {
			o.b("imageMain");
		}

		index = cursor.getColumnIndex("about");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("about", cursor.getString(index));
		} else {
			o.b("about");
		}

		index = cursor.getColumnIndex("promotion");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("promotion", cursor.getString(index));
		} else {
			o.b("promotion");
		}

		index = cursor.getColumnIndex("tradingName");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("tradingName", cursor.getString(index));
		} else {
			o.b("tradingName");
		}

		index = cursor.getColumnIndex("cnpj");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("cnpj", cursor.getString(index));
		} else {
			o.b("cnpj");
		}

		index = cursor.getColumnIndex("companyStateId");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("companyStateId", cursor.getString(index));
		} else {
			o.b("companyStateId");
		}

		index = cursor.getColumnIndex("contactName");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("contactName", cursor.getString(index));
		} else {
			o.b("contactName");
		}

		index = cursor.getColumnIndex("contactPhone");
		if (index != -1 && !cursor.isNull(index)) {
			// The contactPhone column is read into the key phone, the same key toContentValues
			// takes it from. The same pairing holds for contactEmail and email just below.
			o.a("phone", cursor.getString(index));
		} else {
			o.b("phone");
		}
		index = cursor.getColumnIndex("contactEmail");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("email", cursor.getString(index));
		} else {
			o.b("email");
		}

		index = cursor.getColumnIndex("cep");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("cep", cursor.getString(index));
		} else {
			o.b("cep");
		}
		index = cursor.getColumnIndex("street");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("street", cursor.getString(index));
		} else {
			o.b("street");
		}
		index = cursor.getColumnIndex("city");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("city", cursor.getString(index));
		} else {
			o.b("city");
		}
		index = cursor.getColumnIndex("complement");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("complement", cursor.getString(index));
		} else {
			o.b("complement");
		}
		index = cursor.getColumnIndex("state");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("state", cursor.getString(index));
		} else {
			o.b("state");
		}
		index = cursor.getColumnIndex("number");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("number", Integer.valueOf(cursor.getInt(index)));
		} else {
			o.b("number");
		}
		index = cursor.getColumnIndex("neighborhood");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("neighborhood", cursor.getString(index));
		} else {
			o.b("neighborhood");
		}
		index = cursor.getColumnIndex("active");
		if (index != -1 && !cursor.isNull(index)) {
			// Reverses the Boolean conversion. A stored 1 reads as true, and any other stored
			// integer reads as false.
			o.a("active",  (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(Integer.valueOf(cursor.getInt(index))));
		} else {
			o.b("active");
		}

		index = cursor.getColumnIndex("minPrice");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("minPrice", Double.valueOf(cursor.getDouble(index)));
		} else {
			o.b("minPrice");
		}

		index = cursor.getColumnIndex("maxPrice");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("maxPrice", Double.valueOf(cursor.getDouble(index)));
		} else {
			o.b("maxPrice");
		}

		index = cursor.getColumnIndex("timeoutWaitingReservation");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("timeoutWaitingReservation", Integer.valueOf(cursor.getInt(index)));
		} else {
			o.b("timeoutWaitingReservation");
		}
		index = cursor.getColumnIndex("maxDaysToReservation");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("maxDaysToReservation", Integer.valueOf(cursor.getInt(index)));
		} else {
			o.b("maxDaysToReservation");
		}
		index = cursor.getColumnIndex("qrCode");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("qrCode", cursor.getString(index));
		} else {
			o.b("qrCode");
		}
		index = cursor.getColumnIndex("totalAverageRatings");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("totalAverageRatings", Double.valueOf(cursor.getDouble(index)));
		} else {
			o.b("totalAverageRatings");
		}
		index = cursor.getColumnIndex("site");
		if (index != -1 && !cursor.isNull(index)) {
			o.a("site", cursor.getString(index));
		} else {
			o.b("site");
		}
		index = cursor.getColumnIndex("lastUpdate");
		if (index != -1 && !cursor.isNull(index)) {
			// Reverses the millisecond conversion, so a stored 1500 becomes a Date 1.5 seconds
			// past the epoch.
			o.a("lastUpdate", dateConverter.getModelValue(Long.valueOf(cursor.getLong(index))) );
		} else {
			o.b("lastUpdate");
		}

	}

	/**
	 * Casts the generic model to a container and loads every column into it.
	 */
	@Override
	public void a(Cursor cursor, Model model) {
		loadFromCursor(cursor, (ModelContainer) model);
	}

	/**
	 * Binds the same 27 values as toContentValues, by position from start+1 to start+27. With
	 * start 0, id binds to position 1 and lastUpdate to position 27, so the statement's column
	 * order must match this order exactly. Each else branch uses the single-argument form where
	 * toContentValues would put NULL.
	 */
	public final void bindStatementValues(DatabaseStatement statement, ModelContainer<Establishment, ?> o, int start) {
		statement.a(start + 1, o.e("id"));
		ModelContainer coordinate = o.a(o.a("coordinate"), GeoCoordinate.class);
		if (coordinate != null) {
			// As in toContentValues, the coordinate is saved before its id is bound, so the bound
			// foreign key refers to a stored row.
			coordinate.save();
			statement.a(start+2, coordinate.e("id"));
		} else {
			statement.a(start+2);
		}

		ModelContainer imageMain = o.a(o.a("imageMain"), Image.class);
		if (imageMain != null) {
			// The main image is likewise saved before its id is bound at start+3.
			imageMain.save();
			statement.a(start+3, imageMain.e("id"));
		} else {
			statement.a(start+3);
		}

		String userName = o.g("about");
		if (userName != null) {
			statement.a(start+4, userName);
		} else {
			statement.a(start+4);
		}

		userName = o.g("promotion");
		if (userName != null) {
			statement.a(start+5, userName);
		} else {
			statement.a(start+5);
		}

		userName = o.g("tradingName");
		if (userName != null) {
			statement.a(start+6, userName);
		} else {
			statement.a(start+6);
		}
		userName = o.g("cnpj");
		if (userName != null) {
			statement.a(start+7, userName);
		} else {
			statement.a(start+7);
		}
		userName = o.g("companyStateId");
		if (userName != null) {
			statement.a(start+8, userName);
		} else {
			statement.a(start+8);
		}
		userName = o.g("contactName");
		if (userName != null) {
			statement.a(start+9, userName);
		} else {
			statement.a(start+9);
		}
		userName = o.g("phone");
		if (userName != null) {
			statement.a(start+10, userName);
		} else {
			statement.a(start+10);
		}
		userName = o.g("email");
		if (userName != null) {
			statement.a(start+11, userName);
		} else {
			statement.a(start+11);
		}
		userName = o.g("cep");
		if (userName != null) {
			statement.a(start+12, userName);
		} else {
			statement.a(start+12);
		}
		userName = o.g("street");
		if (userName != null) {
			statement.a(start+13, userName);
		} else {
			statement.a(start+13);
		}
		userName = o.g("city");
		if (userName != null) {
			statement.a(start+14, userName);
		} else {
			statement.a(start+14);
		}
		userName = o.g("complement");
		if (userName != null) {
			statement.a(start+15, userName);
		} else {
			statement.a(start+15);
		}
		userName = o.g("state");
		if (userName != null) {
			statement.a(start+16, userName);
		} else {
			statement.a(start+16);
		}

		// Position start+17 always receives a number; like the prices and reservation limits
		// below, it has no null branch.
		statement.a(start+17, o.c("number"));

		userName = o.g("neighborhood");
		if (userName != null) {
			statement.a(start+18, userName);
		} else {
			statement.a(start+18);
		}

		Integer active = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(o.f("active"));
		if (active != null) {
			// Binds the converted 1 or 0 as a plain int.
			statement.a(start+19, active.intValue());
		} else {
			statement.a(start+19);
		}

		statement.a(start + 20, o.h("minPrice"));
		statement.a(start + 21, o.h("maxPrice"));
		statement.a(start+22, o.c("timeoutWaitingReservation"));
		statement.a(start+23, o.c("maxDaysToReservation"));

		userName = o.g("qrCode");
		if (userName != null) {
			statement.a(start+24, userName);
		} else {
			statement.a(start+24);
		}

		// The average rating always binds as a double at start+25, with no null branch.
		statement.a(start + 25, o.h("totalAverageRatings"));

		userName = o.g("site");
		if (userName != null) {
			statement.a(start+26, userName);
		} else {
			statement.a(start+26);
		}

		Long lastUpdate = dateConverter.getDBValue((Date) o.a("lastUpdate"));
		if (lastUpdate != null) {
			// Binds the millisecond value produced by the Date converter, the same number
			// toContentValues stores.
			statement.a(start+27, lastUpdate.longValue());
		} else {
			statement.a(start+27);
		}

	}

	/**
	 * Casts the generic model to a container and binds its values starting after position start.
	 */
	@Override
	public void a(DatabaseStatement statement, Model model, int start) {
		bindStatementValues(statement, (ModelContainer) model, start);
	}

	/**
	 * Passes the call straight to toContentValues, which does the work for both ContentValues
	 * entry points.
	 */
	public final void bindContentValues(ContentValues values, ModelContainer<Establishment, ?> o) {
		toContentValues(values, o);
	}

	public final boolean exists(ModelContainer<Establishment, ?> o, DatabaseWrapper database) {
		// Counts the rows that match the id clause and reports true for any count above zero, so
		// two rows with the same id would still give true.
		return new Select(Method.count(new IProperty[0])).a(Establishment.class).a(getPrimaryConditionClause(o)).count(database) > 0L;
	}

	@Override
	public final String b() {
		// The table name is wrapped in backticks, the quoting SQLite accepts for identifiers.
		return "`Establishment`";
	}

	@Override
	public ConditionGroup e(Model model) {
		// Returns the same id-only clause that exists uses.
		return getPrimaryConditionClause((ModelContainer) model);
	}

	@Override
	public boolean e(Model model, DatabaseWrapper database) {
		// Casts the generic model to a container and runs the count-based existence check on the
		// given database.
		return exists((ModelContainer) model, database);
	}
}
