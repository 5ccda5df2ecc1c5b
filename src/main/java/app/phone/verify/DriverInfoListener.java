package app.phone.verify;

import a.f.a.b.m.b0;

import com.dorrotix.driver.bike.Model.DriverFire;

/**
 * Writes driver under reference. When snapshot.a() is true it writes once per child key of the
 * snapshot; otherwise it writes once under driverId.
 */
public final class DriverInfoListener implements a.f.b.i.s {
    public final DriverFire driver;
    public final a.f.b.i.c_2 reference;
    public final String driverId;

    public DriverInfoListener(a.f.b.i.c_2 reference, DriverFire driver, String userId) {
        this.reference = reference;
        this.driver = driver;
        this.driverId = userId;
    }

    @Override
    public void a(a.f.b.i.b databaseError) {
        if (databaseError == null) {
            g.c.a.b.a("databaseError");
            throw null;
        }
    }

    @Override
    public void a(a.f.b.i.a_2 snapshot) {
        a.f.b.i.c_2 driverReferenceFor;

        if (snapshot == null) {
            g.c.a.b.a("snapshot");
            throw null;
        }

        if (snapshot.a()) {
            // Walks the snapshot's children; each child's key is taken from its own reference
            a.f.b.i.a_2$a children = (a.f.b.i.a_2$a) snapshot.b();
            while (children.val$c.hasNext()) {
                a.f.b.i.y.m child = (a.f.b.i.y.m) children.val$c.next();
                driverReferenceFor = children.this$0.b.c(child.a_5.c);
                a.f.b.i.y.i.b(child.b_3);
                String str = driverReferenceFor.a();
                // A null key throws NullPointerException and ends the loop. Writes already started
                // for earlier children are not undone.
                if (str == null) {
                    g.c.a.b.a();
                    throw null;
                }
                // The key is resolved under reference, not under the child's own location.
                a.f.b.i.c_2 reference2 = reference.c(str);
                a.f.a.b.m.f_2<Void> setUserTask = reference2.a(driver);
                SuccessCallback success = SuccessCallback.ROW_SUCCESS_INSTANCE;
                // The task must be a b0; any other type fails here with ClassCastException.
                b0 castTask = (b0) setUserTask;
                if (castTask == null) {
                    throw null;
                }
                castTask.a(a.f.a.b.m.h_2.a, success);
                FailureCallback failure = FailureCallback.ROW_FAILURE_INSTANCE;
                castTask.a(a.f.a.b.m.h_2.a, failure);
            }
        } else {
            // driverId is the userId given to the constructor.
            a.f.a.b.m.f_2<Void> setUserTask = reference.c(driverId).a(driver);
            SuccessCallback success = SuccessCallback.SINGLE_SUCCESS_INSTANCE;
            b0 castTask = (b0) setUserTask;
            if (castTask == null) {
                throw null;
            }
            castTask.a(a.f.a.b.m.h_2.a, success);
            FailureCallback failure = FailureCallback.SINGLE_FAILURE_INSTANCE;
            castTask.a(a.f.a.b.m.h_2.a, failure);
            g.c.a.b.a(castTask, "tbl_driver_information.c\u2026                        }");
        }
    }
}
