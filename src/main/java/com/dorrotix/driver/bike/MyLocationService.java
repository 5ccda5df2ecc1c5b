package com.dorrotix.driver.bike;

import a.d.a.b;
import a.f.a.b.d.o.d_2;
import a.f.a.b.m.e_2;
import a.f.a.b.m.h_2;
import a.f.b.i.c_2;
import a.f.b.i.g_2;
import a.f.b.i.l;
import a.f.b.i.s;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.google.android.gms.location.LocationResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dorrotix.driver.bike.Model.DriverFire;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * Broadcast receiver for location updates. Each broadcast reloads the driver profile from default
 * preferences, then writes the position under DriverGeoFire and the profile under Driver, both
 * keyed by driverId.
 */
public class MyLocationService extends BroadcastReceiver {

    public c_2 geoFireRef;
    public b geoFire;
    public SharedPreferences prefs;
    public String driverId,driverName,phoneNumber,plateNumber,vehicleBrand,vehicleModel,vehicleColor,fcmToken,balance;
    public boolean driverActive,working,autoBid,available;

    /**
     * Rejects out-of-range coordinates with IllegalArgumentException before anything is written. A
     * null driverId throws NullPointerException.
     */
    public final void saveGeoLocation(double lat, double lng) {
        geoFireRef = g_2.b().a("DriverGeoFire");
        geoFire = new b(geoFireRef);
        if (!a.d.a.c_2.a(lat, lng)) {
            throw new IllegalArgumentException("Not a valid geo location: " + lat + ", " + lng);
        }
        b.a_2 listener = new b.a_2() {
            @Override
            public void onComplete(String key, a.f.b.i.b error) {

            }
        };
        if (driverId == null) {
            throw new NullPointerException();
        }
        c_2 locationRef = geoFire.a.c(driverId);
        if (!a.d.a.c_2.a(lat, lng)) {
            throw new IllegalArgumentException(String.format(Locale.US, "Not valid location coordinates: [%f, %f]",
                    lat, lng));
        }

        // 10 character geohash: even bits narrow the longitude range, odd bits the latitude range
        double[] lngRange = {-180.0, 180.0};
        double[] latRange = {-90.0, 90.0};
        char[] hashChars = new char[10];
        for (int charIndex = 0; charIndex < 10; charIndex++) {
            int value = 0;
            for (int bit = 0; bit < 5; bit++) {
                // The bit index runs across the whole hash, so bit 0 of char 0 goes to longitude.
                // Char 1, bit 0 is index 5, which is odd, so it goes to latitude. Ten chars give
                // 50 bits: 25 for longitude and 25 for latitude.
                boolean even = (charIndex * 5 + bit) % 2 == 0;
                double coordinate = even ? lng : lat;
                double[] range = even ? lngRange : latRange;
                double mid = (range[0] + range[1]) / 2.0;
                // A coordinate exactly on the midpoint takes the lower half. For example, lng 0.0
                // on the first step yields bit 0.
                if (coordinate > mid) {
                    value = (value << 1) + 1;
                    range[0] = mid;
                } else {
                    value <<= 1;
                    range[1] = mid;
                }
            }
            // Five bits give 0..31, one index into the 32-character alphabet below.
            if (value < 0 || value >= 32) {
                throw new IllegalArgumentException("Not a valid base32 value: " + value);
            }
            hashChars[charIndex] = "0123456789bcdefghjkmnpqrstuvwxyz".charAt(value);
        }
        String geoHash = new String(hashChars);

        // GeoFire format: geohash under "g", coordinates under "l", geohash as priority
        HashMap<String, Object> locationValue = new HashMap<>();
        locationValue.put("g", geoHash);
        locationValue.put("l", Arrays.asList(lat, lng));
        a.d.a.a_2 completionListener = new a.d.a.a_2(geoFire, listener, driverId);
        // The geohash is also passed as the node priority.
        locationRef.a(locationValue, d_2.a(locationRef.b_3, (Object) geoHash), completionListener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        driverId = prefs.getString("id_driver", "");
        driverName = prefs.getString("nama", "");
        phoneNumber = prefs.getString("no_hp", "");
        plateNumber = prefs.getString("plat_number", "");
        vehicleBrand = prefs.getString("merk", "");
        vehicleModel = prefs.getString("nama_merk", "");
        vehicleColor = prefs.getString("warna", "");
        balance = prefs.getString("saldo", "");
        driverActive = prefs.getBoolean("status_driver", false);
        working = prefs.getBoolean("status_kerja", false);
        autoBid = prefs.getBoolean("autobid", false);
        available = prefs.getBoolean("available", false);
        // The token is read on every broadcast, so each profile write carries the current value.
        fcmToken = FirebaseInstanceId.j().b();

        if(intent != null){
            final String action = intent.getAction();
            if("com.dorrotix.driver.bike.UPDATE_LOCATION".equals(action)){

                LocationResult result = LocationResult.a(intent);

                if(result != null){

                    Location location = result.e();

                    String str_loc = "" + location.getLatitude();
                    double lat = location.getLatitude();
                    double lng = location.getLongitude();

                    // If either call throws, both run once more in order. A second exception
                    // leaves onReceive uncaught.
                    try {
                        saveGeoLocation(lat, lng);
                        saveDriverData();

                    } catch (Exception e){
                        saveGeoLocation(lat, lng);
                        saveDriverData();

                    }

                }
            }
        }
    }

    /**
     * Reads the fields set by the latest onReceive, so it must run after they are loaded.
     */
    public final void saveDriverData() {

        final c_2 driverRef = g_2.b().a("Driver");

        l l = driverRef.c(driverId);
        final DriverFire driver = new DriverFire();
        driver.setNama_driver(driverName);
        driver.setToken_fire(fcmToken);
        driver.setNo_hp(phoneNumber);
        driver.setPlat_number(plateNumber);
        driver.setMerk(vehicleBrand);
        driver.setNama_merk(vehicleModel);
        driver.setWarna(vehicleColor);
        driver.setStatus_driver(driverActive);
        driver.setStatus_kerja(working);
        driver.setSaldo(balance);
        driver.setAutobid(autoBid);
        driver.setAvailable(available);

        // Both branches write the same DriverFire object to Driver/<driverId>. The first branch
        // writes it once per loop iteration.
        l.a(new s() {
            @Override
            public void a(a.f.b.i.a_2 snapshot) {

                if(snapshot.a()){

                    for (a.f.b.i.a_2 child : snapshot.b()) {
                        driverRef.c(driverId).a(driver)
                                .a(h_2.a, new e_2<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {

                                    }
                                }).a(h_2.a, new a.f.a.b.m.d_2() {
                            @Override
                            public void onFailure(Exception e) {

                            }
                        });
                    }

                } else {
                    driverRef.c(driverId).a(driver)
                            .a(h_2.a, new e_2<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {

                                }
                            }).a(h_2.a, new a.f.a.b.m.d_2() {
                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
                }

            }

            @Override
            public void a(a.f.b.i.b error) {

            }
        });

    }


}
