package br.com.callaria.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import org.parceler.Parcel;

/**
 * An establishment's position ("GeoCoord" in its JSON), stored in the `GeoCoordinate` table whose
 * id is assigned by SQLite on insert.
 */
@Parcel
public class GeoCoordinate extends BaseModel {

    long id;

    @SerializedName("latitude")
    @Expose
    double latitude;

    @SerializedName("longitude")
    @Expose
    double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
