package app.directions;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

import app.driver.network.VolleyQueueHolder;

/**
 * Asks the directions service for a route in XML form and hands the parsed document to callback,
 * through DirectionsResponseListener.
 */
public class DirectionsTask {

    /** Receives the status text, the route document and the task that asked for it. */
    public interface DirectionsCallback {
        void onDirectionsReceived(String status, Document doc, DirectionsTask task);
    }

    public final Context context;
    public DirectionsCallback callback;
    /** When set, the status and the leg texts are logged. */
    public boolean debugEnabled = false;

    public DirectionsTask(Context context) {
        this.context = context;
    }

    /** Queues a GET for the route from origin to destination with the given travel mode. */
    public void execute(LatLng origin, LatLng destination, String mode) {
        String url = "https://maps.googleapis.com/maps/api/directions/xml?origin="
                + origin.latitude + "," + origin.longitude
                + "&destination=" + destination.latitude + "," + destination.longitude
                + "&sensor=false&units=metric&mode=" + mode;
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new DirectionsResponseListener(this), new DirectionsErrorListener(this));
        VolleyQueueHolder.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Walks every step of the route: its start point, the decoded points of its polyline, then its
     * end point. colorRes is a colour resource id.
     */
    public PolylineOptions buildPolyline(Context ctx, Document doc, int width, int colorRes) {
        PolylineOptions options = new PolylineOptions().width(width).color(ContextCompat.getColor(ctx, colorRes));
        NodeList steps = doc.getElementsByTagName("step");
        for (int i = 0; i < steps.getLength(); i++) {
            NodeList parts = steps.item(i).getChildNodes();
            options.add(readLatLng(parts.item(findNodeIndex(parts, "start_location"))));
            Node polyline = parts.item(findNodeIndex(parts, "polyline"));
            NodeList polylineParts = polyline.getChildNodes();
            options.addAll(decodePoints(polylineParts.item(findNodeIndex(polylineParts, "points")).getTextContent()));
            options.add(readLatLng(parts.item(findNodeIndex(parts, "end_location"))));
        }
        return options;
    }

    /** Index of the first child element named nodeName, or -1 when there is none. */
    public int findNodeIndex(NodeList nodes, String nodeName) {
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element && nodes.item(i).getNodeName().equals(nodeName)) {
                return i;
            }
        }
        return -1;
    }

    private LatLng readLatLng(Node location) {
        NodeList parts = location.getChildNodes();
        double lat = Double.parseDouble(parts.item(findNodeIndex(parts, "lat")).getTextContent().trim());
        double lng = Double.parseDouble(parts.item(findNodeIndex(parts, "lng")).getTextContent().trim());
        return new LatLng(lat, lng);
    }

    /** Decodes an encoded polyline string (five-bit chunks, 1e5 precision, deltas). */
    private List<LatLng> decodePoints(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0, result = 0, b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }
}
