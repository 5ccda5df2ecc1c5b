package app.bike.handler;

import com.google.android.gms.tasks.OnFailureListener;

import com.google.android.material.snackbar.Snackbar;
import com.dorrotix.driver.bike.LocationBackground;

/**
 * A task failure listener that shows a Snackbar on the background's root layout with the
 * exception's message appended.
 */
public class InsertFailureListener implements OnFailureListener {

    private final LocationBackground background;
    public InsertFailureListener(LocationBackground background) {
        this.background = background;
    }

    @Override
    public void onFailure(Exception e) {
        // Duration 0 is Snackbar.LENGTH_LONG; if getMessage returns null, the text ends in "null".
        Snackbar.make(background.rootLayout, "insert is Failed " + e.getMessage(), 0).show();
    }
}
