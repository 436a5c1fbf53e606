package br.com.callaria.model;

import br.com.callaria.R;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A shift an establishment runs on a day (lunch, dinner...), with the hours that can still be
 * booked in it. Read from the server only; it is not stored, and the booking form keeps its list
 * across recreation as Serializable.
 */
public class Shift implements Serializable {

    @SerializedName("name")
    @Expose
    public String name;

    /** The id of the shift's {@link Type}. */
    @SerializedName("shiftType")
    @Expose
    public int shiftType;

    @SerializedName("schedules")
    @Expose
    public List<Schedule> schedules;

    /**
     * A bookable hour of a shift and the party sizes it takes.
     */
    public static class Schedule implements Serializable {

        /** The hour, "HH:mm". */
        @SerializedName("schedule")
        @Expose
        public String schedule;

        @SerializedName("minVacancy")
        @Expose
        public int minVacancy;

        @SerializedName("maxVacancy")
        @Expose
        public int maxVacancy;

        @SerializedName("shiftId")
        @Expose
        public long shiftId;
    }

    /**
     * The kinds of shift; id is the value the server uses and also the position in values().
     */
    public enum Type {
        BREAKFAST(0, R.string.shift_type_breakfast),
        LUNCH(1, R.string.shift_type_lunch),
        DINNER(2, R.string.shift_type_dinner),
        SUPPER(3, R.string.shift_type_supper);

        public final long id;
        public final int nameRes;

        Type(long id, int nameRes) {
            this.id = id;
            this.nameRes = nameRes;
        }
    }
}
