/*
 * A Firebase value listener that writes the given DriverInformation into a collection reference
 * after a query result arrives. If the snapshot exists, the object is written over every child key
 * found. If it does not exist, a new child keyed by driverId is created. Each write reports its
 * outcome with a Snackbar on the background's root layout. The inline listeners show the same
 * messages as the separate update and insert listeners.
 */
package app.bike.handler;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import com.google.android.material.snackbar.Snackbar;
import com.dorrotix.driver.bike.LocationBackground;
import com.dorrotix.driver.bike.Model.DriverInformation;

public class DriverSyncCallback implements ValueEventListener {

    private final LocationBackground background;

    /**
     * The same object is written to each target child, so all of them get identical values.
     */
    private final DriverInformation driverInfo;
    private final String driverId;
    /**
     * The reference the writes go to; callers may pass one that differs from the queried location.
     */
    private final DatabaseReference collection;

    public DriverSyncCallback(LocationBackground background, DatabaseReference collection, DriverInformation driverInfo, String driverId) {
        this.background = background;
        this.collection = collection;
        this.driverInfo = driverInfo;
        this.driverId = driverId;
    }

    @Override
    public void onDataChange(DataSnapshot documentSnapshots) {
        // exists() is false for an empty result, which sends it to the insert branch under
        // driverId.
        if (documentSnapshots.exists()) {
            // Update every existing document with the driver information
            for (DataSnapshot documentSnapshot : documentSnapshots.getChildren()) {
                // setValue replaces the whole child, so fields not present in DriverInformation
                // are removed. With two matching children, two writes run and two Snackbars
                // appear.
                collection.child(documentSnapshot.getKey())
                        .setValue(driverInfo)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Snackbar.make(background.rootLayout, "Update is success!!!", 0).show();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Snackbar.make(background.rootLayout, "Update is Failed " + e.getMessage(), 0).show();
                            }
                        });
            }
        } else {
            // With no match, the record is created under the driver's own id rather than a
            // generated key.
            collection.child(driverId)
                    .setValue(driverInfo)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Snackbar.make(background.rootLayout, "insert is success!!!", 0).show();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Snackbar.make(background.rootLayout, "insert is Failed " + e.getMessage(), 0).show();
                        }
                    });
        }

    }

    @Override
    public void onCancelled(DatabaseError e) {

    }
}
