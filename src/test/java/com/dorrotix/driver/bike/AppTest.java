/*
 * Base class for the Robolectric tests. Before each test it resets shared state: the device id,
 * BackendServer, the Volley queue holder, the Firebase database root and the auth session. It then
 * drains the main looper. Helpers let tests pump the main looper until a condition holds, read
 * preferences and database values, walk the view tree, build GPS fixes and type PIN codes. Network
 * answers come back on Volley threads, so checks made after a request go through await rather than
 * a single idle.
 */
package com.dorrotix.driver.bike;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.driver.network.VolleyQueueHolder;
import standin.BackendServer;

/** Starts the stand-in servers and gives each test a fresh backend, database, sign-in and queue. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void startStandIns() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // every device has one
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        BackendServer.start();
        // Clearing the shared queue reference keeps a test from starting with the previous test's
        // queue.
        VolleyQueueHolder.instance = null;
        // Writing null at the root removes everything stored in the database.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth.getInstance().signOut();
        // Runs the main-thread work queued by these resets before the test body starts.
        idle();
    }

    /**
     * Runs every task already due on the main looper without moving its clock forward.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (Volley answers arrive from its own threads). */
    protected static void await(Callable<Boolean> condition) {
        // Each pass idles, checks the condition, then sleeps 10 ms, for up to 10 seconds. A
        // condition that is already true still returns only after the first idle. An Exception
        // thrown by the condition becomes an AssertionError, and running out of time calls fail.
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Waits until the app starts another activity and returns its intent. */
    protected Intent awaitStarted() {
        // A one-slot array lets the lambda keep the intent. getNextStartedActivity removes the
        // intent it returns, so the value has to be captured on the pass that finds it.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** The stored session of the seed driver DRV001, as VerifLoginAuth leaves it. */
    protected void signedInDriver() {
        // commit() writes synchronously, so an activity built right after this call already sees
        // the session.
        prefs().edit().putBoolean("login_status", true).putString("id_driver", "DRV001").putString("nama", "Budi Santoso")
                .putString("no_hp", "081234567890").putString("email", "budi@example.com").putString("merk", "Honda")
                .putString("nama_merk", "Vario 125").putString("plat_number", "B 1234 XYZ").putString("warna", "Hitam")
                .putString("saldo", "150000").putString("img_driver", "https://api.driverapp.example/img/DRV001.png")
                .putBoolean("status_driver", true).putBoolean("available", true).commit();
    }

    /** The value stored at a path of the database stand-in. */
    protected static Object dbValue(String path) {
        // Arrays act as holders the listener can write to. onCancelled sets nothing, so a
        // cancelled read ends in await's timeout failure instead of returning null.
        Object[] value = new Object[1];
        boolean[] done = new boolean[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                done[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        await(() -> done[0]);
        return value[0];
    }

    /** The texts of all visible TextViews on the screen, in layout order. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children. Walking depth
        // first, parent before children, keeps layout order, and TextViews with empty text are
        // left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * Throws if the id is missing or the view is not a TextView.
     */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static android.location.Location fix(double lat, double lng) {
        // The fix uses the GPS provider name and the current time, and sets only latitude and
        // longitude.
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    protected org.robolectric.shadows.ShadowLocationManager locations() {
        return shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE));
    }

    /**
     * Moves the main looper's clock forward by millis, running any delayed tasks that fall due.
     */
    protected static void later(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The seeded order with this id, as the stand-in server holds it. */
    protected static JSONObject order(String id) throws Exception {
        // Searches the orders list in order; an unknown id fails the test with that id as the
        // message.
        for (int i = 0; i < BackendServer.data().getJSONArray("orders").length(); i++) {
            JSONObject order = BackendServer.data().getJSONArray("orders").getJSONObject(i);
            if (order.getString("id_order").equals(id)) return order;
        }
        throw new AssertionError(id);
    }

    /** Types a code into the six PIN boxes; a filled box hands focus to the next one (the field watchers). */
    protected static void typeCode(Activity screen, String code) {
        // After each digit goes in, focus must be on the next box. For the last box Math.min keeps
        // the index at 5, so pin6 must keep focus. For example, "123456" puts '1' in pin1 and then
        // expects pin2 to have focus. A code shorter than six characters throws from substring.
        int[] boxes = {R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4, R.id.pin5, R.id.pin6};
        for (int i = 0; i < 6; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(code.substring(i, i + 1));
            assertTrue(screen.findViewById(boxes[Math.min(i + 1, 5)]).isFocused());
        }
    }
}
