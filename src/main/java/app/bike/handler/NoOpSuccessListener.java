/*
 * A success listener whose callback does nothing; the activity argument is not kept.
 */
package app.bike.handler;

import com.google.android.gms.tasks.OnSuccessListener;

import com.dorrotix.driver.bike.MapsActivity;

public class NoOpSuccessListener implements OnSuccessListener<Void> {

    public NoOpSuccessListener(MapsActivity activity) {
    }

    @Override
    public void onSuccess(Void aVoid) {

    }
}
