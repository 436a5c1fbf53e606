/*
 * Holds one rating with integer scores for several aspects, an average, a comment and the rater's
 * name. Gson fills it from JSON through the keys in @SerializedName, @Parcel lets Parceler pass it
 * between Android components, and BaseModel ties it to DBFlow storage. The COLUMN_ and TABELA_NOME
 * constants give column and table names as plain strings, and filterApproved copies a list of
 * ratings.
 */
package br.com.callaria.model;

import br.com.callaria.util.NetworkUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Rating extends BaseModel {

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_LOCATION = "location";
    public static final String COLUMN_PRICE = "price";
    public static final String COLUMN_FOOD = "food";
    public static final String COLUMN_COST_BENEFIT = "costBenefit";
    public static final String COLUMN_PEOPLE_ATTENDANCE = "peopleAttendance";
    public static final String COLUMN_COMMENT = "comment";
    public static final String COLUMN_ATTENDANCE = "attendance";
    public static final String TABELA_NOME = "Rating";

    @SerializedName("QtdePessoaUsuarioInt")
    @Expose
    int peopleNumber;

    @SerializedName("PrecoInt")
    @Expose
    int price;

    @SerializedName("MediaAvaliacaoDoub")
    @Expose
    float averageRating;

    @SerializedName("AmbienteInt")
    @Expose
    int location;


    @SerializedName("ComentarioStr")
    @Expose
    String comment;

    @SerializedName("IdAvaliacao")
    @Expose
    long id;

    @SerializedName("CustoBeneficioInt")
    @Expose
    int costBenefit;

    @SerializedName("UsuarioMobileNomeStr")
    @Expose
    String userName;

    @SerializedName("AtendimentoInt")
    @Expose
    int attendance;

    @SerializedName("ComidaInt")
    @Expose
    int food;

    /**
     * The no-argument constructor lets Parceler, DBFlow and Gson create an instance first and then
     * fill its fields.
     */
    public Rating() {
    }

    /**
     * Builds a new list holding every element of ratings in the same order, with no condition on
     * any element; an empty list gives an empty list, and a null list throws when the loop starts.
     */
    public static List<Rating> filterApproved(List<Rating> ratings) {
        List<Rating> filteredRatings = new ArrayList<>();
        for (Rating r : ratings) {
            filteredRatings.add(r);
        }
        return filteredRatings;
    }


    public int getAttendance() {
        return attendance;
    }

    /**
     * Unlike the other getters, this returns the text produced by NetworkUtils.formatRating, while
     * setAverageRating takes the raw float, so a value read here cannot be passed back to the
     * setter.
     */
    public String getAverageRating() {
        return NetworkUtils.formatRating(averageRating);
    }

    public String getComment() {
        return comment;
    }

    public int getCostBenefit() {
        return costBenefit;
    }

    public int getFood() {
        return food;
    }

    public long getId() {
        return id;
    }

    public int getLocation() {
        return location;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public int getPrice() {
        return price;
    }

    public String getUserName() {
        return userName;
    }

    public void setAttendance(int attendance) {
        this.attendance = attendance;
    }

    public void setAverageRating(float averageRating) {
        this.averageRating = averageRating;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCostBenefit(int costBenefit) {
        this.costBenefit = costBenefit;
    }

    public void setFood(int food) {
        this.food = food;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


}
