/*
 * Focus handler for the fourth of six one-digit PIN boxes on the VerifEditAkunAuth activity. Only
 * onTextChanged acts; the other two callbacks just null-check their argument. The box fields are
 * read from the activity on each call, so the handler uses whatever views the activity holds at
 * that moment, and a null one stops it.
 */
package app.phone.verify;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.dorrotix.driver.bike.K.VerifAuth.VerifEditAkunAuth;

// Moves focus between the PIN boxes as digits are typed or removed.
public final class EditAccountFourthFieldWatcher implements TextWatcher {
    public EditAccountFourthFieldWatcher(VerifEditAkunAuth activity) {
        this.activity = activity;
    }

    /**
     * The branch depends on the current text of activity.pin4, not on s; s is only used for the
     * debug log of its length.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s == null) {
            g.c.a.b.a("s");
            throw null;
        }

        Log.d("LOGER", "" + s.length());
        EditText editText = this.activity.pin4;
        if (editText == null) {
            g.c.a.b.a();
            throw null;
        }

        Editable text = editText.getText();
        // Example: typing a digit into pin4 gives length 1, so focus moves forward to pin5;
        // deleting it gives length 0, so focus goes back to pin3.
        if (text.length() > 0) {
            editText = this.activity.pin5;
            if (editText == null) {
                g.c.a.b.a();
                throw null;
            }

            // The target is made focusable, including in touch mode, before requestFocus, since
            // Android ignores a focus request on a view that cannot take focus in the current
            // mode.
            editText.setFocusable(true);
            editText = this.activity.pin5;
            if (editText == null) {
                g.c.a.b.a();
                throw null;
            }

            editText.setFocusableInTouchMode(true);
            editText = this.activity.pin5;
            if (editText == null) {
                g.c.a.b.a();
                throw null;
            }

            editText.requestFocus();
        } else {
            editText = this.activity.pin3;
            if (editText == null) {
                g.c.a.b.a();
                throw null;
            }

            editText.setFocusable(true);
            editText = this.activity.pin3;
            if (editText == null) {
                g.c.a.b.a();
                throw null;
            }

            editText.setFocusableInTouchMode(true);
            editText = this.activity.pin3;
            if (editText == null) {
                g.c.a.b.a();
                throw null;
            }

            editText.requestFocus();
        }

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s == null) {
            g.c.a.b.a("s");
            throw null;
        }
    }

    public void afterTextChanged(Editable s) {
        if (s == null) {
            g.c.a.b.a("s");
            throw null;
        }
    }

    public final VerifEditAkunAuth activity;
}
