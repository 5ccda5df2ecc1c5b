/*
 * Handles the server reply to a cancel-order request. A true success flag closes the dialog, calls
 * checkDriverJob and hides the bottom sheet. It then clears the order from the map and marks the
 * driver available again. A false flag or an unparsable body only shows a toast.
 */
package app.bike.handler;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.dorrotix.driver.bike.MapsActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderResponseListener implements Response.Listener<String> {

    public final MapsActivity activity;

    public CancelOrderResponseListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d(MapsActivity.TAG, "Login Response: " + response.toString());

        MapsActivity.dismissProgressDialog(activity);

        try {
            JSONObject jObj = new JSONObject(response);
            boolean success = jObj.getBoolean("success");

            if (success) {
                Toast.makeText(activity, "Orderan Berhasil diCancel!", Toast.LENGTH_SHORT).show();

                activity.dialog.dismiss();

                MapsActivity.checkDriverJob(activity);

                // A peek height of 0 with the collapsed state hides the sheet, undoing the
                // 500-pixel peek that OrderDataResponseListener sets when an order loads.
                activity.sheetBehavior.setPeekHeight(0);
                activity.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // initialized goes back to 0 and the map is cleared, which removes the route
                // polyline and both markers drawn by DirectionsRouteCallback, before
                // updateLocation runs with lastLocation.
                activity.initialized = 0;
                activity.map.clear();
                activity.updateLocation(activity.lastLocation);
                // The driver is marked available both on the server and in the stored "available"
                // preference, the reverse of what a successful order load does.
                MapsActivity.updateDriverStatus(activity, activity.idDriver, true);
                activity.prefsEditor.putBoolean("available", true);
                activity.prefsEditor.apply();
            } else {
                Toast.makeText(activity, "Orderan Gagal diCancel!", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Terjadi kesalahan", Toast.LENGTH_SHORT).show();
        }
    }
}
