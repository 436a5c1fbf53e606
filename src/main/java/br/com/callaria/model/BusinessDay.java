/*
 * Models one day of an establishment's schedule, stored as a DBFlow table, filled from JSON by
 * Gson and passed between components with Parceler. Its hours and its establishment are loaded
 * from the database when the in-memory value is missing. save persists the day and then each of
 * its hours, linked back to it.
 */
package br.com.callaria.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class BusinessDay extends BaseModel {

    public static final String TABLE_NAME = "BusinessDay";

    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DAY_OF_WEEK = "dayOfWeek";

    @Expose
    @SerializedName("IdDiaSemana")
    long id;

    @Expose
    @SerializedName("DiaSemanaInt")
    DayOfWeek dayOfWeek;

    @Expose
    @SerializedName("NomeStr")
    String name;

    @Expose
    @SerializedName("HorarioFuncionamento")
    List<BusinessHour> businessHours;

    /**
     * Not exposed to JSON, so it is set through associateEstablishment or when the day is read
     * back from a parcel.
     */
    ForeignKeyContainer<Establishment> establishmentContainer;

    public void associateEstablishment(Establishment establishment) {
        // A null establishment leaves the existing link unchanged.
        if (establishment != null) {
            establishmentContainer = FlowManager.getContainerAdapter(Establishment.class).toForeignKeyContainer(establishment);
        }
    }

    public List<BusinessHour> getBusinessHours() {

        // Fall back to the hours stored in the database for this day
        if (businessHours == null || businessHours.isEmpty()) {
            businessHours =
                    new Select()
                            .from(BusinessHour.class)
                            .where(BusinessHourProperties.businessDayContainerIdProperty.eq(id))
                            .queryList();
        }

        return businessHours;
    }

    public DayOfWeek getDayOfWeek() {
        return dayOfWeek;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Establishment loadEstablishmentContainer() {

        Establishment establishment = null;

        if (establishmentContainer != null) {

            establishment = establishmentContainer.toModel();
        } else {

            // Without a link in memory, the stored copy of this day is read by id to get its saved
            // link; the result is null if either the row or its link is missing.
            BusinessDay businessDay = new Select().from(BusinessDay.class)
                    .where(BusinessDayTable.idProperty.eq(id)).querySingle();

            if (businessDay != null && businessDay.establishmentContainer != null) {

                establishment = businessDay.establishmentContainer.toModel();
            }
        }

        return establishment;
    }

    @Override
    public void save() {

        super.save();

        // Each hour is linked to this day before its own save, so the stored hours carry the day
        // reference that getBusinessHours queries by.
        for (BusinessHour businessHour : businessHours) {
            businessHour.associateBusinessDay(this);
            businessHour.save();
        }
    }
}
