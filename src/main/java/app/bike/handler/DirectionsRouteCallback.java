/*
 * Draws the route for a loaded order once DirectionsTask delivers a directions document. Any
 * previous route polyline on MapsActivity's map is replaced by one built from the document. Pickup
 * and destination markers are then added, titled from text that OrderDataResponseListener already
 * put into the activity's views.
 */
package app.bike.handler;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorrotix.driver.bike.R;

import app.directions.DirectionsTask;

import org.w3c.dom.Document;

public class DirectionsRouteCallback implements DirectionsTask.DirectionsCallback {

    public final OrderDataResponseListener owner;

    public DirectionsRouteCallback(final OrderDataResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDirectionsReceived(String toWhere, Document doc, DirectionsTask self) {
        owner.activity.routeOptions = null;
        // Removing the old polyline keeps a single route on the map when orders load again;
        // markers from earlier loads are not removed here.
        if (owner.activity.routePolyline != null) {
            owner.activity.routePolyline.remove();
        }
        owner.activity.routeOptions = new PolylineOptions();

        owner.activity.routeOptions = self.buildPolyline(owner.activity, doc, 5, R.color.green_tua);

        owner.activity.routePolyline = owner.activity.map
                .addPolyline(owner.activity.routeOptions);

        owner.activity.pickupMarker = owner.activity.map.addMarker(new MarkerOptions()
                .position(owner.activity.pickupLatLng)
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.marker_food)));
        // The title comes from tvPartnerName, which OrderDataResponseListener fills before it
        // starts the directions task that leads here.
        owner.activity.pickupMarker.setTitle(owner.activity.tvPartnerName.getText().toString());

        owner.activity.destinationMarker = owner.activity.map.addMarker(new MarkerOptions()
                .position(owner.activity.destinationLatLng)
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.marker_antar)));
        owner.activity.destinationMarker.setTitle(owner.activity.tvDeliveryAddress.getText().toString());
    }
}
