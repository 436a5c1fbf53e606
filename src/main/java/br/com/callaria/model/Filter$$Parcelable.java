/*
 * Wraps a Filter for Android Parcel transfer. Its fields, an optional Boolean and its list of
 * child filters are written in one fixed order that read replays. write and read call themselves
 * for each child and pass along one IdentityCollection per top-level call. A filter met again in
 * the tree writes only its identity, and read returns the instance it already built for that
 * identity. The parent link is not handled here but goes through FilterParceler as a foreign-key
 * container.
 */
package br.com.callaria.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Filter$$Parcelable implements Parcelable, ParcelWrapper<br.com.callaria.model.Filter> {
    private br.com.callaria.model.Filter filter;

    public static final Filter$$Parcelable.ParcelableCreator CREATOR = new Filter$$Parcelable.ParcelableCreator();

    public Filter$$Parcelable(Filter filter) {
        this.filter = filter;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new IdentityCollection per top-level call keeps identities local to this one transfer.
        write(filter, parcel, flags, new IdentityCollection());
    }

    public static void write(Filter filter, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(filter);
        // A filter already seen in this transfer, for example one listed under two parents, is
        // written as its identity int alone.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(filter));
            parcel.writeInt(filter.highlight ? 1 : 0);
            new br.com.callaria.model.parceler.FilterParceler().toParcel(filter.parentFilter, parcel);
            parcel.writeString(filter.name);
            parcel.writeString(filter.icon);
            // The nullable Boolean main is written as -1 for null, or as 1 followed by its value.
            // For example, false is written as 1 then 0, which lets read bring back null, true and
            // false separately.
            if (filter.main == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(filter.main ? 1 : 0);
            }
            // A null list is written as -1. Otherwise the size comes first, then each child is
            // written with the same identityMap. Two children A and B give 2, then A's identity
            // and fields, then B's.
            if (filter.categories == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(filter.categories.size());
                for (br.com.callaria.model.Filter child : filter.categories) {
                    write(child, parcel, flags, identityMap);
                }
            }
            parcel.writeLong(filter.id);
            parcel.writeInt(filter.selected ? 1 : 0);
            parcel.writeInt(filter.order);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Filter getParcel() {
        return filter;
    }

    public static final class ParcelableCreator implements Parcelable.Creator<br.com.callaria.model.Filter$$Parcelable> {
        @Override
        public Filter$$Parcelable createFromParcel(Parcel parcel) {
            // Reading starts its own IdentityCollection, matching the fresh one used in
            // writeToParcel.
            return new Filter$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Filter$$Parcelable[] newArray(int size) {
            return new Filter$$Parcelable[size];
        }
    }

    public static Filter read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved identity belongs to a filter whose fields are still being read, which
            // means a reference loop, so reading stops.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Filter) identityMap.get(identity);
        } else {
            br.com.callaria.model.Filter filter;
            // The new filter is stored under its reserved id before its children are read. A child
            // that points back to an already-registered identity then resolves to an object
            // instead of recursing again.
            int reservedId = identityMap.reserve();
            filter = new br.com.callaria.model.Filter();
            identityMap.put(reservedId, filter);
            filter.highlight = parcel.readInt() == 1;
            filter.parentFilter = new br.com.callaria.model.parceler.FilterParceler().fromParcel(parcel);
            filter.name = parcel.readString();
            filter.icon = parcel.readString();
            // Java evaluates the condition first, so the marker int is read before the value int.
            // The value is read only when the marker is not negative.
            filter.main = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
            int categoriesSize = parcel.readInt();
            // A size of -1 gives null and 0 gives an empty list, so null and empty stay distinct
            // after the round trip.
            java.util.ArrayList<br.com.callaria.model.Filter> categories = categoriesSize < 0 ? null : new java.util.ArrayList<br.com.callaria.model.Filter>(categoriesSize);
            if (categoriesSize >= 0) {
                int i = 0;
                while (i < categoriesSize) {
                    // Each child is read with the same identityMap, so identities written for
                    // repeated children resolve to shared instances.
                    categories.add(read(parcel, identityMap));
                    i++;
                }
            }
            filter.categories = categories;
            filter.id = parcel.readLong();
            filter.selected = parcel.readInt() == 1;
            filter.order = parcel.readInt();
            return filter;
        }
    }
}
