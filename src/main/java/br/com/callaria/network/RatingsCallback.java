/*
 * Turns the paged ratings payload into a page count and a list for onRatings. Null or JSON-null
 * data gives zero pages and an empty list. Otherwise the object must hold TotalPaginas and an
 * Avaliacoes array.
 */
package br.com.callaria.network;

import br.com.callaria.CallariaApplication;
import br.com.callaria.model.Rating;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public abstract class RatingsCallback extends ResponseCallback<JsonElement>
{
    @Override
    public void onSuccess(Call<ApiResponse<JsonElement>> call, JsonElement data) {
        if(data == null || data.isJsonNull()) {
            onRatings(call, 0, new ArrayList<Rating>());
        } else {
            Gson gson = CallariaApplication.getGson();
            int numberPages = data.getAsJsonObject().get("TotalPaginas").getAsInt();
            Rating[] ratings = gson.fromJson(data.getAsJsonObject().get("Avaliacoes").getAsJsonArray(), Rating[].class);
            // A fixed-size list backed by the array, so receivers cannot add or remove items.
            List<Rating> list = Arrays.asList(ratings);
            onRatings(call, numberPages, list);
        }
    }


    public abstract void onRatings(Call<ApiResponse<JsonElement>> call, int numberPages, List<Rating> ratings);
}
