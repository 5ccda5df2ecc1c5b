/*
 * Moves focus around the third PIN digit field of a VerifLoginAuth screen. Every text change
 * checks pinDigit3: any text advances focus to pinDigit4, while an empty field sends focus back to
 * pinDigit2, so deleting steps the cursor left. The before and after callbacks only reject a null
 * argument.
 */
package app.phone.verify;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.dorrotix.driver.bike.K.VerifAuth.VerifLoginAuth;

import g.c.a.b;

public final class ThirdFieldWatcher implements TextWatcher {
    /**
     * Screen supplying pinDigit2, pinDigit3 and pinDigit4; every read of these fields is followed
     * by its own null check.
     */
    public final VerifLoginAuth auth;

    public ThirdFieldWatcher(VerifLoginAuth auth) {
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
        // Only the length of s is logged; the decision below reads pinDigit3 directly.
        Log.d("LOGER", String.valueOf(s.length()));
        EditText pinDigit3 = auth.pinDigit3;
        if (pinDigit3 == null) {
            b.a();
            throw null;
        }
        // Example: one typed digit gives length 1, so pinDigit4 gets focus; removing it gives
        // length 0, so pinDigit2 gets focus.
        if (pinDigit3.getText().length() > 0) {
            EditText pinDigit4 = auth.pinDigit4;
            if (pinDigit4 == null) {
                b.a();
                throw null;
            }
            // Both focusable flags are enabled first, because requestFocus is ignored on a view
            // that cannot take focus.
            pinDigit4.setFocusable(true);
            EditText pinDigit42 = auth.pinDigit4;
            if (pinDigit42 == null) {
                b.a();
                throw null;
            }
            pinDigit42.setFocusableInTouchMode(true);
            EditText pinDigit43 = auth.pinDigit4;
            if (pinDigit43 == null) {
                b.a();
                throw null;
            }
            pinDigit43.requestFocus();
        } else {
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
