/*
 * Tests the home dashboard's contest cards, reminder and notification switches, referral codes and
 * buttons against the WithBackend server, using HomeTabActivityTest's home and tab helpers.
 * OneSignal tags act as the stored switch states. tags reads them back by running the main looper
 * until the callback has fired. For a guest, a login prompt stands in front of join and the cart;
 * logIn accepts it, and after signIn a pause and resume lets the screen continue to its target.
 * addReferralCode types into the referral prompt and returns the alert that follows, which it
 * detects as a change of the latest alert dialog.
 */
package com.briveno.Views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.briveno.R;
import com.briveno.ReferFriendActivity;
import com.briveno.RewardInfoActivity;
import com.briveno.Trivia.CreateProfileTest;
import com.briveno.Trivia.NanoCosomoWebT;
import com.briveno.Trivia.Trivia_PlayingRulesActivity;
import com.briveno.Trivia.Trivia_SignInActivity;
import com.briveno.WithBackend;
import com.google.firebase.firestore.FirebaseFirestore;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import utils.SessionManager;

import static com.briveno.Views.HomeTabActivityTest.home;
import static com.briveno.Views.HomeTabActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardContestsFragmentTest extends WithBackend {

    private static JSONObject tags() {
        // A one-element array lets the callback pass its answer out; it stays null if the callback
        // has not run.
        JSONObject[] tags = new JSONObject[1];
        OneSignal.getTags(answer -> tags[0] = answer);
        // The tags callback is delivered on the main looper, so the looper is idled before
        // reading.
        shadowOf(Looper.getMainLooper()).idle();
        return tags[0];
    }

    private static void toggle(Switch button) {
        // Presses the switch before clicking, so the click looks like a touch rather than a change
        // made in code.
        button.setPressed(true);
        button.performClick();
    }

    private static String opened(HomeTabActivity home, int button) {
        home.findViewById(button).performClick();
        // Consumes the started intent, so each call reads the activity that its own click started.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    /** A guest's login prompt: OK opens the sign-in screen. */
    private static void logIn(HomeTabActivity home) {
        // Assumes the login prompt is the newest alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Trivia_SignInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search for the first EditText in a view tree; returns null if there is none.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText field = field(((ViewGroup) view).getChildAt(i));
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    /** Types the code into the referral prompt the button opens, and returns the message shown. */
    private static String addReferralCode(View button, String code) throws Exception {
        // The alert shown before the click is remembered, so the wait below ends only when a new
        // alert appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        button.performClick();
        // The prompt is an appcompat dialog, not a framework AlertDialog, so it is fetched as the
        // latest dialog and cast.
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        field(prompt.getWindow().getDecorView()).setText(code);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return alert();
    }

    @Test
    public void cardsOutOfReachAreToldAndTheSpinnerStops() throws Exception {
        backend.stop();
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        // Stopping the backend before home opens makes the card request fail.
        await(() -> home.getString(R.string.str_request_failed).equals(alert()));
        assertEquals(View.GONE, home.findViewById(R.id.pBar_dash).getVisibility());
    }

    @Test
    public void theContestCardsAreListedAndJoinOpensTheWebGame() throws Exception {
        ActivityController<HomeTabActivity> controller = home(null);
        HomeTabActivity home = controller.get();
        RecyclerView cards = home.findViewById(R.id.rv_contest_cards);
        // The server lists three contests, and the second card has no join button.
        assertEquals(3, cards.getAdapter().getItemCount());
        View first = cards.getChildAt(0);
        assertEquals("Friday Night Trivia", text(first, R.id.txt_price_ticketFor));
        assertEquals("Fri, Dec 18 8:00 PM ET", text(first, R.id.txt_nextContestDateTime));
        assertEquals("Sam Rivers", text(first, R.id.txtHostName));
        Button join = first.findViewById(R.id.btn_join);
        assertEquals("Join Now", join.getText().toString());
        assertEquals(View.GONE, cards.getChildAt(1).findViewById(R.id.btn_join).getVisibility());

        join.performClick();
        logIn(home);
        signIn();
        // Pausing and resuming after sign-in lets the screen carry out the join the guest started.
        controller.pause().resume();
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(NanoCosomoWebT.class.getName(), game.getComponent().getClassName());
        assertEquals("cards", game.getStringExtra("type"));
        // The game opens for the signed-in customer "1", with type "cards".
        assertEquals("1", game.getStringExtra("saasClId"));

        join.performClick();
        // Once signed in, join opens the game directly with no prompt.
        assertEquals(NanoCosomoWebT.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReminderSwitchKeepsItsContestTag() throws Exception {
        OneSignal.sendTag("102", "ContestID");
        // Tag 102 belongs to a listed contest and tag 999 does not; loading home keeps the first
        // and drops the second.
        OneSignal.sendTag("999", "ContestID");
        HomeTabActivity home = home(null).get();
        RecyclerView cards = home.findViewById(R.id.rv_contest_cards);
        Switch first = cards.getChildAt(0).findViewById(R.id.normal_switchCard);
        assertTrue(first.isChecked());
        assertFalse(((Switch) cards.getChildAt(1).findViewById(R.id.normal_switchCard)).isChecked());
        assertEquals("ContestID", tags().optString("102"));
        assertFalse("a contest no longer listed", tags().has("999"));

        toggle(first);
        // Toggling the first card's switch writes tag 101.
        assertEquals("ContestID", tags().optString("101"));
        // bound again, as the dashboard's refresh of the cards does: the switch stays off
        cards.getAdapter().notifyDataSetChanged();
        settle();
        first = cards.getChildAt(0).findViewById(R.id.normal_switchCard);
        // After rebinding, the first card's switch shows off; toggling it once more removes tag
        // 101.
        assertFalse(first.isChecked());
        toggle(first);
        assertFalse(tags().has("101"));
    }

    @Test
    public void aDashboardResumedAgainAsksForTheCardsOncePerChange() throws Exception {
        ActivityController<HomeTabActivity> controller = home(null);
        AtomicInteger asked = new AtomicInteger();
        // Registered after home has loaded, so only requests made from here on are counted.
        backend.on("livgetcontestcards.json", params -> asked.incrementAndGet());
        for (int i = 0; i < 2; i++) {
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Changing the dashboard document in Firestore should trigger one more card request.
        FirebaseFirestore.getInstance().collection("briveno").document("dashboardInfoNew")
                .update(Collections.<String, Object>singletonMap("superFanText", "Super fan game tonight"));
        await(() -> asked.get() >= 3);
        assertEquals("Super fan game tonight", text(controller.get(), R.id.txt_superfanGame_timer));
        // The pause gives any extra request time to arrive before the exact count is checked.
        Thread.sleep(500);
        assertEquals("one request for each of the two resumes and the change", 3, asked.get());
    }

    @Test
    public void eachNotificationTypeHasASwitchThatSetsItsTag() throws Exception {
        // A preset Offers tag turns that switch off; types with no tag show as on.
        OneSignal.sendTag("Offers", "NotificationType");
        HomeTabActivity home = home(null).get();
        assertEquals(NotificationActivity.class.getName(), opened(home, R.id.rl_notification));
        // opened only checks the intent, so the settings screen is built separately.
        NotificationActivity settings = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView rows = settings.findViewById(R.id.my_recycler_view);
        await(() -> rows.getChildCount() == 3);
        String[] types = {"Contest reminders", "New products", "Offers"};
        for (int i = 0; i < 3; i++) {
            assertEquals(types[i], text(rows.getChildAt(i), R.id.txtNotificationHeader));
            // Only row 2, Offers, is off.
            assertEquals(i != 2, ((Switch) rows.getChildAt(i).findViewById(R.id.sw_onOffNoti)).isChecked());
        }

        toggle(rows.getChildAt(1).findViewById(R.id.sw_onOffNoti));
        // Turning a type off writes its tag, and turning Offers back on removes its tag.
        assertEquals("NotificationType", tags().optString("New products"));
        toggle(rows.getChildAt(2).findViewById(R.id.sw_onOffNoti));
        assertFalse(tags().has("Offers"));
    }

    @Test
    public void aFriendsScreenNameAddsLivesOnceAndJoinsTheFriendsReferrals() throws Exception {
        // Creates customer "2", "newfan", who has no referral code yet.
        CreateProfileTest.createProfile("newfan");
        HomeTabActivity home = home(null).get();
        View dashboard = home.findViewById(R.id.sidebar_referal_code);
        // A single space counts as blank. "pal_2" gets a different message from the codes the
        // server rejects, and the customer's own screen name is rejected like an unknown one.
        assertEquals("Referral Code is manadatory", addReferralCode(dashboard, " "));
        assertEquals("Referral Code is Invalid", addReferralCode(dashboard, "pal_2"));
        assertEquals("Referral code newfan is not valid.", addReferralCode(dashboard, "newfan"));
        assertEquals("Referral code nobody is not valid.", addReferralCode(dashboard, "nobody"));
        // "fan1" is accepted and gives 2 lives, which are stored in the session.
        assertEquals("Referral code added: you got 2 lives.", addReferralCode(dashboard, "fan1"));
        assertEquals("2", new SessionManager(RuntimeEnvironment.getApplication()).getTriviaUserLifeLines());

        tab(home, 4).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        home.findViewById(R.id.rl_user_options).performClick();
        View profile = ShadowDialog.getLatestDialog().findViewById(R.id.rl_add_referral);
        // The profile tab's own referral button refuses a second code.
        assertEquals("You have already added a referral code.", addReferralCode(profile, "fan1"));

        // Signing in as the referrer, customer "1", to see their referral list.
        signIn();
        Intent intent = new Intent().putExtra("name", "REFERRAL REWARDS").putExtra("actName", "REFERRAL REWARDS");
        RecyclerView list = Robolectric.buildActivity(ReferralRewardPointsActivity.class, intent).setup().get().findViewById(R.id.rv_refferalDollar);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Measuring and laying out the list makes it create the row views read below.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View friend = list.getChildAt(2);
        assertEquals("newfan", text(friend, R.id.tv_userName_value));
        // The referral is dated today, so the expected text is built from the current date.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()), text(friend, R.id.tv_name_value));
    }

    @Test
    public void theDashboardButtonsOpenTheirScreens() throws Exception {
        signIn();
        HomeTabActivity home = home(null).get();
        // opened consumes each intent, so every assertion reads the screen started by its own
        // button.
        assertEquals(ShoppableCartActivity.class.getName(), opened(home, R.id.btn_cart));
        assertEquals(Trivia_PlayingRulesActivity.class.getName(), opened(home, R.id.rl_p_mark));
        assertEquals(ReferFriendActivity.class.getName(), opened(home, R.id.ph_scratchCard));
        assertEquals(About_Activity.class.getName(), opened(home, R.id.rl_helpSection));
        assertEquals(RewardInfoActivity.class.getName(), opened(home, R.id.txt_rewardPointBalance));
        assertEquals(NanoCosomoWebT.class.getName(), opened(home, R.id.pollingPlayTextLayout));
    }

    @Test
    public void aGuestOpeningTheCartLogsInFirst() throws Exception {
        ActivityController<HomeTabActivity> controller = home(null);
        controller.get().findViewById(R.id.btn_cart).performClick();
        // A guest tapping the cart first gets the login prompt.
        logIn(controller.get());
        signIn();
        // After sign-in, the pause and resume let the screen go on to open the cart.
        controller.pause().resume();
        assertEquals(ShoppableCartActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
