package app.driver.callbacks;

import android.os.CountDownTimer;

import com.dorrotix.driver.bike.K.Activitys.SplashScreen;

/** Holds the splash screen for a moment, then runs its server check on the main thread. */
public final class SplashLoadTask extends CountDownTimer {
    public final SplashScreen screen;

    public SplashLoadTask(SplashScreen screen) {
        super(1500, 500);
        this.screen = screen;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        screen.checkServerInfo();
    }
}
