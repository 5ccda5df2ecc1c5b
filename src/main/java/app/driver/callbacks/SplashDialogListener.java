/*
 * Sends a dialog button press to the splash screen, picking the step by the action code fixed at
 * construction and ignoring which button was pressed.
 */
package app.driver.callbacks;

import android.content.DialogInterface;

import com.dorrotix.driver.bike.K.Activitys.SplashScreen;

/** Dialog button handler for the splash screen: action 0 retries, action 1 closes the screen. */
public final class SplashDialogListener
implements DialogInterface.OnClickListener {
    public final int action;
    /**
     * Cast to SplashScreen on each click, so a click fails with a ClassCastException if it is any
     * other type.
     */
    public final Object screen;

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.action) {
            default: {
                // Throwing null raises a NullPointerException, so any action other than 0 or 1
                // fails here.
                throw null;
            }
            case 0: {
                ((SplashScreen)this.screen).checkServerInfo();
                return;
            }
            // Case 1 has no body and falls through to the finish call below the switch.
            case 1: 
        }
        ((SplashScreen)this.screen).finish();
    }

    public SplashDialogListener(int n, Object object) {
        this.action = n;
        this.screen = object;
    }
}
