/*
 * Robolectric tests of MapsActivity, the screen for a driver's current order. They cover loading
 * the order with its markers and route, the driver's availability flag, the items dialog,
 * cancelling and the bought-then-finish flow with its deposit. They also cover locations moving
 * the driver marker and camera, permission timing and the call buttons. Most tests start from
 * orderScreen(), which signs in, grants fine location, turns GPS on with a last known location and
 * waits until the route is drawn. Order state is read back from the BackendServer data through
 * order(); availability is read from prefs and Driver/DRV001/available.
 */
package com.dorrotix.driver.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

public class MapsTest extends AppTest {

    /** A driver with location on and a last fix, on the map screen once the order has loaded. */
    private MapsActivity orderScreen() {
        signedInDriver();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(-6.19, 106.82));
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // A drawn route and a closed progress dialog show that the order request has returned and
        // been rendered; asserting earlier would race the reply.
        await(() -> maps.routePolyline != null && !maps.progressDialog.isShowing());
        return maps;
    }

    private static Marker marker(MapsActivity maps, String title) {
        // Looks markers up by title and fails the test, naming the title, when none matches.
        for (Marker marker : maps.map.getMarkers()) {
            if (title.equals(marker.getTitle())) return marker;
        }
        throw new AssertionError("no marker " + title);
    }

    @Test
    public void loadsTheDriversOrderWithItsRouteAndMarksTheDriverBusy() {
        MapsActivity maps = orderScreen();
        assertEquals("ORD-1001", text(maps, R.id.tv_id_order));
        // Prices get an Rp prefix and comma thousands grouping, so 34000 reads Rp 34,000.
        assertEquals("Rp 34,000", text(maps, R.id.tv_harga_pesanan_estimasi));
        assertEquals("Rp 8,000", text(maps, R.id.tv_ongkir));
        assertEquals(View.VISIBLE, maps.btnOrderBought.getVisibility());
        assertEquals(View.GONE, maps.btnFinish.getVisibility());
        assertEquals(new LatLng(-6.1862, 106.8286), marker(maps, "Warung Bu Tini").getPosition());
        assertEquals(new LatLng(-6.1935, 106.8230), marker(maps, "Jl. Thamrin No. 1, Jakarta").getPosition());
        // The route runs from the partner, Warung Bu Tini, to the delivery address, matching the
        // two markers.
        assertEquals(new LatLng(-6.1862, 106.8286), maps.routePolyline.getPoints().get(0));
        assertEquals(new LatLng(-6.1935, 106.8230), maps.routePolyline.getPoints().get(maps.routePolyline.getPoints().size() - 1));
        // Holding an order makes the driver unavailable both in prefs and in the Driver/DRV001
        // record.
        assertFalse(prefs().getBoolean("available", true));
        assertEquals(false, dbValue("Driver/DRV001/available"));
    }

    @Test
    public void withoutAnOrderTheDriverIsAvailable() throws Exception {
        signedInDriver();
        // available starts false, so waiting for true shows that the screen changed it.
        prefs().edit().putBoolean("available", false).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Status 5, the value the finish flow writes below, leaves the driver with no active
        // order.
        order("ORD-1001").put("status_order", "5");
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        await(() -> prefs().getBoolean("available", false));
        assertEquals(true, dbValue("Driver/DRV001/available"));
        // With no order there is nowhere to navigate, so the navigate button stays hidden.
        assertEquals(View.GONE, maps.imgNavigate.getVisibility());
    }

    @Test
    public void itemsDialogListsTheOrderedDishes() {
        MapsActivity maps = orderScreen();
        maps.findViewById(R.id.img_pesanan).performClick();
        Dialog dialog = maps.dialog;
        assertTrue(dialog.isShowing());
        RecyclerView items = dialog.findViewById(R.id.drv_pesanan);
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("3", ((TextView) dialog.findViewById(R.id.dtv_jlh_pesanan)).getText().toString());
    }

    @Test
    public void cancelAsksThenCancelsAndFreesTheDriver() throws Exception {
        MapsActivity maps = orderScreen();
        maps.findViewById(R.id.img_cancel).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming cancels the order: status 6 on the server, a success toast and availability
        // restored. Every order marker is removed, so only the driver's own Posisi Kamu marker is
        // left.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> prefs().getBoolean("available", false));
        assertTrue(ShadowToast.showedToast("Orderan Berhasil diCancel!"));
        assertEquals("6", order("ORD-1001").getString("status_order"));
        assertEquals(1, maps.map.getMarkers().size());
        assertEquals("Posisi Kamu", maps.map.getMarkers().get(0).getTitle());
        assertEquals(true, dbValue("Driver/DRV001/available"));
    }

    @Test
    public void boughtThenFinishedWithTheDepositTaken() throws Exception {
        MapsActivity maps = orderScreen();
        maps.btnOrderBought.performClick();
        // Continue stays disabled until the drb_ya choice in the bought dialog is picked.
        assertFalse(maps.btnContinue.isEnabled());
        maps.dialog.findViewById(R.id.drb_ya).performClick();
        assertTrue(maps.btnContinue.isEnabled());
        maps.btnContinue.performClick();
        // Continuing sets status 4 and records harga_akhir as the 34000 item price; only then does
        // the finish button appear.
        await(() -> "4".equals(order("ORD-1001").getString("status_order")) && maps.btnFinish.getVisibility() == View.VISIBLE);
        assertEquals("34000", order("ORD-1001").getString("harga_akhir"));
        maps.btnFinish.performClick();
        // The bill is the 34,000 for the items plus the 8,000 fare, Rp 42,000; the deposit shown,
        // 1,600, is a fifth of the fare.
        assertEquals("Rp 42,000", ((TextView) maps.dialog.findViewById(R.id.dtv_tot_tagihan)).getText().toString());
        assertEquals("-Rp 1,600", ((TextView) maps.dialog.findViewById(R.id.dtv_hallo_deposit)).getText().toString());
        maps.btnDialogFinish.performClick();
        await(() -> ShadowToast.showedToast("Orderan Berhasil diSelesaikan!"));
        assertEquals("5", order("ORD-1001").getString("status_order"));
        // Finishing sets status 5 and takes the deposit from the driver's balance: 150,000 less
        // 1,600 gives 148,400.
        assertEquals("148400", BackendServer.data().getJSONArray("drivers").getJSONObject(0).getString("saldo"));
        await(() -> prefs().getBoolean("available", false));
    }

    @Test
    public void fixesMoveTheDriverMarkerAndCameraAndNavigationStartsHere() {
        MapsActivity maps = orderScreen();
        // A new location moves the Posisi Kamu marker and centres the camera on it.
        locations().simulateLocation(fix(-6.2, 106.83));
        idle();
        assertEquals(new LatLng(-6.2, 106.83), marker(maps, "Posisi Kamu").getPosition());
        assertEquals(new LatLng(-6.2, 106.83), maps.map.getCameraPosition().target);
        maps.imgNavigate.performClick();
        Intent navigate = shadowOf(app).getNextStartedActivity();
        // The navigation link starts at the latest location and ends at the partner's position.
        assertEquals("http://maps.google.com/maps?saddr=-6.2,106.83&daddr=-6.1862,106.8286", navigate.getDataString());
        maps.imgCurrentLoc.performClick();
        // The current-location button zooms to level 15.
        assertEquals(15f, maps.map.getCameraPosition().zoom, 0);
    }

    @Test
    public void aFixBeforeTheMapIsKeptForTheFirstDrawnFix() {
        signedInDriver();
        // Only create() runs, so the map is not ready yet when the first location arrives.
        ActivityController<MapsActivity> screen = Robolectric.buildActivity(MapsActivity.class).create();
        MapsActivity maps = screen.get();
        assertNull(maps.map);
        maps.onLocationChanged(fix(-6.2, 106.83));
        // The early location is kept in currentLatLng even though there is no map to draw it on.
        assertEquals(new LatLng(-6.2, 106.83), maps.currentLatLng);
        screen.start().resume();
        idle();
        // Once started and resumed, the map is ready and the next location places the marker.
        maps.onLocationChanged(fix(-6.21, 106.84));
        assertEquals(new LatLng(-6.21, 106.84), marker(maps, "Posisi Kamu").getPosition());
    }

    @Test
    public void permissionGrantedAfterOpeningStillLeavesTheButtonsWorkingAndGpsStopsWithTheScreen() {
        signedInDriver();
        // The screen is set up before fine location is granted.
        ActivityController<MapsActivity> screen = Robolectric.buildActivity(MapsActivity.class).setup();
        MapsActivity maps = screen.get();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The current-location button still works after the late grant.
        maps.imgCurrentLoc.performClick();
        assertEquals(15f, maps.map.getCameraPosition().zoom, 0);
        ActivityController<MapsActivity> again = Robolectric.buildActivity(MapsActivity.class).setup();
        // A screen built with the permission already granted registers its locationListener;
        // destroying that screen must unregister it so GPS updates stop with the screen.
        assertTrue(locations().getLocationUpdateListeners().contains(again.get().locationListener));
        again.pause().stop().destroy();
        assertFalse(locations().getLocationUpdateListeners().contains(again.get().locationListener));
    }

    @Test
    public void callButtonsDialOnceCallPermissionIsGranted() {
        MapsActivity maps = orderScreen();
        maps.frameCallUser.performClick();
        // The first tap without CALL_PHONE only asks for the permission; once it is granted, the
        // taps dial the user's and the partner's numbers.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(maps).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        maps.frameCallUser.performClick();
        assertEquals("tel:081311112222", shadowOf(app).getNextStartedActivity().getDataString());
        maps.frameCallPartner.performClick();
        assertEquals("tel:0215551234", shadowOf(app).getNextStartedActivity().getDataString());
        // Back from the map opens MainActivity.
        maps.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
