/*
 * A failure listener whose callback does nothing with the exception; the activity argument is not
 * kept.
 */
package app.bike.handler;

import com.google.android.gms.tasks.OnFailureListener;

import com.dorrotix.driver.bike.MapsActivity;

public class NoOpFailureListener implements OnFailureListener {

    public NoOpFailureListener(MapsActivity activity) {
    }

    @Override
    public void onFailure(Exception e) {

    }
}
