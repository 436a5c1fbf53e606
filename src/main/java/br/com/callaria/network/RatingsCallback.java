package br.com.callaria.network;

import br.com.callaria.CallariaApplication;
import br.com.callaria.model.Rating;

import com.google.gson.Gson;
import com.google.gson.l;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * Uses the same paged layout as the establishment search, with the page count in "TotalPaginas"
 * and items in "Avaliacoes".
 */
public abstract class RatingsCallback extends ResponseCallback<l>
{
    @Override
    public void onSuccess(Call<ApiResponse<l>> call, l data) {
        // A missing or empty payload gives zero pages and an empty list.
        if(data == null || data.k()) {
            onRatings(call, 0, new ArrayList<Rating>());
        } else {
            Gson gson = CallariaApplication.getGson();
            int numberPages = data.getAsJsonObject().b("TotalPaginas").getAsInt();
            Rating[] ratings = gson.fromJson(data.getAsJsonObject().b("Avaliacoes").getAsJsonArray(), Rating[].class);
            // The list is fixed-size and backed by the parsed array.
            List<Rating> list = Arrays.asList(ratings);
            onRatings(call, numberPages, list);
        }
    }


    public abstract void onRatings(Call<ApiResponse<l>> call, int numberPages, List<Rating> ratings);
}
