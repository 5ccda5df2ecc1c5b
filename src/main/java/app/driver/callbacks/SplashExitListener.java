/*
 * A dialog button handler that closes the splash screen whichever button triggered it.
 */
package app.driver.callbacks;

import android.content.DialogInterface;

import com.dorrotix.driver.bike.K.Activitys.SplashScreen;

public final class SplashExitListener implements DialogInterface.OnClickListener {
    public final SplashScreen screen;

    public SplashExitListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        screen.finish();
    }
}
