/*
 * Wraps an EstablishmentCategory so it can pass through an Android Parcel, writing and reading its
 * fields in one fixed order. write and read each take an IdentityCollection that is shared through
 * one transfer. The first time an instance is met, a new identity int is written and then the
 * fields follow. A later meeting of the same instance writes only that int, and read turns it back
 * into the same object. The parcel carries no field names, so write and read must list the fields
 * in the same order.
 */
package br.com.callaria.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EstablishmentCategory$$Parcelable implements Parcelable, ParcelWrapper<br.com.callaria.model.EstablishmentCategory> {
    private br.com.callaria.model.EstablishmentCategory establishmentCategory;

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the wrapper from a
     * Parcel.
     */
    public static final EstablishmentCategory$$Parcelable.ParcelableCreator CREATOR = new EstablishmentCategory$$Parcelable.ParcelableCreator();

    public EstablishmentCategory$$Parcelable(EstablishmentCategory category) {
        establishmentCategory = category;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write starts a new IdentityCollection, so identities are shared only
        // among objects reached during this one call.
        write(establishmentCategory, parcel, flags, new IdentityCollection());
    }

    /**
     * When identityMap.getKey returns anything other than -1, only that int is written and no fields
     * follow.
     */
    public static void write(EstablishmentCategory category, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(category);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put gives this category a new identity, which read will not find among its known
            // keys. Booleans travel as the ints 1 or 0. The filter and establishment links are
            // handed to their own parcelers as foreign-key containers.
            parcel.writeInt(identityMap.put(category));
            parcel.writeInt(category.highlight ? 1 : 0);
            new br.com.callaria.model.parceler.FilterParceler().toParcel(category.filterContainer, parcel);
            new br.com.callaria.model.parceler.EstablishmentParceler().toParcel(category.establishmentContainer, parcel);
            parcel.writeInt(category.main ? 1 : 0);
            parcel.writeLong(category.id);
            parcel.writeInt(category.order);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public EstablishmentCategory getParcel() {
        return establishmentCategory;
    }

    public static final class ParcelableCreator implements Parcelable.Creator<br.com.callaria.model.EstablishmentCategory$$Parcelable> {
        @Override
        public EstablishmentCategory$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh IdentityCollection matches the fresh one that writeToParcel uses, so
            // identity numbers on both sides start from the same state.
            return new EstablishmentCategory$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public EstablishmentCategory$$Parcelable[] newArray(int size) {
            return new EstablishmentCategory$$Parcelable[size];
        }
    }

    public static EstablishmentCategory read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity means this category was already built earlier in the same read. If the
        // identity is still only reserved, its construction has not finished, which signals a
        // reference loop, and reading aborts.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (EstablishmentCategory) identityMap.get(identity);
        } else {
            br.com.callaria.model.EstablishmentCategory category;
            // The empty category is stored under a reserved id before any field is read. That way
            // a nested reader that meets this identity gets the same object back and does not
            // recurse.
            int reservedId = identityMap.reserve();
            category = new br.com.callaria.model.EstablishmentCategory();
            identityMap.put(reservedId, category);
            // Fields are read in exactly the order write wrote them, and only the int 1 becomes
            // true.
            category.highlight = parcel.readInt() == 1;
            category.filterContainer = new br.com.callaria.model.parceler.FilterParceler().fromParcel(parcel);
            category.establishmentContainer = new br.com.callaria.model.parceler.EstablishmentParceler().fromParcel(parcel);
            category.main = parcel.readInt() == 1;
            category.id = parcel.readLong();
            category.order = parcel.readInt();
            return category;
        }
    }
}
