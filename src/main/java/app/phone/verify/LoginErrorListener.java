package app.phone.verify;

import android.util.Log;

import androidx.appcompat.app.AlertController;

import com.android.volley.VolleyError;
import com.dorrotix.driver.bike.K.VerifAuth.VerifEditAkunAuth;

/**
 * Reports a failed request with a fixed network-error dialog whose "Tutup" button uses the no-op
 * listener.
 */
public final class LoginErrorListener implements a.b.b.l.a_2 {
    public LoginErrorListener(VerifEditAkunAuth activity) {
        this.activity = activity;
    }

    @Override
    public final void a(VolleyError error) {
        // error must not be null; its message is only logged, never shown to the user.
        String message = error.getMessage();
        Log.e(VerifEditAkunAuth.TAG, new StringBuilder().append("Login Error: ").append(message).toString());

        c.b.k.j.a_2 builder = new c.b.k.j.a_2(this.activity);
        AlertController.b params = builder.a;
        params.h = "Jaringan bermasalah, silahkan cek koneksi Anda!!";
        params.m = false;
        NoOpClickListener listener = NoOpClickListener.INSTANCE;
        params.i = "Tutup";
        params.j = listener;
        builder.b();
        // The progress dialog is hidden after the alert is built and shown, on every error.
        VerifEditAkunAuth.hideProgressDialog(this.activity);
    }

    public final VerifEditAkunAuth activity;
}
