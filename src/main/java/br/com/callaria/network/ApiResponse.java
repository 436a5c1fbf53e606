/*
 * Envelope every endpoint returns: success says whether data or message applies, and T is the
 * payload type.
 */
package br.com.callaria.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("success")
    @Expose
    public boolean success;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("data")
    @Expose
    public T data;
}
