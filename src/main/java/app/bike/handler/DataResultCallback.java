package app.bike.handler;

import a.f.b.i.a_2;
import a.f.b.i.b;
import a.f.b.i.s;

import com.google.android.material.snackbar.Snackbar;
import com.dorrotix.driver.bike.LocationBackground;

/**
 * Shows one snackbar per returned document, or a no-data message in the other branch. The second
 * overload does nothing.
 */
public class DataResultCallback  implements s {

    private final LocationBackground background;

    public DataResultCallback(LocationBackground background) {
        this.background = background;
    }

    @Override
    public void a(a_2 documentSnapshots) {
        if (documentSnapshots.a()) {
            for (a_2 documentSnapshot : documentSnapshots) {
                Snackbar.a(background.rootLayout, "= " + documentSnapshot.c(), 0).g();
            }
        } else {
            Snackbar.a(background.rootLayout, "Data tidak ada", 0).g();
        }
    }

    @Override
    public void a(b e) {

    }
}
