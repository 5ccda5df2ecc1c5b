/*
 * Driver screen that asks for fine location permission and, once it is granted, starts fused
 * location updates delivered as broadcasts aimed at MyLocationService. Four buttons write or read
 * entries under the DriverInformation node of Firebase Realtime Database. The driver id comes from
 * default shared preferences and the messaging token from FirebaseInstanceId. Both are read once
 * in onCreate, and the static helpers reach them through the activity passed in. Database and task
 * results go to separate callback objects that each receive the activity.
 */
package com.dorrotix.driver.bike;



import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.bike.handler.DataResultCallback;
import app.bike.handler.DriverSyncCallback;
import app.bike.handler.InsertFailureListener;
import app.bike.handler.InsertSuccessListener;
import app.bike.handler.UpdateFailureListener;
import app.bike.handler.UpdateSuccessListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dorrotix.driver.bike.Model.DriverInformation;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.HashMap;
import java.util.Map;

public class LocationBackground extends AppCompatActivity {

    /**
     * Stays null until startLocationUpdates runs after the permission grant, and the same holds
     * for locationClient.
     */
    public LocationRequest locationRequest;
    public FusedLocationProviderClient locationClient;

    public SharedPreferences preferences;
    /**
     * Empty string when "id_driver" is missing from preferences; queries then match entries whose
     * id_driver is "".
     */
    public String driverId;
    /**
     * getToken may return null if no token has been generated yet, and that null is then stored in
     * the records written.
     */
    public String fcmToken;
    public LinearLayout rootLayout;

    public Button saveButton,showButton,updateButton,saveUpdateButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_background);
        TextView txtLocationResult=(TextView)findViewById(R.id.txt_location);
        saveButton=(Button)findViewById(R.id.btn_simpan);
        updateButton=(Button)findViewById(R.id.btn_update);
        saveUpdateButton=(Button)findViewById(R.id.btn_simpan_update);
        showButton=(Button)findViewById(R.id.btn_tampil);
        rootLayout=(LinearLayout)findViewById(R.id.rootLayout);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        driverId=preferences.getString("id_driver","");
        fcmToken= FirebaseInstanceId.getInstance().getToken();

        // Denial only shows a toast, so no updates start. After an earlier denial the request
        // simply goes on.
        Dexter.withActivity(this)
            .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            .withListener(new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    // Location updates are started only from this grant callback.
                    startLocationUpdates(LocationBackground.this);
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                    Toast.makeText(LocationBackground.this, "You must accept this location", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }).check();

        // Each press of the save button creates a new entry under a fresh push key, so repeated
        // presses add further entries for the same driver.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDriver(LocationBackground.this);
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDriver(LocationBackground.this);
            }
        });

        // This button runs the lookup-then-decide flow in queryDriver rather than a direct write.
        saveUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryDriver(LocationBackground.this);
            }
        });

        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLastDriver(LocationBackground.this);
            }
        });

    }

    public static void showLastDriver(LocationBackground background) {
        // Matches entries whose id_driver child equals this driver's id; results are ordered by
        // that child.
        Query driversRef=
                FirebaseDatabase.getInstance()
                .getReference("DriverInformation")
                .orderByChild("id_driver")
                .equalTo(background.driverId);

        // Restrict the query to the first matching entry; only this limited query is run.
        driversRef.limitToFirst(1).addListenerForSingleValueEvent(new DataResultCallback(background));

    }

    /**
     * Nothing is written here directly. The query runs once, and DriverSyncCallback receives the
     * result together with the database reference, the prepared record and a pre-made key.
     */
    public static void queryDriver(LocationBackground background) {
        DatabaseReference dbDrivers=
                FirebaseDatabase.getInstance()
                .getReference("DriverInformation");

        Query query=
                dbDrivers
                .orderByChild("id_driver")
                .equalTo(background.driverId);

        DriverInformation driverInformation=new DriverInformation();
        driverInformation.setId_driver(background.driverId);
        driverInformation.setToken_fire(background.fcmToken);
        driverInformation.setLat("sasasas");
        driverInformation.setLng("23435434545454");
        // push().getKey() generates a unique, time-ordered key on the device without contacting
        // the server.
        String driverKey=dbDrivers.push().getKey();


        query.addListenerForSingleValueEvent(new DriverSyncCallback(background,dbDrivers,driverInformation, driverKey));

    }

    public static void updateDriver(LocationBackground background) {
        DatabaseReference dbDrivers=
                FirebaseDatabase.getInstance()
                .getReference("DriverInformation");

        Map<String,Object> map=new HashMap<>();
        map.put("lat","0090909");
        map.put("lng","popo");
        // The target is one fixed push key rather than anything derived from driverId.
        DatabaseReference driverRef = dbDrivers.child("-M-Z9OQUFz4gyUk_PDUM");

        // Update the node's children with the map.
        Task<Void> task = driverRef.updateChildren(map);
        // Success and failure go to separate listener objects, each given the activity.
        task.addOnSuccessListener(new UpdateSuccessListener(background));
        task.addOnFailureListener(new UpdateFailureListener(background));
    }

    public static void saveDriver(LocationBackground background) {


        DatabaseReference dbDrivers=FirebaseDatabase.getInstance().getReference("DriverInformation");

        String driverKey=dbDrivers.push().getKey();

        DriverInformation driverInformation=new DriverInformation();
        driverInformation.setId_driver(background.driverId);
        driverInformation.setToken_fire(background.fcmToken);
        driverInformation.setLat("00001");
        driverInformation.setLng("09099");

        // The new entry lives under its push key, while the driver id is stored as the id_driver
        // child, which is what the queries match on.
        DatabaseReference driverRef = dbDrivers.child(driverKey);
        // setValue replaces the whole node with the object's fields.
        Task<Void> task = driverRef.setValue(driverInformation);
        task.addOnSuccessListener(new InsertSuccessListener(background));
        task.addOnFailureListener(new InsertFailureListener(background));
    }

    public static void startLocationUpdates(LocationBackground background) {
        background.locationRequest=new LocationRequest();
        // High accuracy, an update about every 5 s, never faster than every 3 s, and only after
        // the device has moved at least 10 m.
        background.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        background.locationRequest.setInterval(5000L);
        background.locationRequest.setFastestInterval(3000L);
        background.locationRequest.setSmallestDisplacement(10f);

        background.locationClient= LocationServices.getFusedLocationProviderClient(background);

        // An explicit intent to MyLocationService with this action string; the receiving side sees
        // the action on each delivered update.
        Intent intent=new Intent(background,MyLocationService.class);
        intent.setAction("com.dorrotix.driver.bike.UPDATE_LOCATION");

        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent and
        // only refresh its extras.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(
                        background,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // Updates arrive through the PendingIntent, not a listener on this activity, and a new
        // request with the same PendingIntent replaces the earlier one.
        background.locationClient.requestLocationUpdates(background.locationRequest,pendingIntent);


    }
}
