// Stand-in for Mobile Vision's Barcode (com.google.android.gms.vision.barcode.Barcode): a code found
// in a camera frame.
package com.google.android.gms.vision.barcode;

public class Barcode {

    public static final int QR_CODE = 256;

    /** The text as encoded. */
    public String rawValue;
    /** The text as shown to a person. */
    public String displayValue;

    public Barcode(String rawValue, String displayValue) {
        this.rawValue = rawValue;
        this.displayValue = displayValue;
    }
}
