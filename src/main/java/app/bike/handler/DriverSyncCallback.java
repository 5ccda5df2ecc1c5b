package app.bike.handler;

import a.f.a.b.m.d_2;
import a.f.a.b.m.e_2;
import a.f.b.i.a_2;
import a.f.b.i.b;
import a.f.b.i.c_2;
import a.f.b.i.s;

import com.google.android.material.snackbar.Snackbar;
import com.dorrotix.driver.bike.LocationBackground;
import com.dorrotix.driver.bike.Model.DriverInformation;

/**
 * Writes driverInfo either to each document in the result or to a single document keyed by
 * driverId.
 */
public class DriverSyncCallback implements s {

    private final LocationBackground background;

    private final DriverInformation driverInfo;
    private final String driverId;
    private final c_2 collection;

    public DriverSyncCallback(LocationBackground background, c_2 collection, DriverInformation driverInfo, String driverId) {
        this.background = background;
        this.collection = collection;
        this.driverInfo = driverInfo;
        this.driverId = driverId;
    }

    @Override
    public void a(a_2 documentSnapshots) {
        // The first branch rewrites every returned document with the same driverInfo and never
        // uses driverId.
        if(documentSnapshots.a()) {
            // Update every existing document with the driver information
            for(a_2 documentSnapshot : documentSnapshots) {
                // There is one write per document, and each write reports its own result, so N
                // documents can show N snackbars.
                collection.c(documentSnapshot.c())
                        .a(driverInfo)
                        .a(new e_2<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Snackbar.a(background.rootLayout, "Update is success!!!", 0).g();
                            }
                        })
                        .a(new d_2() {
                            @Override
                            public void onFailure(Exception e) {
                                Snackbar.a(background.rootLayout, "Update is Failed " + e.getMessage(), 0).g();
                            }
                        });
            }
        } else {
            // Only this branch uses driverId as the document key.
            collection.c(driverId)
                    .a(driverInfo)
                    .a(new e_2<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Snackbar.a(background.rootLayout, "insert is success!!!", 0).g();
                        }
                    })
                    .a(new d_2() {
                        @Override
                        public void onFailure(Exception e) {
                            Snackbar.a(background.rootLayout, "insert is Failed " + e.getMessage(), 0).g();
                        }
                    });
        }

    }

    /**
     * This overload is empty, so nothing is shown or written when it is called.
     */
    @Override
    public void a(b e) {

    }
}
