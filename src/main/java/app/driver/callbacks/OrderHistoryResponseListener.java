/*
 * Turns the order-history reply into RiwayatPesanan's list. The body must be a JSON array. The
 * activity's orders list is cleared and filled with one ModelRiwayatPesanan per element, taken
 * from seven string keys. Then either the empty state appears or a new OrderHistoryAdapter is set
 * on the RecyclerView. OrderHistoryErrorListener reads the same list and shows its error state
 * only while the list is empty.
 */
package app.driver.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.driver.adapter.OrderHistoryAdapter;

import com.dorrotix.driver.bike.K.Activitys.RiwayatPesanan;
import com.dorrotix.driver.bike.Model.ModelRiwayatPesanan;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderHistoryResponseListener
  implements com.android.volley.Response.Listener
{
  public final RiwayatPesanan activity;

  public OrderHistoryResponseListener(RiwayatPesanan paramRiwayatPesanan)
  {
    this.activity = paramRiwayatPesanan;
  }
  
  @Override
  public void onResponse(Object paramT)
  {
    String str = (String)paramT;
    Log.d((String)"response ", str);
    try
    {
      JSONArray localJSONArray = new JSONArray(str);
      List localList1 = this.activity.orders;
      if (localList1 == null) {
        g.c.a.b.a();
        throw null;
      }
      // The list is cleared only after the body parses as an array. A reply that is not an array
      // keeps the old orders. A bad element later on leaves just the orders added before it.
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
        ModelRiwayatPesanan item = new ModelRiwayatPesanan();
        // All seven keys must exist on every element; one missing key throws and skips the rest of
        // the array.
        item.setId_order(localJSONObject.getString("id_order"));
        item.setOrigin_location(localJSONObject.getString("origin_location"));
        item.setDestination_location(localJSONObject.getString("destination_location"));
        item.setStatus(localJSONObject.getString("status"));
        item.setS_status(localJSONObject.getString("s_status"));
        item.setJenis_order(localJSONObject.getString("jenis_order"));
        item.setCreated_at(localJSONObject.getString("created_at"));
        List pesanan = this.activity.orders;
        if (pesanan == null) {
          g.c.a.b.a();
          throw null;
        }
        pesanan.add(item);
      }
      List localList2 = this.activity.orders;
      if (localList2 == null) {
        g.c.a.b.a();
        throw null;
      }
      // A size is never negative, so this branch means an empty array such as [].
      if (localList2.size() <= 0) {
        this.activity.showEmptyState();
        return;
      }
      RiwayatPesanan activity = this.activity;
      RiwayatPesanan activity2 = this.activity;
      List orders = this.activity.orders;
      if (orders == null) {
        g.c.a.b.a();
        throw null;
      }
      // The fresh adapter built on each load points at the same orders list the activity holds.
      activity.adapter = new OrderHistoryAdapter(activity2, orders);
      RecyclerView rv_order = this.activity.recyclerView;
      if (rv_order == null) {
        g.c.a.b.b("recyclerView");
        throw null;
      }
      rv_order.setAdapter(this.activity.adapter);
      // A list that arrives after the empty or error state takes its place.
      this.activity.layAda.setVisibility(View.VISIBLE);
      this.activity.layTidakAda.setVisibility(View.GONE);
    }
    catch (JSONException localJSONException)
    {
      Toast.makeText(this.activity, "History Kosong!!!", Toast.LENGTH_SHORT).show();
      List localList3 = this.activity.orders;
      if (localList3 == null) {
        g.c.a.b.a();
        throw null;
      }
      // Example: after a good load of five orders, a reply that is not an array leaves those five
      // in place and only toasts. A reply of [{}] has already cleared the list, so size 0 brings
      // up the empty state.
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
