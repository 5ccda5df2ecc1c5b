/*
 * Stores a DriverFire record in the Firebase Realtime Database once a read of some node reports
 * its data. The caller supplies the parent reference, the record and a user id. onDataChange picks
 * the target keys from the snapshot and starts one asynchronous setValue for each key. It attaches
 * the shared SuccessCallback and FailureCallback instances to each task and does not wait for the
 * writes, so it returns before they finish.
 */
package app.phone.verify;

import com.dorrotix.driver.bike.Model.DriverFire;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

/**
 * Writes driver under reference. When snapshot.exists() is true it writes once per child key of the
 * snapshot; otherwise it writes once under driverId.
 */
public final class DriverInfoListener implements ValueEventListener {
    public final DriverFire driver;
    public final DatabaseReference reference;
    /**
     * Key used only when the snapshot has no data; it holds the userId passed to the constructor.
     */
    public final String driverId;

    public DriverInfoListener(DatabaseReference reference, DriverFire driver, String userId) {
        this.reference = reference;
        this.driver = driver;
        this.driverId = userId;
    }

    /**
     * A cancelled read only has its argument null-checked; nothing is written and nothing is
     * retried.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {
        if (databaseError == null) {
            g.c.a.b.a("databaseError");
            throw null;
        }
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {

        if (snapshot == null) {
            g.c.a.b.a("snapshot");
            throw null;
        }

        // Example: a snapshot with children k1 and k2 gives two writes, to reference/k1 and
        // reference/k2, each replacing that node with the same driver object.
        if (snapshot.exists()) {
            // Walks the snapshot's children; each child's key is taken from its own reference
            for (DataSnapshot child : snapshot.getChildren()) {
                String str = child.getKey();
                if (str == null) {
                    g.c.a.b.a();
                    throw null;
                }
                DatabaseReference reference2 = reference.child(str);
                Task<Void> setUserTask = reference2.setValue(driver);
                // Per-child writes use the index 0 callbacks; the single write below uses the
                // index 1 pair.
                SuccessCallback success = SuccessCallback.ROW_SUCCESS_INSTANCE;
                setUserTask.addOnSuccessListener(success);
                FailureCallback failure = FailureCallback.ROW_FAILURE_INSTANCE;
                setUserTask.addOnFailureListener(failure);
            }
        } else {
            // With no data at the read location, exactly one write goes to reference/driverId.
            Task<Void> setUserTask = reference.child(driverId).setValue(driver);
            SuccessCallback success = SuccessCallback.SINGLE_SUCCESS_INSTANCE;
            setUserTask.addOnSuccessListener(success);
            FailureCallback failure = FailureCallback.SINGLE_FAILURE_INSTANCE;
            setUserTask.addOnFailureListener(failure);
            g.c.a.b.a(setUserTask, "tbl_driver_information.c\u2026                        }");
        }
    }
}
