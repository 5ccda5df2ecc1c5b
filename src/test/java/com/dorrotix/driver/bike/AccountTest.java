/*
 * Drives the account screens through Robolectric. UserAccount shows the stored profile and rereads
 * it when the screen comes back; EditUserAccount enables save only while the email differs and
 * passes the new values to VerifEditAkunAuth; and that screen saves only after the code sent to
 * the phone is typed into its six PIN boxes. Each test first stores the signed-in session through
 * signedInDriver. The right code is read from PhoneAuthProvider.SMS_INBOX, keyed by the phone
 * number with the +62 prefix.
 */
package com.dorrotix.driver.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dorrotix.driver.bike.K.Activitys.EditUserAccount;
import com.dorrotix.driver.bike.K.Activitys.UserAccount;
import com.dorrotix.driver.bike.K.VerifAuth.VerifEditAkunAuth;
import com.google.firebase.auth.PhoneAuthProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

public class AccountTest extends AppTest {

    @Test
    public void accountShowsTheStoredProfileAndWhatIsStoredOnReturn() {
        signedInDriver();
        // setup() runs create, start and resume, so the profile is already bound when the
        // assertions run.
        ActivityController<UserAccount> controller = Robolectric.buildActivity(UserAccount.class).setup();
        UserAccount account = controller.get();
        assertEquals("Budi Santoso", text(account, R.id.tv_nama_driver));
        assertEquals("081234567890", text(account, R.id.tv_no_hp));
        assertEquals("Hitam", text(account, R.id.tv_warna));
        account.findViewById(R.id.tv_edit).performClick();
        assertEquals(EditUserAccount.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The stored email is changed only while the screen is stopped, so the restart and resume
        // prove the screen rereads preferences on return and not only when it is created.
        controller.pause().stop();
        prefs().edit().putString("email", "budi.baru@example.com").commit();
        controller.restart().resume();
        assertEquals("budi.baru@example.com", text(account, R.id.tv_email));
    }

    private EditUserAccount editor() {
        signedInDriver();
        return Robolectric.buildActivity(EditUserAccount.class).setup().get();
    }

    @Test
    public void saveIsEnabledOnlyWhileTheEmailDiffers() {
        EditUserAccount editor = editor();
        EditText email = editor.findViewById(R.id.et_email);
        assertFalse(editor.findViewById(R.id.btn_simpan).isEnabled());
        email.setText("budi.baru@example.com");
        assertTrue(editor.findViewById(R.id.btn_simpan).isEnabled());
        email.setText("budi@example.com");
        assertFalse(editor.findViewById(R.id.btn_simpan).isEnabled());
        // An empty email still differs from the stored one, so save stays clickable, and the click
        // is refused with a toast instead of moving on.
        email.setText("");
        editor.findViewById(R.id.btn_simpan).performClick();
        assertEquals("Mohon Masukkan Email Anda!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changedEmailGoesToCodeCheckWithTheNewValues() {
        EditUserAccount editor = editor();
        ((EditText) editor.findViewById(R.id.et_email)).setText("budi.baru@example.com");
        editor.findViewById(R.id.btn_simpan).performClick();
        Intent verify = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifEditAkunAuth.class.getName(), verify.getComponent().getClassName());
        assertEquals("budi.baru@example.com", verify.getStringExtra("email"));
        // The +62 prefix is joined to the stored "081234567890" with its leading 0 kept, which
        // gives "+62081234567890".
        assertEquals("+62081234567890", verify.getStringExtra("no_hp_tambah"));
    }

    private VerifEditAkunAuth codeCheck(String email) {
        return codeCheck(email, "+62081234567890");
    }

    /**
     * Builds the same extras that EditUserAccount sends. The idle() after setup lets the screen
     * send its code, which puts an entry in SMS_INBOX before a test reads it.
     */
    private VerifEditAkunAuth codeCheck(String email, String newPhone) {
        signedInDriver();
        Intent intent = new Intent(app, VerifEditAkunAuth.class).putExtra("id_driver", "DRV001")
                .putExtra("nama_driver", "Budi Santoso").putExtra("email", email).putExtra("no_hp", "081234567890")
                .putExtra("no_hp_tambah", newPhone);
        VerifEditAkunAuth screen = Robolectric.buildActivity(VerifEditAkunAuth.class, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void rightCodeSavesTheAccountAndKeepsThePhone() throws Exception {
        VerifEditAkunAuth screen = codeCheck("budi.baru@example.com");
        typeCode(screen, PhoneAuthProvider.SMS_INBOX.get("+62081234567890"));
        screen.findViewById(R.id.btn_verifikasi).performClick();
        // The save goes through Volley and its answer comes back on other threads, so the test
        // waits for the next activity instead of checking right after the click.
        Intent main = awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Berhasil Diubah", ShadowToast.getTextOfLatestToast());
        assertEquals("budi.baru@example.com", prefs().getString("email", ""));
        // Only the email changes: the stored phone stays in its local form even though the +62
        // form was passed along.
        assertEquals("081234567890", prefs().getString("no_hp", null));
        // The first driver entry on BackendServer is the one for DRV001, so the email must also
        // have been updated on the server.
        JSONObject driver = BackendServer.data().getJSONArray("drivers").getJSONObject(0);
        assertEquals("budi.baru@example.com", driver.getString("email"));
    }

    @Test
    public void wrongCodeKeepsTheScreen() {
        VerifEditAkunAuth screen = codeCheck("budi.baru@example.com");
        String right = PhoneAuthProvider.SMS_INBOX.get("+62081234567890");
        // Picks a six-digit code that surely differs from the one that was sent.
        typeCode(screen, right.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btn_verifikasi).performClick();
        idle();
        assertEquals("Kode yang dimasukkan tidak valid", ShadowToast.getTextOfLatestToast());
        // A null next activity means the wrong code started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutASentCodeVerifyStaysClosed() {
        // With "0812" as the new phone no code arrives in the inbox, so the screen reports failure
        // and leaves verify disabled.
        VerifEditAkunAuth screen = codeCheck("budi.baru@example.com", "0812");
        assertEquals("Verifikasi Gagal, Silahkan Coba Lagi", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.btn_verifikasi).isEnabled());
    }

    @Test
    public void refusedSaveShowsTheServerMessageAndKeepsTheScreen() {
        // The code is right but the server refuses the email, so the test waits for the server's
        // message, then checks that the screen stays open and the stored email is unchanged.
        VerifEditAkunAuth screen = codeCheck("not-an-email");
        typeCode(screen, PhoneAuthProvider.SMS_INBOX.get("+62081234567890"));
        screen.findViewById(R.id.btn_verifikasi).performClick();
        await(() -> "Email tidak valid".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("budi@example.com", prefs().getString("email", ""));
    }
}
