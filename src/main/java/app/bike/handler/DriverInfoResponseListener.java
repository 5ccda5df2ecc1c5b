/*
 * Parses a JSON reply holding a success flag and a data array of driver records. For each record
 * it sets the activity's statusDriver, statusKerja and autoBid flags. It then either writes the
 * record into the activity's preferences editor or logs the driver out. A false flag or a
 * JSONException leads only to a debug log line. With several records, each later record overwrites
 * the flags and stored values set by the one before.
 */
package app.bike.handler;

import com.android.volley.Response.Listener;

import android.util.Log;

import com.dorrotix.driver.bike.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverInfoResponseListener implements Listener<String> {

    private final MainActivity activity;

    public DriverInfoResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // getBoolean throws JSONException when the key is missing or not a boolean, so such a
            // reply goes to the catch block.
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                // A malformed entry stops processing of the remaining entries
                for(int i = 0; i < jsonArray.length(); i++) {
                    // A JSONException here or in any getter below skips every remaining record,
                    // including any preference writes for them.
                    JSONObject data = jsonArray.getJSONObject(i);
                    String idDriver = data.getString("id_driver");
                    String namaDriver = data.getString("nama_driver");
                    String noHp = data.getString("no_hp");
                    // These calls only check that the keys are present. A missing key throws and
                    // ends processing, as described above.
                    data.getString("jenis_driver");
                    data.getString("jenis_kelamin");
                    String imgDriver = data.getString("img_driver");
                    String email = data.getString("email");
                    String apiKeyUser = data.getString("api_key_user");
                    String statusDriver = data.getString("status_driver");
                    data.getString("id_kendaraan_driver");
                    String merk = data.getString("merk");
                    String namaMerk = data.getString("nama_merk");
                    String platNumber = data.getString("plat_number");
                    String warna = data.getString("warna");
                    String saldo = data.getString("saldo");
                    // org.json accepts a JSON boolean or the text "true"/"false" in any case; any
                    // other value throws.
                    boolean available = data.getBoolean("available");

                    // This is an exact, case-sensitive match, so "aktif" or "Aktif " leaves
                    // statusDriver false.
                    boolean aktif = data.getString("status_driver").equals("Aktif");

                    if (aktif) {
                        activity.statusDriver = true;
                    } else {
                        activity.statusDriver = false;
                    }

                    String workingStatus = data.getString("status_kerja");
                    boolean kerja = workingStatus.equals("Aktif");

                    if (kerja) {
                        activity.statusKerja = true;
                    } else {
                        activity.statusKerja = false;
                    }

                    // autoBid becomes true for every record, whatever the server sent.
                    activity.autoBid = true;

                    // This is the same test as aktif above, so this branch runs exactly when
                    // statusDriver was just set true. The stored status_driver is therefore always
                    // true here, while status_kerja may be either value.
                    if (statusDriver.equals("Aktif")) {
                        activity.editor.putString("id_driver", idDriver);
                        activity.editor.putString("email", email);
                        activity.editor.putString("nama", namaDriver);
                        activity.editor.putString("no_hp", noHp);
                        activity.editor.putString("img_driver", imgDriver);
                        activity.editor.putString("plat_number", platNumber);
                        activity.editor.putString("merk", merk);
                        activity.editor.putString("nama_merk", namaMerk);
                        activity.editor.putString("warna", warna);
                        activity.editor.putString("saldo", saldo);
                        activity.editor.putString("api_key_user", apiKeyUser);
                        activity.editor.putBoolean("status_driver", activity.statusDriver);
                        activity.editor.putBoolean("status_kerja", activity.statusKerja);
                        activity.editor.putBoolean("autobid", activity.autoBid);
                        activity.editor.putBoolean("available", available);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background.
                        activity.editor.apply();
                    } else {
                        // The loop keeps going after logout, so later records can still reach the
                        // editor.
                        MainActivity.logout(activity);
                    }
                }



            } else {
                Log.d("response ", "Data tidak ditemukan");
            }
        } catch (JSONException e) {
            Log.d("response ", "Terjadi kesalahan!!");
        }
    }
}
