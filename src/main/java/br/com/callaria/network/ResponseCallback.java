/*
 * Adapts Retrofit's Callback to the ApiResponse envelope, so every outcome ends in onSuccess or
 * onError. A transport failure gives the Throwable and a null message. success false gives the
 * server's message. A missing body, as on HTTP error codes, gives an empty message.
 */
package br.com.callaria.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseCallback<T> implements Callback<ApiResponse<T>>
{
    public abstract void onSuccess(Call<ApiResponse<T>> call, T data);
    public abstract void onError(Call<ApiResponse<T>> call, Throwable t, String message);

    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
        onError(call, t, null);
    }

    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        ApiResponse<T> apiResponse = response.body();
        if (apiResponse != null) {
            if (apiResponse.success) {
                onSuccess(call, apiResponse.data);
            } else {
                onError(call, null, apiResponse.message);
            }
        } else {
            onError(call, null, "");
        }
    }
}
