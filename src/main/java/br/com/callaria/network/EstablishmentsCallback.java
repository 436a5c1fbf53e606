/*
 * Splits the paged establishment payload into a page count and a list for the subclass's
 * onEstablishments. Null or JSON-null data gives zero pages and an empty list. Otherwise the
 * object must hold TotalPaginas and an Estabelecimentos array whose items each contain a GeoCoord
 * object. Each GeoCoord is parsed on its own and attached to the Establishment at the same index.
 */
package br.com.callaria.network;

import br.com.callaria.CallariaApplication;
import br.com.callaria.model.Establishment;
import br.com.callaria.model.GeoCoordinate;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public abstract class EstablishmentsCallback extends ResponseCallback<JsonElement>
{
    @Override
    public void onSuccess(Call<ApiResponse<JsonElement>> call, JsonElement data) {
        if(data == null || data.isJsonNull()) {
            onEstablishments(call, 0, new ArrayList<Establishment>());
        } else {
            Gson gson = CallariaApplication.getGson();
            int numberPages = data.getAsJsonObject().get("TotalPaginas").getAsInt();
            JsonArray array = data.getAsJsonObject().get("Estabelecimentos").getAsJsonArray();
            Establishment[] establishments = gson.fromJson(array, Establishment[].class);

            for (int i=0; i<array.size(); i++) {
                GeoCoordinate coordinate = gson.fromJson(array.get(i).getAsJsonObject().get("GeoCoord").getAsJsonObject(), GeoCoordinate.class);
                establishments[i].coordinate = coordinate;
            }

            // Arrays.asList returns a fixed-size list backed by the array, so receivers cannot add
            // or remove items.
            List<Establishment> list = Arrays.asList(establishments);
            onEstablishments(call, numberPages, list);
        }
    }

    public abstract void onEstablishments(Call<ApiResponse<JsonElement>> call, int numberPages, List<Establishment> establishments);
}
