/*
 * Wraps an Image for Android Parcel transfer. write gives the image a new identity and then
 * records its establishment container, main flag, id and url. read follows exactly that order, so
 * a change to one method needs the same change to the other. A shared IdentityCollection makes an
 * image met twice in one transfer travel as its identity int only, and it comes back as the same
 * instance.
 */
package br.com.callaria.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Image$$Parcelable implements Parcelable, ParcelWrapper<br.com.callaria.model.Image> {
    private br.com.callaria.model.Image image;

    public static final Image$$Parcelable.ParcelableCreator CREATOR = new Image$$Parcelable.ParcelableCreator();

    public Image$$Parcelable(Image image) {
        this.image = image;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write uses a fresh IdentityCollection, so identities do not leak across
        // transfers.
        write(image, parcel, flags, new IdentityCollection());
    }

    public static void write(Image image, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(image);
        // getKey returns -1 for an image not yet seen in this transfer; any other value means it
        // was already written in full.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(image));
            // The establishment link is delegated to EstablishmentParceler as a foreign-key
            // container, and main travels as 1 or 0.
            new br.com.callaria.model.parceler.EstablishmentParceler().toParcel(image.establishmentContainer, parcel);
            parcel.writeInt(image.main ? 1 : 0);
            parcel.writeLong(image.id);
            parcel.writeString(image.url);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Image getParcel() {
        return image;
    }

    public static final class ParcelableCreator implements Parcelable.Creator<br.com.callaria.model.Image$$Parcelable> {
        @Override
        public Image$$Parcelable createFromParcel(Parcel parcel) {
            // Reading starts its own IdentityCollection, matching the one used when writing.
            return new Image$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Image$$Parcelable[] newArray(int size) {
            return new Image$$Parcelable[size];
        }
    }

    public static Image read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved identity means this image's construction is still in progress, so a
            // reference loop is reported instead of returning a half-built object.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Image) identityMap.get(identity);
        } else {
            br.com.callaria.model.Image image;
            // The empty image is registered under its reserved id before the establishment is
            // read, so a nested reference to the same identity finds it.
            int reservedId = identityMap.reserve();
            image = new br.com.callaria.model.Image();
            identityMap.put(reservedId, image);
            image.establishmentContainer = new br.com.callaria.model.parceler.EstablishmentParceler().fromParcel(parcel);
            image.main = parcel.readInt() == 1;
            image.id = parcel.readLong();
            image.url = parcel.readString();
            return image;
        }
    }
}
