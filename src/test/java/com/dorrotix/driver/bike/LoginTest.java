/*
 * Robolectric tests of the phone sign-in flow. The welcome screen opens the phone screen. A typed
 * number is checked against the BackendServer data and either opens the code screen with the
 * driver's profile or shows the server's message. The code screen signs in, refuses a wrong code
 * and resends after its countdown. Code screens are built from one fixed intent, and delivered
 * codes are read from PhoneAuthProvider.SMS_INBOX, keyed by the +62 number. The tests let queued
 * work finish with idle() or await helpers from AppTest before asserting.
 */
package com.dorrotix.driver.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorrotix.driver.bike.K.Activitys.LoginAuth;
import com.dorrotix.driver.bike.K.Activitys.WelcomeLogin;
import com.dorrotix.driver.bike.K.VerifAuth.VerifLoginAuth;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.BackendServer;

public class LoginTest extends AppTest {

    @Test
    public void welcomeButtonOpensPhoneLogin() {
        WelcomeLogin welcome = Robolectric.buildActivity(WelcomeLogin.class).setup().get();
        welcome.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginAuth.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds and shows LoginAuth and lets its start-up work settle with idle() before typing, then
     * types the number and taps login; the reply arrives later, so callers must wait for its
     * results.
     */
    private LoginAuth typeAndLogin(String phone) {
        LoginAuth login = Robolectric.buildActivity(LoginAuth.class).setup().get();
        idle();
        ((EditText) login.findViewById(R.id.et_no_hp)).setText(phone);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void knownNumberOpensCodeScreenWithTheProfile() {
        LoginAuth login = typeAndLogin("081234567890");
        Intent verify = awaitStarted();
        assertEquals(VerifLoginAuth.class.getName(), verify.getComponent().getClassName());
        assertEquals("DRV001", verify.getStringExtra("id_driver"));
        assertEquals("Budi Santoso", verify.getStringExtra("nama"));
        // The typed 081234567890 is passed on as +62 followed by the whole typed number, leading
        // zero kept.
        assertEquals("+62081234567890", verify.getStringExtra("no_hp_tambah"));
        assertEquals("Vario 125", verify.getStringExtra("nama_merk"));
        assertTrue(verify.getBooleanExtra("status_driver", false));
        // The last recorded request is the login post; its token field is expected to be 50
        // characters long and its platform android.
        Map<String, String> posted = BackendServer.REQUESTS.get(BackendServer.REQUESTS.size() - 1);
        assertEquals(50, posted.get("id_tokenfire_driver").length());
        assertEquals("android", posted.get("platform"));
        // A successful login finishes LoginAuth, so back does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void unknownNumberShowsTheServerMessage() {
        LoginAuth login = typeAndLogin("0899999999");
        // The server reply is asynchronous, so the test waits for the message view to become
        // visible; the login button is shown again afterwards so the driver can retry.
        await(() -> login.findViewById(R.id.tv_pesan_server).getVisibility() == View.VISIBLE);
        assertEquals("Nomor HP belum terdaftar sebagai driver", text(login, R.id.tv_pesan_server));
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
    }

    private VerifLoginAuth codeScreen() {
        VerifLoginAuth screen = Robolectric.buildActivity(VerifLoginAuth.class, codeIntent()).setup().get();
        idle();
        return screen;
    }

    /**
     * Carries every extra the code screen reads; the +62 number without the leading zero is the
     * SMS_INBOX key the tests below look up.
     */
    private Intent codeIntent() {
        return new Intent(app, VerifLoginAuth.class).putExtra("no_hp_tambah", "+6281234567890")
                .putExtra("no_hp_biasa", "081234567890").putExtra("id_driver", "DRV001").putExtra("email", "budi@example.com")
                .putExtra("nama", "Budi Santoso").putExtra("no_hp", "081234567890").putExtra("img_driver", "")
                .putExtra("plat_number", "B 1234 XYZ").putExtra("merk", "Honda").putExtra("nama_merk", "Vario 125")
                .putExtra("warna", "Hitam").putExtra("status_driver", true).putExtra("status_kerja", false)
                .putExtra("saldo", "0").putExtra("autobid", true).putExtra("available", true).putExtra("api_key_user", "key");
    }

    @Test
    public void verifyOpensOnlyOnceTheCodeIsSent() {
        // Only create() runs and nothing is idled, so the code request is still pending and verify
        // must be disabled; idle() lets the code be sent, which enables it.
        VerifLoginAuth screen = Robolectric.buildActivity(VerifLoginAuth.class, codeIntent()).create().get();
        assertFalse(screen.findViewById(R.id.btn_verifikasi).isEnabled());
        idle();
        assertTrue(screen.findViewById(R.id.btn_verifikasi).isEnabled());
    }

    @Test
    public void rightCodeSignsInStoresTheSessionAndOpensMain() {
        VerifLoginAuth screen = codeScreen();
        // Types the code delivered to the +62 number, so sign-in succeeds; the session then lands
        // in prefs and the driver record is written under Driver/DRV001.
        typeCode(screen, PhoneAuthProvider.SMS_INBOX.get("+6281234567890"));
        screen.findViewById(R.id.btn_verifikasi).performClick();
        Intent main = awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(prefs().getBoolean("login_status", false));
        assertEquals("DRV001", prefs().getString("id_driver", ""));
        assertEquals("Budi Santoso", ((Map<?, ?>) dbValue("Driver/DRV001")).get("nama_driver"));
    }

    @Test
    public void wrongCodeIsRefused() {
        VerifLoginAuth screen = codeScreen();
        String right = PhoneAuthProvider.SMS_INBOX.get("+6281234567890");
        // Uses 000000 unless that happens to be the delivered code, in which case 111111, so the
        // typed code always differs from the right one.
        typeCode(screen, right.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btn_verifikasi).performClick();
        idle();
        assertEquals("Kode yang dimasukkan tidak valid", ShadowToast.getTextOfLatestToast());
        assertEquals(false, prefs().getBoolean("login_status", false));
    }

    @Test
    public void afterTheCountdownResendSendsANewCode() {
        VerifLoginAuth screen = codeScreen();
        // 61 seconds takes the screen past the resend countdown, which is when the resend link
        // appears.
        later(61_000);
        View resend = screen.findViewById(R.id.tv_kirim_ulang);
        assertEquals(View.VISIBLE, resend.getVisibility());
        // With the inbox cleared, a non-null entry after the click can only come from the resend.
        PhoneAuthProvider.SMS_INBOX.clear();
        resend.performClick();
        idle();
        String second = PhoneAuthProvider.SMS_INBOX.get("+6281234567890");
        assertNotEquals(null, second);
        // After resending, the link hides again and verify is enabled for the new code.
        assertEquals(View.GONE, resend.getVisibility());
        assertTrue(screen.findViewById(R.id.btn_verifikasi).isEnabled());
    }
}
