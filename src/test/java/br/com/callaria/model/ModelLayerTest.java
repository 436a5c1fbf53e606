/*
 * Exercises the model classes against the database that CallariaApplication opens. It covers
 * storing a reservation and reading it back with its establishment, rating and user, keeping each
 * establishment's categories apart, deciding whether a place is open now, parsing JSON with the
 * app's Gson, and round trips through Parceler parcels. ESTABLISHMENT_JSON feeds the storage, JSON
 * and parcel tests, so changing its fields affects all three. Dates are compared through date(),
 * so both sides of each comparison are parsed the same way.
 */
package br.com.callaria.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.callaria.CallariaApplication;
import br.com.callaria.model.base.AppDatabase;

import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

/** The model layer on the DBFlow stand-in, the app's Gson and Parceler (CallariaApplication opens the database). */
@RunWith(RobolectricTestRunner.class)
public class ModelLayerTest {

    /**
     * Keys use the server's field names. Imagens and DiasSemana are empty arrays, so the parsed
     * establishment has no images and no business days.
     */
    private static final String ESTABLISHMENT_JSON = "{\"IdEstabelecimento\": 7, \"NomeFantasiaStr\": \"Cantina Bella Napoli\","
            + " \"AtivoBool\": true, \"DataAtualizacaoDate\": \"2026-11-30T18:45:00\", \"TempoLimiteEsperaInt\": 15,"
            + " \"GeoCoord\": {\"id\": 1, \"latitude\": -23.5614, \"longitude\": -46.6475},"
            + " \"FormasPagamento\": [{\"id\": 2, \"name\": \"Cartão de crédito\", \"url\": \"/img/pagamento-credito.png\"}],"
            + " \"Imagens\": [], \"DiasSemana\": []}";

    /**
     * No zone is set on the format, so text is read in the JVM default zone; expected and stored
     * values both pass through here, so the zone cancels out.
     */
    private static Date date(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(text);
    }

    @Test
    public void reservationIsStoredAndReadBackWithItsEstablishmentUserAndRating() throws Exception {
        Establishment establishment = CallariaApplication.getGson().fromJson(ESTABLISHMENT_JSON, Establishment.class);
        Rating rating = new Rating();
        rating.id = 3;
        rating.food = 5;
        rating.comment = "Ótima massa";
        User user = new User();
        user.id = 11;
        user.name = "Ana";
        user.birthday = date("1990-05-04T00:00:00");
        user.save();
        final Reservation reservation = new Reservation();
        reservation.id = 21;
        reservation.code = "AB12";
        reservation.qntAttendees = 4;
        reservation.beginDate = date("2026-12-20T20:00:00");

        // As MyReservationsFragment and ReservationActivity store a reservation.
        establishment.save();
        reservation.associateEstablishment(establishment);
        rating.save();
        reservation.associateRating(rating);
        reservation.associateUser(user);
        // The reservation is written inside a database transaction through the given
        // DatabaseWrapper, as the screens do.
        FlowManager.getDatabase(AppDatabase.class).executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                reservation.save(databaseWrapper);
            }
        });

        Reservation stored = Reservation.find(21);
        assertEquals("AB12", stored.getCode());
        assertEquals(4, stored.getQntAttendees());
        assertEquals(date("2026-12-20T20:00:00"), stored.getBeginDate());
        // While its status is untouched the reservation counts as active.
        assertEquals(1, Reservation.findAllActive().size());

        Establishment storedEstablishment = stored.loadEstablishmentContainer();
        assertEquals("Cantina Bella Napoli", storedEstablishment.getTradingName());
        assertTrue(storedEstablishment.isActive());
        assertEquals(date("2026-11-30T18:45:00"), storedEstablishment.getLastUpdate());
        assertEquals(-23.5614, storedEstablishment.coordinate.getLatitude(), 1e-9);
        assertEquals("Ótima massa", stored.loadRatingContainer().getComment());
        // The reservation is read back through the user's own reservation list, showing the link
        // is stored in both directions.
        User storedUser = stored.userContainer.toModel();
        assertEquals("Ana", storedUser.getName());
        assertEquals(date("1990-05-04T00:00:00"), storedUser.getBirthday());
        assertEquals(21, storedUser.getReservations().get(0).getId());

        // A changed status is written over the same row.
        stored.setStatus(Reservation.STATUS_CANCELED_BY_USER);
        // Saving again with the same id 21 writes over the row: findAll still returns one, while
        // findAllActive drops it because of the canceled status.
        stored.save();
        assertEquals(1, Reservation.findAll().size());
        assertTrue(Reservation.findAllActive().isEmpty());
        Reservation.deleteAll();
        assertNull(Reservation.find(21));
        assertTrue(Reservation.findAll().isEmpty());
    }

    @Test
    public void anEstablishmentsCategoriesAreItsOwn() {
        Filter italian = new Filter();
        italian.id = 11;
        italian.name = "Italiana";
        Filter japanese = new Filter();
        japanese.id = 12;
        japanese.name = "Japonesa";
        // As Establishment.save links an establishment to its categories.
        Establishment cantina = new Establishment();
        cantina.id = 1;
        cantina.insert();
        Establishment sushiBar = new Establishment();
        sushiBar.id = 2;
        sushiBar.insert();
        Filter.associate(cantina, Collections.singletonList(italian));
        Filter.associate(sushiBar, Collections.singletonList(japanese));
        // A fresh object carrying only id 1 must read its categories from storage: only Italiana,
        // not Japonesa, which is linked to id 2.
        Establishment stored = new Establishment();
        stored.id = 1;
        assertEquals("[Italiana]", stored.getCategories().toString());

        // A subcategory has the category as its parent.
        Filter pizza = new Filter();
        pizza.id = 13;
        pizza.name = "Pizza";
        pizza.associateParentFilter(italian);
        Filter sushi = new Filter();
        sushi.id = 14;
        sushi.name = "Sushi";
        sushi.associateParentFilter(japanese);
        Filter.associate(cantina, Collections.singletonList(pizza));
        Filter.associate(sushiBar, Collections.singletonList(sushi));
        assertEquals("[Pizza]", stored.getChildrenCategories().toString());
    }

    @Test
    public void aBusinessDayReadWithoutItsLinkFindsItsOwnEstablishment() {
        Establishment cantina = new Establishment();
        cantina.id = 1;
        cantina.tradingName = "Cantina Bella Napoli";
        cantina.insert();
        BusinessDay monday = new BusinessDay();
        monday.associateEstablishment(cantina);
        monday.save();
        // The stored day under its id, without the link.
        BusinessDay sent = new BusinessDay();
        // Only the id is copied, so loadEstablishmentContainer has to find the establishment
        // through the stored row.
        sent.id = monday.getId();
        assertEquals("Cantina Bella Napoli", sent.loadEstablishmentContainer().getTradingName());
    }

    /** A day of the week counted from today, open in the given begin and end hours. */
    private static BusinessDay day(int fromToday, String... hours) {
        // The weekday comes from today's date moved by fromToday (0 is today, -1 is yesterday) and
        // is mapped with DayOfWeek.fromValue.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, fromToday);
        BusinessDay day = new BusinessDay();
        day.dayOfWeek = DayOfWeek.fromValue(calendar.get(Calendar.DAY_OF_WEEK));
        day.businessHours = new ArrayList<>();
        // Hours are read as begin/end pairs, so their count must be even; an odd count throws
        // ArrayIndexOutOfBoundsException at hours[i + 1].
        for (int i = 0; i < hours.length; i += 2) {
            BusinessHour hour = new BusinessHour();
            hour.begin = hours[i];
            hour.end = hours[i + 1];
            day.businessHours.add(hour);
        }
        return day;
    }

    private static boolean openNow(BusinessDay... days) {
        // Only businessDays is set, so isOpenNow depends on those days and the current time alone.
        Establishment establishment = new Establishment();
        establishment.businessDays = Arrays.asList(days);
        return establishment.isOpenNow();
    }

    @Test
    public void eachSpanOfTheHoursEndsOnItsOwnDay() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now between 12:00 and 13:00.
        int offset = 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // %+d always writes a sign, giving names such as GMT-3 or GMT+12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        try {
            // 12:xx falls inside 11:00–14:00, so the place is open even though the first span
            // crosses midnight.
            assertTrue(openNow(day(0, "22:00", "02:00", "11:00", "14:00")));
            // A span past midnight listed first, then one that ended this morning.
            assertFalse(openNow(day(0, "22:00", "02:00", "08:00", "10:00")));
            // Two of yesterday's spans ran past midnight and have ended.
            assertFalse(openNow(day(-1, "20:00", "01:00", "22:00", "02:00"), day(0, "08:00", "10:00")));
        } finally {
            // TimeZone.setDefault affects the whole JVM, so the old zone is restored even when an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void serverJsonIsReadWithTheAppsGson() throws Exception {
        Establishment establishment = CallariaApplication.getGson().fromJson(ESTABLISHMENT_JSON, Establishment.class);
        assertEquals(7, establishment.getId());
        assertEquals(date("2026-11-30T18:45:00"), establishment.getLastUpdate());
        assertEquals(-46.6475, establishment.coordinate.getLongitude(), 1e-9);
        assertEquals("Cartão de crédito", establishment.payments.get(0).getName());

        // A TypeToken carries the generic List<Shift> type to Gson; shiftType 2 must read as the
        // DINNER id.
        List<Shift> shifts = CallariaApplication.getGson().fromJson("[{\"name\": \"Jantar\", \"shiftType\": 2, \"schedules\":"
                + " [{\"schedule\": \"20:00\", \"minVacancy\": 1, \"maxVacancy\": 6, \"shiftId\": 202}]}]",
                new TypeToken<List<Shift>>() {}.getType());
        assertEquals(Shift.Type.DINNER.id, shifts.get(0).shiftType);
        assertEquals("20:00", shifts.get(0).schedules.get(0).schedule);
        assertEquals(202, shifts.get(0).schedules.get(0).shiftId);
    }

    @SuppressWarnings("unchecked")
    private static <T> T throughParcel(Parcelable wrapped) throws Exception {
        Parcel parcel = Parcel.obtain();
        wrapped.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Parcelable.Creator<?> creator = (Parcelable.Creator<?>) wrapped.getClass().getField("CREATOR").get(null);
        Parcelable read = (Parcelable) creator.createFromParcel(parcel);
        parcel.recycle();
        return Parcels.unwrap(read);
    }

    @Test
    public void establishmentAndShiftTypeGoThroughTheirParcelables() throws Exception {
        Establishment establishment = CallariaApplication.getGson().fromJson(ESTABLISHMENT_JSON, Establishment.class);
        Establishment copy = throughParcel(Parcels.wrap(establishment));
        assertEquals("Cantina Bella Napoli", copy.getTradingName());
        assertEquals(-23.5614, copy.coordinate.getLatitude(), 1e-9);
        assertEquals("/img/pagamento-credito.png", copy.payments.get(0).getUrl());
        assertEquals(date("2026-11-30T18:45:00"), copy.getLastUpdate());

        // An enum constant must come back equal to itself.
        assertEquals(Shift.Type.SUPPER, throughParcel(Parcels.wrap(Shift.Type.SUPPER)));
        // An establishment with no coordinate must still make the round trip without failing.
        establishment.coordinate = null;
        assertNotNull(throughParcel(Parcels.wrap(establishment)));
    }
}
