/*
 * Converts an Establishment to and from an Android Parcel by writing each field in one fixed order
 * and reading it back in that same order. write and read share an IdentityCollection that maps
 * objects to integer identities. An object seen a second time is written as its identity alone and
 * is rebuilt as the same instance. writeToParcel and ParcelCreator each start a fresh collection
 * for a top-level call, and nested entities go through the read and write of their own parcelable
 * classes. A change to the field order in write must be made in read as well, or every later field
 * is read from the wrong position.
 */
package br.com.callaria.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Establishment$$Parcelable
    implements Parcelable, ParcelWrapper<Establishment>
{

    /**
     * The wrapped instance, which writeToParcel serializes and getParcel hands back after a parcel
     * round trip.
     */
    private Establishment establishment;
    /**
     * Android finds this static field by name when it needs to rebuild the wrapper from a parcel.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();

    public Establishment$$Parcelable(Establishment establishment)
    {
        this.establishment = establishment;
    }

    /**
     * Rebuilds an Establishment starting at the parcel's current position. The leading int is an
     * identity produced by write, not a field of the establishment.
     */
    public static Establishment read(Parcel parcel, IdentityCollection identityMap)
    {
        Establishment establishment;
        int reservedId;
        ArrayList categoryList;
        ArrayList paymentList;
        ArrayList ratingList;
        ArrayList filterList;
        ArrayList imageList;
        ArrayList businessDayList;
        ArrayList reservationList;
        int identity = parcel.readInt();
        // An identity already in the map means write emitted only the id for a repeated object, so
        // the earlier instance is returned and nothing more is read for it.
        if (identityMap.containsKey(identity))
        {
            // A reserved identity means this object is still being built further up the call
            // stack, so there is no finished instance to return and reading stops with an
            // exception.
            if (identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (Establishment)identityMap.get(identity);
            }
        }
        // The instance is created and registered before any nested object is read, so a nested
        // reference back to this identity resolves to this same object.
        reservedId = identityMap.reserve();
        establishment = new Establishment();
        identityMap.put(reservedId, establishment);
        // Each list is preceded by a size: -1 restores a null list, 0 an empty one, and n means n
        // encoded entries follow. For example, a two-element category list arrives as 2 followed
        // by two category records.
        int size = parcel.readInt();
        if (size < 0)
        {
            categoryList = null;
        } else
        {
            categoryList = new ArrayList(size);
            for (int k = 0; k < size; k++)
            {
                categoryList.add(EstablishmentCategory$$Parcelable.read(parcel, identityMap));
            }

        }
        establishment.establishmentCategories = categoryList;
        establishment.city = parcel.readString();
        size = parcel.readInt();
        if (size < 0)
        {
            paymentList = null;
        } else
        {
            paymentList = new ArrayList(size);
            for (int k = 0; k < size; k++)
            {
                paymentList.add(Payment$$Parcelable.read(parcel, identityMap));
            }

        }
        establishment.payments = paymentList;
        establishment.about = parcel.readString();
        establishment.cnpj = parcel.readString();
        establishment.totalAverageRatings = parcel.readDouble();
        establishment.cep = parcel.readString();
        establishment.imageMain = Image$$Parcelable.read(parcel, identityMap);
        establishment.number = parcel.readInt();
        establishment.timeoutWaitingReservation = parcel.readInt();
        establishment.qrCode = parcel.readString();
        size = parcel.readInt();
        if (size < 0)
        {
            ratingList = null;
        } else
        {
            ratingList = new ArrayList(size);
            for (int k = 0; k < size; k++)
            {
                ratingList.add(Rating$$Parcelable.read(parcel, identityMap));
            }

        }
        establishment.ratings = ratingList;
        establishment.street = parcel.readString();
        establishment.id = parcel.readLong();
        size = parcel.readInt();
        if (size < 0)
        {
            filterList = null;
        } else
        {
            filterList = new ArrayList(size);
            for (int k = 0; k < size; k++)
            {
                filterList.add(Filter$$Parcelable.read(parcel, identityMap));
            }

        }
        establishment.categories = filterList;
        establishment.companyStateId = parcel.readString();
        establishment.state = parcel.readString();
        establishment.complement = parcel.readString();
        establishment.email = parcel.readString();
        establishment.tradingName = parcel.readString();
        establishment.maxDaysToReservation = parcel.readInt();
        size = parcel.readInt();
        if (size < 0)
        {
            imageList = null;
        } else
        {
            imageList = new ArrayList(size);
            for (int k = 0; k < size; k++)
            {
                imageList.add(Image$$Parcelable.read(parcel, identityMap));
            }

        }
        establishment.images = imageList;
        establishment.coordinate = GeoCoordinate$$Parcelable.read(parcel, identityMap);
        establishment.contactName = parcel.readString();
        establishment.totalRatings = parcel.readInt();
        size = parcel.readInt();
        if (size < 0)
        {
            businessDayList = null;
        } else
        {
            businessDayList = new ArrayList(size);
            for (int k = 0; k < size; k++)
            {
                businessDayList.add(BusinessDay$$Parcelable.read(parcel, identityMap));
            }

        }
        establishment.businessDays = businessDayList;
        // A negative marker means the value was null; otherwise the flag follows
        establishment.active = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        establishment.site = parcel.readString();
        size = parcel.readInt();
        if (size < 0)
        {
            reservationList = null;
        } else
        {
            reservationList = new ArrayList(size);
            for (int k = 0; k < size; k++)
            {
                reservationList.add(Reservation$$Parcelable.read(parcel, identityMap));
            }

        }
        establishment.reservations = reservationList;
        establishment.phone = parcel.readString();
        establishment.minPrice = parcel.readDouble();
        // The date travels as a Java-serialized object and is cast back to Date, and a null that
        // was written comes back as null.
        establishment.lastUpdate = (Date)parcel.readSerializable();
        establishment.neighborhood = parcel.readString();
        establishment.maxPrice = parcel.readDouble();
        establishment.promotion = parcel.readString();
        return establishment;
    }

    /**
     * Appends the establishment at the parcel's current position, and the order of the writes
     * below is exactly the order read expects.
     */
    public static void write(Establishment establishment, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // getKey gives -1 for an object not yet in this collection; any other value means the
        // object was already written earlier in the same parcel.
        int identity = identityMap.getKey(establishment);
        if (identity != -1)
        {
            // A repeated occurrence is written as its identity only, which lets shared or cyclic
            // references round-trip without duplicating their data.
            parcel.writeInt(identity);
        } else
        {
            // put assigns a new identity, and it is written first so read can register the
            // instance before reading its fields.
            parcel.writeInt(identityMap.put(establishment));
            if (establishment.establishmentCategories == null)
            {
                // -1 marks a null list, so read restores null rather than an empty list.
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(establishment.establishmentCategories.size());
                // The loop body is empty because each iteration's write call sits in the update
                // clause and runs after hasNext has confirmed another element.
                for (Iterator iterator = establishment.establishmentCategories.iterator(); iterator.hasNext(); EstablishmentCategory$$Parcelable.write((EstablishmentCategory)iterator.next(), parcel, flags, identityMap)) { }
            }
            parcel.writeString(establishment.city);
            if (establishment.payments == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(establishment.payments.size());
                for (Iterator iterator = establishment.payments.iterator(); iterator.hasNext(); Payment$$Parcelable.write((Payment)iterator.next(), parcel, flags, identityMap)) { }
            }
            parcel.writeString(establishment.about);
            parcel.writeString(establishment.cnpj);
            parcel.writeDouble(establishment.totalAverageRatings);
            parcel.writeString(establishment.cep);
            Image$$Parcelable.write(establishment.imageMain, parcel, flags, identityMap);
            parcel.writeInt(establishment.number);
            parcel.writeInt(establishment.timeoutWaitingReservation);
            parcel.writeString(establishment.qrCode);
            if (establishment.ratings == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(establishment.ratings.size());
                for (Iterator iterator = establishment.ratings.iterator(); iterator.hasNext(); Rating$$Parcelable.write((Rating)iterator.next(), parcel, flags, identityMap)) { }
            }
            parcel.writeString(establishment.street);
            parcel.writeLong(establishment.id);
            if (establishment.categories == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(establishment.categories.size());
                for (Iterator iterator = establishment.categories.iterator(); iterator.hasNext(); Filter$$Parcelable.write((Filter)iterator.next(), parcel, flags, identityMap)) { }
            }
            parcel.writeString(establishment.companyStateId);
            parcel.writeString(establishment.state);
            parcel.writeString(establishment.complement);
            parcel.writeString(establishment.email);
            parcel.writeString(establishment.tradingName);
            parcel.writeInt(establishment.maxDaysToReservation);
            if (establishment.images == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(establishment.images.size());
                for (Iterator iterator = establishment.images.iterator(); iterator.hasNext(); Image$$Parcelable.write((Image)iterator.next(), parcel, flags, identityMap)) { }
            }
            GeoCoordinate$$Parcelable.write(establishment.coordinate, parcel, flags, identityMap);
            parcel.writeString(establishment.contactName);
            parcel.writeInt(establishment.totalRatings);
            if (establishment.businessDays == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(establishment.businessDays.size());
                for (Iterator iterator = establishment.businessDays.iterator(); iterator.hasNext(); BusinessDay$$Parcelable.write((BusinessDay)iterator.next(), parcel, flags, identityMap)) { }
            }
            // A null Boolean becomes a single -1. Otherwise a 1 marker is followed by 1 for true
            // or 0 for false, so false is written as 1 then 0, and read consumes the marker and
            // then the flag.
            if (establishment.active == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(establishment.active.booleanValue() ? 1 : 0);
            }
            parcel.writeString(establishment.site);
            if (establishment.reservations == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(establishment.reservations.size());
                for (Iterator iterator = establishment.reservations.iterator(); iterator.hasNext(); Reservation$$Parcelable.write((Reservation)iterator.next(), parcel, flags, identityMap)) { }
            }
            parcel.writeString(establishment.phone);
            parcel.writeDouble(establishment.minPrice);
            parcel.writeSerializable(establishment.lastUpdate);
            parcel.writeString(establishment.neighborhood);
            parcel.writeDouble(establishment.maxPrice);
            parcel.writeString(establishment.promotion);
            return;
        }
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public Establishment getParcel()
    {
        return establishment;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Each top-level write starts with an empty identity collection, matching the fresh
        // collection parseParcel uses when reading.
        write(establishment, parcel, flags, new IdentityCollection());
    }

    /**
     * Android uses this creator to rebuild wrappers from parcels and to allocate arrays of them.
     */
    public static final class ParcelCreator
        implements Parcelable.Creator
    {

        public Establishment$$Parcelable[] createArray(int i)
        {
            return new Establishment$$Parcelable[i];
        }

        @Override
        public Object createFromParcel(Parcel parcel)
        {
            return parseParcel(parcel);
        }

        public Establishment$$Parcelable parseParcel(Parcel parcel)
        {
            // Reads with a fresh identity collection, so identities from one parcel never carry
            // over into another, and wraps the result.
            return new Establishment$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Object[] newArray(int i)
        {
            // Delegates to createArray, so callers receive an Establishment$$Parcelable array
            // rather than a plain Object array.
            return createArray(i);
        }

    }

}
