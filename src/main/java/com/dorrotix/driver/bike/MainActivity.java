/*
 * Shows the driver's home screen and keeps the driver's location flowing while it is in front.
 * onCreate loads the driver profile from the default SharedPreferences into public fields and
 * fills the drawer header and the work-status switch from them. It then fetches the Firebase
 * instance token and queues a profile request on the shared Volley queue. onResume checks
 * fine-location permission, then starts a LocationRequester and startLocationUpdates. That method
 * either sends fused location updates as broadcasts to MyLocationService and stores the last known
 * fix, or, with every provider off, checks the location settings instead. The static helpers
 * syncDriverData, hideProgressDialog and logout take the activity as a parameter and work on its
 * public fields, so onCreate must run before any of them.
 */
package com.dorrotix.driver.bike;

import app.bike.handler.DialogOkListener;
import app.bike.handler.DriverFireSyncCallback;
import app.bike.handler.DriverInfoRequest;
import app.bike.handler.DriverInfoResponseListener;
import app.bike.handler.DriverProfileRequest;
import app.bike.handler.DriverStatusResponseListener;
import app.bike.handler.LocationSettingsFailureListener;
import app.bike.handler.LocationSettingsSuccessListener;
import app.bike.handler.MainLoginErrorListener;
import app.bike.handler.NetworkErrorListener;
import app.bike.driver.handler.directions.listener.LocationRequester;
import app.bike.driver.handler.directions.listener.LocationUpdateListener;
import app.driver.network.VolleyQueueHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.iid.InstanceIdResult;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dorrotix.driver.bike.K.Activitys.Pendapatan;
import com.dorrotix.driver.bike.K.Activitys.Performa;
import com.dorrotix.driver.bike.K.Activitys.RiwayatPesanan;
import com.dorrotix.driver.bike.K.Activitys.Saldo;
import com.dorrotix.driver.bike.K.Activitys.Topup;
import com.dorrotix.driver.bike.K.Activitys.UserAccount;
import com.dorrotix.driver.bike.K.Activitys.WelcomeLogin;
import com.dorrotix.driver.bike.Model.DriverFire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Handles navigation drawer selections and receives location callbacks as a
 * LocationUpdateListener; onResume passes this activity twice into LocationRequester.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, LocationUpdateListener {

    // widget preparation
    public TextView driverNameView, merkNameView, plateNumberView, statusMessageView;
    public ImageView driverImageView;
    public SwitchCompat statusSwitch;

    // preferences
    public SharedPreferences preferences;
    /**
     * Created once in onCreate from preferences and reused by logout; its edits reach storage only
     * when commit is called.
     */
    public SharedPreferences.Editor editor;

    // tags
    public static final String TAG = MainActivity.class.getSimpleName();

    // driver data
    public String idDriver, driverName, driverImage, merkName, plateNumber, phoneNumber,
            vehicleBrand, vehicleColor, balance;
    /**
     * Read from the keys status_driver, status_kerja, autobid and available, each defaulting to
     * false; statusKerja alone decides the switch's starting state in onCreate.
     */
    public boolean statusDriver, statusKerja, autoBid, available;

    // progressDialog
    public ProgressDialog progressDialog;

    // firebase
    public FirebaseAuth firebaseAuth;
    /**
     * Stays null until the instance-id task in onCreate succeeds; syncDriverData copies whatever
     * value it holds at the moment it runs.
     */
    public String fireToken; // firebase id

    private HashMap<String, String> mCurrentLatLng = new HashMap<>();

    // possible location
    LatLng pickupLocation = new LatLng(0, 0);
    LatLng deliveredLocation = new LatLng(0, 0);

    /**
     * Reads only the current location's latitude and longitude, formatted with String.valueOf;
     * nothing here changes the latitude or longitude fields.
     */
    @Override
    public void onLocationReceived(Location currentLocation, Location lastLocation,
                                   String locationTime, String distance, String duration) {
        String latKos = String.valueOf(currentLocation.getLatitude());
        String lonKos = String.valueOf(currentLocation.getLongitude());
        String latTikang = String.valueOf(currentLocation.getLatitude());
        String lonTikang = String.valueOf(currentLocation.getLongitude());


    }
    // getLocation
    public String latitude, longitude;
    /**
     * Filled by the getLastLocation listener in startLocationUpdates with the same values as
     * latitude and longitude, as decimal strings built by concatenating with "".
     */
    public String savedLatitude, savedLongitude;

    // circle options
    CircleOptions circleOptions = new CircleOptions();

    /**
     * startLocationUpdates calls getLastLocation on this client, so it relies on onResume having
     * assigned it first; requestSingleLocationUpdate later swaps in a fresh client.
     */
    public FusedLocationProviderClient fusedClient;

    /**
     * Runs on every return to the foreground. When permission is missing, checkPermissions has
     * already asked for it and this method stops without starting any location work.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!checkPermissions()) {
            return;
        }

        // Assigned before startLocationUpdates because that method's completion listener reads
        // fusedClient.
        fusedClient = LocationServices.getFusedLocationProviderClient(this);
        // A new requester is built and started on each resume, using the application context and
        // this activity.
        LocationRequester locationRequester = new LocationRequester(
                getApplicationContext(),
                this,
                this,
                0,
                100,
                10000L,
                1000L,
                0
        );
        locationRequester.start();

        // startLocationUpdates checks permission again, which passes here because the check above
        // just succeeded.
        startLocationUpdates();

    } // onResume()


    /**
     * Checks only ACCESS_FINE_LOCATION. When it is denied, the method asks for it with request
     * code 2 and returns false at once; the user's answer arrives later in
     * onRequestPermissionsResult. It returns true only when the permission is already granted.
     */
    public final boolean checkPermissions(){
        int finePermission = ContextCompat.checkSelfPermission(this,
                ACCESS_FINE_LOCATION);

        // Holds the missing permissions; only fine location can be added, so it has zero or one
        // entry.
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (finePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(ACCESS_FINE_LOCATION);
        }

        if(!listPermissionsNeeded.isEmpty()){
            ActivityCompat.
                    requestPermissions(this, listPermissionsNeeded.toArray(new String[0]),
                            2);
            return false;
        }
        return true;

    } // checkPermissions()

    /**
     * Request code used by startLocationUpdates when it asks for permissions, and the only code
     * onRequestPermissionsResult acts on.
     */
    public int permissionRequestCode = 44;

    /**
     * Acts only on code 44 with at least one result; an empty result array, as from a dismissed
     * prompt, falls through doing nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode && grantResults.length > 0) {
            // Only the first grant result is checked. For the request from startLocationUpdates
            // that is ACCESS_COARSE_LOCATION, because it is listed before fine location.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                startLocationUpdates();
            } else {
                // On denial the method simply returns, so no location updates start and latitude
                // and longitude keep their previous values.
                return;
            }
        }

    } // onRequestPermissionsResult()


    // FUSED LOCATION
    public LocationRequest locationRequest;
    public FusedLocationProviderClient fusedLocationClient;

    /**
     * The permission check happens through checkPermissions at the top, which lint cannot trace,
     * so the missing-permission warning is suppressed for the whole method.
     */
    @SuppressLint("MissingPermission")
    public final void startLocationUpdates(){
        // Three outcomes: permission granted and a provider on starts updates; permission granted
        // but every provider off runs the settings check; permission missing asks for both
        // location permissions with code 44.
        if (checkPermissions()) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            // Either GPS or the network provider being on is enough to start fused updates.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // High accuracy, a 5000 ms target interval, 3000 ms at the fastest, and only after
                // the device moves at least 10 m.
                locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(5000L);
                locationRequest.setFastestInterval(3000L);

                // minimum displacement between location updates
                locationRequest.setSmallestDisplacement(10.0F);

                fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
                FusedLocationProviderClient mFusedLocationProviderClient = fusedLocationClient;
                // The intent names MyLocationService but is wrapped with getBroadcast, so each
                // update is sent as a broadcast to that component carrying this action string.
                Intent serviceIntent = new Intent(this, MyLocationService.class);
                serviceIntent.setAction("com.dorrotix.driver.bike.UPDATE_LOCATION");

                // Request code 0 with FLAG_UPDATE_CURRENT gives back the same PendingIntent on
                // every call, so a repeated registration replaces the earlier one instead of
                // adding a second stream.
                PendingIntent pendingIntent =
                        PendingIntent.getBroadcast(
                                this,
                                0,
                                serviceIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT
                        );
                mFusedLocationProviderClient.requestLocationUpdates(
                        locationRequest,
                        pendingIntent
                );

                // last known location of the client prepared in onResume()
                fusedClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    // Runs when the cached-location lookup on fusedClient finishes.
                    @Override
                    public void onComplete(Task<Location> task) {
                        // The result is null when the device has no cached fix; then a single
                        // fresh update is asked for instead.
                        Location mLastKnownLocation = (Location) task.getResult();
                        if (mLastKnownLocation == null) {
                            // no last known location, request a fresh one
                            requestSingleLocationUpdate(MainActivity.this);

                        } else {
                            // latitude and savedLatitude get the same value; for example 1.25
                            // becomes the string "1.25".
                            latitude = mLastKnownLocation.getLatitude() + "";
                            longitude = mLastKnownLocation.getLongitude() + "";
                            savedLatitude = mLastKnownLocation.getLatitude() + "";
                            savedLongitude = mLastKnownLocation.getLongitude() + "";
                        }
                    }
                });
            } else {
                // This local request is never registered for updates. It only tells the settings
                // check what accuracy is wanted, and setAlwaysShow makes the settings dialog
                // appear without a "never" option.
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(1000L);
                locationRequest.setNumUpdates(2);

                // check the location settings and listen for the result
                LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest).setAlwaysShow(true).setNeedBle(true).build();

                // Both listeners receive the activity and are tied to its lifecycle, so they are
                // dropped if the activity stops first.
                LocationServices.getSettingsClient(this).checkLocationSettings(settingsRequest)
                        .addOnSuccessListener(this, new LocationSettingsSuccessListener(this))
                        .addOnFailureListener(this, new LocationSettingsFailureListener(this));
            }
        }
        else {
            // Now request your permissions
            ActivityCompat.requestPermissions(this, new String[]{
                            ACCESS_COARSE_LOCATION,
                            ACCESS_FINE_LOCATION
                    },
                    permissionRequestCode);
        }
    } // startLocationUpdates()

    // location callback
    public LocationCallback locationCallback =
            new LocationCallback() {

            // Receives the fixes asked for by requestSingleLocationUpdate; for each result only
            // getLastLocation is called.
            @Override
            public void onLocationResult(LocationResult locationResult) {
                locationResult.getLastLocation();

            }

        }; // locationCallback

    /**
     * Asks for exactly one high-accuracy fix with zero intervals, and replaces the activity's
     * fusedClient with a new client before registering the shared locationCallback.
     */
    public static void requestSingleLocationUpdate(MainActivity activity) {
        LocationRequest locationRequest1 = new LocationRequest();
        locationRequest1.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest1.setInterval(0L);
        locationRequest1.setFastestInterval(0L);
        locationRequest1.setNumUpdates(1);
        // retrieve client
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(activity);
        activity.fusedClient = client;
        LocationCallback callback = activity.locationCallback;
        // The caller is the getLastLocation completion listener, which Play services tasks run on
        // the main thread by default, so this is the main looper and the callback arrives on the
        // UI thread.
        Looper looper = Looper.myLooper();
        // register the callback for updates on the looper
        client.requestLocationUpdates(locationRequest1, callback, looper);
    }

    /* Called when a navigation drawer item is selected */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // get menu item by option selected
        int id = item.getItemId();
        // Every destination item starts its activity and then finishes this one, so Back from the
        // new screen does not come back here.
        if (id == R.id.nav_pekerjaan) {
            Intent intentKerja = new Intent(MainActivity.this, MapsActivity.class);

            startActivity(intentKerja);
            finish();

        } else if (id == R.id.nav_saldo) {
            Intent intentSaldo = new Intent(MainActivity.this, Saldo.class);

            startActivity(intentSaldo);
            finish();
        } else if (id == R.id.nav_performa) {

            Intent intentPerforma = new Intent(MainActivity.this, Performa.class);

            startActivity(intentPerforma);
            finish();
        } else if (id == R.id.nav_pendapatan) {

            Intent intentPendapatan = new Intent(MainActivity.this, Pendapatan.class);
            startActivity(intentPendapatan);
            finish();
        } else if (id == R.id.nav_riwayat_order) {

            Intent intentRiwayatPesanan = new Intent(MainActivity.this, RiwayatPesanan.class);

            startActivity(intentRiwayatPesanan);
            finish();
        } else if (id == R.id.nav_penilaian) {
            // penilaian here

            Intent intentDriverBackgroundTest = new Intent(MainActivity.this, LocationBackground.class);

            startActivity(intentDriverBackgroundTest);
            finish();
        } else if (id == R.id.nav_bantuan) {
            // bantuan here
            Intent intentBantuan = new Intent(MainActivity.this, CobaMaps.class);

            startActivity(intentBantuan);
            finish();
        } else if (id == R.id.nav_topup) {
            // top up here
            Intent intentTopUp = new Intent(MainActivity.this, Topup.class);

            startActivity(intentTopUp);
            finish();
        } else if (id == R.id.nav_account) {

            Intent intentAccount = new Intent(MainActivity.this, UserAccount.class);

            startActivity(intentAccount);
            finish();
        } else if (id == R.id.nav_logout) {
            // before logging out, ask first
            DialogOkListener okListener = new DialogOkListener(MainActivity.this);
            // Logout only shows a confirmation dialog; the positive button is handled by
            // DialogOkListener, and the negative button just closes the dialog.
            new AlertDialog.Builder(MainActivity.this).setTitle("Konfirmasi").setMessage("Anda Yakin Ingin Keluar?")
                    .setPositiveButton("Ya", okListener).setNegativeButton("Tidak", null).show();
        }

        // The drawer closes for every item, including logout, where this activity stays open
        // behind the dialog.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        // Returning true marks the item as handled and shows it as selected.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled: RESULT_OK starts location updates again, RESULT_CANCELED
        // closes the screen, and any other result code is ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                startLocationUpdates();
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press reaches the default behaviour.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // close the drawer first if it is open
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads the same preference keys as onCreate back into the activity's fields, then copies them
     * and the current fireToken into a DriverFire. It hands the node Driver/idDriver, its
     * reference and the prepared object to DriverFireSyncCallback. The preferences field must
     * already be set, so this cannot run before onCreate.
     */
    public static void syncDriverData(MainActivity mainActivity) {
        // read shared prefs
        mainActivity.idDriver = mainActivity.preferences.getString("id_driver", "");
        mainActivity.driverName = mainActivity.preferences.getString("nama", "");
        mainActivity.driverImage = mainActivity.preferences.getString("img_driver", "");
        mainActivity.merkName = mainActivity.preferences.getString("nama_merk", "");
        mainActivity.plateNumber = mainActivity.preferences.getString("plat_number", "");
        mainActivity.phoneNumber = mainActivity.preferences.getString("no_hp", "");
        mainActivity.vehicleBrand = mainActivity.preferences.getString("merk", "");
        mainActivity.vehicleColor = mainActivity.preferences.getString("warna", "");
        mainActivity.balance = mainActivity.preferences.getString("saldo", "");
        String apiKey = mainActivity.preferences.getString("api_key_user", "");
        // server status set
        mainActivity.statusDriver = mainActivity.preferences.getBoolean("status_driver", false);
        mainActivity.statusKerja = mainActivity.preferences.getBoolean("status_kerja", false);
        mainActivity.autoBid = mainActivity.preferences.getBoolean("autobid", false);
        mainActivity.available = mainActivity.preferences.getBoolean("available", false);

        // The node path is "Driver" followed by the driver's id as a child key.
        DatabaseReference fireStore = FirebaseDatabase.getInstance().getReference("Driver");
        Query task_synchronize = fireStore.child(mainActivity.idDriver);
        DriverFire synchronizeUser = new DriverFire();
        synchronizeUser.setNama_driver(mainActivity.driverName);
        synchronizeUser.setToken_fire(mainActivity.fireToken);
        synchronizeUser.setNo_hp(mainActivity.phoneNumber);
        synchronizeUser.setPlat_number(mainActivity.plateNumber);
        synchronizeUser.setMerk(mainActivity.vehicleBrand);
        synchronizeUser.setNama_merk(mainActivity.merkName);
        synchronizeUser.setWarna(mainActivity.vehicleColor);
        synchronizeUser.setStatus_driver(mainActivity.statusDriver);
        synchronizeUser.setStatus_kerja(mainActivity.statusKerja);
        synchronizeUser.setSaldo(mainActivity.balance);
        synchronizeUser.setAutobid(mainActivity.autoBid);
        synchronizeUser.setAvailable(mainActivity.available);

        // A single-value listener reads the node once and then detaches itself, so nothing needs
        // to be removed later.
        task_synchronize.addListenerForSingleValueEvent(new DriverFireSyncCallback(mainActivity, fireStore, synchronizeUser));

    }

    /**
     * Needs progressDialog from onCreate; it dismisses only a showing dialog, so repeated calls do
     * no harm.
     */
    public static void hideProgressDialog(MainActivity mainActivity){
        if (mainActivity.progressDialog.isShowing()) {
            mainActivity.progressDialog.dismiss();
        }
    }

    /**
     * Resets stored keys by writing empty strings and false rather than removing them; the saldo
     * and available keys are left as they are. It then signs out of FirebaseAuth and opens
     * WelcomeLogin.
     */
    public static void logout(MainActivity mainActivity) {
        mainActivity.editor.putString("id_driver", "");
        mainActivity.editor.putString("email", "");
        mainActivity.editor.putString("nama", "");
        mainActivity.editor.putString("no_hp", "");
        mainActivity.editor.putString("img_driver", "");
        mainActivity.editor.putString("plat_number", "");
        mainActivity.editor.putString("merk", "");
        mainActivity.editor.putString("nama_merk", "");
        mainActivity.editor.putString("warna", "");
        mainActivity.editor.putString("api_key_user", "");
        mainActivity.editor.putBoolean("autobid", false);
        mainActivity.editor.putBoolean("status_driver", false);

        mainActivity.editor.putBoolean("status_kerja", false);

        // save status login
        mainActivity.editor.putBoolean("login_status", false);

        // commit writes synchronously, so the cleared values are on disk before sign-out and
        // navigation.
        mainActivity.editor.commit();

        mainActivity.firebaseAuth.signOut();

        Toast.makeText(mainActivity, "Berhasil Logout!", Toast.LENGTH_SHORT).show();

        // go to login screen
        Intent intent = new Intent(mainActivity, WelcomeLogin.class);
        // CLEAR_TOP removes any activities sitting above an existing WelcomeLogin in the task.
        // Starting it after finish still works, because a finishing activity can still launch
        // others.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainActivity.finish();
        mainActivity.startActivity(intent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handles action bar item clicks here
        int id = item.getItemId();
        // The settings item is consumed without any action; all other items go to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /** statusKerja **/
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Fires on every toggle after onCreate registers it. The same request is built whether the
        // switch was turned on or off, because isChecked is not passed on;
        // DriverStatusResponseListener handles the reply.
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            MainActivity mainActivity = MainActivity.this;
            mainActivity.progressDialog.setMessage("Logout ...");
            // Checking isShowing avoids calling show on an already visible dialog when toggles
            // come quickly.
            if (!mainActivity.progressDialog.isShowing())
                mainActivity.progressDialog.show();
            // sent request to server
            DriverInfoRequest isActive_login = new DriverInfoRequest(mainActivity,
                    1, "https://api.rideapp.example/api_driver_bike/api/update_status_kerja",
                    new DriverStatusResponseListener(mainActivity), new MainLoginErrorListener(mainActivity));
            // Goes through the shared VolleyQueueHolder instance for this context instead of a
            // queue of its own.
            VolleyQueueHolder.getInstance(mainActivity).addToRequestQueue(isActive_login);

        } // onCheckedChanged()
    }; // onCheckedChangeListener

    /**
     * The fields come from preferences first because the header texts, the image and the switch
     * below read them. progressDialog is created before the profile request is queued, and that
     * request's listeners receive the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // declare shared preference
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A single editor shared by the whole activity; logout writes through it.
        this.editor = preferences.edit();

        // read shared prefs
        idDriver = preferences.getString("id_driver", "");
        driverName = preferences.getString("nama", "");
        driverImage = preferences.getString("img_driver", "");
        merkName = preferences.getString("nama_merk", "");
        plateNumber = preferences.getString("plat_number", "");
        phoneNumber = preferences.getString("no_hp", "");
        vehicleBrand = preferences.getString("merk", "");
        vehicleColor = preferences.getString("warna", "");
        balance = preferences.getString("saldo", "");
        String apiKey = preferences.getString("api_key_user", "");
        // server status set
        statusDriver = preferences.getBoolean("status_driver", false);
        statusKerja = preferences.getBoolean("status_kerja", false);
        autoBid = preferences.getBoolean("autobid", false);
        available = preferences.getBoolean("available", false);

        // code for bikes' token
         FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            // Arrives asynchronously and only while the activity is started, because the listener
            // is registered with this activity; any earlier reads see null.
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                fireToken = instanceIdResult.getToken();
            }
        });

        // initialize firebase Auth
        firebaseAuth = FirebaseAuth.getInstance();

        // init progressDialog
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so Back does not close it. It stays until code dismisses
        // it, for example through hideProgressDialog.
        progressDialog.setCancelable(false);

        // make a new request
        DriverProfileRequest isActive_login = new DriverProfileRequest(this,
                1, "https://api.rideapp.example/api_driver_bike/api/cek_akun_aktif",
                new DriverInfoResponseListener(MainActivity.this), new NetworkErrorListener(this));
        // Checks the account on every creation of this screen; DriverInfoResponseListener receives
        // the reply and NetworkErrorListener receives failures.
        VolleyQueueHolder.getInstance(this).addToRequestQueue(isActive_login);

        // set layout
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(" ");

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The two string resources are the accessibility descriptions for opening and closing the
        // drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // add the toggle as drawer listener and sync its indicator with the drawer state
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // prepare view
        View headerView = navigationView.getHeaderView(0);

        // The four driver widgets are looked up inside the navigation header, while the switch and
        // the status message come from the main layout.
        driverImageView = headerView.findViewById(R.id.img_driver);
        driverNameView = headerView.findViewById(R.id.tv_nama_driver);
        merkNameView = headerView.findViewById(R.id.tv_nama_merk);
        plateNumberView = headerView.findViewById(R.id.tv_plat_number);
        statusSwitch = findViewById(R.id.swc_status_kerja);
        statusMessageView = findViewById(R.id.tv_pesan_status_kerja);
        CardView cardView1 = findViewById(R.id.cv_button);
        CardView cardView2 = findViewById(R.id.cv_text);
        CardView cardView3 = findViewById(R.id.cv_card);
        CardView cardView4 = findViewById(R.id.cv_navigation);

        driverNameView.setText(driverName);
        merkNameView.setText(merkName);
        plateNumberView.setText(plateNumber);

        // load the driver image with an avatar placeholder, skipping the memory cache
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.avatar).error(R.drawable.avatar).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
        // Shows the avatar while loading and on error, caches on disk with ALL, and skips the
        // memory cache, so every load reads from disk or the network; dontAnimate turns off the
        // fade-in.
        Glide.with(this).load(driverImage).apply(requestOptions.dontAnimate()).into(driverImageView);

        // set on or off ketika switch di klik atopeun ga aktif
        if (statusKerja){
            statusSwitch.setChecked(true);
            statusSwitch.setText("Aktif     ");
            statusSwitch.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));
            statusMessageView.setText("Status kerja Anda sekarang sudah AKTIF. Anda sudah dapat menerima orderan. SELAMAT BEKERJA!!");
        } else {
            statusSwitch.setChecked(false);
            statusSwitch.setText("Tidak Aktif     ");
            statusSwitch.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textSub));
            statusMessageView.setText("Silahkan ubah status menjadi AKTIF dengan menggeser tombol ke arah kanan untuk menerima pesanan dan mulai bekerja.");
        }

        // The listener is attached only after setChecked, so setting the starting state does not
        // send a status request to the server.
        statusSwitch.setOnCheckedChangeListener(onCheckedChangeListener);

    } // onCreate()

} // MainActivity
