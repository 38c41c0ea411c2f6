/*
 * Drives HomeTabActivity against the Backend that WithBackend starts, covering the Firestore and
 * Realtime Database values it listens to, its tab bar, the guest login prompt, the back dialog,
 * the version check and the crash-log upload. Other test classes reuse the static helpers here.
 * home builds the screen and waits until appProperties and the dashboard cards have arrived.
 * update writes a Firestore field so the app's listeners react, and await or settle then lets that
 * reaction land before anything is asserted. Global's fields are static and outlive a test, so
 * tests set the values they check before relying on them.
 */
package com.briveno.Views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.briveno.R;
import com.briveno.Trivia.Trivia_SignInActivity;
import com.briveno.WithBackend;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import Fragments.DashboardContestsFragment;
import Fragments.MyOrderFragment;
import utils.Global;
import utils.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabActivityTest extends WithBackend {

    /** The home screen once appProperties has enabled its tabs and the dashboard has its cards. */
    public static ActivityController<HomeTabActivity> home(Intent intent) throws InterruptedException {
        // setup() runs create, start, resume and visible, so listeners and the first network calls
        // are already running when the wait begins.
        ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class, intent).setup();
        View cards = home.get().findViewById(R.id.rv_contest_cards);
        // Tab 1 stays disabled until appProperties is read, so this waits for both the Firestore
        // document and at least one laid-out contest card from the backend.
        await(() -> tab(home.get(), 1).isEnabled() && ((ViewGroup) cards).getChildCount() > 0);
        return home;
    }

    public static View tab(HomeTabActivity home, int index) {
        // The TabLayout's first child is the strip holding one view per tab, so index counts tabs
        // from the left. In these tests 1 is orders, 2 the dashboard and 4 the profile.
        return ((ViewGroup) ((TabLayout) home.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(index);
    }

    public static Fragment shown(HomeTabActivity home) {
        // Tab clicks commit fragment transactions that may still be pending, so running them first
        // makes the lookup see what the click put in place.
        home.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Only the fragment placed in content_frame counts; null comes back when nothing sits
            // there.
            if (fragment.getId() == R.id.content_frame) {
                return fragment;
            }
        }
        return null;
    }

    /** The orders tab's list on the page (0: product orders, 1: gift-card orders), once loaded. */
    public static ListView orders(HomeTabActivity home, int page) throws InterruptedException {
        // Clicks the orders tab only when it is not shown already, so asking for the other page
        // keeps the same MyOrderFragment.
        if (!(shown(home) instanceof MyOrderFragment)) {
            tab(home, 1).performClick();
            home.getSupportFragmentManager().executePendingTransactions();
        }
        ((ViewPager) home.findViewById(R.id.vp_my_order)).setCurrentItem(page);
        // Gives the pager time to switch pages and lay out the new page before its fragments are
        // inspected.
        settle();
        // only the page on screen is resumed
        Fragment shownPage = null;
        for (Fragment each : MyOrderFragment.getInstance().getChildFragmentManager().getFragments()) {
            // The last resumed child wins; if none is resumed, shownPage stays null and the lookup
            // below throws.
            shownPage = each.isResumed() ? each : shownPage;
        }
        // Both pages use the same list id, so the search starts from the resumed page's view to
        // get the list of the page on screen.
        ListView list = shownPage.getView().findViewById(R.id.lv_my_gift_card_orders);
        // The adapter is set only once the orders have loaded; the following settle lays out its
        // rows.
        await(() -> list.getAdapter() != null);
        settle();
        return list;
    }

    public static void update(String document, String field, Object value) {
        // The returned task is not waited on; callers use await or settle to see the listener's
        // effect.
        FirebaseFirestore.getInstance().collection("briveno").document(document)
                .update(Collections.singletonMap(field, value));
    }

    @Test
    public void opensOnTheDashboardWithTheTabsEnabledOnceAppPropertiesArrives() throws Exception {
        // Clearing the static value first proves the expected text came from appProperties during
        // this test, not from an earlier one.
        Global.HOW_IT_WORKS = "";
        // Only create() runs here, so the tab state is checked before appProperties can have
        // arrived.
        ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class).create();
        assertFalse(tab(home.get(), 1).isEnabled());

        home.start().resume().visible();
        await(() -> tab(home.get(), 1).isEnabled());
        assertEquals("Answer the questions to win rewards.", Global.HOW_IT_WORKS);
        TabLayout tabs = home.get().findViewById(R.id.tabs);
        // Five tabs, with position 2, the dashboard, selected when the screen opens.
        assertEquals(5, tabs.getTabCount());
        assertEquals(2, tabs.getSelectedTabPosition());
        assertTrue(shown(home.get()) instanceof DashboardContestsFragment);
    }

    @Test
    public void aGuestTappingOrdersLogsInAndLandsThereOnce() throws Exception {
        ActivityController<HomeTabActivity> home = home(null);
        tab(home.get(), 1).performClick();
        // A guest's tap on orders shows a login alert, and its positive button leads to the
        // sign-in screen.
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the click's posted work start the activity before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Trivia_SignInActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

        // signIn saves the session directly. The pause and resume then make the home screen read
        // it again and land on the orders tab the guest asked for.
        signIn();
        home.pause().resume();
        assertTrue(shown(home.get()) instanceof MyOrderFragment);

        // Going to the dashboard and resuming again must stay there, which shows the pending
        // orders target is used only once.
        tab(home.get(), 2).performClick();
        home.pause().resume();
        assertTrue(shown(home.get()) instanceof DashboardContestsFragment);
    }

    @Test
    public void reselectingATabReturnsToItsRoot() throws Exception {
        HomeTabActivity home = home(null).get();
        // A blank fragment replaces the dashboard, and reselecting tab 2 must bring the dashboard
        // back.
        home.pushFragment(new Fragment());
        assertFalse(shown(home) instanceof DashboardContestsFragment);

        tab(home, 2).performClick();
        assertTrue(shown(home) instanceof DashboardContestsFragment);
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        HomeTabActivity home = home(null).get();
        // Back opens a confirm dialog. Cancel keeps the activity running, and a second back
        // followed by Ok finishes it.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Cancel).performClick();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Ok).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theDashboardShowsTheCustomersFiguresAndFetchesThemAgainOnUpdation() throws Exception {
        signIn();
        HomeTabActivity home = home(null).get();
        // The seeded customer shows 120 points, a $25.00 reward balance and a cart count of 2.
        await(() -> text(home, R.id.ph_points).equals("120"));
        assertEquals("$25.00", text(home, R.id.txt_rewardPointBalance));
        assertEquals("2", text(home, R.id.txtCartCount));

        // Changing the backend's record alone shows nothing. A new timestamp in the Updation
        // document makes the app fetch again: 12500 points display as 12.5K, and two more cart
        // entries raise the count from 2 to 4.
        backend.customers.get("1").put("activePoints", "12500").put("quizCustomerLives", 7)
                .getJSONArray("cart").put(new JSONObject()).put(new JSONObject());
        update("Updation", "updated", System.currentTimeMillis());
        await(() -> text(home, R.id.ph_points).equals("12.5K"));
        assertEquals("4", text(home, R.id.txtCartCount));

        tab(home, 4).performClick();
        // The profile tab shows the lives taken from quizCustomerLives in the refetched record.
        assertEquals("7", text(home, R.id.livesNewCurrencyClick));
    }

    @Test
    public void keepsTheContestStateAndTheChatFlag() throws Exception {
        signIn();
        home(null);
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // The contest flag in dashboardInfoNew reaches the static Global.isContestStarted.
        update("dashboardInfoNew", "isContestStarted", true);
        await(() -> Global.isContestStarted);
        // A question number and the lifeline flag are set by hand, so the next steps can show
        // which Question answers reset them.
        Global.lastQuestionSNo = 4;
        session.isLifeLineUsed(true);

        update("Question", "answer", "Paris");
        // await(() -> true) returns after one idle of the main looper, giving the listener one
        // pass. The unchanged number below shows that an ordinary answer resets nothing.
        await(() -> true);
        assertEquals(4, Global.lastQuestionSNo);
        // The answer END resets the question number to 0 and clears the lifeline flag.
        update("Question", "answer", "END");
        await(() -> Global.lastQuestionSNo == 0);
        assertFalse(session.isLifeLineUsed());

        // The chat flag comes from the Realtime Database path appSettings/isChat, not from
        // Firestore.
        FirebaseDatabase.getInstance().getReference("appSettings/isChat").setValue(true);
        await(() -> Global.isChatStarted);
    }

    @Test
    public void aPausedHomeListensAgainOnResumeAndAClosedOneNoLonger() throws Exception {
        ActivityController<HomeTabActivity> home = home(null);
        Global.lastQuestionSNo = 4;
        // While paused, the screen does not react to the END answer: the number stays at 4 until
        // resume listens again.
        home.pause();
        update("Question", "answer", "END");
        settle();
        assertEquals(4, Global.lastQuestionSNo);
        home.resume();
        await(() -> Global.lastQuestionSNo == 0);

        // After destroy, a changed howItWorks no longer reaches Global, which keeps the value read
        // earlier.
        home.pause().stop().destroy();
        update("appProperties", "howItWorks", "Play along live.");
        settle();
        assertEquals("Answer the questions to win rewards.", Global.HOW_IT_WORKS);
    }

    @Test
    public void anOlderAppIsAskedToUpdate() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Lowering the installed versionName to 0.9 is what leads the home screen to show the
        // update alert asserted below.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        home(null);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("A new version of the app is available. Please update to continue.",
                alert());
    }

    @Test
    public void theCrashLogIsUploadedToS3() throws Exception {
        signIn();
        // The EXTRA_ACTIVITY_LOG extra becomes part of the crash log that the screen uploads to
        // the backend's S3.
        home(new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class)
                .putExtra("EXTRA_ACTIVITY_LOG", "opened the cart"));
        String[] log = new String[1];
        // The lambda stores each key it examines in log[0], so once anyMatch succeeds log[0] holds
        // the matching key. A one-element array is used because a lambda cannot assign a local
        // variable.
        await(() -> backend.s3.objects.keySet().stream().anyMatch(key -> (log[0] = key).startsWith("rtfnlblog/") && key.endsWith(".txt")));
        // The key has a folder of two, two and four digits, then fan1 (the seeded user id) and
        // digits.
        assertTrue(log[0], log[0].matches("rtfnlblog/\\d\\d-\\d\\d-\\d{4}/fan1_\\d+\\.txt"));
        assertTrue(new String(backend.s3.objects.get(log[0]), StandardCharsets.UTF_8)
                .contains("User Activities: opened the cart"));
    }
}
