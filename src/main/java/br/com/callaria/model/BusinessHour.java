/*
 * Models one opening interval of a business day, with begin and end kept as the strings received
 * in JSON, stored in a DBFlow table and made parcelable through Parceler. The link to its day is a
 * foreign-key container set by associateBusinessDay and resolved by loadBusinessDayContainer.
 */
package br.com.callaria.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import org.parceler.Parcel;

@Parcel
public class BusinessHour extends BaseModel {

    public static final String TABLE_NAME = "BusinessHour";

    public static final String COLUMN_BEGIN = "begin";
    public static final String COLUMN_END = "end";

    @Expose
    @SerializedName("IdHorarioFuncionamento")
    long id;

    @Expose
    @SerializedName("InicioDate")
    String begin;

    @Expose
    @SerializedName("TerminoDate")
    String end;

    ForeignKeyContainer<BusinessDay> businessDayContainer;

    /**
     * Returns null when no row has this id.
     */
    public static BusinessHour find(long id) {
        return new Select()
                .from(BusinessHour.class)
                .where(BusinessHourProperties.idProperty.eq(id))
                .querySingle();
    }

    public void associateBusinessDay(BusinessDay businessDay) {
        // A null day leaves the current link untouched.
        if (businessDay != null) {
            businessDayContainer = FlowManager.getContainerAdapter(BusinessDay.class).toForeignKeyContainer(businessDay);
        }
    }

    public String getBegin() {
        return begin;
    }

    public ForeignKeyContainer<BusinessDay> getBusinessDayContainer() {
        return businessDayContainer;
    }

    public String getEnd() {
        return end;
    }

    public BusinessDay loadBusinessDayContainer() {

        BusinessDay businessDay = null;

        if (businessDayContainer != null) {

            businessDay = businessDayContainer.toModel();
        } else {

            // With no link in memory, the stored copy of this hour is read by id and its link is
            // used; the result is null if the row or its link is absent.
            BusinessHour businessHour = find(id);

            if (businessHour != null && businessHour.getBusinessDayContainer() != null) {

                businessDay = businessHour.getBusinessDayContainer().toModel();
            }
        }

        return businessDay;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
