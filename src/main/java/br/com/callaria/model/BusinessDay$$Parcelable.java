/*
 * Writes a BusinessDay into an Android Parcel and rebuilds it, keeping object identity so an
 * instance reached twice is written only once. write emits an identity key, then the fields in a
 * fixed order, and read consumes them in exactly that order, so the two methods must change
 * together. Business hours are delegated to BusinessHour$$Parcelable with the same
 * IdentityCollection, and the establishment link to EstablishmentParceler. Creator is the entry
 * point Android uses to unparcel a fresh wrapper.
 */
package br.com.callaria.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.callaria.model.parceler.EstablishmentParceler;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import java.util.ArrayList;

public class BusinessDay$$Parcelable implements Parcelable, ParcelWrapper<BusinessDay> {

    public static final Creator CREATOR = new Creator();

    private BusinessDay businessDay;

    public BusinessDay$$Parcelable(BusinessDay businessDay) {
        this.businessDay = businessDay;
    }

    @Override
    public BusinessDay getParcel() {
        return businessDay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        write(businessDay, parcel, flags, new IdentityCollection());
    }

    public static void write(BusinessDay businessDay, Parcel parcel, int flags, IdentityCollection identity) {

        // getKey returns -1 for an object not yet written; any other value means it was already
        // written earlier in this parcel, so only its key is emitted.
        int key = identity.getKey(businessDay);

        if (key != -1) {
            parcel.writeInt(key);
        } else {

            // put registers the object and returns its new key, which is written first so the
            // reader can register the instance before reading its fields.
            parcel.writeInt(identity.put(businessDay));

            String name = businessDay.dayOfWeek == null ? null : businessDay.dayOfWeek.name();
            parcel.writeString(name);
            new EstablishmentParceler().toParcel(businessDay.establishmentContainer, parcel);
            parcel.writeString(businessDay.name);

            // -1 marks a null list, distinct from an empty list, which writes 0; read relies on
            // size >= 0 to rebuild an empty list rather than null.
            if (businessDay.businessHours == null) {
                parcel.writeInt(-1);
            } else  {

                parcel.writeInt(businessDay.businessHours.size());

                for (BusinessHour businessHour : businessDay.businessHours) {

                    BusinessHour$$Parcelable.write(businessHour, parcel, flags, identity);
                }
            }

            parcel.writeLong(businessDay.id);
        }
    }

    public static BusinessDay read(Parcel parcel, IdentityCollection identity) {

        int key = parcel.readInt();

        // A known key means the instance was already read; a key that is still only reserved means
        // its object is still being built further up the call stack.
        if (identity.containsKey(key)) {
            if (identity.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (BusinessDay) identity.get(key);
        } else {

            int id = identity.reserve();

            BusinessDay businessDay = new BusinessDay();

            // Registering the empty instance before reading its fields lets later references to
            // the same key resolve to this object.
            identity.put(id, businessDay);

            String name = parcel.readString();

            businessDay.dayOfWeek = name == null ? null : Enum.valueOf(DayOfWeek.class, name);

            businessDay.establishmentContainer = new EstablishmentParceler().fromParcel(parcel);

            businessDay.name = parcel.readString();

            int size;

            ArrayList<BusinessHour> businessHourList = null;;

            size = parcel.readInt();

            if (size >= 0) {
                businessHourList = new ArrayList<>(size);

                for (int i = 0; i < size; i++) {

                    businessHourList.add(BusinessHour$$Parcelable.read(parcel, identity));
                }
            }

            businessDay.businessHours = businessHourList;

            businessDay.id = parcel.readLong();

            return businessDay;
        }
    }

    public static final class Creator
            implements Parcelable.Creator<BusinessDay$$Parcelable> {

        @Override
        public BusinessDay$$Parcelable createFromParcel(Parcel parcel) {
            return parseInstance(parcel);
        }

        @Override
        public BusinessDay$$Parcelable[] newArray(int size) {
            return newInstanceArray(size);
        }

        public BusinessDay$$Parcelable parseInstance(Parcel parcel) {

            // Each top-level unparcel starts with a fresh IdentityCollection, so keys refer only
            // to objects within this one parcel.
            return new BusinessDay$$Parcelable(BusinessDay$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public BusinessDay$$Parcelable[] newInstanceArray(int size) {
            return new BusinessDay$$Parcelable[size];
        }
    }
}
