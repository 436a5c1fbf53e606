/*
 * Models a city both as a DBFlow table row and as the user's chosen city, which is kept as Gson
 * JSON in the "user_prefs" shared preferences. The static helpers read all rows, delete them one
 * by one, look up a row by name ignoring case, and get or set the preferred city. name is the only
 * field exposed to Gson and the only one carried in a parcel.
 */
package br.com.callaria.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import br.com.callaria.CallariaApplication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.annotation.Collate;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class City extends BaseModel {

    private static final String PREFS_NAME = "user_prefs";
    private static final String PREFS_CITY = "city";

    public static final String TABLE_NAME = "City";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_NAME = "name";

    @Expose
    @SerializedName("nome")
    String name;

    public static void deleteAll() {

        List<City> cities = findAll();

        if (cities == null || cities.size() == 0) return;

        for (City city : cities) {
            city.delete();
        }
    }

    public static List<City> findAll() {
        return new Select()
                .from(City.class)
                .queryList();
    }

    public static City findByName(String name) {

        // Case-insensitive lookup by name
        return !TextUtils.isEmpty(name) ?
                new Select()
                        .from(City.class)
                        .where(
                                CityProperties.nameProperty.a(name)
                                        .collate(Collate.NOCASE)
                        )
                        .querySingle()
                : null;
    }

    public static City getUserCity(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // With no saved city, getString yields null and Gson's fromJson returns null for null
        // input, so callers get null.
        return CallariaApplication.getGson().fromJson(sharedPreferences.getString(PREFS_CITY, null), City.class);
    }

    public static void setUserCity(Context context, City city) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(PREFS_CITY, CallariaApplication.getGson().toJson(city));
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so
        // getUserCity sees the new value immediately.
        editor.apply();
    }

    public City() {

    }

    public City(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns null when no name has been set.
        return name;
    }
}
