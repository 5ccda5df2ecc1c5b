/*
 * Exercises the Pendapatan, Performa, RiwayatPesanan, RiwayatTransaksiEpay and
 * RiwayatTransaksiPendapatan screens against data held by BackendServer. Tests edit the server's
 * orders and transactions before or between loads. They then drive each screen as a user would:
 * opening it, pulling to refresh, tapping a day in the calendar week, or tapping reload. A load
 * counts as finished once lay_load is hidden or the refresh spinner stops. The date a request sent
 * is read from the last entry in BackendServer.REQUESTS. BackendServer.reset brings back orders
 * that order() can find again after breakServer.
 */
package com.dorrotix.driver.bike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrotix.driver.bike.K.Activitys.Pendapatan;
import com.dorrotix.driver.bike.K.Activitys.Performa;
import com.dorrotix.driver.bike.K.Activitys.RiwayatPesanan;
import com.dorrotix.driver.bike.K.Activitys.RiwayatTransaksiEpay;
import com.dorrotix.driver.bike.K.Activitys.RiwayatTransaksiPendapatan;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Map;

import standin.BackendServer;

public class HistoryTest extends AppTest {

    /** The server fails every order or transaction query, as a broken backend would. */
    private static void breakServer() {
        // With these keys gone, later queries for orders or transactions fail, which the
        // empty-and-broken tests rely on.
        BackendServer.data().remove("orders");
        BackendServer.data().remove("transactions");
    }

    /**
     * The intent may be null, in which case Robolectric starts the activity with a default intent.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        await(() -> activity.findViewById(R.id.lay_load).getVisibility() == View.GONE);
        return activity;
    }

    /** A pull on the list, as the finger would give it. */
    private static void pull(Activity activity) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swp_reload);
        // Calling setRefreshing does not notify the refresh listener, so the private listener is
        // read through reflection and called directly. The wait then ends when the screen itself
        // clears the spinner.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> !swipe.isRefreshing());
    }

    /** A tap on the day in the calendar's week, as the finger would give it. */
    private static void pick(Activity activity, CalendarDay day) {
        // The code takes the calendar's child at index 1 as the week row, and each day view in it
        // carries its CalendarDay as a tag. If no day matches, nothing is clicked.
        LinearLayout week = (LinearLayout) ((MaterialCalendarView) activity.findViewById(R.id.calendarView)).getChildAt(1);
        for (int i = 0; i < week.getChildCount(); i++) {
            if (day.equals(week.getChildAt(i).getTag())) week.getChildAt(i).performClick();
        }
    }

    private static String lastDate() {
        // Each REQUESTS entry maps parameter names to values, so this returns the date sent by the
        // most recent request.
        return BackendServer.REQUESTS.get(BackendServer.REQUESTS.size() - 1).get("s_date");
    }

    @Test
    public void incomeForAPickedDay() throws Exception {
        signedInDriver();
        // Status "5" makes ORD-1001 count as a finished order in today's income.
        order("ORD-1001").put("status_order", "5");
        Pendapatan income = open(Pendapatan.class, null);
        assertEquals(LocalDate.now().toString(), lastDate());
        pick(income, CalendarDay.today());
        // Both conditions are needed: lay_load may already be hidden before the second request
        // goes out.
        await(() -> BackendServer.REQUESTS.size() == 2 && income.findViewById(R.id.lay_load).getVisibility() == View.GONE);
        assertEquals(LocalDate.now().toString(), lastDate());
        // Income uses "Rp " with a space and grouping commas, unlike the balance screen's "Rp."
        // prefix.
        assertEquals("Rp 6,400", text(income, R.id.tv_nominal_pendapatan));
        assertEquals("Dari 1 orderan selesai", text(income, R.id.tv_jlh_order_selesai));
        income.findViewById(R.id.btn_riwayat_transaksi).performClick();
        Intent history = shadowOf(app).getNextStartedActivity();
        assertEquals(RiwayatTransaksiPendapatan.class.getName(), history.getComponent().getClassName());
        // The picked date travels on to the history screen as the s_date extra.
        assertEquals(LocalDate.now().toString(), history.getStringExtra("s_date"));
    }

    @Test
    public void incomeWithoutFinishedOrdersOrServer() {
        signedInDriver();
        Pendapatan income = open(Pendapatan.class, null);
        // No finished orders gives the empty message and image; once the server fails, a reload
        // gives the connection message and image instead.
        assertEquals("Riwayat Transaksi Kosong", text(income, R.id.tv_pesan));
        assertEquals(View.VISIBLE, income.findViewById(R.id.img_order_kosong).getVisibility());
        breakServer();
        income.findViewById(R.id.cv_reload).performClick();
        await(() -> "Koneksi Jaringan Bermasalah".equals(text(income, R.id.tv_pesan)));
        assertEquals(View.VISIBLE, income.findViewById(R.id.img_koneksi_lost).getVisibility());
    }

    @Test
    public void performanceOfToday() throws Exception {
        signedInDriver();
        order("ORD-1001").put("status_order", "5");
        // Moving ORD-0901 and ORD-0902 to today adds them to today's orders, which gives three in
        // total, two of them finished.
        order("ORD-0901").put("created_at", LocalDate.now() + " 08:00:00");
        order("ORD-0902").put("created_at", LocalDate.now() + " 08:30:00");
        Performa performa = open(Performa.class, null);
        assertEquals("2 orderan", text(performa, R.id.tv_order_selesai));
        assertEquals("3 orderan", text(performa, R.id.tv_total_orderan));
        // 2 of 3 is 66.666…, shown rounded to two decimals as "66.67 %".
        assertEquals("66.67 %", text(performa, R.id.tv_persen));
        assertEquals(View.GONE, performa.findViewById(R.id.lay_tidak_ada).getVisibility());
    }

    @Test
    public void performanceWithNoOrdersIsZero() {
        signedInDriver();
        Performa performa = open(Performa.class, null);
        assertEquals("0 orderan", text(performa, R.id.tv_total_orderan));
        // With no orders the percentage shows "0 %" rather than the result of dividing by zero.
        assertEquals("0 %", text(performa, R.id.tv_persen));
    }

    @Test
    public void orderHistoryListsTheDaysOrdersAndRefreshes() throws Exception {
        signedInDriver();
        RiwayatPesanan history = open(RiwayatPesanan.class, null);
        RecyclerView list = history.findViewById(R.id.lvhape);
        // Robolectric gives the list no size, so it is measured and laid out by hand at 1000 by
        // 2000 before it has any row views to read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("ORD-1001", ((TextView) row.findViewById(R.id.tv_id_order)).getText().toString());
        assertEquals("Diproses", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // After ORD-0901 is moved to today, the pull must refill both the screen's orders list and
        // the adapter count.
        order("ORD-0901").put("created_at", LocalDate.now() + " 08:00:00");
        pull(history);
        assertEquals(2, history.orders.size());
        assertEquals(2, list.getAdapter().getItemCount());
        pick(history, CalendarDay.today());
        // Three requests are the open, the pull and the day pick.
        await(() -> BackendServer.REQUESTS.size() == 3 && history.findViewById(R.id.lay_load).getVisibility() == View.GONE);
        assertEquals(LocalDate.now().toString(), lastDate());
    }

    @Test
    public void orderHistoryEmptyAndBroken() throws Exception {
        signedInDriver();
        // DRV002 has no orders today, and this screen's empty text is "Riwayat Kosong" rather than
        // the transaction screens' text.
        prefs().edit().putString("id_driver", "DRV002").commit();
        RiwayatPesanan history = open(RiwayatPesanan.class, null);
        assertEquals("Riwayat Kosong", text(history, R.id.tv_pesan));
        breakServer();
        pull(history);
        // A failed pull shows both a toast and the connection message in the panel.
        assertEquals("Jaringan Bermasalah", ShadowToast.getTextOfLatestToast());
        assertEquals("Koneksi Jaringan Bermasalah", text(history, R.id.tv_pesan));
        BackendServer.reset();
        // ORD-1002 is given to DRV002 for today, so the next pull finds one row and switches from
        // the empty panel to the list.
        order("ORD-1002").put("id_driver", "DRV002").put("created_at", LocalDate.now() + " 09:00:00");
        pull(history);
        assertEquals(View.VISIBLE, history.findViewById(R.id.lay_ada).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.lay_tidak_ada).getVisibility());
    }

    @Test
    public void epayHistoryListsFormattedAmountsAndRefreshes() throws Exception {
        signedInDriver();
        RiwayatTransaksiEpay history = open(RiwayatTransaksiEpay.class, null);
        RecyclerView list = history.findViewById(R.id.lvhape);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        // The first row shows the transaction type and an amount with grouping commas and no
        // currency prefix.
        assertEquals("Potongan", ((TextView) newest.findViewById(R.id.tv_sandi)).getText().toString());
        assertEquals("2,400", ((TextView) newest.findViewById(R.id.tv_nominal)).getText().toString());
        assertEquals("100,000", ((TextView) list.getChildAt(1).findViewById(R.id.tv_nominal)).getText().toString());
        // A third DRV001 transaction appended on the server must appear in the screen's list after
        // a pull.
        BackendServer.data().getJSONArray("transactions").put(new JSONObject().put("id_driver", "DRV001")
                .put("sandi_transaksi", "Deposit").put("nominal", "50000").put("detail", "Top up").put("created_at", "2026-01-01 10:00:00"));
        pull(history);
        assertEquals(3, history.transactions.size());
        assertEquals(View.GONE, history.findViewById(R.id.lay_tidak_ada).getVisibility());
    }

    @Test
    public void epayHistoryEmptyAndBroken() throws Exception {
        signedInDriver();
        prefs().edit().putString("id_driver", "DRV002").commit();
        RiwayatTransaksiEpay history = open(RiwayatTransaksiEpay.class, null);
        assertEquals("Riwayat Transaksi Kosong", text(history, R.id.tv_pesan));
        // Adding one DRV002 row turns the empty screen into a list on the next pull.
        BackendServer.data().getJSONArray("transactions").put(new JSONObject().put("id_driver", "DRV002")
                .put("sandi_transaksi", "Deposit").put("nominal", "50000").put("detail", "Top up").put("created_at", "2026-01-01 10:00:00"));
        pull(history);
        assertEquals(View.VISIBLE, history.findViewById(R.id.lay_ada).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.lay_tidak_ada).getVisibility());
        breakServer();
        // A failing reload sets the connection message, and a failing pull after it also shows the
        // toast.
        history.findViewById(R.id.cv_reload).performClick();
        await(() -> "Koneksi Jaringan Bermasalah".equals(text(history, R.id.tv_pesan)));
        pull(history);
        assertEquals("Jaringan Bermasalah", ShadowToast.getTextOfLatestToast());
    }

    private RiwayatTransaksiPendapatan incomeHistory(String date) {
        // The date is passed the same way the income screen passes the picked day.
        return open(RiwayatTransaksiPendapatan.class, new Intent(app, RiwayatTransaksiPendapatan.class).putExtra("s_date", date));
    }

    @Test
    public void incomeHistoryOfADateThroughBothPaths() throws Exception {
        signedInDriver();
        String yesterday = LocalDate.now().minusDays(1).toString();
        RiwayatTransaksiPendapatan history = incomeHistory(yesterday);
        // Both the opening load and the pull must send the date from the extra, not today's date.
        assertEquals(yesterday, lastDate());
        assertEquals(1, history.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, history.findViewById(R.id.lay_tidak_ada).getVisibility());
        BackendServer.data().getJSONArray("transactions").put(new JSONObject().put("id_driver", "DRV001")
                .put("sandi_transaksi", "Potongan").put("nominal", "1600").put("detail", "Potongan order X").put("created_at", yesterday + " 20:00:00"));
        pull(history);
        assertEquals(yesterday, lastDate());
        assertEquals(2, history.transaksiList.size());
    }

    @Test
    public void incomeHistoryEmptyAndBroken() throws Exception {
        signedInDriver();
        // No transactions exist for this date, so the screen opens empty.
        RiwayatTransaksiPendapatan history = incomeHistory("2001-01-01");
        assertEquals("Riwayat Transaksi Kosong", text(history, R.id.tv_pesan));
        breakServer();
        pull(history);
        assertEquals("Koneksi Jaringan Bermasalah", text(history, R.id.tv_pesan));
        Map<String, String> last = BackendServer.REQUESTS.get(BackendServer.REQUESTS.size() - 1);
        // Even a failing request carries the stored driver id.
        assertEquals("DRV001", last.get("id_driver"));
        BackendServer.reset();
        // After the reset, one DRV001 transaction on this date is enough for the pull to show the
        // list.
        BackendServer.data().getJSONArray("transactions").put(new JSONObject().put("id_driver", "DRV001")
                .put("sandi_transaksi", "Potongan").put("nominal", "1600").put("detail", "Potongan order X").put("created_at", "2001-01-01 20:00:00"));
        pull(history);
        assertEquals(View.VISIBLE, history.findViewById(R.id.lay_ada).getVisibility());
    }
}
