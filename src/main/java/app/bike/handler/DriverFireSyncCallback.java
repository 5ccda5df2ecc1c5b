/*
 * Writes a DriverFire value under the driver's id in a Firebase Realtime Database reference once a
 * snapshot read completes. The snapshot only decides how many writes are sent: one per child when
 * it exists, a single one when it does not. Every write sends the same driverFire object to the
 * same child path of client. The attached success and failure listeners take no action.
 */
package app.bike.handler;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.dorrotix.driver.bike.MainActivity;
import com.dorrotix.driver.bike.Model.DriverFire;

public class DriverFireSyncCallback implements ValueEventListener {

    public final MainActivity activity;
    public final DatabaseReference client;
    /**
     * The same object is passed to every write, so its field values at the moment the callback
     * fires are what gets stored.
     */
    public final DriverFire driverFire;

    public DriverFireSyncCallback(MainActivity activity, DatabaseReference client, DriverFire driverFire) {
        this.activity = activity;
        this.client = client;
        this.driverFire = driverFire;
    }

    @Override
    public void onDataChange(DataSnapshot k) {
        // An existing snapshot that has no children makes the loop run zero times, so no write is
        // sent in that case.
        if(k.exists()){
            Iterable<DataSnapshot> kter = k.getChildren();

            // Writes the driver record once for every existing child
            for (DataSnapshot t : kter){
                client.child(activity.idDriver).setValue(driverFire).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {

                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {

                            }
                        });
            }
        } else {
            client.child(activity.idDriver).setValue(driverFire).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
        }
    }

    /**
     * A cancelled read sends no write, since writes are issued only from onDataChange.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {

    }
}
