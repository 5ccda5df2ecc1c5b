/*
 * One fused location subscription: the constructor copies its settings into a single
 * LocationRequest, start() registers this object as the callback for it, and each delivered result
 * is reduced to its newest fix and compared with lastLocation, the only state kept between
 * callbacks. Call start() after construction, since nothing is delivered before it.
 */
package app.bike.driver.handler.directions.listener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Requests fused location updates with the given settings and hands every fix to the listener,
 * together with the previous fix, the fix time, the distance from the previous fix in metres and
 * the seconds between the two.
 */
public class LocationRequester extends LocationCallback {

    public final Context context;
    public final Activity activity;
    public final LocationUpdateListener listener;
    public final LocationRequest locationRequest = new LocationRequest();
    /**
     * Null until the first result arrives; afterwards it holds the fix from the previous callback.
     */
    public Location lastLocation;

    /** numUpdates 0 means no limit. */
    public LocationRequester(Context context, Activity activity, LocationUpdateListener listener,
                             int smallestDisplacement, int priority, long interval,
                             long fastestInterval, int numUpdates) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        locationRequest.setPriority(priority);
        locationRequest.setInterval(interval);
        locationRequest.setFastestInterval(fastestInterval);
        locationRequest.setSmallestDisplacement(smallestDisplacement);
        // Negative counts are skipped as well, which leaves the request unlimited.
        if (numUpdates > 0) {
            locationRequest.setNumUpdates(numUpdates);
        }
    }

    /**
     * The permission check is suppressed, so the caller must already hold location permission;
     * without it requestLocationUpdates throws SecurityException.
     */
    @SuppressLint("MissingPermission")
    public void start() {
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(activity);
        client.requestLocationUpdates(locationRequest, this, Looper.getMainLooper());
    }

    @Override
    public void onLocationResult(LocationResult result) {
        Location current = result.getLastLocation();
        // On the first fix previous is current itself, so distance and duration both come out as
        // "0".
        Location previous = lastLocation == null ? current : lastLocation;
        String time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(current.getTime()));
        // Rounded to whole metres, so 12.6 m becomes "13".
        String distance = String.valueOf(Math.round(previous.distanceTo(current)));
        // Integer division truncates, so a 2900 ms gap gives "2".
        String duration = String.valueOf((current.getTime() - previous.getTime()) / 1000);
        lastLocation = current;
        listener.onLocationReceived(current, previous, time, distance, duration);
    }
}
