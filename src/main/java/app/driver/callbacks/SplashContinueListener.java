/*
 * A splash-screen click handler that closes the screen and first opens MainActivity when the user
 * is logged in.
 */
package app.driver.callbacks;

import android.content.Intent;
import android.view.View;

import com.dorrotix.driver.bike.K.Activitys.SplashScreen;
import com.dorrotix.driver.bike.MainActivity;

import java.util.Objects;

public final class SplashContinueListener implements View.OnClickListener {
    public final SplashScreen screen;
    public final Boolean loggedIn;

    public SplashContinueListener(SplashScreen screen, Boolean loggedIn) {
        this.screen = screen;
        this.loggedIn = loggedIn;
    }

    @Override
    public final void onClick(View v) {
        // A null loggedIn throws here.
        if (Objects.requireNonNull(loggedIn)) {
            Intent intent = new Intent(screen, MainActivity.class);
            // MainActivity starts without a transition, and the splash then finishes, so back does
            // not return to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            screen.startActivity(intent);
            screen.finish();
        } else {
            screen.finish();
        }
    }
}
