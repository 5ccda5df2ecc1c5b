/*
 * Handles a failed order-data request for MapsActivity: it logs the error, shows a toast for
 * connection-type failures, dismisses the progress dialog and hides the bottom sheet.
 */
package app.bike.handler;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dorrotix.driver.bike.MapsActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class OrderDataErrorListener implements Response.ErrorListener {

    public final MapsActivity activity;

    public OrderDataErrorListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(MapsActivity.TAG, "Login Error: " + error.getMessage());

        if (error instanceof TimeoutError || error instanceof NoConnectionError ||
                error instanceof NetworkError) {
            Toast.makeText(activity.getApplicationContext(), "Please Check Your Connection", Toast.LENGTH_SHORT).show();
        }

        MapsActivity.dismissProgressDialog(activity);

        // A zero peek height with the collapsed state hides the sheet, the same layout the
        // JSON-error path of OrderDataResponseListener falls back to. Unlike that path, driver
        // availability is not changed here.
        activity.sheetBehavior.setPeekHeight(0);
        activity.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
