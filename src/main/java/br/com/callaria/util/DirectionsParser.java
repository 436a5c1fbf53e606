/*
 * Turns a Google Directions XML response into a list of map points and draws them as a line on a
 * GoogleMap. drawRoute starts a DirectionsTask and supplies a Handler whose callback runs
 * parseDirections on the returned DOM document and then adds the polyline. parseDirections walks
 * each "step" element and takes its start location, the points decoded from its encoded polyline,
 * and its end location, in that order.
 */
package br.com.callaria.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;

import br.com.callaria.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DirectionsParser {

    /**
     * Returns the position of the first child with the given node name, or -1 when there is none.
     * Text nodes in the list simply fail the name check.
     */
    private int indexOfChild(NodeList sibling, String tagName) {

        int index = -1;
        for (int i = 0; i < sibling.getLength(); i++) {
            if (sibling.item(i).getNodeName().equals(tagName)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Decodes Google's encoded polyline format. For each value, the code subtracts 63 from each
     * character, keeps its low five bits (joined least significant first), and reads on while bit
     * 0x20 is set. Each value is a delta from the previous point in units of 1e-5 degrees, read
     * latitude first and then longitude. Example: "A" gives 65-63=2 with no continuation bit,
     * which decodes to +1, or 0.00001 degrees.
     */
    private ArrayList<LatLng> decodePolyline(String encoded) {

        ArrayList<LatLng> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Zigzag sign decoding: an odd result is negative, so result 2 gives 1 and result 3
            // gives ~1, which is -2.
            int dLat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dLat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dLng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dLng;

            // The running totals are converted to degrees here.
            LatLng p = new LatLng(lat / 1E5, lng / 1E5);
            poly.add(p);
        }

        return poly;
    }

    public ArrayList<LatLng> parseDirections(Document document) {

        ArrayList<LatLng> latLngs = new ArrayList<>();
        // Steps are collected from anywhere in the document, in document order; a response with no
        // steps gives an empty list.
        NodeList stepList = document.getElementsByTagName("step");
        if (stepList.getLength() > 0) {

            for (int i = 0; i < stepList.getLength(); i++) {

                Node startLocation, polyline;
                NodeList startLocationList, endLocationList, polylineList;

                Node stepNode = stepList.item(i);
                NodeList childNodes = stepNode.getChildNodes();

                // Expects every step to hold start_location, polyline and end_location, each with
                // its lat/lng or points child. If one is absent, item(-1) returns null and the
                // next call throws, which drawRoute's handler catches.
                startLocation = childNodes.item(indexOfChild(childNodes, "start_location"));

                startLocationList = startLocation.getChildNodes();

                double startLocationLatitude = Double.parseDouble(startLocationList.item(indexOfChild(startLocationList, "lat")).getTextContent());
                double startLocationLongitude = Double.parseDouble(startLocationList.item(indexOfChild(startLocationList, "lng")).getTextContent());

                // Step points are appended without removing duplicates, so a point shared by the
                // end of one step and the start of the next can appear twice.
                latLngs.add(new LatLng(startLocationLatitude, startLocationLongitude));

                polyline = childNodes.item(indexOfChild(childNodes, "polyline"));

                polylineList = polyline.getChildNodes();

                latLngs.addAll(decodePolyline(polylineList.item(indexOfChild(polylineList, "points")).getTextContent()));

                Node endLocationNode = childNodes.item(indexOfChild(childNodes, "end_location"));

                endLocationList = endLocationNode.getChildNodes();

                double endLocationLatitude = Double.parseDouble(endLocationList.item(indexOfChild(endLocationList, "lat")).getTextContent());
                double endLocationLongitude = Double.parseDouble(endLocationList.item(indexOfChild(endLocationList, "lng")).getTextContent());

                latLngs.add(new LatLng(endLocationLatitude, endLocationLongitude));
            }
        }

        return latLngs;
    }

    /**
     * Must be called on a thread with a Looper, because the no-argument Handler binds to the
     * calling thread. googleMode is passed through as the request's mode parameter.
     */
    public void drawRoute(final Context context, final GoogleMap map, LatLng start, LatLng end, String googleMode) {

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                try {

                    // The document comes from DirectionsTask, which dispatches only non-null
                    // results.
                    Document document = (Document) msg.obj;
                    DirectionsParser parser = new DirectionsParser();

                    ArrayList<LatLng> directionPoints = parser.parseDirections(document);

                    // The route is drawn 15 pixels wide in the app's primary color.
                    PolylineOptions rectLine = new PolylineOptions().width(15.0F).color(ContextCompat.getColor(context, R.color.colorPrimary));

                    for (int i = 0; i < directionPoints.size(); i++) {
                        rectLine.add(directionPoints.get(i));
                    }

                    map.addPolyline(rectLine);
                } catch (Exception e) {

                    // Any failure while parsing or drawing is printed and leaves the map
                    // unchanged.
                    e.printStackTrace();
                }

            }

        };

        new DirectionsTask(handler, start, end, googleMode).execute();
    }
}
