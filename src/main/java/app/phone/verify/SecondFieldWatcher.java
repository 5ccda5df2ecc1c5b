/*
 * Handles the second PIN digit field of a VerifLoginAuth screen. On each text change it reads
 * pinDigit2: text present moves focus forward to pinDigit3, an empty field moves it back to
 * pinDigit1. beforeTextChanged and afterTextChanged only check that their argument is not null.
 */
package app.phone.verify;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.dorrotix.driver.bike.K.VerifAuth.VerifLoginAuth;

import g.c.a.b;

public final class SecondFieldWatcher implements TextWatcher {
    /**
     * Screen holding pinDigit1, pinDigit2 and pinDigit3; each field is fetched again and
     * null-checked before every call made on it.
     */
    public final VerifLoginAuth auth;

    public SecondFieldWatcher(VerifLoginAuth auth) {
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
        // Only the length of s is logged; s plays no part in the focus decision.
        Log.d("LOGER", String.valueOf(s.length()));
        EditText pinDigit2 = auth.pinDigit2;
        if (pinDigit2 == null) {
            b.a();
            throw null;
        }
        // Example: typing "5" leaves pinDigit2 with length 1 and focus goes to pinDigit3; deleting
        // it leaves length 0 and focus goes to pinDigit1.
        if (pinDigit2.getText().length() > 0) {
            EditText pinDigit3 = auth.pinDigit3;
            if (pinDigit3 == null) {
                b.a();
                throw null;
            }
            // The view is made focusable in both modes before requestFocus, because Android
            // ignores the request on a view that cannot take focus.
            pinDigit3.setFocusable(true);
            EditText pinDigit32 = auth.pinDigit3;
            if (pinDigit32 == null) {
                b.a();
                throw null;
            }
            pinDigit32.setFocusableInTouchMode(true);
            EditText pinDigit33 = auth.pinDigit3;
            if (pinDigit33 == null) {
                b.a();
                throw null;
            }
            pinDigit33.requestFocus();
        } else {
            EditText pinDigit1 = auth.pinDigit1;
            if (pinDigit1 == null) {
                b.a();
                throw null;
            }
            pinDigit1.setFocusable(true);
            EditText pinDigit12 = auth.pinDigit1;
            if (pinDigit12 == null) {
                b.a();
                throw null;
            }
            pinDigit12.setFocusableInTouchMode(true);
            EditText pinDigit13 = auth.pinDigit1;
            if (pinDigit13 == null) {
                b.a();
                throw null;
            }
            pinDigit13.requestFocus();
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
