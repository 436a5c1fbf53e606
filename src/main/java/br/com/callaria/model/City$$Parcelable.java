/*
 * Writes a City into a Parcel and rebuilds it, tracking identity so that a city seen twice is
 * written the second time only as a key. Only the name is carried after the key, and read must
 * take the fields in that order. Creator starts every unparcel with a new IdentityCollection.
 */
package br.com.callaria.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class City$$Parcelable implements Parcelable, ParcelWrapper<City> {

    public static final Creator CREATOR = new Creator();

    private City city;

    public City$$Parcelable(City city) {
        this.city = city;
    }

    @Override
    public City getParcel() {
        return city;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(city, parcel, flags, new IdentityCollection());
    }

    public static void write(City city, Parcel parcel, int flags, IdentityCollection identity) {

        // -1 means this city is new to the parcel; otherwise only its earlier key is written.
        int key = identity.getKey(city);

        if (key != -1) {
            parcel.writeInt(key);
        } else {

            parcel.writeInt(identity.put(city));
            parcel.writeString(city.name);
        }
    }

    public static City read(Parcel parcel, IdentityCollection identity) {

        int key = parcel.readInt();

        if (identity.containsKey(key)) {
            // A reserved key belongs to an instance still under construction, so reading stops
            // with an exception instead of returning a half-built object.
            if (identity.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (City) identity.get(key);
        } else {

            int id = identity.reserve();

            City city = new City();

            // The city is registered before its name is read, so any later reference by this key
            // resolves to the same object.
            identity.put(id, city);

            city.name = parcel.readString();

            return city;
        }
    }

    public static final class Creator
            implements Parcelable.Creator<City$$Parcelable> {

        @Override
        public City$$Parcelable createFromParcel(Parcel parcel) {
            return parseInstance(parcel);
        }

        @Override
        public City$$Parcelable[] newArray(int size) {
            return newInstanceArray(size);
        }

        public City$$Parcelable parseInstance(Parcel parcel) {

            return new City$$Parcelable(City$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public City$$Parcelable[] newInstanceArray(int size) {
            return new City$$Parcelable[size];
        }
    }
}
