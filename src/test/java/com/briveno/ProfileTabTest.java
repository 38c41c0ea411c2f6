/*
 * Tests the profile tab, tab 4 of the home screen, for a signed-in customer, with the backend
 * stopped, and for a guest who signs in from its prompts. The home controller is kept in a field
 * so a test can pause and resume it, which stands for coming back from another screen and makes
 * the tab read the session and load again. signInAtThePrompt accepts the guest prompt and checks
 * that the sign-in screen was asked for. It then signs in through WithBackend instead of that
 * screen and resumes home.
 */
package com.briveno;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.briveno.Trivia.Trivia_SignInActivity;
import com.briveno.Views.CompleteProfileActivity;
import com.briveno.Views.HomeTabActivity;
import com.briveno.Views.HomeTabActivityTest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import Fragments.MyProfileFragment;
import utils.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab (MyProfileFragment), opened from the home screen's tabs as the app does. */
public class ProfileTabTest extends WithBackend {

    private ActivityController<HomeTabActivity> home;

    private void showTab() throws Exception {
        home = HomeTabActivityTest.home(null);
        // Only a signed-in session gets dashboard figures, so a guest opens the tab without
        // waiting for them.
        if (new SessionManager(home.get()).isLoggedIn()) {
            // the tab's counters come from the dashboard figures that the home screen stores
            await(() -> text(R.id.ph_points).equals("120"));
        }
        HomeTabActivityTest.tab(home.get(), 4).performClick();
    }

    private String text(int id) {
        return text(home.get(), id);
    }

    /** The guest's sign-in prompt opens the sign-in screen; the customer signs in and comes back. */
    private void signInAtThePrompt() throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Trivia_SignInActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        signIn();
        home.pause().resume();
    }

    @Test
    public void showsCountersAndTheCompletionTheServerComputes() throws Exception {
        signIn();
        showTab();

        assertEquals("Hi fan1", text(R.id.txt_userId));
        assertEquals("3", text(R.id.livesNewCurrencyClick));
        assertEquals("0", text(R.id.magicWandCurrencyClick));
        await(() -> text(R.id.ph_progress).equals("12%"));

        home.get().findViewById(R.id.rl_completeprofile).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(CompleteProfileActivity.class.getName(), next.getComponent().getClassName());
        // The 12 shown as progress is passed on to the complete-profile screen together with its
        // header text.
        assertEquals(12, next.getIntExtra("percentage", 0));
        assertEquals("Complete your profile and earn reward points", next.getStringExtra("headerText"));
    }

    @Test
    public void withTheServerDownTheCompletionStopsLoadingAndSaysSo() throws Exception {
        signIn();
        showTab();
        await(() -> text(R.id.ph_progress).equals("12%"));
        // The backend is stopped after the first load, so the reload on resume is the request that
        // fails and must hide the spinner.
        backend.stop();
        home.pause().resume();
        await(() -> home.get().getString(R.string.str_request_failed).equals(alert()));
        assertEquals(View.GONE, home.get().findViewById(R.id.pBarMyProfile).getVisibility());
    }

    @Test
    public void aGuestGetsTheTabThenTheOptionsTheyTappedOnceSignedIn() throws Exception {
        showTab();
        signInAtThePrompt();
        assertTrue(HomeTabActivityTest.shown(home.get()) instanceof MyProfileFragment);
        assertEquals("Hi fan1", text(R.id.txt_userId));
        assertEquals("", new SessionManager(home.get()).getLoginScreenKey());
        await(() -> text(R.id.ph_progress).equals("12%"));

        home.get().findViewById(R.id.rl_user_options).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_logout).performClick();
        await(() -> text(R.id.txt_userId).equals("Hi Guest"));
        // Logging out resets the progress to 0% and returns the session to a guest.
        assertEquals("0%", text(R.id.ph_progress));
        assertFalse(new SessionManager(home.get()).isLoggedIn());

        // As a guest, user options first prompts for sign-in; after signing in, the options dialog
        // opens by itself.
        home.get().findViewById(R.id.rl_user_options).performClick();
        signInAtThePrompt();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        assertTrue(options.findViewById(R.id.rl_logout) != null);
        options.findViewById(R.id.rl_cancel).performClick();
        // Cancelling and then resuming must not open the dialog again: it stays the latest dialog
        // and is not showing.
        home.pause().resume();
        assertSame(options, ShadowDialog.getLatestDialog());
        assertFalse(options.isShowing());
    }
}
