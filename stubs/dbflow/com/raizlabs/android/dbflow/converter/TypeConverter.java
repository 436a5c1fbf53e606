// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): converter.TypeConverter, turning a model
// field's value into the value stored in its column and back. b = getDBValue, a = getModelValue.
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter<DataClass, ModelClass> {
    public abstract DataClass b(ModelClass model);

    public abstract ModelClass a(DataClass data);
}
