/*
 * Handles the server reply to a buy-order request for MapsActivity. The progress dialog is
 * dismissed first, then the body is parsed as a JSON object. A true success flag closes the
 * activity's dialog, calls checkDriverJob and resizes the bottom sheet. A false flag or an
 * unparsable body only shows a toast.
 */
package app.bike.handler;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.dorrotix.driver.bike.MapsActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyOrderResponseListener implements Response.Listener<String> {

    public final MapsActivity activity;

    public BuyOrderResponseListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d(MapsActivity.TAG, "Login Response: " + response.toString());

        // Dismissed before parsing, so the dialog closes whether the body turns out valid or not.
        MapsActivity.dismissProgressDialog(activity);

        try {
            JSONObject jObj = new JSONObject(response);
            boolean success = jObj.getBoolean("success");

            if (success) {
                Toast.makeText(activity, "Orderan Berhasil diBeli!", Toast.LENGTH_SHORT).show();

                activity.dialog.dismiss();

                // checkDriverJob runs between the collapse and the expand, so the sheet ends up
                // expanded whatever that call does to it.
                activity.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                MapsActivity.checkDriverJob(activity);

                activity.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                Toast.makeText(activity, "Orderan Gagal diBeli!", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Terjadi kesalahan", Toast.LENGTH_SHORT).show();
        }
    }
}
