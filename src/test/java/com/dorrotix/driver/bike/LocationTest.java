/*
 * Covers location reporting. MainActivity, with permission granted and a provider on, writes each
 * simulated fix to the Firebase database under DriverGeoFire and Driver, keyed by the stored
 * driver id. Other tests cover the settings check when every provider is off, the permission
 * request when none is granted, and MyLocationService.onReceive called directly with a built
 * broadcast. The LocationBackground tests drive a screen whose buttons insert, update and read
 * DriverInformation records and report in a snackbar; its permission prompt goes through Dexter's
 * DexterActivity.
 */
package com.dorrotix.driver.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.location.LocationResult;
import com.google.firebase.database.FirebaseDatabase;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LocationTest extends AppTest {

    @Test
    public void mainScreenUploadsEachFixThroughTheLocationReceiver() {
        signedInDriver();
        // Permission and the GPS provider are set before the activity starts, so no settings or
        // permission prompt gets in the way.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // simulateLocation hands the fix to registered listeners, and the idle lets the database
        // writes run.
        locations().simulateLocation(fix(-6.2, 106.816666));
        idle();
        Map<?, ?> geo = (Map<?, ?>) dbValue("DriverGeoFire/DRV001");
        assertEquals("qqguwxmd2s", geo.get("g"));
        // "l" holds latitude then longitude as doubles.
        assertEquals(List.of(-6.2, 106.816666), geo.get("l"));
        // The driver name written next to the location comes from the stored session.
        assertEquals("Budi Santoso", ((Map<?, ?>) dbValue("Driver/DRV001")).get("nama_driver"));
    }

    @Test
    public void withEveryProviderOffTheSettingsCheckAsksForResolutionThenRetriesOrCloses() {
        signedInDriver();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // With every provider off, the screen starts the location settings page for a result.
        Intent resolution = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, resolution.getAction());
        locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Turning the network provider on and answering OK makes the screen check again, so the
        // next fix is uploaded.
        main.onActivityResult(1, Activity.RESULT_OK, null);
        idle();
        locations().simulateLocation(fix(-6.3, 106.9));
        idle();
        assertEquals(List.of(-6.3, 106.9), ((Map<?, ?>) dbValue("DriverGeoFire/DRV001")).get("l"));
        // Cancelling the resolution closes the screen.
        main.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutPermissionItAsksForIt() {
        signedInDriver();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(List.of(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /** The broadcast that the fused client sends to the receiver for one fix. */
    private static Intent locationBroadcast(android.location.Location fix) {
        // LocationResult.create wraps the single fix so the receiver can read it from the result
        // extra.
        return new Intent("com.dorrotix.driver.bike.UPDATE_LOCATION")
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                        LocationResult.create(Collections.singletonList(fix)));
    }

    @Test
    public void receiverRefusesAnInvalidCoordinate() {
        signedInDriver();
        try {
            // A latitude of 95 is outside -90 to 90, so the call must throw and nothing may be
            // stored. fail() throws an AssertionError, which this catch does not take.
            new MyLocationService().onReceive(app, locationBroadcast(fix(95, 106.8)));
            fail();
        } catch (IllegalArgumentException expected) {
            assertNull(dbValue("DriverGeoFire/DRV001"));
        }
    }

    @Test
    public void receiverWithoutAStoredDriverWritesNothing() {
        // No session is stored in this test, so the receiver has no driver id, and the values
        // written beforehand must stay untouched.
        FirebaseDatabase.getInstance().getReference("Driver/DRV001/nama_driver").setValue("Budi Santoso");
        FirebaseDatabase.getInstance().getReference("DriverGeoFire/DRV001/g").setValue("qqguwxmd2s");
        new MyLocationService().onReceive(app, locationBroadcast(fix(-6.2, 106.8)));
        idle();
        assertEquals("Budi Santoso", dbValue("Driver/DRV001/nama_driver"));
        assertEquals("qqguwxmd2s", dbValue("DriverGeoFire/DRV001/g"));
    }

    private static String snackbar(Activity activity) {
        // Idles first so a snackbar posted by the click is attached before the search.
        idle();
        View text = find(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /**
     * Searches depth first and keeps the last match, so a newer snackbar attached later in the
     * tree wins over an older one.
     */
    private static View find(View view, int id) {
        View found = null;
        if (view.getId() == id) found = view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = find(((ViewGroup) view).getChildAt(i), id);
                if (child != null) found = child;
            }
        }
        return found;
    }

    @Test
    public void testScreenWritesUpdatesQueriesAndShowsTheDriverRecords() {
        signedInDriver();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationBackground screen = Robolectric.buildActivity(LocationBackground.class).setup().get();
        idle();
        screen.findViewById(R.id.btn_tampil).performClick();
        // With no DriverInformation records, reading reports that there is no data.
        assertEquals("Data tidak ada", snackbar(screen));
        screen.findViewById(R.id.btn_simpan).performClick();
        assertEquals("insert is success!!!", snackbar(screen));
        Map<?, ?> records = (Map<?, ?>) dbValue("DriverInformation");
        // The inserted record's key is not known in advance, so it is taken from the stored map.
        String key = (String) records.keySet().iterator().next();
        assertEquals("00001", ((Map<?, ?>) records.get(key)).get("lat"));
        screen.findViewById(R.id.btn_simpan_update).performClick();
        assertEquals("Update is success!!!", snackbar(screen));
        assertEquals("sasasas", ((Map<?, ?>) dbValue("DriverInformation/" + key)).get("lat"));
        // This button writes to a fixed record key rather than to the record just inserted.
        screen.findViewById(R.id.btn_update).performClick();
        assertEquals("Update is success!!!", snackbar(screen));
        assertEquals("popo", ((Map<?, ?>) dbValue("DriverInformation/-M-Z9OQUFz4gyUk_PDUM")).get("lng"));
        screen.findViewById(R.id.btn_tampil).performClick();
        // The read reports the inserted record's key after "= ".
        assertEquals("= " + key, snackbar(screen));
    }

    @Test
    public void testScreenDenialOfLocationOnlyShowsItsToast() {
        signedInDriver();
        LocationBackground screen = Robolectric.buildActivity(LocationBackground.class).setup().get();
        idle();
        // Dexter asks through its own activity, so the test builds that activity from the captured
        // intent and answers it with a denial.
        Intent ask = shadowOf(app).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        idle();
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("You must accept this location", ShadowToast.getTextOfLatestToast());
        // After a denial only the toast appears, and no location client is created.
        assertNull(screen.locationClient);
    }

    @Test
    public void testScreenAsksAgainAfterAnEarlierDenial() {
        signedInDriver();
        // Marking the permission as denied once before makes Dexter ask again, which the test
        // answers with a grant.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        LocationBackground screen = Robolectric.buildActivity(LocationBackground.class).setup().get();
        idle();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(dexter).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // After the grant, the screen creates its location client.
        assertTrue(screen.locationClient != null);
    }
}
