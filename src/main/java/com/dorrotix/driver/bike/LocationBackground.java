package com.dorrotix.driver.bike;

import a.f.a.b.h.d_2;
import a.f.a.b.m.b0;
import a.f.a.b.m.f_2;
import a.f.a.b.m.h_2;
import a.f.b.i.c_2;
import a.f.b.i.g_2;
import a.f.b.i.l;
import a.f.b.i.w.y0.n;
import a.f.b.i.w.y0.o;
import a.f.b.i.w.z0.j;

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

import c.b.k.k;

import com.google.android.gms.location.LocationRequest;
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

/**
 * Screen for saving, updating, querying and showing this driver's entry under "DriverInformation".
 * Location updates start only after fine location is granted.
 */
public class LocationBackground extends k {

    public LocationRequest locationRequest;
    public a.f.a.b.h.a_2 locationClient;

    public SharedPreferences preferences;
    public String driverId;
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
        // Empty string when no id_driver is stored. That value is then used as-is in every query
        // and save below.
        driverId=preferences.getString("id_driver","");
        fcmToken= FirebaseInstanceId.j().b();

        // Denial only shows a toast, so no updates start. The rationale callback does nothing.
        Dexter.withActivity(this)
            .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            .withListener(new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    startLocationUpdates(LocationBackground.this);
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                    Toast.makeText(LocationBackground.this, "You must accept this location", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                }
            }).check();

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

    /**
     * These helpers are static and take the activity explicitly, so the callbacks they create can
     * reach it.
     */
    public static void showLastDriver(LocationBackground background) {
        l driversRef=
                g_2.b()
                .a("DriverInformation")
                .b("id_driver")
                .a(background.driverId);

        // Restrict the query to the last matching entry.
        if (driversRef.c_4.h()) {
            // Thrown before anything is built, so a query that already has a limit is rejected
            // rather than overwritten.
            throw new IllegalArgumentException("Can't call limitToLast on query with previously set limit!");
        }
        a.f.b.i.w.o queryRepo = driversRef.a_5;
        a.f.b.i.w.l queryPath = driversRef.b_3;
        j queryParams = driversRef.c_4.a();
        queryParams.a_5 = 1;
        queryParams.b_3 = j.a_2.LEFT;
        boolean ordered = driversRef.d;

        // A new query is built from the same repo, path and ordering flag with the changed params.
        // Only this new query is run, not driversRef.
        new l(queryRepo, queryPath, queryParams, ordered).a(new DataResultCallback(background));

    }

    public static void queryDriver(LocationBackground background) {
        c_2 dbDrivers=
                g_2.b()
                .a("DriverInformation");

        l query=
                dbDrivers
                .b("id_driver")
                .a(background.driverId);

        DriverInformation driverInformation=new DriverInformation();
        driverInformation.setId_driver(background.driverId);
        driverInformation.setToken_fire(background.fcmToken);
        driverInformation.setLat("sasasas");
        driverInformation.setLng("23435434545454");
        // The key is taken before the query runs and passed to DriverSyncCallback together with
        // the prepared record.
        String driverKey=dbDrivers.b().a();


        query.a(new DriverSyncCallback(background,dbDrivers,driverInformation, driverKey));

    }

    public static void updateDriver(LocationBackground background) {
        c_2 dbDrivers=
                g_2.b()
                .a("DriverInformation");

        Map<String,Object> map=new HashMap<>();
        map.put("lat","0090909");
        map.put("lng","popo");
        // Always targets this one fixed child key, whatever driverId holds.
        c_2 driverRef = dbDrivers.c("-M-Z9OQUFz4gyUk_PDUM");

        // Update the node's children with the converted map.
        Object converted = a.f.b.i.w.y0.p.a_2.a(map);
        n.a(converted instanceof Map, "");
        Map convertedMap = (Map) converted;
        a.f.b.i.w.b merge = a.f.b.i.w.b.a(o.a(driverRef.b_3, convertedMap));
        // Created with a null listener. Its task is read back below so success and failure
        // listeners can be attached.
        a.f.b.i.w.y0.g_2 completion = n.a((c_2.b) null);
        driverRef.a_5.b(new a.f.b.i.d_2(driverRef, merge, completion, convertedMap));
        f_2 updateTask = (f_2) completion.a_5;

        b0 task = (b0) updateTask;
        task.a(h_2.a, new UpdateSuccessListener(background));
        task.a(h_2.a, new UpdateFailureListener(background));
    }

    public static void saveDriver(LocationBackground background) {


        c_2 dbDrivers=g_2.b().a("DriverInformation");

        String driverKey=dbDrivers.b().a();

        DriverInformation driverInformation=new DriverInformation();
        driverInformation.setId_driver(background.driverId);
        driverInformation.setToken_fire(background.fcmToken);
        driverInformation.setLat("00001");
        driverInformation.setLng("09099");

        // The record is written under driverKey, not under driverId.
        c_2 driverRef = dbDrivers.c(driverKey);
        f_2<Void> saveTask = driverRef.a(driverInformation, a.f.a.b.d.o.d_2.a(driverRef.b_3, (Object) null), null);

        b0<Void> task = (b0) saveTask;
        task.a(h_2.a, new InsertSuccessListener(background));
        task.a(h_2.a, new InsertFailureListener(background));
    }

    public static void startLocationUpdates(LocationBackground background) {
        background.locationRequest=new LocationRequest();
        background.locationRequest.d(LocationRequest.PRIORITY_HIGH_ACCURACY);
        background.locationRequest.d(5000L);
        background.locationRequest.c(3000L);
        background.locationRequest.a(10f);

        // The request and the client are both replaced each time permission is granted.
        background.locationClient= d_2.a(background);

        Intent intent=new Intent(background,MyLocationService.class);
        intent.setAction("com.dorrotix.driver.bike.UPDATE_LOCATION");

        // Request code 0 with FLAG_UPDATE_CURRENT means another call with the same action and
        // component reuses this PendingIntent and refreshes its extras instead of creating a
        // second one.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(
                        background,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        background.locationClient.a(background.locationRequest,pendingIntent);


    }
}
