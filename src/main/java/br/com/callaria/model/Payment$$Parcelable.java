/*
 * Lets a Payment travel through an Android Parcel by writing its id, name and url behind an
 * identity key. writeToParcel and Creator.createFromParcel start their own IdentityCollection. The
 * static write and read accept a shared collection, so a repeated instance is written once and
 * read back as a single object. Fields must be read in the order they are written.
 */
package br.com.callaria.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel layout: identity key, then id, name, url.
 */
public class Payment$$Parcelable implements Parcelable, ParcelWrapper<Payment> {

    public static final Creator CREATOR = new Creator();

    private Payment payment;

    public Payment$$Parcelable(Payment payment) {
        this.payment = payment;
    }

    @Override
    public Payment getParcel() {
        return payment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(payment, parcel, flags, new IdentityCollection());
    }

    public static void write(Payment payment, Parcel parcel, int flags, IdentityCollection identity) {

        // An instance already written (null included) is stored again only as its key.
        int key = identity.getKey(payment);

        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identity.put(payment));
            // Parcel.writeString accepts null and readString gives null back, so a payment without
            // a name or url still round-trips.
            parcel.writeLong(payment.id);
            parcel.writeString(payment.name);
            parcel.writeString(payment.url);
        }
    }

    public static Payment read(Parcel parcel, IdentityCollection identity) {

        int key = parcel.readInt();

        // A reserved key means that object is still being built, so the code throws instead of
        // returning it.
        if (identity.containsKey(key)) {
            if (identity.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Payment) identity.get(key);
        } else {
            int id = identity.reserve();

            Payment payment = new Payment();

            // Registering before the fields are read means a later reference to this key resolves
            // to this same instance.
            identity.put(id, payment);

            payment.id = parcel.readLong();
            payment.name = parcel.readString();
            payment.url = parcel.readString();
            return payment;
        }
    }

    public static final class Creator
            implements Parcelable.Creator<Payment$$Parcelable> {

        @Override
        public Payment$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level parcel starts a fresh identity map.
            return new Payment$$Parcelable(Payment$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Payment$$Parcelable[] newArray(int size) {
            // Returns an array of size null entries for the framework to fill.
            return new Payment$$Parcelable[size];
        }
    }
}
