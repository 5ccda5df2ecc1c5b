/*
 * On a failed income-history request, shows a network-error toast and switches to the
 * connection-lost view only when no transactions are listed. It then stops the swipe-refresh
 * spinner.
 */
package app.driver.callbacks;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dorrotix.driver.bike.K.Activitys.RiwayatTransaksiPendapatan;

import java.util.Objects;

public final class IncomeHistoryErrorListener implements com.android.volley.Response.ErrorListener
{
    public final RiwayatTransaksiPendapatan activity;

    public IncomeHistoryErrorListener(RiwayatTransaksiPendapatan activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        Toast.makeText(activity, "Jaringan Bermasalah", Toast.LENGTH_SHORT)
                .show();
        // Entries from an earlier load stay visible, and only an empty list is replaced.
        if (Objects.requireNonNull(activity.transaksiList).size() == 0)
            activity.showConnectionLost();
        Objects.requireNonNull(activity.getSwpReload()).setRefreshing(false);
    }
}
