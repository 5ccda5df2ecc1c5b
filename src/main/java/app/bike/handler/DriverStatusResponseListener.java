/*
 * Applies the server's reply about working status to MainActivity. The progress dialog is hidden
 * first. In a successful reply, status_kerja decides whether the stored flag, the switch, its
 * label colour and the message show the active or inactive state. Both of those branches end by
 * calling MainActivity.syncDriverData. A false success flag or an unparsable reply shows a long
 * Toast instead.
 */
package app.bike.handler;

import com.android.volley.Response.Listener;

import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dorrotix.driver.bike.MainActivity;
import com.dorrotix.driver.bike.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverStatusResponseListener implements Listener<String> {

    private final MainActivity activity;

    public DriverStatusResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d("response ", response);
        // This hides the dialog before parsing, so it closes on every path. The later calls in the
        // failure branches repeat it.
        MainActivity.hideProgressDialog(activity);

        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                String status = jsonObject.getString("status_kerja");
                // Only the exact, case-sensitive text Aktif counts as active. Any other value,
                // such as "aktif" or an empty string, takes the inactive branch.
                if (status.equals("Aktif")) {
                    // The preference is written before the widgets change, so the stored flag
                    // matches the switch state.
                    activity.editor.putBoolean("status_kerja", true);
                    activity.editor.apply();

                    activity.statusSwitch.setChecked(true);
                    activity.statusSwitch.setText("Aktif     ");
                    activity.statusSwitch.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorPrimary));
                    activity.statusMessageView.setText("Status kerja Anda sekarang sudah AKTIF. Anda sudah dapat menerima orderan. SELAMAT BEKERJA!!");
                    MainActivity.syncDriverData(activity);
                } else {
                    // This mirrors the active branch with the opposite values and the secondary
                    // text colour.
                    activity.editor.putBoolean("status_kerja", false);
                    activity.editor.apply();

                    activity.statusSwitch.setChecked(false);
                    activity.statusSwitch.setText("Tidak Aktif     ");
                    activity.statusSwitch.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.textSub));
                    activity.statusMessageView.setText("Silahkan ubah status menjadi AKTIF dengan menggeser tombol ke arah kanan untuk menerima pesanan dan mulai bekerja.");
                    MainActivity.syncDriverData(activity);
                }
            } else {
                Toast.makeText(activity, "Terjadi kesalahan", Toast.LENGTH_LONG).show();
                MainActivity.hideProgressDialog(activity);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            Toast.makeText(activity, "Kesalahan server", Toast.LENGTH_LONG).show();
            MainActivity.hideProgressDialog(activity);
        }
    }
}
