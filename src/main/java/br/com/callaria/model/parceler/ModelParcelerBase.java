package br.com.callaria.model.parceler;

import android.os.Parcel;

/**
 * Writes nothing and always reads back null. A container passed through these parcelers therefore
 * arrives as null.
 */
public abstract class ModelParcelerBase<T extends com.raizlabs.android.dbflow.structure.BaseModel> implements org.parceler.ParcelConverter<com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<T>> {

    // writes nothing to the parcel
    @Override
    public void toParcel(com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<T> container, Parcel parcel) {
    }

    public com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer readFromParcel(Parcel parcel) {
        return null;
    }

    @Override
    public com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<T> fromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }
}
