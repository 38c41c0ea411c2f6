package com.briveno;

import android.provider.Settings;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import Fragments.MyGiftCardsFragment;
import backend.Backend;
import utils.Global;

import static org.junit.Assert.fail;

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
}
