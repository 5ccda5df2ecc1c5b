/*
 * Handles the reply to a finish-order request on MapsActivity. The progress dialog is dismissed
 * first. On a true success flag, the order dialog closes, the bottom sheet and map are reset, the
 * location is updated again and the driver is marked available. A false flag or unparsable JSON
 * only shows a short Toast.
 */
package app.bike.handler;

import com.android.volley.Response.Listener;

import android.util.Log;
import android.widget.Toast;

import com.dorrotix.driver.bike.MapsActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCompleteResponseListener implements Listener<String> {

    private final MapsActivity activity;

    public OrderCompleteResponseListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d(MapsActivity.TAG, "Login Response: " + response.toString());
        // This runs before parsing, so the dialog closes whether the reply succeeds, fails or
        // cannot be parsed.
        MapsActivity.dismissProgressDialog(activity);
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                Toast.makeText(activity, "Orderan Berhasil diSelesaikan!", Toast.LENGTH_SHORT).show();
                activity.dialog.dismiss();
                MapsActivity.checkDriverJob(activity);
                // A collapsed sheet shows only its peek height, so peek 0 plus STATE_COLLAPSED
                // hides the sheet fully.
                activity.sheetBehavior.setPeekHeight(0);
                activity.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                activity.initialized = 0;
                // Clear all markers and routes from the map
                activity.map.clear();
                activity.updateLocation(activity.lastLocation);

                // Availability is sent through updateDriverStatus and also stored in preferences,
                // so the local flag matches.
                MapsActivity.updateDriverStatus(activity, activity.idDriver, true);
                activity.prefsEditor.putBoolean("available", true);
                activity.prefsEditor.apply();
            } else {
                Toast.makeText(activity, "Orderan Gagal diSelesaikan!", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            Toast.makeText(activity, "Terjadi kesalahan", Toast.LENGTH_SHORT).show();
        }

    }
}
