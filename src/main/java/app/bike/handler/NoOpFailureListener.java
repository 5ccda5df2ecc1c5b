package app.bike.handler;

import a.f.a.b.m.d_2;

import com.dorrotix.driver.bike.MapsActivity;

/**
 * Ignores every failure. The activity argument is accepted but not stored.
 */
public class NoOpFailureListener implements d_2 {

    public NoOpFailureListener(MapsActivity activity) {
    }

    @Override
    public void onFailure(Exception e) {

    }
}
