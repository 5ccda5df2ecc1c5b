/*
 * Checks that CobaMaps asks BackendServer for a driving route, draws it as one polyline with two
 * markers, and copes with a refused request and with bad replies. Each test builds the activity
 * with Robolectric, then waits on AppTest's await until the asynchronous reply shows up in the
 * activity's polyline or in BackendServer.REQUESTS.
 */
package com.dorrotix.driver.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.directions.DirectionsResponseListener;

import standin.BackendServer;

public class RouteDemoTest extends AppTest {

    @Test
    public void drawsTheRouteBetweenItsTwoPointsAndMarksThem() {
        CobaMaps demo = Robolectric.buildActivity(CobaMaps.class).setup().get();
        // The route reply arrives asynchronously, and the test waits until polyline is set before
        // checking the map.
        await(() -> demo.polyline != null);
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
        assertEquals("-6.17511,106.865036", BackendServer.REQUESTS.get(0).get("origin"));
        assertEquals("driving", BackendServer.REQUESTS.get(0).get("mode"));
        Polyline route = demo.googleMap.getPolylines().get(0);
        assertEquals(1, demo.googleMap.getPolylines().size());
        assertEquals(5f, route.getWidth(), 0);
        assertEquals(ContextCompat.getColor(demo, R.color.colorPrimary), route.getColor());
        assertEquals(new LatLng(-6.917464, 107.619125), route.getPoints().get(route.getPoints().size() - 1));
        assertEquals(2, demo.googleMap.getMarkers().size());
        // Marker index 1 must carry the start icon, so the test depends on the order in which the
        // two markers are added.
        assertEquals(R.drawable.ic_start_marker, demo.googleMap.getMarkers().get(1).getIcon().getResourceId());
        assertEquals(new LatLng(-6.917464, 107.619125), demo.googleMap.getCameraPosition().target);
    }

    @Test
    public void aFailedRouteRequestDrawsNothing() throws Exception {
        BackendServer.data().put("directions_available", false);
        CobaMaps demo = Robolectric.buildActivity(CobaMaps.class).setup().get();
        // The test waits only until the request has gone out. With no polyline to wait for, the
        // loop then gives the failed reply about half a second (25 rounds of idling plus 20 ms) to
        // arrive.
        await(() -> !BackendServer.REQUESTS.isEmpty());
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
        assertNull(demo.polyline);
        assertEquals(0, demo.googleMap.getMarkers().size());
    }

    @Test
    public void aReplyWithoutARouteOrNotXmlDrawsNoDistance() {
        CobaMaps demo = Robolectric.buildActivity(CobaMaps.class).setup().get();
        await(() -> demo.polyline != null);
        // A listener built on the activity's directionFinder takes replies directly, with no
        // network round trip.
        DirectionsResponseListener replies = new DirectionsResponseListener(demo.directionFinder);
        replies.onResponse("<DirectionsResponse><status>ZERO_RESULTS</status></DirectionsResponse>");
        assertEquals("ZERO_RESULTS", ShadowToast.getTextOfLatestToast());
        // A ZERO_RESULTS reply empties the existing polyline but does not remove it.
        assertEquals(0, demo.polyline.getPoints().size());
        replies.onResponse("Service Unavailable");
        // A reply that is not XML raises no new toast, so the latest toast is still the
        // ZERO_RESULTS one.
        assertEquals("ZERO_RESULTS", ShadowToast.getTextOfLatestToast());
    }
}
