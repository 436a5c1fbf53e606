/*
 * Lists the seven week days, each tied to its java.util.Calendar day constant, for storage and
 * JSON. fromValue maps a Calendar number back to a constant, and getPreviousDay steps back one day
 * with wraparound.
 */
package br.com.callaria.model;

import java.util.Calendar;

public enum DayOfWeek {
    /**
     * Gson names run from "0" for SUNDAY to "6" for SATURDAY, one less than the Calendar value,
     * which runs 1 to 7.
     */
    @com.google.gson.annotations.SerializedName("0") SUNDAY(Calendar.SUNDAY),
    @com.google.gson.annotations.SerializedName("1") MONDAY(Calendar.MONDAY),
    @com.google.gson.annotations.SerializedName("2") TUESDAY(Calendar.TUESDAY),
    @com.google.gson.annotations.SerializedName("3") WEDNESDAY(Calendar.WEDNESDAY),
    @com.google.gson.annotations.SerializedName("4") THURSDAY(Calendar.THURSDAY),
    @com.google.gson.annotations.SerializedName("5") FRIDAY(Calendar.FRIDAY),
    @com.google.gson.annotations.SerializedName("6") SATURDAY(Calendar.SATURDAY);

    int value;

    private DayOfWeek(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for any number outside the Calendar range, such as 0 or 8, so callers must
     * check the result.
     */
    static DayOfWeek fromValue(int value) {
        DayOfWeek toReturn = null;
        switch (value) {
            case Calendar.SUNDAY:
                toReturn = SUNDAY;
                break;
            case Calendar.MONDAY:
                toReturn = MONDAY;
                break;
            case Calendar.TUESDAY:
                toReturn = TUESDAY;
                break;
            case Calendar.WEDNESDAY:
                toReturn = WEDNESDAY;
                break;
            case Calendar.THURSDAY:
                toReturn = THURSDAY;
                break;
            case Calendar.FRIDAY:
                toReturn = FRIDAY;
                break;
            case Calendar.SATURDAY:
                toReturn = SATURDAY;
                break;
        }

        return toReturn;
    }

    public int getPreviousDay() {
        // Returns a Calendar number, not a constant: SUNDAY (1) wraps to 7, and MONDAY (2) gives
        // 1.
        return (this.value == SUNDAY.getValue()) ? SATURDAY.getValue() : this.value-1;
    }
}
