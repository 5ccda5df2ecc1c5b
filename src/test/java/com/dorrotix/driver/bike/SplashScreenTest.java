/*
 * Drives SplashScreen through each startup outcome by shaping BackendServer.data() before launch:
 * a fresh install, a stored login, a server marked OFF, an optional update, a mandatory update and
 * a refused version check. launch() builds the activity and advances the clock 2000 ms with later.
 * Each test then waits for the intent or the dialog that its outcome produces. The returned
 * activity lets tests check isFinishing after a button click.
 */
package com.dorrotix.driver.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorrotix.driver.bike.K.Activitys.SplashScreen;
import com.dorrotix.driver.bike.K.Activitys.WelcomeLogin;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;

public class SplashScreenTest extends AppTest {

    private SplashScreen launch() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        later(2000);
        return splash;
    }

    /**
     * Tests change this object before launch(), so the reply to the version check reflects the
     * case under test.
     */
    private JSONObject server() throws Exception {
        return BackendServer.data().getJSONObject("server");
    }

    @Test
    public void freshInstallRoutesToWelcomeAfterPostingTheVersion() {
        launch();
        Intent next = awaitStarted();
        assertEquals(WelcomeLogin.class.getName(), next.getComponent().getClassName());
        // Request 0 is the version check, which carries the build's version code as a string and
        // the app type.
        assertEquals(String.valueOf(BuildConfig.VERSION_CODE), BackendServer.REQUESTS.get(0).get("v_code"));
        assertEquals("driver_bike", BackendServer.REQUESTS.get(0).get("type_app"));
    }

    @Test
    public void storedLoginRoutesToMain() {
        // Once the version check passes, this stored flag decides the route: true goes to
        // MainActivity, and an absent flag goes to WelcomeLogin.
        prefs().edit().putBoolean("login_status", true).commit();
        launch();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void serverOffShowsItsMessageAndKeluarCloses() throws Exception {
        // With status OFF, the splash shows pesan as the title of an AlertDialog instead of moving
        // on.
        server().put("status", "OFF").put("pesan", "Server sedang perbaikan");
        SplashScreen splash = launch();
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Server sedang perbaikan", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The negative (Keluar) button finishes the activity, and idle runs the queued work before
        // the check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void optionalUpdateCloseContinuesAsTheStoredLoginSays() throws Exception {
        // A latest version one above this build brings up the update dialog, and wajib OFF keeps
        // its close icon working.
        server().put("latest_version_code", BuildConfig.VERSION_CODE + 1).put("wajib", "OFF");
        prefs().edit().putBoolean("login_status", true).commit();
        launch();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Versi baru tersedia. Silahkan perbarui aplikasi.",
                ((TextView) dialog.findViewById(R.id.tv_isi_pesan_update)).getText().toString());
        dialog.findViewById(R.id.img_close).performClick();
        // The intent is read at once, without await, because the close click starts MainActivity
        // within the click itself.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mandatoryUpdateCanOnlyOpenTheStorePage() throws Exception {
        server().put("latest_version_code", BuildConfig.VERSION_CODE + 1).put("wajib", "ON");
        SplashScreen splash = launch();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View close = dialog.findViewById(R.id.img_close);
        // With wajib ON the close icon gets no listener at all, so the store button is the only
        // way out.
        assertFalse(close.hasOnClickListeners());
        dialog.findViewById(R.id.btn_update).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.dorrotix.driver.bike"));
        // Opening the store page also finishes the splash, so the app cannot be used without
        // updating.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedCheckOffersReloadThatAsksAgainAndKeluarThatCloses() throws Exception {
        // An empty apps array makes the version check fail, which brings up the Jaringan
        // Bermasalah dialog.
        server().put("apps", new org.json.JSONArray());
        SplashScreen splash = launch();
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Jaringan Bermasalah", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive (reload) button sends a second version request. The same reply fails again,
        // so the test waits for a new dialog object rather than the old one.
        await(() -> BackendServer.REQUESTS.size() == 2);
        await(() -> ShadowDialog.getLatestDialog() != dialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
    }
}
