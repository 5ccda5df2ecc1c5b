/*
 * A Firebase value listener that reports a query result on the background's root layout. It shows
 * one Snackbar per child key when the snapshot exists, and a single Snackbar otherwise.
 */
package app.bike.handler;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.google.android.material.snackbar.Snackbar;
import com.dorrotix.driver.bike.LocationBackground;

public class DataResultCallback  implements ValueEventListener {

    private final LocationBackground background;

    public DataResultCallback(LocationBackground background) {
        this.background = background;
    }

    @Override
    public void onDataChange(DataSnapshot documentSnapshots) {
        if (documentSnapshots.exists()) {
            for (DataSnapshot documentSnapshot : documentSnapshots.getChildren()) {
                // Duration 0 is the value of Snackbar.LENGTH_LONG. With three children, show is
                // called three times, once per key.
                Snackbar.make(background.rootLayout, "= " + documentSnapshot.getKey(), 0).show();
            }
        } else {
            Snackbar.make(background.rootLayout, "Data tidak ada", 0).show();
        }
    }

    @Override
    public void onCancelled(DatabaseError e) {

    }
}
