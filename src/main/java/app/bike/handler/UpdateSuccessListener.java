package app.bike.handler;

import a.f.a.b.m.e_2;

import com.google.android.material.snackbar.Snackbar;
import com.dorrotix.driver.bike.LocationBackground;

/**
 * Reports a successful update on the background screen's root layout with a fixed message.
 */
public class UpdateSuccessListener implements e_2<Void> {

    private final LocationBackground background;

    public UpdateSuccessListener(LocationBackground background) {
        this.background = background;
    }

    @Override
    public void onSuccess(Void aVoid) {
        Snackbar.a(background.rootLayout, "Update is success!!!", 0).g();
    }
}
