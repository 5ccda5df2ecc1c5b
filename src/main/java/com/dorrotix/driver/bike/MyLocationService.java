/*
 * Receives location broadcasts and mirrors the driver's position and profile into Firebase
 * Realtime Database. onReceive first copies the driver's profile from the default
 * SharedPreferences into public fields. Then, for an UPDATE_LOCATION intent that carries a
 * LocationResult, it calls saveGeoLocation and saveDriverData in that order. saveGeoLocation
 * writes the latest coordinates through GeoFire under DriverGeoFire/<driverId>, and saveDriverData
 * writes a DriverFire record built from the same fields under Driver/<driverId>. Both save methods
 * read fields that only onReceive sets, so they must run after it within the same broadcast.
 */
package com.dorrotix.driver.bike;



import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dorrotix.driver.bike.Model.DriverFire;



public class MyLocationService extends BroadcastReceiver {

    public DatabaseReference geoFireRef;
    public GeoFire geoFire;
    public SharedPreferences prefs;
    /**
     * Reloaded from preferences on every broadcast and read by both save methods; strings default
     * to the empty string and booleans to false when a key is absent.
     */
    public String driverId,driverName,phoneNumber,plateNumber,vehicleBrand,vehicleModel,vehicleColor,fcmToken,balance;
    public boolean driverActive,working,autoBid,available;

    public final void saveGeoLocation(double lat, double lng) {
        // The reference and the GeoFire wrapper are rebuilt on every call, so these fields only
        // hold the most recently created ones.
        geoFireRef = FirebaseDatabase.getInstance().getReference("DriverGeoFire");
        geoFire = new GeoFire(geoFireRef);
        GeoLocation geoLocation = new GeoLocation(lat, lng);
        // The callback does nothing with the key or the error, so a failed location write goes
        // unnoticed here.
        GeoFire.CompletionListener listener = new GeoFire.CompletionListener() {
            @Override
            public void onComplete(String key, DatabaseError error) {

            }
        };
        // driverId can only be null before onReceive has run, because onReceive loads it with an
        // empty-string default.
        if (driverId == null) {
            throw new NullPointerException();
        }
        // GeoFire writes {g: geohash, l: [lat, lng]} under the key, with the geohash as priority
        geoFire.setLocation(driverId, geoLocation, listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Preferences are read again on each broadcast, so profile changes made elsewhere reach
        // the next database write without restarting anything.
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
        // The messaging token is fetched on each broadcast and copied into the driver record by
        // saveDriverData.
        fcmToken = FirebaseInstanceId.getInstance().getToken();

        if(intent != null){
            final String action = intent.getAction();
            if("com.dorrotix.driver.bike.UPDATE_LOCATION".equals(action)){

                // Returns null when the intent carries no location result, and that case skips
                // both writes.
                LocationResult result = LocationResult.extractResult(intent);

                // With no stored driver the empty key would name the whole tree, so nothing is
                // written.
                if(result != null && !driverId.equals("")){

                    // A result can batch several fixes; only the most recent one is stored.
                    Location location = result.getLastLocation();

                    String str_loc = "" + location.getLatitude();
                    double lat = location.getLatitude();
                    double lng = location.getLongitude();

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

    public final void saveDriverData() {

        // Driver records sit directly under the Driver root, keyed by the same driverId used for
        // the GeoFire entry.
        final DatabaseReference driverRef = FirebaseDatabase.getInstance().getReference("Driver");

        Query l = driverRef.child(driverId);
        // Built before the read so that both branches of the listener write the same snapshot of
        // the fields loaded in onReceive.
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

        // A one-time read of Driver/<driverId>, used only to choose between the two branches
        // below; both branches end by replacing that node with the whole record.
        l.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                if(snapshot.exists()){

                    for (DataSnapshot child : snapshot.getChildren()) {
                        // setValue replaces every child of the node, so fields that DriverFire
                        // does not set are removed from the stored record.
                        driverRef.child(driverId).setValue(driver)
                                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {

                                    }
                                }).addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {

                            }
                        });
                    }

                } else {
                    // No record exists yet for this driver, so this write creates it.
                    driverRef.child(driverId).setValue(driver)
                            .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {

                                }
                            }).addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }


}
