/*
 * Writes a BusinessHour into a Parcel and rebuilds it, using the same identity scheme as the other
 * wrappers: a key first, then the fields only for an instance not seen before. The field order is
 * day link, end, id, begin, and read must consume them in that same order. The day link goes
 * through BusinessDayParceler rather than BusinessDay$$Parcelable, and that call is not given the
 * IdentityCollection.
 */
package br.com.callaria.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.callaria.model.parceler.BusinessDayParceler;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BusinessHour$$Parcelable implements Parcelable, ParcelWrapper<BusinessHour> {

    public static final Creator CREATOR = new Creator();

    private BusinessHour businessHour;

    public BusinessHour$$Parcelable(BusinessHour businessHour) {
        this.businessHour = businessHour;
    }

    @Override
    public BusinessHour getParcel() {
        return businessHour;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        write(businessHour, parcel, flags, new IdentityCollection());
    }

    public static void write(BusinessHour businessHour, Parcel parcel, int flags, IdentityCollection identity) {

        int key = identity.getKey(businessHour);

        // A key other than -1 means this exact instance was already written in this parcel, so
        // only the key goes out.
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identity.put(businessHour));
            new BusinessDayParceler().toParcel(businessHour.businessDayContainer, parcel);
            parcel.writeString(businessHour.end);
            parcel.writeLong(businessHour.id);
            parcel.writeString(businessHour.begin);
        }
    }

    public static BusinessHour read(Parcel parcel, IdentityCollection identity) {

        int key = parcel.readInt();
        if (identity.containsKey(key)) {
            // A reserved key points to an hour that is still being built, which read treats as a
            // loop and rejects.
            if (identity.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (BusinessHour) identity.get(key);
        } else {

            int id = identity.reserve();

            BusinessHour businessHour = new BusinessHour();

            // The instance is registered before its fields are read, so a later occurrence of the
            // same key returns this object.
            identity.put(id, businessHour);

            businessHour.businessDayContainer = new BusinessDayParceler().fromParcel(parcel);
            businessHour.end = parcel.readString();
            businessHour.id = parcel.readLong();
            businessHour.begin = parcel.readString();

            return businessHour;
        }
    }

    public static final class Creator
            implements Parcelable.Creator<BusinessHour$$Parcelable> {

        @Override
        public BusinessHour$$Parcelable createFromParcel(Parcel parcel) {
            return parseInstance(parcel);
        }

        @Override
        public BusinessHour$$Parcelable[] newArray(int size) {
            return newInstanceArray(size);
        }

        public BusinessHour$$Parcelable parseInstance(Parcel parcel) {

            // A fresh IdentityCollection for each top-level read keeps keys scoped to this one
            // parcel.
            return new BusinessHour$$Parcelable(BusinessHour$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public BusinessHour$$Parcelable[] newInstanceArray(int size) {
            return new BusinessHour$$Parcelable[size];
        }
    }
}
