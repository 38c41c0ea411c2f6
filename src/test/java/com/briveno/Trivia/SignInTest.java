/*
 * Tests the sign-in screen against the WithBackend server. The signIn helper fills in the email
 * and password and taps sign in without waiting, so each caller either awaits the server's answer
 * or reads an alert that the screen raised on its own. The tests cover a good sign-in that lands
 * on home with a session, the local input checks before a server rejection, and the three policy
 * links in the sign-in text, each of which opens a web page loaded from the server.
 */
package com.briveno.Trivia;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.briveno.AboutUsContactInfo;
import com.briveno.R;
import com.briveno.Views.HomeTabActivity;
import com.briveno.WithBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import utils.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends WithBackend {

    /**
     * Builds a fresh sign-in screen on each call, so repeated calls in one test do not share field
     * contents.
     */
    private Trivia_SignInActivity signIn(String email, String password) {
        Trivia_SignInActivity activity = Robolectric.buildActivity(Trivia_SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_phonenumber)).setText(email);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.btn_rtf_signin).performClick();
        return activity;
    }

    @Test
    public void customerWithUserIdLandsHomeWithSession() throws Exception {
        // The trailing space a keyboard adds after an email is not sent.
        Trivia_SignInActivity activity = signIn("fan@example.com ", "secret12");
        // The sign-in request is asynchronous; this waits until the screen has started the next
        // activity.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(HomeTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        SessionManager session = new SessionManager(activity);
        // Customer "1" with screen name "fan1" is the seeded customer, and having a screen name is
        // what sends them to home.
        assertTrue(session.isLoggedIn());
        assertEquals("1", session.getUserId());
        assertEquals("fan1", session.getTriviaUserId());
    }

    @Test
    public void screenChecksThenServerError() throws Exception {
        // These three messages are read with no await, so the screen raises them before any
        // request: email format first, then a length of 8 to 20, then at least one letter and one
        // digit.
        signIn("fan@example", "secret12");
        assertEquals("Please enter valid email", alert());
        signIn("fan@example.com", "abc1");
        assertEquals("Password length must be in between 8-20", alert());
        signIn("fan@example.com", "abcdefgh");
        assertEquals("Password must be contain atleast 1 number and character", alert());

        // "wrongpass1" passes all three local checks (10 characters, letters and a digit), so it
        // reaches the server and the server rejects it.
        Trivia_SignInActivity activity = signIn("fan@example.com", "wrongpass1");
        await(() -> "The email or password is incorrect.".equals(alert()));
        // A rejected sign-in leaves the session logged out.
        assertTrue(!new SessionManager(activity).isLoggedIn());
    }

    @Test
    public void linksOpenTheServersPages() throws Exception {
        Trivia_SignInActivity activity = Robolectric.buildActivity(Trivia_SignInActivity.class).setup().get();
        TextView links = activity.findViewById(R.id.tv_check_box);
        // Each pair gives a character offset inside the link text and the page title that tapping
        // there should open.
        String[][] pages = {{"31", "Terms of Use"}, {"45", "Privacy Policy"}, {"64", "Rules of The Game"}};
        for (String[] page : pages) {
            int at = Integer.parseInt(page[0]);
            // getSpans(at, at + 1) finds the clickable spans covering that one character, and
            // clicking them works the same as tapping the link.
            for (ClickableSpan span : ((Spanned) links.getText()).getSpans(at, at + 1, ClickableSpan.class)) {
                span.onClick(links);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The page screen is built from the intent the link started, so it receives the same
            // extras.
            AboutUsContactInfo info = Robolectric.buildActivity(AboutUsContactInfo.class, next).setup().get();
            ShadowWebView web = shadowOf((android.webkit.WebView) info.findViewById(R.id.tv_about_page_info_answer));
            // The page body comes from the server asynchronously and is shown with
            // loadDataWithBaseURL.
            await(() -> web.getLastLoadDataWithBaseURL() != null);
            assertEquals(page[1], ((TextView) info.findViewById(R.id.ph_levels)).getText().toString());
            // The loaded HTML must carry the same title as an h3 heading.
            assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<h3>" + page[1] + "</h3>"));
        }
    }
}
