package com.briveno;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.briveno.Trivia.Trivia_SignInActivity;
import com.briveno.Views.CompleteProfileActivity;
import com.briveno.Views.ReferralRewardPointsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import Fragments.MyProfileFragment;
import utils.Global;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab (MyProfileFragment), hosted in a plain activity. */
public class ProfileTabTest extends WithBackend {

    private ActivityController<AppCompatActivity> host;

    private MyProfileFragment showTab() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MyProfileFragment tab = MyProfileFragment.newInstance(4);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    private String text(int id) {
        return ((TextView) host.get().findViewById(id)).getText().toString();
    }

    @Test
    public void showsCountersAndTheCompletionTheServerComputes() throws Exception {
        signIn();
        showTab();

        assertEquals("Hi fan1", text(R.id.txt_userId));
        // The magic-wand count is not stored yet (the dashboard stores it): the others still show.
        assertEquals("3", text(R.id.livesNewCurrencyClick));
        await(() -> text(R.id.ph_progress).equals("12%"));

        host.get().findViewById(R.id.rl_completeprofile).performClick();
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(CompleteProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("percentage", 0));
        assertEquals("Complete your profile and earn reward points", next.getStringExtra("headerText"));
    }

    @Test
    public void aGuestLandsWhereTheyTappedAfterLoggingIn() throws Exception {
        showTab();
        assertEquals("Hi Guest", text(R.id.txt_userId));

        host.get().findViewById(R.id.ll_myReferral).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Trivia_SignInActivity.class.getName(),
                shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

        signIn();
        host.pause().resume();
        assertEquals(ReferralRewardPointsActivity.class.getName(),
                shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Hi fan1", text(R.id.txt_userId));
    }

    @Test
    public void optionsCheckTheReferralCodeAndLogOut() throws Exception {
        backend.on(Global.KEY_LOGOUT_API, params -> new JSONObject().put("customerDetails",
                new JSONObject().put("status", "1".equals(params.get("customerId")) ? 1 : 0)));
        signIn();
        showTab();
        await(() -> text(R.id.ph_progress).equals("12%"));

        host.get().findViewById(R.id.rl_user_options).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_add_referral).performClick();
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup container = (ViewGroup) ((ViewGroup) prompt.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        EditText code = (EditText) container.getChildAt(0);
        code.setText("fan_2");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Referral Code is Invalid", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        host.get().findViewById(R.id.rl_user_options).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.rl_logout).performClick();
        await(() -> text(R.id.txt_userId).equals("Hi Guest"));
        assertEquals("0%", text(R.id.ph_progress));
    }
}
