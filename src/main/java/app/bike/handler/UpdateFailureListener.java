/*
 * A task failure listener that shows an update failure Snackbar on the background's root layout,
 * with the exception's message appended.
 */
package app.bike.handler;

import com.google.android.gms.tasks.OnFailureListener;

import com.google.android.material.snackbar.Snackbar;
import com.dorrotix.driver.bike.LocationBackground;

public class UpdateFailureListener implements OnFailureListener {

    private final LocationBackground background;

    public UpdateFailureListener(LocationBackground background) {
        this.background = background;
    }

    @Override
    public void onFailure(Exception e) {
        // Duration 0 is Snackbar.LENGTH_LONG; a null message shows as the text "null".
        Snackbar.make(background.rootLayout, "Update is Failed " + e.getMessage(), 0).show();
    }
}
