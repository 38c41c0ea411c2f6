/*
 * Tests the forgot-password screen. send builds a fresh activity for each attempt, types the
 * address and presses send, and the screen's reply is read from its latest alert. The screen's own
 * checks are asserted at once, while replies from the backend, or its absence, are awaited.
 */
package com.briveno;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ForgotPasswordTest extends WithBackend {

    private ForgotPasswordActivity send(String email) {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_signup_email)).setText(email);
        activity.findViewById(R.id.btn_send_password).performClick();
        return activity;
    }

    @Test
    public void knownEmailGetsTheServersMessage() throws Exception {
        ForgotPasswordActivity activity = send("fan@example.com");
        String message = "A link to reset your password has been sent to fan@example.com.";
        await(() -> message.equals(alert()));
        // Accepting the server's message finishes the activity once the looper has run the click.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenChecksThenUnknownEmail() throws Exception {
        send(" ");
        assertEquals("Please enter your email address", alert());
        // fan@example fails the screen's own check, so the alert is there without waiting.
        send("fan@example");
        assertEquals("Please enter a valid email address", alert());
        send("nobody@example.com");
        await(() -> "No account was found for this email.".equals(alert()));
    }

    @Test
    public void aServerOutOfReachIsToldAndTheSpinnerStops() throws Exception {
        backend.stop();
        ForgotPasswordActivity activity = send("fan@example.com");
        await(() -> activity.getString(R.string.str_request_failed).equals(alert()));
        assertEquals(View.GONE, activity.findViewById(R.id.forgot_password_progressBar).getVisibility());
    }
}
