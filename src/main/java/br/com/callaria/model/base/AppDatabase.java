package br.com.callaria.model.base;

import br.com.callaria.model.BusinessDayAdapter2;
import br.com.callaria.model.BusinessDayAdapter3;
import br.com.callaria.model.BusinessHourAdapter;
import br.com.callaria.model.BusinessHourAdapter2;
import br.com.callaria.model.CityAdapter;
import br.com.callaria.model.EstablishmentAdapter;
import br.com.callaria.model.EstablishmentAdapter2;
import br.com.callaria.model.EstablishmentCategoryAdapter;
import br.com.callaria.model.EstablishmentPaymentAdapter;
import br.com.callaria.model.FilterAdapter2;
import br.com.callaria.model.FilterAdapter3;
import br.com.callaria.model.GeoCoordinateAdapter;
import br.com.callaria.model.GeoCoordinateModelAdapter;
import br.com.callaria.model.ImageModelAdapter;
import br.com.callaria.model.PaymentAdapter2;
import br.com.callaria.model.RatingAdapter2;
import br.com.callaria.model.RatingQueryAdapter;
import br.com.callaria.model.ReservationAdapter;
import br.com.callaria.model.ReservationContainerAdapter;
import br.com.callaria.model.UserAdapter;
import br.com.callaria.model.UserAdapter2;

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
    public static final String NAME = "Callaria";
    public static final int VERSION = 1;

    public AppDatabase(DatabaseHolder holder) {
        super(holder);
        holder.putTypeConverter(Date.class, new DateConverter());
        holder.putTypeConverter(Boolean.class, new BooleanConverter());

        addModelAdapter(new UserAdapter(holder, this));
        addModelAdapter(new ReservationAdapter(holder, this));
        addModelAdapter(new BusinessDayAdapter2(holder, this));
        addModelAdapter(new BusinessHourAdapter(holder, this));
        addModelAdapter(new CityAdapter(holder, this));
        addModelAdapter(new EstablishmentAdapter(holder, this));
        addModelAdapter(new EstablishmentCategoryAdapter(holder, this));
        addModelAdapter(new EstablishmentPaymentAdapter(holder, this));
        addModelAdapter(new FilterAdapter2(holder, this));
        addModelAdapter(new GeoCoordinateModelAdapter(holder, this));
        addModelAdapter(new ImageModelAdapter(holder, this));
        addModelAdapter(new PaymentAdapter2(holder, this));
        addModelAdapter(new RatingAdapter2(holder, this));

        addModelContainerAdapter(new UserAdapter2(holder, this));
        addModelContainerAdapter(new ReservationContainerAdapter(holder, this));
        addModelContainerAdapter(new BusinessDayAdapter3(holder, this));
        addModelContainerAdapter(new BusinessHourAdapter2(holder, this));
        addModelContainerAdapter(new EstablishmentAdapter2(holder, this));
        addModelContainerAdapter(new FilterAdapter3(holder, this));
        addModelContainerAdapter(new GeoCoordinateAdapter(holder, this));
        addModelContainerAdapter(new RatingQueryAdapter(holder, this));
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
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
