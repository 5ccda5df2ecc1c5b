/*
 * Moves focus around the fourth PIN digit field of a VerifLoginAuth screen. Each text change
 * checks pinDigit4: non-empty text moves focus on to pinDigit5, and empty text moves it back to
 * pinDigit3, which lets deleting a digit walk the cursor backwards. The before and after callbacks
 * only reject a null argument.
 */
package app.phone.verify;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.dorrotix.driver.bike.K.VerifAuth.VerifLoginAuth;

import g.c.a.b;

public final class FourthFieldWatcher implements TextWatcher {
    /**
     * Screen providing pinDigit3, pinDigit4 and pinDigit5; every read of these fields is followed
     * by its own null check.
     */
    public final VerifLoginAuth auth;

    public FourthFieldWatcher(VerifLoginAuth auth) {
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
        // Logs the length of s only; the branch below reads pinDigit4 directly rather than using
        // s.
        Log.d("LOGER", String.valueOf(s.length()));
        EditText pinDigit4 = auth.pinDigit4;
        if (pinDigit4 == null) {
            b.a();
            throw null;
        }
        // Example: a single typed digit makes the length 1, so pinDigit5 gets focus; removing it
        // makes the length 0, so pinDigit3 gets focus.
        if (pinDigit4.getText().length() > 0) {
            EditText pinDigit5 = auth.pinDigit5;
            if (pinDigit5 == null) {
                b.a();
                throw null;
            }
            // Focusable and focusable-in-touch-mode are switched on first, because requestFocus
            // has no effect on a view that cannot be focused.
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
        } else {
            EditText pinDigit3 = auth.pinDigit3;
            if (pinDigit3 == null) {
                b.a();
                throw null;
            }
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
