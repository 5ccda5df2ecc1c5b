// Stand-in for Play services location (needs the Play services app): fixes come from the platform LocationManager.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** Each fix goes out as a send of the PendingIntent with the LocationResult as extra. */
    public Task<Void> requestLocationUpdates(LocationRequest request, final PendingIntent pendingIntent) {
        LocationServices.follow(context, request, location -> {
            Intent fix = new Intent().putExtra(LocationResult.EXTRA, LocationResult.create(Collections.singletonList(location)));
            try {
                pendingIntent.send(context, 0, fix);
            } catch (PendingIntent.CanceledException e) {
                return false;
            }
            return true;
        });
        // The task is complete at once, even if no provider can deliver fixes.
        return Tasks.forResult(null);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        // A null looper posts to the main thread here, whereas Play services uses the calling
        // thread's looper.
        final Handler handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        LocationServices.follow(context, request, location -> {
            handler.post(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location))));
            return true;
        });
        return Tasks.forResult(null);
    }

    @SuppressLint("MissingPermission")
    public Task<Location> getLastLocation() {
        return Tasks.forResult(LocationServices.lastLocation(context));
    }
}
