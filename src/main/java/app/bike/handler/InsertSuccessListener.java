package app.bike.handler;

import com.google.android.gms.tasks.OnSuccessListener;

import com.google.android.material.snackbar.Snackbar;
import com.dorrotix.driver.bike.LocationBackground;

/**
 * A task success listener that shows an insert confirmation Snackbar on the background's root
 * layout.
 */
public class InsertSuccessListener implements OnSuccessListener<Void> {

    private final LocationBackground background;

    public InsertSuccessListener(LocationBackground background) {
        this.background = background;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // Duration 0 is Snackbar.LENGTH_LONG; the Void argument carries no data.
        Snackbar.make(background.rootLayout, "insert is success!!!", 0).show();
    }
}
