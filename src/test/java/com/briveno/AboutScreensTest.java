/*
 * Robolectric tests of the About screen and the screens reached from it: rules, FAQ, policy pages,
 * feedback and issues, trivia submission and settings. Most steps go through open, which clicks a
 * view, checks which activity the click started and builds that activity from the captured intent,
 * so both the link and the target's content are checked. Guest flows tap an action, accept the
 * sign-in prompt and sign in. Then pause() and resume() on the controller let the screen carry out
 * the pending action. Failure cases remove the active network or stop the backend, then check the
 * alert text and that controls are usable again.
 */
package com.briveno;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.briveno.Trivia.Trivia_FaqActivity;
import com.briveno.Trivia.Trivia_PlayingRulesActivity;
import com.briveno.Trivia.Trivia_SignInActivity;
import com.briveno.Views.About_Activity;
import com.briveno.Views.About_SubmitTriviaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import utils.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutScreensTest extends WithBackend {

    @Test
    public void aboutOpensItsPagesAndLogsOut() throws Exception {
        signIn();
        About_Activity about = Robolectric.buildActivity(About_Activity.class).setup().get();

        // The rules list is filled asynchronously, so the adapter stays null until the steps
        // arrive; the fixture has three steps.
        Activity rules = open(about, R.id.btn_how_to_play, Trivia_PlayingRulesActivity.class);
        ListView steps = rules.findViewById(R.id.lv_questions);
        await(() -> steps.getAdapter() != null);
        assertEquals("HOW IT WORKS", text(rules, R.id.ph_levels));
        assertEquals(3, steps.getAdapter().getCount());

        Activity faq = open(about, R.id.btn_faq, Trivia_FaqActivity.class);
        // The FAQ arrives as HTML loaded into a WebView, so it is read through page rather than as
        // view text.
        await(() -> page(faq).contains("How do I play?"));

        // Refund policy and terms of use open the same activity and differ only in the intent each
        // one is given.
        Activity refund = open(about, R.id.rl_refundPolicy, AboutUsContactInfo.class);
        await(() -> page(refund).contains("Refund Policy"));
        Activity terms = open(about, R.id.rl_settings_terms_of_use, AboutUsContactInfo.class);
        await(() -> page(terms).contains("Terms of Use"));

        // The help button reuses the feedback screen and marks it with type "issue".
        assertEquals("issue", open(about, R.id.btn_help, FeedbackSupportActivity.class).getIntent().getStringExtra("type"));
        about.findViewById(R.id.btn_rateus).performClick();
        // Rate-us opens a market URI built from the app's package id.
        assertEquals("market://details?id=com.briveno", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.iv_instagram).performClick();
        assertEquals("https://www.instagram.com/examplebrand/", shadowOf(about).getNextStartedActivity().getDataString());

        assertTrue(about.findViewById(R.id.btn_logout).isShown());
        // Logging out clears the session asynchronously, after which the logout button is no
        // longer shown.
        about.findViewById(R.id.btn_logout).performClick();
        await(() -> !new SessionManager(about).isLoggedIn());
        assertFalse(about.findViewById(R.id.btn_logout).isShown());
    }

    @Test
    public void rewardPointsShowTheBalanceAndAnUnknownPageTheServersError() throws Exception {
        signIn();
        // The same rules activity shows the reward-points page when pageType is REWARDPOINTS.
        Intent intent = new Intent().putExtra("headerTitle", "REWARD POINTS").putExtra("pageType", "REWARDPOINTS");
        Activity points = Robolectric.buildActivity(Trivia_PlayingRulesActivity.class, intent).setup().get();
        ListView steps = points.findViewById(R.id.lv_questions);
        await(() -> steps.getAdapter() != null);
        assertEquals(2, steps.getAdapter().getCount());
        // The expected balance is read from the session, not written as a constant, so the check
        // follows whatever signIn stored.
        assertEquals("Your reward points balance:\n" + new SessionManager(points).getRtfPoints(), text(points, R.id.txtRewardPoints));

        // The same intent is reused with an unknown pageType, and the alert shows the server's
        // error message for it.
        intent.putExtra("pageType", "NOSUCHPAGE");
        Robolectric.buildActivity(Trivia_PlayingRulesActivity.class, intent).setup();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No page of type NOSUCHPAGE.", alert());
    }

    @Test
    public void aGuestSubmitsTriviaAfterSigningInAndABlankFieldIsRefused() throws Exception {
        // No signIn is called first, so the screen starts as a guest's.
        ActivityController<About_SubmitTriviaActivity> controller = Robolectric.buildActivity(About_SubmitTriviaActivity.class).setup();
        Activity guest = controller.get();
        fillTrivia(guest, "Saturn");
        signInAfterPrompt(guest, R.id.btn_submit);
        // Pausing and resuming is how the screen comes back from sign-in, and the trivia is sent
        // after the resume.
        controller.pause().resume();
        await(guest::isFinishing);
        // The backend numbers submissions, so the first one in this test is #1.
        assertEquals("Thank you! Your trivia question #1 has been sent for review.", ShadowToast.getTextOfLatestToast());

        Activity submit = Robolectric.buildActivity(About_SubmitTriviaActivity.class).setup().get();
        // An option of only spaces counts as blank.
        fillTrivia(submit, "   ");
        submit.findViewById(R.id.btn_submit).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        // The check dialog names the first blank field it finds.
        assertEquals("enter option B", ((TextView) check.findViewById(R.id.tv_alert2)).getText().toString());
        // Dismissing the check leaves the form open so the field can be fixed.
        check.findViewById(R.id.btn_ok).performClick();
        assertFalse(submit.isFinishing());
        type(submit, R.id.et_option_B, "Saturn");
        submit.findViewById(R.id.btn_submit).performClick();
        await(submit::isFinishing);
        // The second submission in the same test gets #2.
        assertEquals("Thank you! Your trivia question #2 has been sent for review.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestsIssueIsSentAfterSigningIn() throws Exception {
        Intent intent = new Intent().putExtra("headerTitle", "Feedback & Support").putExtra("type", "issue");
        ActivityController<FeedbackSupportActivity> controller = Robolectric.buildActivity(FeedbackSupportActivity.class, intent).setup();
        Activity help = controller.get();
        type(help, R.id.edt_feedback_issue, "My points are missing");
        signInAfterPrompt(help, R.id.rl_feedback_submit);
        controller.pause().resume();
        await(help::isFinishing);
        assertEquals("Thank you. Our support team will get back to you soon.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackThatCannotBeSentIsToldAndCanBeSentAgain() throws Exception {
        signIn();
        Intent intent = new Intent().putExtra("headerTitle", "Feedback & Support").putExtra("type", "feedback");
        Activity feedback = Robolectric.buildActivity(FeedbackSupportActivity.class, intent).setup().get();
        type(feedback, R.id.edt_feedback_issue, "Love the Friday games");
        // The current network info is kept so it can be restored after the offline attempt.
        ConnectivityManager connectivity = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        // With no active network, the screen refuses before sending, and the submit button stays
        // enabled.
        network.setActiveNetworkInfo(null);
        feedback.findViewById(R.id.rl_feedback_submit).performClick();
        assertEquals(feedback.getString(R.string.str_no_internet_connection), alert());
        assertTrue(feedback.findViewById(R.id.rl_feedback_submit).isEnabled());

        network.setActiveNetworkInfo(online);
        // Online again but with the backend stopped, the request itself fails, and afterwards the
        // text field, the button and the hidden progress bar are all restored.
        backend.stop();
        feedback.findViewById(R.id.rl_feedback_submit).performClick();
        await(() -> feedback.getString(R.string.str_request_failed).equals(alert()));
        assertTrue(feedback.findViewById(R.id.edt_feedback_issue).isEnabled());
        assertTrue(feedback.findViewById(R.id.rl_feedback_submit).isEnabled());
        assertEquals(View.GONE, feedback.findViewById(R.id.p_bar_setting).getVisibility());
    }

    @Test
    public void pagesOutOfReachAreToldAndStopLoading() throws Exception {
        // The backend is stopped before the screen is built, so its first page load fails.
        backend.stop();
        Activity info = Robolectric.buildActivity(AboutUsContactInfo.class,
                new Intent().putExtra("headerTitle", "About").putExtra("pageType", "about")).setup().get();
        await(() -> info.getString(R.string.str_request_failed).equals(alert()));
        assertEquals(View.GONE, info.findViewById(R.id.pBar).getVisibility());

        // The first alert is kept so that the next wait ends only on a new dialog, not on this
        // one, which is still the latest.
        AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
        Activity aboutUs = Robolectric.buildActivity(SettingsStaticInfoActivity.class,
                new Intent().putExtra("headerTitle", "About us & Contact Info")).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != told);
        assertEquals(aboutUs.getString(R.string.str_request_failed), alert());
        assertEquals(View.GONE, aboutUs.findViewById(R.id.pBar).getVisibility());
    }

    @Test
    public void settingsFromAboutShowTheAccountAndSwitchesOpenTheirPagesAndSendFeedback() throws Exception {
        signIn();
        About_Activity about = Robolectric.buildActivity(About_Activity.class).setup().get();
        about.findViewById(R.id.btn_settings).performClick();
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, opened).setup();
        SettingActivity settings = controller.get();
        assertEquals("Version 1.0", text(settings, R.id.txt_appVersionName));
        // "fan1" is the name of the customer signIn uses in the fixture.
        assertEquals("You are logged in as fan1", text(settings, R.id.ph_person_name));

        SwitchCompat notify = settings.findViewById(R.id.switchButton_notify);
        assertTrue(notify.isChecked());
        // With system notifications turned off, resume re-reads the setting, unchecks the switch
        // and stores false in the session.
        shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        controller.pause().resume();
        assertFalse(notify.isChecked());
        assertFalse(new SessionManager(settings).getNotificationToggleOnOff());
        // The switch is marked pressed, as a finger would leave it, before the click that opens
        // the app's notification settings.
        notify.setPressed(true);
        notify.performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

        SwitchCompat location = settings.findViewById(R.id.switchButton);
        location.setPressed(true);
        location.performClick();
        Intent details = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The location switch opens this app's details page, named by a package: URI.
        assertEquals("package:com.briveno", details.getDataString());
        // settingLocFlag is a static field, so its value of 1 stays visible after leaving for the
        // system page.
        assertEquals(1, SettingActivity.settingLocFlag);

        // Each policy row opens the same info screen with its own pageType.
        assertEquals("DMCA", open(settings, R.id.rl_settings_dmcs, AboutUsContactInfo.class).getIntent().getStringExtra("pageType"));
        assertEquals("quizPrivacyPolicies", open(settings, R.id.rl_settings_privacyPolicy, AboutUsContactInfo.class).getIntent().getStringExtra("pageType"));
        assertEquals("RTFRules", open(settings, R.id.rl_settings_ruleOfGame, AboutUsContactInfo.class).getIntent().getStringExtra("pageType"));
        assertEquals("quizTermsOfUse", open(settings, R.id.rl_settings_terms_of_use, AboutUsContactInfo.class).getIntent().getStringExtra("pageType"));
        settings.findViewById(R.id.iv_twitter).performClick();
        assertEquals("https://twitter.com/example-app", shadowOf(settings).getNextStartedActivity().getDataString());

        Activity aboutUs = open(settings, R.id.rl_about_us, SettingsStaticInfoActivity.class);
        ListView entries = aboutUs.findViewById(R.id.lv_faq);
        await(() -> entries.getAdapter() != null);
        // The about-us page lists two entries from the fixture.
        assertEquals(2, entries.getAdapter().getCount());
        assertEquals("About us & Contact Info", text(aboutUs, R.id.tv_sub_act_header_title));
        Activity feedback = open(settings, R.id.rl_settings_feedback, FeedbackSupportActivity.class);
        assertEquals("Feedback & Support", text(feedback, R.id.ph_levels));
        assertEquals("Enter your feedback", ((EditText) feedback.findViewById(R.id.edt_feedback_issue)).getHint().toString());
        // Feedback of only spaces is refused with an alert before anything is sent.
        type(feedback, R.id.edt_feedback_issue, "   ");
        feedback.findViewById(R.id.rl_feedback_submit).performClick();
        assertEquals("Please enter your feedback", alert());
        type(feedback, R.id.edt_feedback_issue, "Love the Friday games");
        feedback.findViewById(R.id.rl_feedback_submit).performClick();
        await(feedback::isFinishing);
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the view, checks which screen it starts and starts that screen with the intent. */
    private static Activity open(Activity from, int viewId, Class<? extends Activity> screen) {
        from.findViewById(viewId).performClick();
        // getNextStartedActivity removes the intent it returns, so each open sees only the
        // activity started by its own click.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup() takes the new screen through create, start and resume.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The HTML the screen's page view shows. */
    private static String page(Activity activity) {
        WebView view = activity.findViewById(R.id.tv_about_page_info_answer);
        // Before any page is loaded there is nothing to read, and String.valueOf turns that into
        // "null" so contains() can be called safely while waiting.
        return String.valueOf(shadowOf(view).getLastLoadDataWithBaseURL() == null ? null : shadowOf(view).getLastLoadDataWithBaseURL().data);
    }

    /**
     * All four trivia fields are filled; only option B varies, so a test can leave it blank.
     */
    private static void fillTrivia(Activity activity, String optionB) {
        type(activity, R.id.et_question, "Which planet is largest?");
        type(activity, R.id.et_correct_answer, "Jupiter");
        type(activity, R.id.et_option_B, optionB);
        type(activity, R.id.et_option_C, "Mars");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A guest taps the button: the sign-in prompt opens the sign-in screen, and the customer signs in. */
    private void signInAfterPrompt(Activity activity, int buttonId) throws Exception {
        activity.findViewById(buttonId).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt's positive button leads to the sign-in screen, and idling the main looper
        // runs the work that click posted before the started activity is checked.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Trivia_SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // signIn then signs the customer in directly, without going through the sign-in screen.
        signIn();
    }
}
