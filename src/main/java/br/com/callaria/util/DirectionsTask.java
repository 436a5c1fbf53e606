/*
 * Fetches Directions XML over HTTP on a background thread and hands the parsed DOM document to a
 * Handler. fetchDocument builds the request from origin, destination and mode, downloads it with
 * OkHttp and parses the body. onPostExecute, which runs on the main thread, passes a non-null
 * result on to the handler.
 */
package br.com.callaria.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class DirectionsTask extends AsyncTask<String, Void, Document> {

    private static final String TAG = DirectionsTask.class.getSimpleName();
    private LatLng origin;
    private LatLng destination;
    private String mode;

    private Handler handler;

    public DirectionsTask(Handler handler, LatLng origin, LatLng destination, String mode) {

        this.origin = origin;
        this.destination = destination;
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Document doInBackground(String[] args) {

        return fetchDocument(args);
    }

    @Override
    protected void onProgressUpdate(Void[] values) {

        reportProgress(values);
    }

    @Override
    protected void onPostExecute(Document result) {

        dispatchResult(result);
    }

    protected Document fetchDocument(String[] args) {

        // The base URL can be overridden by the "callaria.directions.url" system property.
        // Coordinates use Java's default double formatting, and mode is appended as given.
        String url = System.getProperty("callaria.directions.url", "http://maps.googleapis.com/maps/api/directions/xml") + "?"
                + "origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + destination.latitude + "," + destination.longitude
                + "&sensor=false&units=metric&mode=" + mode;

        Document doc = null;
        try {

            // This is a blocking call, acceptable here because it runs inside doInBackground.
            InputStream is = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().byteStream();

            DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            doc = dBuilder.parse(is);
        } catch (Exception e) {

            // Any network or parse failure is printed and yields null, which dispatchResult
            // ignores, so the caller gets no callback.
            e.printStackTrace();
        }

        return doc;
    }

    protected void reportProgress(Void[] values) {

    }

    protected void dispatchResult(Document doc) {

        if (doc != null) {
            Message message = new Message();
            message.obj = doc;
            // dispatchMessage runs handleMessage immediately on the current thread instead of
            // queueing it, so the route is drawn during onPostExecute.
            handler.dispatchMessage(message);
        }
    }
}
