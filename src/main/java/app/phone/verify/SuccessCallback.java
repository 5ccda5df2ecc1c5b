/*
 * Shared success listeners for DriverInfoListener's writes: index 0 for the per-child writes and
 * index 1 for the single write. Both cases do nothing, so a completed write triggers no further
 * action; any other index reaches throw null.
 */
package app.phone.verify;

public final class SuccessCallback<T> implements com.google.android.gms.tasks.OnSuccessListener {

    public static final SuccessCallback ROW_SUCCESS_INSTANCE = new SuccessCallback(0);
    public static final SuccessCallback SINGLE_SUCCESS_INSTANCE = new SuccessCallback(1);

    public final int index;

    @Override
    public final void onSuccess(Object obj) {

        switch (index) {
            case 0:
                break;
            case 1:
                break;
            default:
                throw null;
        }
    }

    public SuccessCallback(int index) {
        this.index = index;
    }
}
