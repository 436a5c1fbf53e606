package br.com.callaria.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Connectivity, geocoding and the text forms the app sends to the server or shows.
 */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Addresses near the point. Never null: an empty list when the geocoder is missing or fails.
     */
    public static List<Address> getAddresses(Context context, double latitude, double longitude) {
        List<Address> addresses = null;
        try {
            addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addresses != null ? addresses : new ArrayList<Address>();
    }

    /**
     * One-way digest sent as SenhaStr: SHA-256 of the UTF-8 password, lower-case hex.
     */
    public static String encryptPassword(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One decimal with a '.' separator, so the text parses back with Float.parseFloat.
     */
    public static String formatDecimal(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    public static String formatRating(float rating) {
        return formatDecimal(rating);
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
