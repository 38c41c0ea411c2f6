package com.briveno;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.briveno.Trivia.Trivia_SignInActivity;
import com.briveno.Views.ShoppableCartActivity;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import Fragments.MyGiftCardsFragment;
import backend.Backend;
import utils.Global;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that reach the backend replacement: starts it on a free port of this machine
 * and points the app at it, as the start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithBackend {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        FirebaseFirestore.reset();
        FirebaseDatabase.reset();
        OneSignal.reset();
        // as in a new process: no screen of an earlier test is still the open cart or gift-card list
        ShoppableCartActivity.instance = null;
        MyGiftCardsFragment.instance = null;
        backend = pointAppAt(Backend.start(0));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** What the app reads to find its server: Global's base address and the Firestore documents. */
    static Backend pointAppAt(Backend backend) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        Global.KEY_BASE_URL = backend.url();
        Global.STORE_PAGE_URL = backend.url() + "store/apps/details?id=";
        Global.S3_ENDPOINT = backend.url();
        Map<String, Object> server = new HashMap<>();
        server.put("apiURL", backend.url());
        FirebaseFirestore.getInstance().collection("briveno").document("appProperties").update(server);
        server.clear();
        server.put("saasApi", backend.url());
        FirebaseFirestore.getInstance().collection("briveno").document("dashboardInfoNew").update(server);
        return backend;
    }

    /** Signs the seeded customer in: the session that sign-in saves from the backend's answer. */
    protected void signIn() throws Exception {
        JSONObject customer = backend.customers.get("1");
        JSONObject answer = new JSONObject().put("customer", customer).put("customerLoyalty", customer);
        Robolectric.buildActivity(Trivia_SignInActivity.class).create().get().saveData(answer.toString());
    }

    /** Runs the main looper until the condition holds, while Volley's threads talk to the backend. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Lets the main looper run what is due within 100 ms: list rows laid out, images posted. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The text of the TextView with this id below the view. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id on the screen, once its fragments are in place. */
    protected static String text(Activity screen, int id) {
        if (screen instanceof FragmentActivity) {
            ((FragmentActivity) screen).getSupportFragmentManager().executePendingTransactions();
        }
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The message of the latest alert dialog, or null when none has shown. */
    protected static String alert() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
