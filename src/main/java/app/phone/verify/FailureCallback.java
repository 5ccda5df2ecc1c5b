/*
 * Shared failure listeners for the database writes started in DriverInfoListener: index 0 serves
 * the per-child writes and index 1 serves the single write. In either case the listener only
 * null-checks the exception and returns. Any other index reaches throw null, which raises a
 * NullPointerException when a failure is delivered.
 */
package app.phone.verify;

public final class FailureCallback implements com.google.android.gms.tasks.OnFailureListener {

    public static final FailureCallback ROW_FAILURE_INSTANCE = new FailureCallback(0);
    public static final FailureCallback SINGLE_FAILURE_INSTANCE = new FailureCallback(1);

    public final int index;

    @Override
    public final void onFailure(Exception exception) {
        switch (index) {
            case 0:
                if (exception == null) {
                    g.c.a.b.a("it");
                    throw null;
                }
                break;
            case 1:
                if (exception == null) {
                    g.c.a.b.a("it");
                    throw null;
                }
                break;
            default:
                throw null;
        }
    }

    public FailureCallback(int index) {
        this.index = index;
    }
}
