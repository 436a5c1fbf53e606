/*
 * Parcels a Shift.Type by writing the constant's name. Creator reads that name back and rebuilds
 * the wrapper through Shift.Type.valueOf, so writing and reading must both use the name.
 */
package br.com.callaria.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Lets Parcels.wrap carry a Shift.Type: the constant's name, or null.
 */
public class Shift$Type$$Parcelable implements Parcelable, ParcelWrapper<Shift.Type> {

    public static final Creator CREATOR = new Creator();

    private Shift.Type type;

    public Shift$Type$$Parcelable(Shift.Type type) {
        this.type = type;
    }

    @Override
    public Shift.Type getParcel() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null type writes a null string, which createFromParcel turns back into null. LUNCH,
        // for example, is written as "LUNCH".
        parcel.writeString(type == null ? null : type.name());
    }

    public static final class Creator
            implements Parcelable.Creator<Shift$Type$$Parcelable> {

        @Override
        public Shift$Type$$Parcelable createFromParcel(Parcel parcel) {
            String name = parcel.readString();
            // valueOf throws IllegalArgumentException for a name that matches no constant, so
            // renaming a constant breaks reading such parcels.
            return new Shift$Type$$Parcelable(name == null ? null : Shift.Type.valueOf(name));
        }

        @Override
        public Shift$Type$$Parcelable[] newArray(int size) {
            return new Shift$Type$$Parcelable[size];
        }
    }
}
