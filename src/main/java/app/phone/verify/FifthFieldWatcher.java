/*
 * Moves keyboard focus along a row of PIN digit fields held by a VerifLoginAuth screen. On each
 * text change it reads pinDigit5: when that field holds any text, focus jumps forward to
 * pinDigit6, and when it is empty, focus falls back to pinDigit4. The before and after callbacks
 * only check their argument for null and do no other work.
 */
package app.phone.verify;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.dorrotix.driver.bike.K.VerifAuth.VerifLoginAuth;

import g.c.a.b;

public final class FifthFieldWatcher implements TextWatcher {
    /**
     * Screen whose pinDigit4, pinDigit5 and pinDigit6 fields are read on every change; each field
     * is checked for null right before it is used, and a null one stops the method.
     */
    public final VerifLoginAuth auth;

    public FifthFieldWatcher(VerifLoginAuth auth) {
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
        // Only the length of s is logged; the branch below reads pinDigit5's own text, not s.
        Log.d("LOGER", String.valueOf(s.length()));
        EditText pinDigit5 = auth.pinDigit5;
        if (pinDigit5 == null) {
            b.a();
            throw null;
        }
        // Example: typing "3" makes the length 1, so focus goes to pinDigit6; deleting it makes
        // the length 0, so focus returns to pinDigit4.
        if (pinDigit5.getText().length() > 0) {
            EditText pinDigit6 = auth.pinDigit6;
            if (pinDigit6 == null) {
                b.a();
                throw null;
            }
            // Both focusable flags are set before requestFocus, because Android ignores a focus
            // request on a view that cannot take focus.
            pinDigit6.setFocusable(true);
            EditText pinDigit62 = auth.pinDigit6;
            if (pinDigit62 == null) {
                b.a();
                throw null;
            }
            pinDigit62.setFocusableInTouchMode(true);
            EditText pinDigit63 = auth.pinDigit6;
            if (pinDigit63 == null) {
                b.a();
                throw null;
            }
            pinDigit63.requestFocus();
        } else {
            EditText pinDigit4 = auth.pinDigit4;
            if (pinDigit4 == null) {
                b.a();
                throw null;
            }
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
