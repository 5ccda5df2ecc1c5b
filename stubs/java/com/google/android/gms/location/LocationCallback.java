// Stand-in for Play services location (needs the Play services app): receives fixes on a looper.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
