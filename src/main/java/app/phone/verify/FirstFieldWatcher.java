/*
 * Handles the first of a row of PIN digit fields on a VerifLoginAuth screen. On each text change
 * it reads pinDigit1: any text sends focus forward to pinDigit2, and an empty field keeps focus on
 * pinDigit1 itself, because no earlier field exists to step back to. The before and after
 * callbacks only check their argument for null.
 */
package app.phone.verify;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.dorrotix.driver.bike.K.VerifAuth.VerifLoginAuth;

import g.c.a.b;

public final class FirstFieldWatcher implements TextWatcher {
    /**
     * Screen supplying pinDigit1 and pinDigit2; each field is checked for null just before use,
     * and a null field ends the call with throw null.
     */
    public final VerifLoginAuth auth;

    public FirstFieldWatcher(VerifLoginAuth auth) {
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
        // Logs the length of s; the decision below does not use s but the current text of
        // pinDigit1.
        Log.d("LOGER", String.valueOf(s.length()));
        EditText pinDigit1 = auth.pinDigit1;
        if (pinDigit1 == null) {
            b.a();
            throw null;
        }
        // Example: entering "8" gives length 1 and focus moves to pinDigit2; clearing it gives
        // length 0 and focus stays on pinDigit1.
        if (pinDigit1.getText().length() > 0) {
            EditText pinDigit2 = auth.pinDigit2;
            if (pinDigit2 == null) {
                b.a();
                throw null;
            }
            pinDigit2.setFocusable(true);
            EditText pinDigit22 = auth.pinDigit2;
            if (pinDigit22 == null) {
                b.a();
                throw null;
            }
            pinDigit22.setFocusableInTouchMode(true);
            EditText pinDigit23 = auth.pinDigit2;
            if (pinDigit23 == null) {
                b.a();
                throw null;
            }
            pinDigit23.requestFocus();
        } else {
            // Focus is re-requested on the same field, again after making it focusable in both
            // modes so that requestFocus is not ignored.
            EditText pinDigit12 = auth.pinDigit1;
            if (pinDigit12 == null) {
                b.a();
                throw null;
            }
            pinDigit12.setFocusable(true);
            EditText pinDigit13 = auth.pinDigit1;
            if (pinDigit13 == null) {
                b.a();
                throw null;
            }
            pinDigit13.setFocusableInTouchMode(true);
            EditText pinDigit14 = auth.pinDigit1;
            if (pinDigit14 == null) {
                b.a();
                throw null;
            }
            pinDigit14.requestFocus();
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
