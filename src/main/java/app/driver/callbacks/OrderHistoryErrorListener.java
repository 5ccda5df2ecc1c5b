/*
 * Reacts to a failed order-history request on RiwayatPesanan. A short toast is always shown.
 * showNetworkError runs only when no orders are loaded yet. Then the refresh spinner is stopped.
 */
package app.driver.callbacks;

import android.content.Context;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.dorrotix.driver.bike.K.Activitys.RiwayatPesanan;

import java.util.List;

public final class OrderHistoryErrorListener
  implements com.android.volley.Response.ErrorListener
{
  public final RiwayatPesanan activity;

  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    Context localContext = (Context)this.activity;
    String str = "Jaringan Bermasalah";
    Toast.makeText(localContext, (CharSequence)str, Toast.LENGTH_SHORT).show();
    List localList = this.activity.orders;
    if (localList == null) {
      g.c.a.b.a();
      throw null;
    }
    // Already-loaded orders stay visible; only an empty list is replaced by the error state.
    if (localList.size() == 0) {
      this.activity.showNetworkError();
    }
    SwipeRefreshLayout localSwipeRefreshLayout = this.activity.getSwpReload();
    if (localSwipeRefreshLayout == null) {
      g.c.a.b.a();
      throw null;
    }
    // This runs whatever the list size, so the refresh indicator stops after every failed load.
    localSwipeRefreshLayout.setRefreshing(false);
  }
  
  public OrderHistoryErrorListener(RiwayatPesanan paramRiwayatPesanan)
  {
    this.activity = paramRiwayatPesanan;
  }
}
