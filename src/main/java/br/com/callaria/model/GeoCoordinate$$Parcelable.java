/*
 * Lets a GeoCoordinate travel through an Android Parcel by writing its id, latitude and longitude
 * behind an identity key. writeToParcel and Creator.createFromParcel each create a new
 * IdentityCollection and pass it to the static write and read. Other code can call write and read
 * with one collection shared across several objects, so a repeated instance is written once and
 * read back as the same object. read has to consume fields in exactly the order write emits them.
 */
package br.com.callaria.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel layout: identity key, then id, latitude, longitude.
 */
public class GeoCoordinate$$Parcelable implements Parcelable, ParcelWrapper<GeoCoordinate> {

    /**
     * Android looks up this static field named CREATOR to rebuild the wrapper from a parcel.
     */
    public static final Creator CREATOR = new Creator();

    private GeoCoordinate coordinate;

    public GeoCoordinate$$Parcelable(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    @Override
    public GeoCoordinate getParcel() {
        return coordinate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(coordinate, parcel, flags, new IdentityCollection());
    }

    public static void write(GeoCoordinate coordinate, Parcel parcel, int flags, IdentityCollection identity) {

        // An instance already written (null included) is stored again only as its key.
        int key = identity.getKey(coordinate);

        // Any key other than -1 means the collection already holds this instance.
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identity.put(coordinate));
            // The id is written as a long and both coordinates as doubles, in the same types and
            // order that read uses.
            parcel.writeLong(coordinate.id);
            parcel.writeDouble(coordinate.latitude);
            parcel.writeDouble(coordinate.longitude);
        }
    }

    public static GeoCoordinate read(Parcel parcel, IdentityCollection identity) {

        int key = parcel.readInt();

        // A known key returns the earlier object, but a key that is still only reserved throws
        // rather than hand back a partly built object.
        if (identity.containsKey(key)) {
            if (identity.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (GeoCoordinate) identity.get(key);
        } else {
            int id = identity.reserve();

            GeoCoordinate coordinate = new GeoCoordinate();

            // The empty object is registered before its fields are read.
            identity.put(id, coordinate);

            coordinate.id = parcel.readLong();
            coordinate.latitude = parcel.readDouble();
            coordinate.longitude = parcel.readDouble();
            return coordinate;
        }
    }

    public static final class Creator
            implements Parcelable.Creator<GeoCoordinate$$Parcelable> {

        @Override
        public GeoCoordinate$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level parcel starts a fresh identity map.
            return new GeoCoordinate$$Parcelable(GeoCoordinate$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public GeoCoordinate$$Parcelable[] newArray(int size) {
            return new GeoCoordinate$$Parcelable[size];
        }
    }
}
