package br.com.callaria.model.parceler;

import android.os.Parcel;

/**
 * Writes nothing and always reads back null. A list passed through these parcelers therefore
 * arrives as null.
 */
public abstract class ModelParcelerBase<T extends com.raizlabs.android.dbflow.f.b_2> implements org.parceler.b_2<com.raizlabs.android.dbflow.f.a.b_2<T>> {

    // writes nothing to the parcel
    @Override
    public void a(com.raizlabs.android.dbflow.f.a.b_2<T> tableModelList, Parcel parcel) {
    }

    public com.raizlabs.android.dbflow.f.a.b_2 readFromParcel(Parcel parcel) {
        return null;
    }

    @Override
    public Object b(Parcel parcel) {
        return readFromParcel(parcel);
    }
}
