/*
 * Holds one review as three strings (rating, text and author name), filled from JSON by Gson
 * through the exposed serialized names and passed between components with Parceler; unlike the
 * other models it is not a database model.
 */
package br.com.callaria.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Comment {

    @Expose
    @SerializedName("Avaliacao")
    String rating;

    @Expose
    @SerializedName("Comentario")
    String comment;

    @Expose
    @SerializedName("NomeUsuario")
    String user;

    public String getComment() {
        return comment;
    }

    public String getRating() {
        return rating;
    }

    public String getUser() {
        return user;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
