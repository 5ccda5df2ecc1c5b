/*
 * Both URIs are built from the running package name, so the link follows whatever package the app
 * is installed under. The splash screen finishes only after one of the two launches succeeds.
 */
package app.driver.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorrotix.driver.bike.K.Activitys.SplashScreen;

/** The update button: opens the app's store page, or its web page when no store app is there. */
public final class SplashUpdateListener implements View.OnClickListener {
    public final SplashScreen screen;

    public SplashUpdateListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        String packageName = screen.getPackageName();
        try {
            // An ActivityNotFoundException here means no app handles the market scheme, and that
            // selects the web fallback.
            screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            screen.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        screen.finish();
    }
}
