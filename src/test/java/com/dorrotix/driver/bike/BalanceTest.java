/*
 * Checks the Saldo and Topup screens against BackendServer. Each helper opens a screen and waits
 * until lay_load is hidden, meaning the first answer has been handled. Tests then inspect the
 * shown amount, the refreshed preferences, the logout, the error panel, and reload requests
 * counted in BackendServer.REQUESTS.
 */
package com.dorrotix.driver.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.dorrotix.driver.bike.K.Activitys.RiwayatTransaksiEpay;
import com.dorrotix.driver.bike.K.Activitys.Saldo;
import com.dorrotix.driver.bike.K.Activitys.Topup;
import com.dorrotix.driver.bike.K.Activitys.WelcomeLogin;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.BackendServer;

public class BalanceTest extends AppTest {

    private Saldo balance() {
        Saldo saldo = Robolectric.buildActivity(Saldo.class).setup().get();
        // The balance arrives on a Volley thread, so the test waits for the loading panel to hide.
        await(() -> saldo.findViewById(R.id.lay_load).getVisibility() == View.GONE);
        return saldo;
    }

    @Test
    public void showsTheBalanceAndRefreshesTheStoredProfile() throws Exception {
        signedInDriver();
        // Server values are changed before the screen opens, to prove the screen copies the server
        // profile into preferences.
        BackendServer.data().getJSONArray("drivers").getJSONObject(0).put("saldo", "1250000").put("warna", "Merah");
        Saldo saldo = balance();
        // "1250000" is shown with grouping commas after an "Rp." prefix with no space.
        assertEquals("Rp.1,250,000", text(saldo, R.id.tv_saldo));
        assertEquals(View.GONE, saldo.findViewById(R.id.lay_tidak_ada).getVisibility());
        assertEquals("Merah", prefs().getString("warna", ""));
        assertEquals("1250000", prefs().getString("saldo", ""));
    }

    @Test
    public void inactiveAccountIsLoggedOut() {
        signedInDriver();
        // DRV002 leads to the welcome screen, and id_driver is then stored as an empty string
        // rather than removed.
        prefs().edit().putString("id_driver", "DRV002").commit();
        balance();
        assertEquals(WelcomeLogin.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("", prefs().getString("id_driver", null));
    }

    @Test
    public void unknownDriverShowsTheConnectionMessageAndReloadAsksAgain() {
        signedInDriver();
        prefs().edit().putString("id_driver", "NOPE").commit();
        Saldo saldo = balance();
        assertEquals("Koneksi Jaringan Bermasalah", text(saldo, R.id.tv_pesan_server));
        assertEquals(View.VISIBLE, saldo.findViewById(R.id.img_koneksi_lost).getVisibility());
        // The opening request plus one request for each of the two reload controls makes three
        // requests in all.
        saldo.findViewById(R.id.cv_reload).performClick();
        saldo.findViewById(R.id.img_reload).performClick();
        await(() -> BackendServer.REQUESTS.size() == 3);
    }

    @Test
    public void historyLinkOpensTheTransactionHistory() {
        signedInDriver();
        balance().findViewById(R.id.tv_riwayat_transaksi).performClick();
        assertEquals(RiwayatTransaksiEpay.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private Topup topup() {
        Topup topup = Robolectric.buildActivity(Topup.class).setup().get();
        await(() -> topup.findViewById(R.id.lay_load).getVisibility() == View.GONE);
        return topup;
    }

    @Test
    public void topupShowsTheInstructionsForThisDriver() {
        signedInDriver();
        Topup topup = topup();
        WebView page = topup.findViewById(R.id.wv_instruksi);
        // Reads the HTML last loaded into the WebView and checks that it names this driver and
        // carries its id.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Halo Budi Santoso"));
        assertTrue(html.contains("kode DRV001"));
        assertEquals(View.GONE, topup.findViewById(R.id.lay_tidak_ada).getVisibility());
    }

    @Test
    public void topupFailureShowsTheErrorPanelAndReloadAsksAgain() {
        signedInDriver();
        prefs().edit().putString("id_driver", "NOPE").commit();
        Topup topup = topup();
        assertEquals(View.GONE, topup.findViewById(R.id.lay_ada).getVisibility());
        assertEquals("Koneksi Jaringan Bermasalah", text(topup, R.id.tv_pesan_server));
        topup.findViewById(R.id.cv_reload).performClick();
        // The opening request plus one reload makes two.
        await(() -> BackendServer.REQUESTS.size() == 2);
    }
}
