/*
 * Writes a Comment into a Parcel and rebuilds it, writing an identity key before the fields so a
 * repeated instance is emitted only once. The three strings go out as rating, comment, user, and
 * read takes them back in that order; changing one side alone would shift every value into the
 * wrong field. Creator builds a new wrapper from a parcel with a fresh IdentityCollection.
 */
package br.com.callaria.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Comment$$Parcelable implements Parcelable, ParcelWrapper<Comment> {

    public static final Creator CREATOR = new Creator();

    private Comment comment;

    public Comment$$Parcelable(Comment comment) {
        this.comment = comment;
    }

    @Override
    public Comment getParcel() {
        return comment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        write(comment, parcel, flags, new IdentityCollection());
    }

    public static void write(Comment comment, Parcel parcel, int flags, IdentityCollection identity) {

        // -1 means this comment is not yet written in this parcel; any other key is written alone
        // as a back-reference.
        int key = identity.getKey(comment);

        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identity.put(comment));
            parcel.writeString(comment.rating);
            parcel.writeString(comment.comment);
            parcel.writeString(comment.user);
        }
    }

    public static Comment read(Parcel parcel, IdentityCollection identity) {

        int key = parcel.readInt();

        if (identity.containsKey(key)) {
            // A reserved key is one whose object is still being filled in, so returning it would
            // yield an incomplete instance; an exception is thrown instead.
            if (identity.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Comment) identity.get(key);
        } else {

            int id = identity.reserve();

            Comment comment = new Comment();

            // The comment is registered before its fields are read, so later references with this
            // key map to this same object.
            identity.put(id, comment);

            comment.rating = parcel.readString();
            comment.comment = parcel.readString();
            comment.user = parcel.readString();

            return comment;
        }
    }

    public static final class Creator
            implements Parcelable.Creator<Comment$$Parcelable> {

        @Override
        public Comment$$Parcelable createFromParcel(Parcel parcel) {
            return parseInstance(parcel);
        }

        @Override
        public Comment$$Parcelable[] newArray(int size) {
            return newInstanceArray(size);
        }

        public Comment$$Parcelable parseInstance(Parcel parcel) {

            return new Comment$$Parcelable(Comment$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Comment$$Parcelable[] newInstanceArray(int size) {
            return new Comment$$Parcelable[size];
        }
    }
}
