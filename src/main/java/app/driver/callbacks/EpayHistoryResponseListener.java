/*
 * Turns the e-pay history reply into the screen's list. The body must be a JSON array. The
 * activity's transactions list is cleared and filled with one ModelTransaksiEpay per element. Then
 * either the empty state is shown or a new EpayTransactionAdapter is attached to the RecyclerView.
 * On a parse failure a toast appears, and the empty state is shown only if the list holds nothing.
 * EpayHistoryErrorListener reads the same list's size to decide its own state.
 */
package app.driver.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.driver.adapter.EpayTransactionAdapter;

import com.dorrotix.driver.bike.K.Activitys.RiwayatTransaksiEpay;
import com.dorrotix.driver.bike.Model.ModelTransaksiEpay;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EpayHistoryResponseListener
  implements com.android.volley.Response.Listener
{
  public final RiwayatTransaksiEpay activity;

  public EpayHistoryResponseListener(RiwayatTransaksiEpay paramRiwayatTransaksiEpay)
  {
    this.activity = paramRiwayatTransaksiEpay;
  }
  
  @Override
  public void onResponse(Object paramT)
  {
    String str = (String)paramT;
    Log.d((String)"response ", str);
    try
    {
      JSONArray localJSONArray = new JSONArray(str);
      List localList1 = this.activity.transactions;
      if (localList1 == null) {
        g.c.a.b.a();
        throw null;
      }
      // The list is cleared only after the body parses as an array. A reply that is not an array
      // leaves the old items in place. A bad element later on leaves just the items added before
      // it.
      localList1.clear();
      SwipeRefreshLayout localSwipeRefreshLayout = this.activity.getSwpReload();
      if (localSwipeRefreshLayout == null) {
        g.c.a.b.a();
        throw null;
      }
      localSwipeRefreshLayout.setRefreshing(false);
      int i = 0;
      for (int j = localJSONArray.length(); i < j; i++)
      {
        JSONObject localJSONObject = localJSONArray.getJSONObject(i);
        ModelTransaksiEpay item = new ModelTransaksiEpay();
        // All four keys must be present. getString throws on a missing key, which jumps to the
        // catch block.
        item.setDetail(localJSONObject.getString("detail"));
        item.setSandi_transaksi(localJSONObject.getString("sandi_transaksi"));
        item.setNominal(localJSONObject.getString("nominal"));
        item.setCreated_at(localJSONObject.getString("created_at"));
        List transaksi = this.activity.transactions;
        if (transaksi == null) {
          g.c.a.b.a();
          throw null;
        }
        transaksi.add(item);
      }
      List localList2 = this.activity.transactions;
      if (localList2 == null) {
        g.c.a.b.a();
        throw null;
      }
      if (localList2.size() <= 0) {
        this.activity.showEmptyState();
        return;
      }
      RiwayatTransaksiEpay activity = this.activity;
      RiwayatTransaksiEpay activity2 = this.activity;
      List transactions = this.activity.transactions;
      if (transactions == null) {
        g.c.a.b.a();
        throw null;
      }
      // A new adapter is built on every successful load rather than updating an existing one, so
      // the RecyclerView shows the list as just refilled.
      activity.adapter = new EpayTransactionAdapter(activity2, transactions);
      RecyclerView epay_rv = this.activity.recyclerView;
      if (epay_rv == null) {
        g.c.a.b.b("recyclerView");
        throw null;
      }
      epay_rv.setAdapter(this.activity.adapter);
      // A list that arrives after the empty or error state takes its place.
      this.activity.layAda.setVisibility(View.VISIBLE);
      this.activity.layTidakAda.setVisibility(View.GONE);
    }
    catch (JSONException localJSONException)
    {
      Toast.makeText(this.activity, "History Kosong!!!", Toast.LENGTH_SHORT).show();
      List localList3 = this.activity.transactions;
      if (localList3 == null) {
        g.c.a.b.a();
        throw null;
      }
      // Example: a body of [{}] clears the list and fails on the first element's detail key,
      // leaving size 0, so the empty state shows. A non-array body fails before the clear, so
      // prior items stay visible.
      if (localList3.size() == 0) {
        this.activity.showEmptyState();
      }
      SwipeRefreshLayout localSwipeRefreshLayout = this.activity.getSwpReload();
      if (localSwipeRefreshLayout == null) {
        g.c.a.b.a();
        throw null;
      }
      localSwipeRefreshLayout.setRefreshing(false);
    }
  }
}
