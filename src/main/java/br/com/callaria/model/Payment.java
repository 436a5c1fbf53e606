package br.com.callaria.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import org.parceler.Parcel;

/**
 * A payment method an establishment accepts ("FormasPagamento" in its JSON): a name and an icon URL.
 */
@Parcel
public class Payment extends BaseModel {

    @SerializedName("id")
    @Expose
    long id;

    @SerializedName("name")
    @Expose
    String name;

    @SerializedName("url")
    @Expose
    String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
