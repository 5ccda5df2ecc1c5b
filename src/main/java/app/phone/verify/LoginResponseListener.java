/*
 * Handles the server reply to the request that sends the driver's details from VerifEditAkunAuth.
 * It hides the progress dialog and parses the body as JSON. On a true success flag, it saves the
 * name, email and phone through the activity's SharedPreferences editor and returns to
 * MainActivity. A false flag shows the server's message and leaves the screen open, and parse
 * failures are shown as a toast.
 */
package app.phone.verify;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.dorrotix.driver.bike.K.VerifAuth.VerifEditAkunAuth;
import com.dorrotix.driver.bike.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponseListener implements com.android.volley.Response.Listener {

    @Override
    public void onResponse(Object o) {
        // The cast holds for a StringRequest, which delivers the body as a String.
        String response = (String) o;
        Log.d(VerifEditAkunAuth.TAG, "Login Response: " + response);
        // The dialog is hidden first, so it is gone on every path below, including JSON errors.
        VerifEditAkunAuth.hideProgressDialog(this.activity);
        try {
            JSONObject object = new JSONObject(response);
            // Example: {"success":false,"message":"m"} shows m in a long toast and writes nothing.
            // A missing or non-boolean success field throws JSONException and lands in the catch.
            if (!object.getBoolean("success")) {
                String error_msg = object.getString("message");
                Toast.makeText(this.activity.getApplicationContext(), error_msg, Toast.LENGTH_LONG).show();
                return;
            }
            // The stored values are the same activity fields that DriverProfileRequest sends as
            // nama_driver, email and no_hp.
            SharedPreferences.Editor editor = this.activity.prefsEditor;
            if (editor != null) {
                editor.putString("nama", this.activity.driverName);
                editor = this.activity.prefsEditor;
                if (editor != null) {
                    editor.putString("email", this.activity.email);
                    editor = this.activity.prefsEditor;
                    if (editor != null) {
                        editor.putString("no_hp", this.activity.phoneNumber);
                        editor = this.activity.prefsEditor;
                        if (editor != null) {
                            // apply updates the preferences in memory at once and writes them to
                            // disk in the background, so the activity can finish straight after.
                            editor.apply();

                            Intent home = new Intent(this.activity, MainActivity.class);
                            home.putExtra("frag", "FriendFragment");
                            // CLEAR_TOP removes any activities above an existing MainActivity in
                            // the task, instead of stacking a new copy over them.
                            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            this.activity.startActivity(home);
                            this.activity.finish();
                            Toast.makeText(this.activity, "Berhasil Diubah", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            g.c.a.b.a();
                            throw null;
                        }
                    } else {
                        g.c.a.b.a();
                        throw null;
                    }
                } else {
                    g.c.a.b.a();
                    throw null;
                }
            } else {
                g.c.a.b.a();
                throw null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            Toast.makeText(this.activity.getApplicationContext(),
                    new StringBuilder().append("Json error: ").append(message).toString(), Toast.LENGTH_LONG).show();
            return;
        }

    }

    public final VerifEditAkunAuth activity;

    public LoginResponseListener(VerifEditAkunAuth activity) {
        this.activity = activity;
    }

}
