/*
 * A dialog button listener that logs the driver out through MainActivity.logout, whatever button
 * index it gets.
 */
package app.bike.handler;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;

import com.dorrotix.driver.bike.MainActivity;

public class DialogOkListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public DialogOkListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * TargetApi only silences lint for API 17 calls; it adds no runtime version check.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.logout(activity);
    }
}
