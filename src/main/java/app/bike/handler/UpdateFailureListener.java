package app.bike.handler;

import a.f.a.b.m.d_2;

import com.google.android.material.snackbar.Snackbar;
import com.dorrotix.driver.bike.LocationBackground;

/**
 * Reports a failed update on the root layout. A null exception message prints as the text null.
 */
public class UpdateFailureListener implements d_2 {

    private final LocationBackground background;

    public UpdateFailureListener(LocationBackground background) {
        this.background = background;
    }

    @Override
    public void onFailure(Exception e) {
        Snackbar.a(background.rootLayout, "Update is Failed " + e.getMessage(), 0).g();
    }
}
