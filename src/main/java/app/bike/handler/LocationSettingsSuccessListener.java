package app.bike.handler;

import a.f.a.b.m.e_2;

import android.util.Log;

import com.dorrotix.driver.bike.MainActivity;

/**
 * Only logs the response. The activity argument is accepted but not stored.
 */
public class LocationSettingsSuccessListener implements e_2<a.f.a.b.h.e_2> {

    public LocationSettingsSuccessListener(MainActivity activity) {
    }

    @Override
    public void onSuccess(a.f.a.b.h.e_2 locationSettingsResponse) {
        Log.d(MainActivity.TAG, "onSuccess() called with: locationSettingsResponse = [" + locationSettingsResponse + "]");
    }
}
