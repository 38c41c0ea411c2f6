/*
 * Tests the new-customer path from the sign-in screen through create profile, in Robolectric
 * against the backend that WithBackend provides. signUp enters an unknown email, expects the
 * sign-in screen to start create profile with customer id "2", and builds that screen from the
 * started intent. createProfile fills the screen's two popup pickers and fields and submits. The
 * tests then check the session values, the jump to home and the order of the screen's own checks.
 * createProfile is public and static so other tests can start from a customer that has just been
 * created.
 */
package com.briveno.Trivia;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.briveno.R;
import com.briveno.Views.HomeTabActivity;
import com.briveno.WithBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import utils.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateProfileTest extends WithBackend {

    /** Signs up with a new email; the sign-in screen opens create profile for the new customer. */
    private static Trivia_SetUserIdActivity signUp() throws Exception {
        Trivia_SignInActivity signIn = Robolectric.buildActivity(Trivia_SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.edt_phonenumber)).setText("new@example.com");
        ((EditText) signIn.findViewById(R.id.edt_password)).setText("newpass12");
        signIn.findViewById(R.id.btn_rtf_signin).performClick();
        // The request behind the click answers asynchronously, so this polls until an activity has
        // been started; peek leaves the intent in place for the read below.
        await(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(Trivia_SetUserIdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("customerId"));
        // Building from the started intent hands the screen its customerId extra, just as a real
        // launch would.
        return Robolectric.buildActivity(Trivia_SetUserIdActivity.class, next).setup().get();
    }

    /**
     * Taps a row in the newest popup window, so the click that opens that popup must come first;
     * the row number is passed as both position and id.
     */
    private static void pick(int row) {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The row view is built from the adapter instead of taken from the list's children, so the
        // click does not depend on what the popup has laid out.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** A new customer: signs up with a new email and creates the profile, which signs them in. */
    public static Trivia_SetUserIdActivity createProfile(String screenName) throws Exception {
        Trivia_SetUserIdActivity profile = signUp();
        profile.findViewById(R.id.rl_countryCode).performClick();
        // Country-code row 1; the test below expects it to give "+44".
        pick(1);
        profile.findViewById(R.id.rl_selectAge).performClick();
        // Age row 2; the test below expects it to give "36-45".
        pick(2);
        ((EditText) profile.findViewById(R.id.edt_userId)).setText(screenName);
        ((EditText) profile.findViewById(R.id.edt_mobileNumber)).setText("7700900");
        profile.findViewById(R.id.btn_submit).performClick();
        // Only peeks, so the caller can still consume the started home intent.
        await(() -> shadowOf(profile).peekNextStartedActivity() != null);
        return profile;
    }

    @Test
    public void newEmailCreatesProfileThenHome() throws Exception {
        Trivia_SetUserIdActivity profile = createProfile("newfan");
        assertEquals("+44", text(profile, R.id.ph_countryCode));
        assertEquals("36-45", text(profile, R.id.edt_age));
        // createProfile only peeked, so the home intent is still here to consume.
        assertEquals(HomeTabActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
        SessionManager session = new SessionManager(profile);
        assertEquals("2", session.getUserId());
        assertEquals("newfan", session.getTriviaUserId());
        // The stored phone is the country code joined directly to the number, with no separator:
        // "+44" + "7700900".
        assertEquals("+447700900", session.getTriviaUserPhone());
    }

    @Test
    public void withoutPhoneCodesTheCountryCodeListOpensEmpty() {
        // The screen is started without going through sign-up, and its country-code popup is then
        // expected to open with no adapter at all.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Trivia_SetUserIdActivity.class).putExtra("customerId", "2");
        Trivia_SetUserIdActivity profile = Robolectric.buildActivity(Trivia_SetUserIdActivity.class, intent).setup().get();
        profile.findViewById(R.id.rl_countryCode).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNull(list.getAdapter());
    }

    @Test
    public void screenChecksThenTakenScreenName() throws Exception {
        Trivia_SetUserIdActivity profile = signUp();
        profile.findViewById(R.id.btn_submit).performClick();
        // No await is needed, so these checks run on the device before any request is made: screen
        // name first, then mobile number, then age group.
        assertEquals("Please enter screen name", alert());
        ((EditText) profile.findViewById(R.id.edt_userId)).setText("fan1");
        profile.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter your mobile number", alert());
        ((EditText) profile.findViewById(R.id.edt_mobileNumber)).setText("7700900");
        profile.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select your age group", alert());

        profile.findViewById(R.id.rl_selectAge).performClick();
        // The country code is never picked in this test, yet submitting still reaches the server.
        pick(0);
        profile.findViewById(R.id.btn_submit).performClick();
        // "fan1" is the seeded customer's screen name, so the server refuses it.
        await(() -> "This screen name is already taken.".equals(alert()));
        // After the refusal the stored screen name is still the empty string.
        assertEquals("", new SessionManager(profile).getTriviaUserId());
    }
}
