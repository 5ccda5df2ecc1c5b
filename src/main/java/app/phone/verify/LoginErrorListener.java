/*
 * Handles a failed Volley request from VerifEditAkunAuth. It logs the error under the activity's
 * TAG, shows a fixed-message dialog, and hides the activity's progress dialog.
 */
package app.phone.verify;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.dorrotix.driver.bike.K.VerifAuth.VerifEditAkunAuth;

public final class LoginErrorListener implements com.android.volley.Response.ErrorListener {
    public LoginErrorListener(VerifEditAkunAuth activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // getMessage can be null; the StringBuilder then appends the text null, so the log line is
        // still written.
        String message = error.getMessage();
        Log.e(VerifEditAkunAuth.TAG, new StringBuilder().append("Login Error: ").append(message).toString());

        NoOpClickListener listener = NoOpClickListener.INSTANCE;
        // With setCancelable(false), the back key and outside taps do not close the dialog; only
        // the button does, and its listener adds nothing to the default dismiss.
        new AlertDialog.Builder(this.activity).setMessage("Jaringan bermasalah, silahkan cek koneksi Anda!!")
                .setCancelable(false).setPositiveButton("Tutup", listener).show();
        VerifEditAkunAuth.hideProgressDialog(this.activity);
    }

    public final VerifEditAkunAuth activity;
}
