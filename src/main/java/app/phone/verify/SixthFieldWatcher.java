/*
 * Handles the last PIN digit field of a VerifLoginAuth screen. On each text change it reads
 * pinDigit6: with text present focus stays on pinDigit6, since there is no next field, and with
 * the field empty focus steps back to pinDigit5. The before and after callbacks only check their
 * argument for null.
 */
package app.phone.verify;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.dorrotix.driver.bike.K.VerifAuth.VerifLoginAuth;

import g.c.a.b;

public final class SixthFieldWatcher implements TextWatcher {
    /**
     * Screen providing pinDigit5 and pinDigit6; each is null-checked immediately before use, and a
     * null field stops the method.
     */
    public final VerifLoginAuth auth;

    public SixthFieldWatcher(VerifLoginAuth auth) {
        this.auth = auth;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        if (s == null) {
            b.a("s");
            throw null;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        if (s == null) {
            b.a("s");
            throw null;
        }
        // Logs the length of s; the branch reads the current text of pinDigit6 instead of s.
        Log.d("LOGER", String.valueOf(s.length()));
        EditText pinDigit6 = auth.pinDigit6;
        if (pinDigit6 == null) {
            b.a();
            throw null;
        }
        // Example: typing "9" gives length 1, so focus is requested on pinDigit6 itself; clearing
        // it gives length 0, so focus moves to pinDigit5.
        if (pinDigit6.getText().length() > 0) {
            EditText pinDigit62 = auth.pinDigit6;
            if (pinDigit62 == null) {
                b.a();
                throw null;
            }
            pinDigit62.setFocusable(true);
            EditText pinDigit63 = auth.pinDigit6;
            if (pinDigit63 == null) {
                b.a();
                throw null;
            }
            pinDigit63.setFocusableInTouchMode(true);
            EditText pinDigit64 = auth.pinDigit6;
            if (pinDigit64 == null) {
                b.a();
                throw null;
            }
            pinDigit64.requestFocus();
        } else {
            // Focusable flags are set before requestFocus, because the request has no effect on a
            // view that cannot be focused.
            EditText pinDigit5 = auth.pinDigit5;
            if (pinDigit5 == null) {
                b.a();
                throw null;
            }
            pinDigit5.setFocusable(true);
            EditText pinDigit52 = auth.pinDigit5;
            if (pinDigit52 == null) {
                b.a();
                throw null;
            }
            pinDigit52.setFocusableInTouchMode(true);
            EditText pinDigit53 = auth.pinDigit5;
            if (pinDigit53 == null) {
                b.a();
                throw null;
            }
            pinDigit53.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            b.a("s");
            throw null;
        }
    }
}
