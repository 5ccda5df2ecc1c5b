/*
 * Handles a successful income-history response by parsing the body as a JSON array and refilling
 * the activity's shared transaction list with each object's detail, code, amount and creation
 * time. A non-empty result gets a new adapter on the recycler view and reveals the list layout,
 * while an empty array shows the empty state. On a parse failure it shows a toast, shows the empty
 * state if nothing is listed, and stops the refresh spinner.
 */
package app.driver.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dorrotix.driver.bike.K.Activitys.RiwayatTransaksiPendapatan;
import com.dorrotix.driver.bike.Model.ModelTransaksiEpay;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.driver.adapter.EpayTransactionAdapter;

public final class IncomeHistoryListener implements com.android.volley.Response.Listener
{
    public final RiwayatTransaksiPendapatan activity;

    public IncomeHistoryListener(RiwayatTransaksiPendapatan activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result)
    {
        // The cast requires pairing with a string request such as IncomeHistoryRequest.
        String response = (String) result;
        Log.d("response ", response);
        try
        {
            JSONArray jsonArray = new JSONArray(response);
            // The list is cleared only once the body parses as an array, so a malformed body keeps
            // earlier entries. A failure inside the loop leaves a partial list.
            Objects.requireNonNull(activity.transaksiList).clear();
            Objects.requireNonNull(activity.getSwpReload()).setRefreshing(false);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++)
            {
                // getString throws JSONException on a missing key, which ends the loop and jumps
                // to the catch block.
                JSONObject items = jsonArray.getJSONObject(i);
                ModelTransaksiEpay modelEpay = new ModelTransaksiEpay();
                modelEpay.setDetail(items.getString("detail"));
                modelEpay.setSandi_transaksi(items.getString("sandi_transaksi"));
                modelEpay.setNominal(items.getString("nominal"));
                modelEpay.setCreated_at(items.getString("created_at"));
                Objects.requireNonNull(activity.transaksiList).add(modelEpay);
            }
            if (Objects.requireNonNull(activity.transaksiList).size() > 0)
            {
                // A fresh adapter is built for each response over the refilled list.
                activity.adapter = new EpayTransactionAdapter(activity, Objects.requireNonNull(activity.transaksiList));
                activity.recyclerView.setAdapter(activity.adapter);
                // A list that arrives after the empty or error state takes its place.
                activity.layAda.setVisibility(View.VISIBLE);
                activity.layTidakAda.setVisibility(View.GONE);
            } else
            {
                activity.showEmpty();
            }
        } catch (JSONException ex)
        {
            Toast.makeText(activity, "History Kosong!!!", Toast.LENGTH_SHORT).show();
            if (Objects.requireNonNull(activity.transaksiList).size() == 0)
            {
                activity.showEmpty();
            }
            Objects.requireNonNull(activity.getSwpReload()).setRefreshing(false);
        }

    }
}
