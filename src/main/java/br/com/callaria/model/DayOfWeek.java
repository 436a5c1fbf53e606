package br.com.callaria.model;

/**
 * Serialized names count from "0" for Sunday, while the stored int counts from 1. So SUNDAY
 * serializes as "0", but getValue() returns 1.
 */
public enum DayOfWeek {
    @com.google.gson.annotations.SerializedName("0") SUNDAY(1),
    @com.google.gson.annotations.SerializedName("1") MONDAY(2),
    @com.google.gson.annotations.SerializedName("2") TUESDAY(3),
    @com.google.gson.annotations.SerializedName("3") WEDNESDAY(4),
    @com.google.gson.annotations.SerializedName("4") THURSDAY(5),
    @com.google.gson.annotations.SerializedName("5") FRIDAY(6),
    @com.google.gson.annotations.SerializedName("6") SATURDAY(7);

    int value;

    private DayOfWeek(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Accepts only 1 to 7. Any other value, such as 0 or 8, returns null, so callers must check
     * the result.
     */
    static DayOfWeek fromValue(int value) {
        DayOfWeek toReturn = null;
        switch (value) {
            case 1:
                toReturn = SUNDAY;
                break;
            case 2:
                toReturn = MONDAY;
                break;
            case 3:
                toReturn = TUESDAY;
                break;
            case 4:
                toReturn = WEDNESDAY;
                break;
            case 5:
                toReturn = THURSDAY;
                break;
            case 6:
                toReturn = FRIDAY;
                break;
            case 7:
                toReturn = SATURDAY;
                break;
        }

        return toReturn;
    }

    /**
     * Wraps around: SUNDAY (1) gives 7, which is Saturday, and MONDAY (2) gives 1. Returns the int
     * value, not a constant.
     */
    public int getPreviousDay() {
        return (this.value == SUNDAY.getValue()) ? SATURDAY.getValue() : this.value-1;
    }
}
