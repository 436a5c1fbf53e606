/*
 * Builds the DBFlow definition for the app's single database from a holder supplied by the caller.
 * The constructor registers type converters first and then adapters for the models and their
 * containers. The three overrides report this class, its name and its version from the constants.
 */
package br.com.callaria.model.base;

import br.com.callaria.model.BusinessDayModelAdapter;
import br.com.callaria.model.BusinessDayContainerAdapter;
import br.com.callaria.model.BusinessHourModelAdapter;
import br.com.callaria.model.BusinessHourContainerAdapter;
import br.com.callaria.model.CityModelAdapter;
import br.com.callaria.model.EstablishmentModelAdapter;
import br.com.callaria.model.EstablishmentContainerAdapter;
import br.com.callaria.model.EstablishmentCategoryModelAdapter;
import br.com.callaria.model.EstablishmentPaymentModelAdapter;
import br.com.callaria.model.FilterModelAdapter;
import br.com.callaria.model.FilterContainerAdapter;
import br.com.callaria.model.GeoCoordinateContainerAdapter;
import br.com.callaria.model.GeoCoordinateModelAdapter;
import br.com.callaria.model.ImageModelAdapter;
import br.com.callaria.model.PaymentModelAdapter;
import br.com.callaria.model.RatingModelAdapter;
import br.com.callaria.model.RatingContainerAdapter;
import br.com.callaria.model.ReservationModelAdapter;
import br.com.callaria.model.ReservationContainerAdapter;
import br.com.callaria.model.UserModelAdapter;
import br.com.callaria.model.UserContainerAdapter;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * The app's one database. It registers the type converters (Date, Boolean), then every model
 * adapter and container adapter; its tables are created from the model adapters when it opens.
 */
public final class AppDatabase extends DatabaseDefinition {
    /**
     * Returned by getDatabaseName, so this value identifies which database DBFlow opens for this
     * definition.
     */
    public static final String NAME = "Callaria";
    /**
     * Returned by getDatabaseVersion. Raising it makes the underlying SQLite open helper treat
     * existing installs as needing an upgrade.
     */
    public static final int VERSION = 1;

    public AppDatabase(DatabaseHolder holder) {
        super(holder);
        // Converters go in first so they are already in the holder when the adapters below are
        // built from that same holder.
        holder.putTypeConverter(Date.class, new DateConverter());
        holder.putTypeConverter(Boolean.class, new BooleanConverter());

        // Each model adapter gets both the holder and this definition. A model class with no
        // adapter registered here is not part of this database.
        addModelAdapter(new UserModelAdapter(holder, this));
        addModelAdapter(new ReservationModelAdapter(holder, this));
        addModelAdapter(new BusinessDayModelAdapter(holder, this));
        addModelAdapter(new BusinessHourModelAdapter(holder, this));
        addModelAdapter(new CityModelAdapter(holder, this));
        addModelAdapter(new EstablishmentModelAdapter(holder, this));
        addModelAdapter(new EstablishmentCategoryModelAdapter(holder, this));
        addModelAdapter(new EstablishmentPaymentModelAdapter(holder, this));
        addModelAdapter(new FilterModelAdapter(holder, this));
        addModelAdapter(new GeoCoordinateModelAdapter(holder, this));
        addModelAdapter(new ImageModelAdapter(holder, this));
        addModelAdapter(new PaymentModelAdapter(holder, this));
        addModelAdapter(new RatingModelAdapter(holder, this));

        // Only eight of the thirteen models get a container adapter. City, EstablishmentCategory,
        // EstablishmentPayment, Image and Payment have none.
        addModelContainerAdapter(new UserContainerAdapter(holder, this));
        addModelContainerAdapter(new ReservationContainerAdapter(holder, this));
        addModelContainerAdapter(new BusinessDayContainerAdapter(holder, this));
        addModelContainerAdapter(new BusinessHourContainerAdapter(holder, this));
        addModelContainerAdapter(new EstablishmentContainerAdapter(holder, this));
        addModelContainerAdapter(new FilterContainerAdapter(holder, this));
        addModelContainerAdapter(new GeoCoordinateContainerAdapter(holder, this));
        addModelContainerAdapter(new RatingContainerAdapter(holder, this));
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        // Reports this class as the one the definition belongs to, matching the name and version
        // returned below.
        return AppDatabase.class;
    }

    @Override
    public String getDatabaseName() {
        return NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return VERSION;
    }
}
