/*
 * Bridges Gson and DBFlow for one model class. Serialization passes the model straight to the
 * application's shared Gson. Deserialization parses the JSON object into the model class and then
 * turns the result into a ForeignKeyContainer through that class's container adapter.
 */
package br.com.callaria.model;

import br.com.callaria.CallariaApplication;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.lang.reflect.Type;

/**
 * Writes models as JSON and reads JSON back into model containers.
 */
public class ModelGsonAdapter<T extends com.raizlabs.android.dbflow.structure.BaseModel> implements JsonDeserializer, JsonSerializer<T> {

    Class<T> modelClass;

    public ModelGsonAdapter(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    @Override
    public JsonElement serialize(T model, Type type, JsonSerializationContext context) {

        return CallariaApplication.getGson().toJsonTree(model,type);
    }

    @Override
    public com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<T> deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {

        // Gson throws IllegalStateException here when the element is not a JSON object, such as a
        // bare number or an array.
        JsonObject jsonObject = json.getAsJsonObject();

        T model = CallariaApplication.getGson().fromJson(jsonObject,modelClass);
        // toForeignKeyContainer decides what the container keeps; the version in
        // FilterContainerAdapter copies only id.
        return FlowManager.getContainerAdapter(modelClass).toForeignKeyContainer(model);
    }
}
