/*
 * Map screen that draws a driving route and markers between two fixed points once the map is
 * ready. onCreate computes the straight-line distance between the same points and only logs it.
 * getMapAsync hands the map to onMapReady, which stores it before starting the DirectionsTask, so
 * the reply callback can draw on it. Each reply removes the previously drawn polyline but adds
 * both markers again.
 */
package com.dorrotix.driver.bike;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.directions.DirectionsTask;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.DecimalFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CobaMaps extends FragmentActivity implements OnMapReadyCallback {

    public GoogleMap googleMap;

    public DirectionsTask directionFinder;
    public PolylineOptions polylineOptions=null;
    public Polyline polyline=null;
    public LatLng origin;
    public LatLng destination;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coba_maps);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync((OnMapReadyCallback) this);
        origin = new LatLng(-6.175110, 106.865036);
        destination = new LatLng(-6.917464, 107.619125);
        Location locationA = new Location("One");
        locationA.setLatitude(origin.latitude);
        locationA.setLongitude(origin.longitude);

        Location locationB = new Location("Two");
        locationB.setLatitude(destination.latitude);
        locationB.setLongitude(destination.longitude);

        // distanceTo returns metres, so the comparison asks whether the points are more than 1 km
        // apart.
        float distance = locationA.distanceTo(locationB);
        boolean resultOfDistanceComparison = distance > 1000;

        double lat1 = origin.latitude;
        double lat2 = destination.latitude;

        double lon1 = origin.longitude;
        double lon2 = destination.longitude;

        double earthRadius = 6371; // Radius of the earth in km
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        // Haversine term: sin²(Δlat/2) + cos(lat1)·cos(lat2)·sin²(Δlon/2), with all angles in
        // radians.
        double haversine =
                Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                        Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                                Math.sin(dLon / 2) * Math.sin(dLon / 2)
                ;
        // Central angle between the points; multiplied by the earth radius in km it gives the
        // great-circle distance in km.
        double c = 2 * Math.asin(Math.sqrt(haversine));
        double d = earthRadius * c; // Distance in km

        double result=d;
        DecimalFormat df=new DecimalFormat("####");
        // The pattern "####" formats a whole number with no fraction, rounding half-even by
        // DecimalFormat's default, so 117.6 becomes 118.
        int km=Integer.valueOf(df.format(result / 1)).intValue();

        // The remainder is taken on the km value before rounding, so for 1234.4 this gives 234.
        int m=Integer.valueOf(df.format(result % 1000)).intValue();

        Log.i("Radius Value", d + "   KM  "+km+" Meter   " + m);

        Log.d("direction", "getDirectionsUrl: "+d);

    }



    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The callback is set on the task before execute so the reply always finds it.
        directionFinder=new DirectionsTask(this);
        directionFinder.callback = new DirectionsTask.DirectionsCallback() {
            @Override
            public void onDirectionsReceived(String status, Document doc, DirectionsTask directionFinder) {
                // The toast shows the status string passed with the reply.
                Toast.makeText(getApplicationContext(), status, Toast.LENGTH_SHORT).show();
                polylineOptions=null;
                // Only the previous route line is removed; markers from earlier replies stay on
                // the map.
                if (polyline != null) {
                    polyline.remove();
                }

                polylineOptions = new PolylineOptions();
                // Width 5 and a color resource id are passed to buildPolyline; its result replaces
                // the empty options created just above.
                polylineOptions= directionFinder.buildPolyline(CobaMaps.this,doc,5,R.color.colorPrimary);
                GoogleMap googleMap = CobaMaps.this.googleMap;
                PolylineOptions options = polylineOptions;
                polyline = googleMap.addPolyline(options);
                googleMap = CobaMaps.this.googleMap;
                MarkerOptions option = new MarkerOptions();
                // The origin gets the user marker icon and the destination the start marker icon.
                option.position(origin);
                option.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_user_kanten));
                googleMap.addMarker(option);
                googleMap = CobaMaps.this.googleMap;
                option = new MarkerOptions();
                option.position(destination);
                option.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_start_marker));
                googleMap.addMarker(option);


                // Uses the last "distance" element. A reply without one (no route) ends here.
                NodeList nl = doc.getElementsByTagName("distance");
                if (nl.getLength() == 0) return;
                // The last distance element is taken, whichever step or leg it belongs to.
                Node node = nl.item(nl.getLength() - 1);
                NodeList node2 = node.getChildNodes();
                // findNodeIndex picks the position of the "text" child among the element's
                // children.
                Node locationNode = node2.item(directionFinder.findNodeIndex(node2, "text"));
                if(directionFinder.debugEnabled){
                    Log.i("GoogleDirection", "TotalDuration : " + locationNode.getTextContent());
                }
                String km=locationNode.getTextContent();

                // Same lookup for the last "duration" element, which comes with the distance.
                NodeList nl1 = doc.getElementsByTagName("duration");
                // Same lookup for the last "duration" element; unlike distance, no empty check
                // precedes it.
                Node node1 = nl1.item(nl1.getLength() - 1);
                NodeList node21 = node1.getChildNodes();
                Node locationNode1 = node21.item(directionFinder.findNodeIndex(node21, "text"));
                if(directionFinder.debugEnabled){
                    Log.i("GoogleDirection", "TotalDuration : " + locationNode1.getTextContent());
                }
                String km1=locationNode1.getTextContent();
                // Only the distance text is logged here; the duration text is read but not logged.
                Log.d("direction23", "getDirectionsUrl: "+km);
            }
        };
        // Starts the route request with the two fixed points and the travel mode "driving"; the
        // reply reaches the callback above.
        directionFinder.execute(origin, destination, "driving");
        // The camera moves to the destination at zoom 14 over 1000 ms, straight away rather than
        // after the route arrives, with no completion callback.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(destination, 14.0f), 1000, null);
    }
}
