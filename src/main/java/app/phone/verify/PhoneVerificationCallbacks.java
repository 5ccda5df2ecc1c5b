/*
 * Reacts to the phone-number verification stages that Firebase reports, writing results into a
 * VerifLoginAuth screen and switching its views. When a code is sent, the verification id and
 * resend token are stored on the screen and the verify button is enabled. When verification
 * completes without the user typing the code, sign-in is handed to
 * VerifLoginAuth.signInWithCredentialOf and a progress bar replaces the button. On failure the
 * screen is reset to a resend state, and a quota error also swaps the verification layout for
 * layOpps.
 */
package app.phone.verify;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.dorrotix.driver.bike.K.VerifAuth.VerifLoginAuth;
import com.dorrotix.driver.bike.R;

import g.c.a.b;

public final class PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    /**
     * Screen that receives the id and token and whose views are toggled; each of its view fields
     * is checked for null right before use.
     */
    public final VerifLoginAuth auth;
    public PhoneVerificationCallbacks(VerifLoginAuth auth){
        this.auth = auth;
    }

    @Override public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
        if (verificationId == null) {
            b.a("verificationId");
            throw null;
        }
        if (token == null) {
            b.a("token");
            throw null;
        }
        // Stored on the screen rather than in this object, so both values remain available after
        // this callback returns.
        auth. verificationId = verificationId;
        auth. resendToken = token;
        TextView tvKirimUlang = auth.tvKirimUlang;
        if (tvKirimUlang == null) {
            b.a();
            throw null;
        }
        // Hiding the resend text and enabling the button lets the user submit the code that was
        // just sent.
        tvKirimUlang.setVisibility(View.GONE);
        Button btnVerifikasi = auth.btnVerifikasi;
        if (btnVerifikasi == null) {
            b.a();
            throw null;
        }
        btnVerifikasi.setEnabled(true);
        Log.v("VerifikasiID", String.valueOf(auth. verificationId));
    }

    @Override
    public void onVerificationCompleted(PhoneAuthCredential Credential) {
        if (Credential == null) {
            b.a("Credential");
            throw null;
        }
        // Sign-in is started first; the button is then hidden so it cannot be pressed again while
        // the progress bar is shown.
        VerifLoginAuth.signInWithCredentialOf(auth, Credential);
        ProgressBar progressBar = auth.progressBar;
        if (progressBar == null) {
            b.a();
            throw null;
        }
        progressBar.setVisibility (View.VISIBLE);
        Button btnVerifikasi = auth.btnVerifikasi;
        if (btnVerifikasi == null) {
            b.a();
            throw null;
        }
        btnVerifikasi.setVisibility(View.GONE);
    }

    @Override
    public void onVerificationFailed(FirebaseException e) {
        if (e == null) {
            b.a("e");
            throw null;
        }
        // Every failure first resets the screen: a toast and a log entry, the timer hidden, the
        // resend text shown, the button disabled and grayed, and the progress bar hidden.
        Toast.makeText(auth.getApplicationContext(), "Verifikasi Gagal, Silahkan Coba Lagi", Toast.LENGTH_SHORT).show();
        Log.e(VerifLoginAuth.TAG, "Error: " + e.getMessage());
        LinearLayout layTimer = auth.layTimer;
        if (layTimer == null) {
            b.a();
            throw null;
        }
        layTimer.setVisibility(View.GONE);
        TextView tvKirimUlang = auth.tvKirimUlang;
        if (tvKirimUlang == null) {
            b.a();
            throw null;
        }
        tvKirimUlang.setVisibility(View.VISIBLE);
        Button btnVerifikasi = auth.btnVerifikasi;
        if (btnVerifikasi == null) {
            b.a();
            throw null;
        }
        btnVerifikasi.setEnabled(false);
        Button btnVerifikasi1 = auth.btnVerifikasi;
        if (btnVerifikasi1 == null) {
            b.a();
            throw null;
        }
        btnVerifikasi1.setBackground(ContextCompat.getDrawable(auth, R.drawable.corner_btn_gray));
        ProgressBar progressBar = auth.progressBar;
        if (progressBar == null) {
            b.a();
            throw null;
        }
        progressBar.setVisibility (View.GONE);



            // An invalid-credentials error gets nothing beyond the reset above, and neither does
            // any exception type other than the two tested here.
            if (e instanceof FirebaseAuthInvalidCredentialsException) {
                // Invalid request
            } else if (e instanceof FirebaseTooManyRequestsException) {
                // Quota exceeded
                Snackbar mSnackbar = Snackbar.make(auth.findViewById(android.R.id.content),"Quota exceeded.",  Snackbar.LENGTH_SHORT);
                mSnackbar.show();
            // Only on a quota error is the verification layout replaced by layOpps, right after
            // the snackbar is shown.
            LinearLayout layOpps = auth.layOpps;
            if (layOpps == null) {
                b.a();
                throw null;
            }
            layOpps.setVisibility(View.VISIBLE);
            LinearLayout layVerifikasi = auth.layVerifikasi;
            if (layVerifikasi == null) {
                b.a();
                throw null;
            }
            layVerifikasi.setVisibility(View.GONE);
        }
    }

}
