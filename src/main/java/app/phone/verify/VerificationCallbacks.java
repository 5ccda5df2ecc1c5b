/*
 * Receives Firebase phone-number verification events for VerifEditAkunAuth and updates that
 * activity's state and views. onCodeSent stores the verification id and resend token and enables
 * the verify button. Firebase calls onVerificationCompleted when it verifies the number without a
 * typed code; it passes the credential to the activity's signIn and shows progress.
 * onVerificationFailed shows a toast and, for a request-quota error only, swaps the verification
 * layout for oppsLayout.
 */
package app.phone.verify;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.dorrotix.driver.bike.K.VerifAuth.VerifEditAkunAuth;

public final class VerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {

    @Override
    public void onCodeSent(String verId, PhoneAuthProvider.ForceResendingToken token) {
        if (verId == null) {
            g.c.a.b.a("verificationId");
            throw null;
        }
        if (token == null) {
            g.c.a.b.a("token");
            throw null;
        }

        // Both values are written to the activity before any view changes, so they are kept even
        // if a missing view stops the method below.
        activity.verificationId = verId;
        activity.resendToken = token;
        TextView textView = activity.resendText;
        if (textView == null) {
            g.c.a.b.a();
            throw null;
        }
        textView.setVisibility(View.GONE);
        Button buttonVerify = activity.verifyButton;
        if (buttonVerify == null) {
            g.c.a.b.a();
            throw null;
        }
        // Enabling the button here ties it to having a verification id.
        buttonVerify.setEnabled(true);
    }

    @Override
    public void onVerificationCompleted(PhoneAuthCredential Credential) {
        if (Credential == null) {
            g.c.a.b.a("Credential");
            throw null;
        }

        // Once Firebase has supplied a credential, the progress bar is shown and the verify button
        // hidden, so the manual code path is no longer offered.
        VerifEditAkunAuth.signIn(activity, Credential);
        ProgressBar progressBar = activity.progressBar;
        if (progressBar == null) {
            g.c.a.b.a();
            throw null;
        }
        progressBar.setVisibility(View.VISIBLE);
        Button buttonVerify = activity.verifyButton;
        if (buttonVerify == null) {
            g.c.a.b.a();
            throw null;
        }
        buttonVerify.setVisibility(View.GONE);
    }

    @Override
    public void onVerificationFailed(FirebaseException exp) {
        if (exp == null) {
            g.c.a.b.a("e");
            throw null;
        }

        VerifEditAkunAuth activity = this.activity;
        Toast.makeText(activity.getApplicationContext(), "Verifikasi Gagal, Silahkan Coba Lagi", Toast.LENGTH_SHORT).show();

        // The two exception types are distinct, so this returns for every error except
        // FirebaseTooManyRequestsException. Example: a malformed number gives
        // FirebaseAuthInvalidCredentialsException and only the toast; a quota error goes on to the
        // snackbar and the layout swap.
        if (exp instanceof FirebaseAuthInvalidCredentialsException || !(exp instanceof FirebaseTooManyRequestsException)) {
            return;
        }

        // -1 is Snackbar.LENGTH_SHORT; android.R.id.content is the activity's root content view.
        Snackbar.make(this.activity.findViewById(android.R.id.content), "Quota exceeded.", -1).show();

        LinearLayout oppsLayout = this.activity.oppsLayout;
        if (oppsLayout == null) {
            g.c.a.b.a();
            throw null;
        }
        oppsLayout.setVisibility(View.VISIBLE);

        LinearLayout verifyLayout = this.activity.verifyLayout;
        if (verifyLayout == null) {
            g.c.a.b.a();
            throw null;
        }
        verifyLayout.setVisibility(View.GONE);
    }

    public VerificationCallbacks(VerifEditAkunAuth activity) {
        this.activity = activity;
    }

    public final VerifEditAkunAuth activity;

}
