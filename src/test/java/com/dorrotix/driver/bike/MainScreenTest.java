/*
 * Robolectric tests of MainActivity for a signed-in driver. They cover the stored profile on
 * screen, the account check and profile refresh against BackendServer, the drawer's routes, back
 * handling, the work-status switch and logout, plus a check that Main2Activity shows its own
 * layout. Each MainActivity test starts from signedInDriver() and builds the screen through
 * main(), which waits for the first API request. Later assertions therefore see the screen after
 * its start-up call has gone out. Results are checked in the recorded requests, shared prefs and
 * the database path Driver/DRV001.
 */
package com.dorrotix.driver.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dorrotix.driver.bike.K.Activitys.Pendapatan;
import com.dorrotix.driver.bike.K.Activitys.Performa;
import com.dorrotix.driver.bike.K.Activitys.RiwayatPesanan;
import com.dorrotix.driver.bike.K.Activitys.Saldo;
import com.dorrotix.driver.bike.K.Activitys.Topup;
import com.dorrotix.driver.bike.K.Activitys.UserAccount;
import com.dorrotix.driver.bike.K.Activitys.WelcomeLogin;
import com.dorrotix.driver.bike.K.Main2Activity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.BackendServer;

public class MainScreenTest extends AppTest {

    /** The app's API calls, without Glide's fetch of the driver's photo, which can come before or after any of them. */
    private static List<Map<String, String>> apiCalls() {
        return BackendServer.REQUESTS.stream().filter(r -> !r.get("endpoint").endsWith(".png")).collect(Collectors.toList());
    }

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One API request means the account check has been sent; tests that need its reply wait
        // further on their own condition.
        await(() -> apiCalls().size() >= 1);
        return main;
    }

    @Test
    public void showsTheStoredDriverAndRefreshesTheProfile() throws Exception {
        signedInDriver();
        // The server-side balance is changed before the screen starts, so seeing 175000 in prefs
        // shows the refresh copied the server value over the stored one.
        BackendServer.data().getJSONArray("drivers").getJSONObject(0).put("saldo", "175000");
        MainActivity main = main();
        assertEquals("Budi Santoso", main.driverNameView.getText().toString());
        assertEquals("Vario 125", main.merkNameView.getText().toString());
        assertEquals("B 1234 XYZ", main.plateNumberView.getText().toString());
        assertNotNull(((ImageView) main.driverImageView).getDrawable());
        await(() -> "175000".equals(prefs().getString("saldo", "")));
        // The account check is the first non-image request the screen makes.
        assertEquals("cek_akun_aktif", apiCalls().get(0).get("endpoint"));
    }

    @Test
    public void inactiveAccountIsLoggedOut() {
        signedInDriver();
        // Swapping the stored id to DRV002 makes the account check fail, which is expected to
        // clear login_status and return to WelcomeLogin.
        prefs().edit().putString("id_driver", "DRV002").commit();
        main();
        assertEquals(WelcomeLogin.class.getName(), awaitStarted().getComponent().getClassName());
        assertFalse(prefs().getBoolean("login_status", true));
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        signedInDriver();
        MainActivity main = main();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // items and screens are parallel arrays: entry i of one is expected to open entry i of the
        // other.
        int[] items = {R.id.nav_pekerjaan, R.id.nav_saldo, R.id.nav_performa, R.id.nav_pendapatan, R.id.nav_riwayat_order,
                R.id.nav_penilaian, R.id.nav_bantuan, R.id.nav_topup, R.id.nav_account};
        Class<?>[] screens = {MapsActivity.class, Saldo.class, Performa.class, Pendapatan.class, RiwayatPesanan.class,
                LocationBackground.class, CobaMaps.class, Topup.class, UserAccount.class};
        for (int i = 0; i < items.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen started by the current item.
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        signedInDriver();
        MainActivity main = main();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening without animation makes the drawer fully open at once, so the back press meets
        // an open drawer.
        drawer.openDrawer(Gravity.START, false);
        main.onBackPressed();
        // the drawer slides shut over the next frames
        for (int frame = 0; frame < 3; frame++) {
            later(500);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Back was spent closing the drawer, so the activity must not finish.
        assertFalse(main.isFinishing());
    }

    @Test
    public void secondScreenShowsItsOwnLayout() {
        Main2Activity second = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Main2Activity needs no signed-in driver; only its layout text is checked.
        assertTrue(visibleTexts(second).contains("Main2"));
    }

    @Test
    public void switchingWorkOnIsStoredShownAndSyncedToTheDriverRecord() {
        signedInDriver();
        MainActivity main = main();
        SwitchCompat status = main.findViewById(R.id.swc_status_kerja);
        // Flipping the switch sends update_status_kerja; on success the screen stores
        // status_kerja, changes the label and writes a driver record that also carries
        // plat_number.
        status.setChecked(true);
        await(() -> prefs().getBoolean("status_kerja", false));
        // The label is compared exactly, trailing spaces included.
        assertEquals("Aktif     ", status.getText().toString());
        assertTrue(text(main, R.id.tv_pesan_status_kerja).contains("AKTIF"));
        List<Map<String, String>> calls = apiCalls();
        assertEquals("update_status_kerja", calls.get(calls.size() - 1).get("endpoint"));
        Map<?, ?> record = (Map<?, ?>) dbValue("Driver/DRV001");
        assertEquals(true, record.get("status_kerja"));
        assertEquals("B 1234 XYZ", record.get("plat_number"));
    }

    @Test
    public void aRefusedSwitchLeavesTheStatusAsItWas() throws Exception {
        signedInDriver();
        MainActivity main = main();
        // Marking the driver Tidak Aktif on the server after the screen has loaded lets the
        // start-up check pass but makes the status update fail.
        BackendServer.data().getJSONArray("drivers").getJSONObject(0).put("status_driver", "Tidak Aktif");
        ((SwitchCompat) main.findViewById(R.id.swc_status_kerja)).setChecked(true);
        await(() -> "Terjadi kesalahan".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().getBoolean("status_kerja", false));
        // On refusal neither prefs nor the Driver/DRV001 record is written.
        assertEquals(null, dbValue("Driver/DRV001"));
    }

    private AlertDialog askLogout(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking the message makes both logout tests press buttons on the logout dialog and not
        // on some other dialog.
        assertEquals("Anda Yakin Ingin Keluar?", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void logoutYaClearsTheSessionAndOpensWelcome() {
        signedInDriver();
        MainActivity main = main();
        AlertDialog dialog = askLogout(main);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prefs().getBoolean("login_status", true));
        // Logout blanks id_driver but leaves saldo at 150000, so only some keys are reset rather
        // than all of prefs.
        assertEquals("", prefs().getString("id_driver", null));
        assertEquals("150000", prefs().getString("saldo", null));
        assertEquals(WelcomeLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutTidakKeepsTheDriverSignedIn() {
        signedInDriver();
        MainActivity main = main();
        askLogout(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(prefs().getBoolean("login_status", false));
        // Choosing Tidak closes only the dialog; the session stays and MainActivity keeps running.
        assertFalse(main.isFinishing());
    }
}
