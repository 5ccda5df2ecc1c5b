/*
 * Reacts to a failed e-pay history request on RiwayatTransaksiEpay. A short toast is always shown.
 * The connection-error state appears only if no transactions are loaded yet. Finally the
 * pull-to-refresh spinner is stopped.
 */
package app.driver.callbacks;

import android.content.Context;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.dorrotix.driver.bike.K.Activitys.RiwayatTransaksiEpay;

import java.util.List;

public final class EpayHistoryErrorListener
  implements com.android.volley.Response.ErrorListener
{
  public final RiwayatTransaksiEpay activity;

  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    Context localContext = (Context)this.activity;
    String str = "Jaringan Bermasalah";
    Toast.makeText(localContext, (CharSequence)str, Toast.LENGTH_SHORT).show();
    List localList = this.activity.transactions;
    if (localList == null) {
      g.c.a.b.a();
      throw null;
    }
    // Earlier results stay on screen when the list is not empty; only the toast signals the
    // failure.
    if (localList.size() == 0) {
      this.activity.showConnectionError();
    }
    SwipeRefreshLayout localSwipeRefreshLayout = this.activity.getSwpReload();
    if (localSwipeRefreshLayout == null) {
      g.c.a.b.a();
      throw null;
    }
    // This runs whatever the list size, so the refresh indicator stops after every failed load.
    localSwipeRefreshLayout.setRefreshing(false);
  }
  
  public EpayHistoryErrorListener(RiwayatTransaksiEpay paramRiwayatTransaksiEpay)
  {
    this.activity = paramRiwayatTransaksiEpay;
  }
}
