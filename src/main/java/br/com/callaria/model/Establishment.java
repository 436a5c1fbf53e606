/*
 * Holds an establishment's data, which Gson fills from JSON through the SerializedName keys, which
 * is stored as a DBFlow model, and which passes between components through Parceler. The list
 * getters fall back to a database query whenever the in-memory list is null or empty, and they
 * keep the query result in the field. isOpenNow combines today's and yesterday's business hours to
 * decide whether the current moment lies inside an opening window, including windows that run past
 * midnight. save writes this row first, then the images and business days linked to it, and
 * finally passes its categories to Filter.associate.
 */
package br.com.callaria.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import br.com.callaria.util.NetworkUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import org.parceler.Parcel;

@Parcel
public class Establishment extends com.raizlabs.android.dbflow.structure.BaseModel {
    public static final String GSON_ID_ESTABELECIMENTO = "IdEstabelecimento";
    public static final String GSON_RATINGS = "avaliacaoes";
    public static final String GSON_CATEGORIES = "Categorias";
    public static final String GSON_GEO_COORDINATE = "GeoCoord";
    public static final String GSON_ESTABLISHMENT_CATEGORY = "estabelecimentoCategoria";

    public static final String TABLE_NAME = "Establishment";

    /**
     * These column name strings do not always match the field names, for example COLUMN_EMAIL is
     * contactEmail while the field is email, so queries must use the constant rather than the
     * field name.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CNPJ = "cnpj";
    public static final String COLUMN_INSCRICAO_ESTADUAL = "companyStateId";
    public static final String COLUMN_STREET = "street";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_NEIGHBORHOOD = "neighborhood";
    public static final String COLUMN_COMPLEMENT = "complement";
    public static final String COLUMN_CITY = "city";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_CEP = "cep";
    public static final String COLUMN_EMAIL = "contactEmail";
    public static final String COLUMN_PHONE = "contactPhone";
    public static final String COLUMN_SITE = "site";
    public static final String COLUMN_NOME_FANTASIA = "tradingName";
    public static final String COLUMN_CONTACT_NAME = "contactName";
    public static final String COLUMN_ABOUT = "about";
    public static final String COLUMN_PROMOTION = "promotion";
    public static final String COLUMN_IMAGE_MAIN = "imageMain";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_TOTAL_AVERAGE_QUALIFICATIONS = "totalAverageRatings";
    public static final String COLUMN_UPDATE_DATE = "lastUpdate";
    public static final String COLUMN_MIN_PRICE = "minPrice";
    public static final String COLUMN_MAX_PRICE = "maxPrice";
    public static final String COLUMN_QR_CODE = "qrCode";
    public static final String COLUMN_BUSINESS_HOURS = "businessHours";
    public static final String COLUMN_TIMEOUT_WAITING_RESERVATION = "timeoutWaitingReservation";
    public static final String COLUMN_TIMEOUT_RESERVATION = "maxDaysToReservation";
    public static final String COLUMN_ACTIVE = "active";
    public static final String COLUMN_GEO_COORD = "geoCoord";

    @SerializedName(GSON_ID_ESTABELECIMENTO)
    @Expose
    long id;

    @SerializedName("CnpjStr")
    @Expose
    String cnpj;

    @SerializedName("InscricaoEstadualStr")
    @Expose
    String companyStateId;

    @SerializedName("LogradouroStr")
    @Expose
    String street;

    @SerializedName("NumeroStr")
    @Expose
    int number;

    @SerializedName("BairroStr")
    @Expose
    String neighborhood;

    @SerializedName("ComplementoStr")
    @Expose
    String complement;

    @SerializedName("CidadeStr")
    @Expose
    String city;

    @SerializedName("UfStr")
    @Expose
    String state;

    @SerializedName("CepStr")
    @Expose
    String cep;

    @SerializedName("EmailContatoStr")
    @Expose
    String email;

    @SerializedName("TelefoneStr")
    @Expose
    String phone;

    @SerializedName("SiteStr")
    @Expose
    String site;

    @SerializedName("NomeFantasiaStr")
    @Expose
    String tradingName;

    @SerializedName("NomeContatoStr")
    @Expose
    String contactName;

    @SerializedName("DescricaoStr")
    @Expose
    String about;

    @SerializedName("PromocaoStr")
    @Expose
    String promotion;

    @SerializedName("MediaAvaliacaoDoub")
    @Expose
    double totalAverageRatings;

    @SerializedName("TotalAvaliacoes")
    @Expose
    int totalRatings;

    @SerializedName("PrecoMinimoDoub")
    @Expose
    double minPrice;

    @SerializedName("PrecoMaximoDoub")
    @Expose
    double maxPrice;

    @SerializedName("QrCodeStr")
    @Expose
    String qrCode;

    @SerializedName(value = "PrazoLimiteReservaInt")
    @Expose
    int maxDaysToReservation;

    @SerializedName(value = "TempoLimiteEsperaInt")
    @Expose
    int timeoutWaitingReservation;

    @SerializedName("DataAtualizacaoDate")
    @Expose
    Date lastUpdate;

    /**
     * Starts as false, so an instance built without JSON or a parcel reads as inactive, but the
     * parcel reader can still set the field to null.
     */
    @SerializedName("AtivoBool")
    @Expose
    Boolean active = false;

    @SerializedName(GSON_GEO_COORDINATE)
    @Expose
    public GeoCoordinate coordinate;

    /**
     * Business hours for each day of the week throughout the establishment
     */
    @SerializedName(value = "DiasSemana")
    @Expose
    List<BusinessDay> businessDays;

    /**
     * The lists below may arrive filled from JSON or a parcel; their getters query the database
     * only when a list is null or empty.
     */
    @SerializedName("Reservas")
    @Expose
    List<Reservation> reservations;

    @SerializedName(GSON_RATINGS)
    @Expose
    List<Rating> ratings;

    @SerializedName(GSON_CATEGORIES)
    @Expose
    List<Filter> categories;

    @SerializedName("Imagens")
    @Expose
    List<Image> images;

    /**
     * Main establishment image
     */
    @SerializedName("ImagemPrincipal")
    @Expose
    public Image imageMain;

    @SerializedName("FormasPagamento")
    @Expose
    List<Payment> payments;

    @SerializedName(value = GSON_ESTABLISHMENT_CATEGORY)
    @Expose
    List<EstablishmentCategory> establishmentCategories;

    /**
     * Compares each entry's day value with now.getDayOfWeek().getPreviousDay() and returns the
     * first entry that matches in list order. It returns null when now, its day or the list is
     * missing, the list is empty, or no entry matches.
     */
    private BusinessDay getBusinessDayBefore(List<BusinessDay> list, BusinessDay now) {
        if (now != null && now.getDayOfWeek() != null &&
                list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                BusinessDay bus = list.get(i);
                if (bus.getDayOfWeek() != null && now.getDayOfWeek() != null &&
                        bus.getDayOfWeek().getValue() == now.getDayOfWeek().getPreviousDay()) {
                    return bus;
                }
            }
        } else return null;
        return null;
    }

    /**
     * Picks the first entry whose day equals DayOfWeek.fromValue of Calendar's DAY_OF_WEEK in the
     * device's default time zone. It returns null when the list is null or empty or when no entry
     * matches.
     */
    private BusinessDay getBusinessDayNow(List<BusinessDay> list) {
        if (list != null && list.size() != 0) {
            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < list.size(); i++) {
                BusinessDay bus = list.get(i);
                if (bus.getDayOfWeek() != null && bus.getDayOfWeek() == DayOfWeek.fromValue(calendar.get(Calendar.DAY_OF_WEEK)))
                    return bus;
            }
        } else return null;
        return null;
    }

    public String getAbout() {
        return about;
    }

    public double getAveragePrice() {
        // If either bound is exactly 0, the method returns 0 instead of a half-range, for example
        // min 0 and max 50 give 0, not 25.
        if (maxPrice == 0 || minPrice == 0)
            return 0;

        // Midpoint of the price range, so min 20 and max 60 give 40.
        return (maxPrice + minPrice) / 2;
    }

    public List<BusinessDay> getBusinessDays() {
        // Only a null or empty list triggers the query, which filters business days by
        // establishmentContainerIdProperty equal to this id, and the result replaces the field. An
        // establishment with no stored days therefore queries again on every call.
        if (businessDays == null || businessDays.isEmpty())
            businessDays = new com.raizlabs.android.dbflow.sql.language.Select().a(BusinessDay.class)
                    .a(BusinessDayTable.establishmentContainerIdProperty.eq(this.id)).b();
        return businessDays;
    }

    public List<Filter> getCategories() {
        // When no categories are held, the query is built over Filter, EstablishmentCategory and
        // Establishment, with conditions tying filter ids and establishment ids together and the
        // establishment id to this id. The result is kept in the field.
        if (categories == null || categories.isEmpty()) {
            categories = SQLite.select(new IProperty[0])
                    .a(Filter.class)
                    .a(EstablishmentCategory.class)
                    .a(FilterColumns.id.eq(EstablishmentCategoryProperties.filterContainerIdProperty))
                    .a(Establishment.class)
                    .a(EstablishmentColumns.idColumn.eq(EstablishmentCategoryProperties.establishmentContainerIdProperty))
                    .a(EstablishmentColumns.idColumn.eq(this.id))
                    .b();
        }

        return categories;
    }

    public List<Filter> getCategoriesHighlight() {
        List<Filter> list = new ArrayList<>();

        // The in-memory categories are used whenever they are non-null, even if the list is empty.
        // Only a null list falls back to the establishment categories, unlike getCategories, which
        // also queries when the list is empty.
        if (categories != null)
            for (Filter f : categories) {
                if (f.getHighlight())
                    list.add(f);
            }
        else {
            List<EstablishmentCategory> listCat = getEstablishmentCategories();
            if (listCat != null)
                for (EstablishmentCategory esc : listCat) {
                    // Entries without a filterContainer are skipped, and a null result from
                    // toModel is dropped as well.
                    if (esc.filterContainer != null) {
                        Filter filter = esc.filterContainer.toModel();
                        if (filter != null && filter.getHighlight())
                            list.add(filter);
                    }
                }
        }

        return list;
    }

    /**
     * Mirrors getCategoriesHighlight with the same choice of source, but keeps the filters whose
     * getHighlight is false.
     */
    public List<Filter> getCategoriesNormal() {
        List<Filter> list = new ArrayList<>();

        if (categories != null)
            for (Filter f : categories) {
                if (!f.getHighlight())
                    list.add(f);
            }
        else {
            List<EstablishmentCategory> listCat = getEstablishmentCategories();
            if (listCat != null)
                for (EstablishmentCategory esc : listCat) {
                    if (esc.filterContainer != null) {
                        Filter filter = esc.filterContainer.toModel();
                        if (filter != null && !filter.getHighlight())
                            list.add(filter);
                    }
                }
        }

        return list;
    }

    public String getCep() {
        return cep;
    }

    public List<Filter> getChildrenCategories() {
        // Queried on every call and never cached. It differs from getParentCategories only in the
        // method applied to parentFilter with 0.
        return SQLite.select(new IProperty[0])
                .a(Filter.class)
                .a(EstablishmentCategory.class)
                .a(FilterColumns.id.eq(EstablishmentCategoryProperties.filterContainerIdProperty))
                .a(Establishment.class)
                .a(EstablishmentColumns.idColumn.eq(EstablishmentCategoryProperties.establishmentContainerIdProperty))
                .a(EstablishmentColumns.idColumn.eq(this.id), FilterColumns.parentFilter.c(0L)).b();
    }

    public String getCity() {
        return city;
    }

    public String getCnpj() {
        return cnpj;
    }

    public String getCompanyStateId() {
        return companyStateId;
    }

    public String getComplement() {
        return complement;
    }

    public String getContactName() {
        return contactName;
    }

    public String getEmail() {
        return email;
    }

    public List<EstablishmentCategory> getEstablishmentCategories() {
        // Lazy fallback like getBusinessDays, here filtering by
        // EstablishmentCategoryProperties.establishmentContainerIdProperty equal to this id.
        // getCategoriesHighlight and getCategoriesNormal reach it when categories is null.
        if (establishmentCategories == null || establishmentCategories.isEmpty())
            establishmentCategories = new com.raizlabs.android.dbflow.sql.language.Select().a(EstablishmentCategory.class)
                    .a(EstablishmentCategoryProperties.establishmentContainerIdProperty.eq(this.id)).b();

        return establishmentCategories;
    }

    public long getId() {
        return id;
    }

    public List<Image> getImages() {
        // Queries images whose establishmentContainerIdProperty equals this id when none are held,
        // and keeps the result in the field.
        if (images == null || images.isEmpty())
            images = new com.raizlabs.android.dbflow.sql.language.Select().a(Image.class)
                    .a(ImageProperties.establishmentContainerIdProperty.eq(this.id)).b();
        return images;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public Filter getMainCategory() {
        return new com.raizlabs.android.dbflow.sql.language.Select().a(Filter.class).c();
    }

    public Image getMainImage() {
        return imageMain;
    }

    public int getMaxDaysToReservation() {
        return maxDaysToReservation;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public int getNumber() {
        return number;
    }

    public List<Filter> getParentCategories() {
        // Queried on every call and never cached. It shares its tables and id conditions with
        // getChildrenCategories and differs only in the parentFilter condition.
        return SQLite.select(new IProperty[0])
                .a(Filter.class)
                .a(EstablishmentCategory.class)
                .a(FilterColumns.id.eq(EstablishmentCategoryProperties.filterContainerIdProperty))
                .a(Establishment.class)
                .a(EstablishmentColumns.idColumn.eq(EstablishmentCategoryProperties.establishmentContainerIdProperty))
                .a(EstablishmentColumns.idColumn.eq(this.id), FilterColumns.parentFilter.b(0L)).b();
    }

    public List<Payment> getPayments() {
        // When no payments are held, the query is built over Payment, EstablishmentPayment and
        // Establishment using the aliased columns payment.id and establishment.id against the link
        // table's columns. The result is stored in the field.
        if (payments == null || payments.isEmpty())
            payments = SQLite.select(new IProperty[0])
                    .a(Payment.class)
                    .a(EstablishmentPayment.class)
                    .a(PaymentProperties.id.a("payment.id").eq(EstablishmentPaymentColumns.paymentIdColumn))
                    .a(Establishment.class)
                    .a(EstablishmentColumns.idColumn.a("establishment.id").eq(EstablishmentPaymentColumns.establishmentIdColumn))
                    .b();

        return payments;
    }

    public String getPhone() {
        return phone;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getQrCode() {
        return qrCode;
    }

    public List<Reservation> getReservations() {
        // Same lazy pattern, filtering reservations by ReservationTable.establishmentContainerId
        // equal to this id.
        if (reservations == null || reservations.isEmpty())
            reservations = new com.raizlabs.android.dbflow.sql.language.Select().a(Reservation.class)
                    .a(ReservationTable.establishmentContainerId.eq(this.id)).b();
        return reservations;
    }

    public String getSite() {
        return site;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public int getTimeoutWaitingReservation() {
        return timeoutWaitingReservation;
    }

    public double getTotalAverageRatings() {
        return totalAverageRatings;
    }

    public String getTotalAverageRatingsString() {
        // The numeric average is kept as a double, and only this accessor formats it through
        // NetworkUtils.formatDecimal.
        return NetworkUtils.formatDecimal(totalAverageRatings);
    }

    public int getTotalRatings() {
        return totalRatings;
    }

    public String getTradingName() {
        return tradingName;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns true when the current moment lies strictly inside one of today's windows, or inside
     * one of yesterday's windows that ran past midnight. A null list, a list with no entry for
     * today or yesterday, or no matching window gives false.
     */
    public boolean isOpenNow() {
        List<BusinessDay> list = getBusinessDays();
        if (list != null) {
            BusinessDay now = getBusinessDayNow(list);
            if (now != null) {
                List<BusinessHour> hours = now.getBusinessHours();
                //A data final ou inicial, dependendo dos horários de funcionamento
                //Não pode ser MESMO objeto, se não o mesmo se auto-altera
                Calendar beginCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();

                // Each window is rebuilt from its HH:MM strings, and beginCal keeps today's date
                // from getInstance while only its hour and minute change.
                for (BusinessHour hour : hours) {
                    String[] beginHour = hour.getBegin().split(":");
                    // A value such as 8:00 and a value such as 08:00 parse the same way, but a
                    // string without a colon throws when index 1 is read.
                    beginCal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(beginHour[0]));
                    beginCal.set(Calendar.MINUTE, Integer.valueOf(beginHour[1]));

                    String[] endHour = hour.getEnd().split(":");
                    // The end starts as a copy of the begin time and moves one day ahead when its
                    // hour is not greater than the begin hour, so 18:00-02:00 ends at 02:00
                    // tomorrow.
                    endCal.setTimeInMillis(beginCal.getTimeInMillis());
                    if (Integer.valueOf(endHour[0]) <= Integer.valueOf(beginHour[0]))
                        endCal.add(Calendar.DAY_OF_MONTH, 1);

                    endCal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(endHour[0]));
                    endCal.set(Calendar.MINUTE, Integer.valueOf(endHour[1]));

                    Date datetimeNow = new Date();
                    // Both bounds are exclusive, so the exact opening or closing instant does not
                    // count as open.
                    if (datetimeNow.after(beginCal.getTime()) && datetimeNow.before(endCal.getTime())) {
                        return true;
                    }
                }
            }
            //Se ele não entrou no caso anterior, então o estabeleciento está fechado
            //Mas precisamos certificar que essa hora não tenha iniciada no dia
            //anterior e também não tenha finalizado ainda
            //Obtem o dia anterior ao dia atual

            BusinessDay before = getBusinessDayBefore(list, now);

            // Reached when no window of today matched. The previous day's entry is looked up from
            // the same list, and without one the empty list means the loop below never runs.
            List<BusinessHour> beforeHours = new ArrayList<>();
            if (before != null)
                beforeHours = before.getBusinessHours();
            //Definimos a data atual
            Calendar beforeBegin = Calendar.getInstance();
            //Subtrai 1 dia, como precisamos verificar o horário do dia anterior,
            //a hora começo não pode ser antes da hora fim
            beforeBegin.add(Calendar.DAY_OF_MONTH, -1);
            // Both calendars start at the current moment minus one day, so setting hour and minute
            // places them on yesterday's date.
            Calendar beforeEnd = Calendar.getInstance();
            //Seta a hora e minuto, mesmo se for de madrugada o dia será o do dia anterior
            //que é aquele dia que ELE NÃO FICOU ABERTO
            beforeEnd.add(Calendar.DAY_OF_MONTH, -1);
            //Ó o caso se repetindo
            if (beforeHours != null)
                for (BusinessHour hour : beforeHours) {
                    String[] beginHour = hour.getBegin().split(":");
                    beforeBegin.set(Calendar.HOUR_OF_DAY, Integer.valueOf(beginHour[0]));
                    beforeBegin.set(Calendar.MINUTE, Integer.valueOf(beginHour[1]));

                    String[] endHour = hour.getEnd().split(":");
                    //SE for de madrugada
                    if (Integer.valueOf(endHour[0]) <= Integer.valueOf(beginHour[0])) {
                        // Only overnight windows are checked: the end becomes the begin time plus
                        // one day with the end hour and minute, so yesterday's 22:00-03:00 still
                        // counts as open today until 03:00. Windows that ended on the same day are
                        // skipped because they cannot contain the current time.
                        beforeEnd.setTimeInMillis(beforeBegin.getTimeInMillis());
                        beforeEnd.add(Calendar.DAY_OF_MONTH, 1);
                        //Se a hora atual for de madrugada, então ao invés de
                        //setar o dia anterior, devemos setar o dia atual
                        beforeEnd.set(Calendar.HOUR_OF_DAY, Integer.valueOf(endHour[0]));
                        beforeEnd.set(Calendar.MINUTE, Integer.valueOf(endHour[1]));

                        Date datetimeLastNow = new Date();
                        if (datetimeLastNow.after(beforeBegin.getTime()) && datetimeLastNow.before(beforeEnd.getTime())) {
                            return true;
                        }
                    }
                }
        }

        return false;
    }

    @Override
    public void save() {
        // The row is saved first, then each image and business day is linked through
        // associateEstablishment and saved, and finally the categories are passed to
        // Filter.associate.
        super.save();

        // The fields are iterated directly rather than through the lazy getters, so images and
        // businessDays must be non-null before save is called.
        for (Image image : images) {
            image.associateEstablishment(this);
            image.save();
        }

        for (BusinessDay businessDay : businessDays) {
            businessDay.associateEstablishment(this);
            businessDay.save();
        }

        Filter.associate(this, categories);
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setActive(boolean active) {
        // Autoboxes into the Boolean field, so a value set through this method is never null.
        this.active = active;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setCompanyStateId(String companyStateId) {
        this.companyStateId = companyStateId;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setMaxDaysToReservation(int maxDaysToReservation) {
        this.maxDaysToReservation = maxDaysToReservation;
    }

    public void setMaxPrice(int maxPrice) {
        // The int argument widens into the double field, so this setter only stores whole-number
        // prices.
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTimeoutWaitingReservation(int timeoutWaitingReservation) {
        this.timeoutWaitingReservation = timeoutWaitingReservation;
    }

    public void setTotalAverageRatings(double totalAverageRatings) {
        this.totalAverageRatings = totalAverageRatings;
    }

    public void setTotalRatings(int totalRatings) {
        this.totalRatings = totalRatings;
    }

    public void setTradingName(String tradingName) {
        this.tradingName = tradingName;
    }
}
