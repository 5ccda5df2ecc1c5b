/*
 * Robolectric tests of how an order push reaches the driver and what the two order screens do.
 * MyFMS turns a push into a notification and, for an order, also marks the driver busy and starts
 * NotifPekerjaan. NotifPekerjaan shows an order and opens the map. NotifOrderFood offers an order
 * with a countdown and a sound, and lets the driver accept it through the BackendServer or reject
 * it. Pushes come from message(), which fills every data key the service reads and varies only
 * JENIS.
 */
package com.dorrotix.driver.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorrotix.driver.bike.Fb.MyFMS;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.BackendServer;

public class OrderNoticeTest extends AppTest {

    private static RemoteMessage message(String jenis) {
        Bundle data = new Bundle();
        data.putString("TITLE", "Orderan Baru");
        data.putString("MESSAGE", "Ada orderan untuk Anda");
        data.putString("JENIS", jenis);
        data.putString("JENIS_ORDER", "hallo_food");
        data.putString("S_JENIS_ORDER", "Hallo Food");
        data.putString("ID_ORDER", "ORD-1002");
        data.putString("NAMA_MITRA", "Bakso Pak Kumis");
        data.putString("ALAMAT_MITRA", "Jl. Kemang Raya 5, Jakarta");
        data.putString("ALAMAT_PENGANTARAN", "Jl. Ampera 20, Jakarta");
        data.putString("DETAIL_ALAMAT_PENGANTARAN", "");
        data.putString("HARGA_PESANAN", "20000");
        data.putString("PENDAPATAN", "8000");
        data.putString("METOD_BAYAR", "Tunai");
        data.putString("DISTANCE", "2500");
        return new RemoteMessage(data);
    }

    private Notification onlyNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Asserting exactly one notification makes every caller also check that no earlier one is
        // still posted.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void orderPushMarksTheDriverBusyAndShowsTheOrder() {
        signedInDriver();
        Robolectric.buildService(MyFMS.class).create().get().onMessageReceived(message("order"));
        // An order push marks the driver unavailable in prefs and in Driver/DRV001, starts
        // NotifPekerjaan with the order id, and posts a notification whose tap opens MapsActivity.
        assertEquals(false, prefs().getBoolean("available", true));
        assertEquals(false, dbValue("Driver/DRV001/available"));
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifPekerjaan.class.getName(), notice.getComponent().getClassName());
        assertEquals("ORD-1002", notice.getStringExtra("id_order"));
        Intent tap = shadowOf(onlyNotification().contentIntent).getSavedIntent();
        assertEquals(MapsActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void otherPushOnlyNotifiesAndOpensMain() {
        signedInDriver();
        Robolectric.buildService(MyFMS.class).create().get().onMessageReceived(message("info"));
        // Any other JENIS, here info, starts no screen and leaves the driver available; its
        // notification opens MainActivity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(true, prefs().getBoolean("available", false));
        Intent tap = shadowOf(onlyNotification().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // A push with no JENIS takes the same path; one notification remains after this second
        // push, so it replaces the first.
        Robolectric.buildService(MyFMS.class).create().get().onMessageReceived(message(null));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), shadowOf(onlyNotification().contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushWithoutAStoredDriverDoesNothing() {
        // With no signed-in driver, an order push neither starts a screen nor posts a
        // notification.
        Robolectric.buildService(MyFMS.class).create().get().onMessageReceived(message("order"));
        assertNull(shadowOf(app).getNextStartedActivity());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    private static Intent noticeIntent(String note) {
        Intent intent = new Intent().putExtra("jenis_order", "hallo_food").putExtra("s_jenis_order", "Hallo Food")
                .putExtra("id_order", "ORD-1002").putExtra("nama_mitra", "Bakso Pak Kumis")
                .putExtra("alamat_mitra", "Jl. Kemang Raya 5").putExtra("alamat_pengantaran", "Jl. Ampera 20")
                .putExtra("detail_alamat_pengantaran", note).putExtra("harga_pesanan", "20000")
                .putExtra("pendapatan", "8000").putExtra("distance", "2500");
        return intent;
    }

    @Test
    public void noticeShowsTheOrderAndOpensTheMap() {
        // The note is non-empty, so the note layout is shown.
        NotifPekerjaan notice = Robolectric.buildActivity(NotifPekerjaan.class, noticeIntent("Rumah pagar hijau")).setup().get();
        assertEquals("ORD-1002", text(notice, R.id.tv_id_orderan));
        assertEquals("Rp 20,000", text(notice, R.id.tv_harga_pesanan));
        // Distance 2500 appears as 2 km, not 3, so the half kilometre is not rounded up.
        assertEquals("2 km", text(notice, R.id.tv_jarak));
        assertEquals(View.VISIBLE, notice.findViewById(R.id.lay_catatan).getVisibility());
        notice.findViewById(R.id.lay_lihat_pekerjaan).performClick();
        assertEquals(MapsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticeHidesAnEmptyNote() {
        NotifPekerjaan notice = Robolectric.buildActivity(NotifPekerjaan.class, noticeIntent("")).setup().get();
        // An empty note hides its layout.
        assertEquals(View.GONE, notice.findViewById(R.id.lay_catatan).getVisibility());
    }

    /**
     * Kept so a test can drive the offer screen through pause, stop and destroy after it has been
     * shown.
     */
    private ActivityController<NotifOrderFood> offerScreen;

    private NotifOrderFood offer(String order) {
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; the offer's sound, R.raw.notification, is given a 60-second length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, android.net.Uri.parse(
                "android.resource://" + app.getPackageName() + "/" + R.raw.notification)), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Intent intent = new Intent().putExtra("id_order", order).putExtra("nama_mitra", "Bakso Pak Kumis")
                .putExtra("harga_pesanan", "20000").putExtra("pendapatan", "8000").putExtra("metod_bayar", "Tunai");
        offerScreen = Robolectric.buildActivity(NotifOrderFood.class, intent).setup();
        return offerScreen.get();
    }

    @Test
    public void acceptingInTimeTakesTheOrderAndOpensTheMap() throws Exception {
        signedInDriver();
        NotifOrderFood offer = offer("ORD-1002");
        // Five seconds into the countdown the timer reads 9.
        later(5000);
        assertEquals("9", text(offer, R.id.timer));
        offer.findViewById(R.id.lay_terima_orderan).performClick();
        assertEquals(MapsActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // Accepting assigns DRV001 to the second order in the data, ORD-1002, and opens the map.
        assertEquals("DRV001", BackendServer.data().getJSONArray("orders").getJSONObject(1).getString("id_driver"));
    }

    @Test
    public void anOrderTakenByAnotherDriverReturnsToMain() throws Exception {
        signedInDriver();
        // ORD-1002 is set to status 3 and given to DRV009 before the offer opens, so accepting
        // finds it already taken.
        BackendServer.data().getJSONArray("orders").getJSONObject(1).put("status_order", "3").put("id_driver", "DRV009");
        NotifOrderFood offer = offer("ORD-1002");
        offer.findViewById(R.id.lay_terima_orderan).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("Orderan sudah ada yang mengambil", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterFifteenSecondsAcceptIsClosedAndRejectReturnsToMain() {
        signedInDriver();
        NotifOrderFood offer = offer("ORD-1002");
        // After 15 seconds the countdown reads 0 and accept is disabled; reject still works,
        // returning to MainActivity and finishing the offer.
        later(15_000);
        assertEquals("0", text(offer, R.id.timer));
        assertTrue(!offer.findViewById(R.id.lay_terima_orderan).isEnabled());
        offer.findViewById(R.id.tv_tolak).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(offer.isFinishing());
        // Destroying the screen must release the media player, leaving it in the END state.
        offerScreen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(offer.mediaPlayer).getState());
    }
}
