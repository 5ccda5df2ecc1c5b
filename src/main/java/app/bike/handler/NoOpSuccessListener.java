package app.bike.handler;

import a.f.a.b.m.e_2;

import com.dorrotix.driver.bike.MapsActivity;

/**
 * Ignores every success. The activity argument is accepted but not stored.
 */
public class NoOpSuccessListener implements e_2<Void> {

    public NoOpSuccessListener(MapsActivity activity) {
    }

    @Override
    public void onSuccess(Void aVoid) {

    }
}
