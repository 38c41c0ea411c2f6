/*
 * Tests the discounts list, the reward-dollar screen with its referral list, and refer a friend,
 * each against the backend's customer 1. Changing that customer's discounts or referrals in
 * backend.customers and then building a fresh activity shows the empty case. Referrals are opened
 * by a click on the reward-dollar screen, and when there are none the click starts nothing. Refer
 * a friend asks a guest to sign in and shares the invite once the screen resumes signed in.
 */
package com.briveno;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briveno.Trivia.Trivia_SignInActivity;
import com.briveno.Views.MyCouponCode;
import com.briveno.Views.ReferralRewardPointsActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My discounts, reward dollars with the referral list, and refer a friend. */
public class RewardsTest extends WithBackend {

    @Test
    public void discountsListTheCustomersCodesOrSayThereAreNone() throws Exception {
        signIn();
        MyCouponCode screen = Robolectric.buildActivity(MyCouponCode.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_myCoupn);
        await(() -> list.getAdapter() != null);
        // The customer has two discount codes; getView builds row 0 from the adapter without
        // laying out the list.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("10% off your next order", ((TextView) row.findViewById(R.id.txtDiscountText)).getText().toString());

        backend.customers.get("1").put("discounts", new JSONArray());
        MyCouponCode none = Robolectric.buildActivity(MyCouponCode.class).setup().get();
        await(() -> none.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.lv_myCoupn).getVisibility());
    }

    @Test
    public void rewardDollarsLeadToTheFriendsReferred() throws Exception {
        signIn();
        RewardInfoActivity rewards = Robolectric.buildActivity(RewardInfoActivity.class).setup().get();
        await(() -> text(rewards, R.id.tv_referralRewardDollors_value).equals("10.00"));
        // The balance text starts with a space, which the expected value keeps.
        assertEquals(" 25.00", text(rewards, R.id.tv_current_reward_bal_value));

        rewards.findViewById(R.id.ll_referralRewardDollars).performClick();
        Intent next = shadowOf(rewards).getNextStartedActivity();
        ReferralRewardPointsActivity referrals = Robolectric.buildActivity(ReferralRewardPointsActivity.class, next).setup().get();
        assertEquals("REFERRAL REWARDS", text(referrals, R.id.ph_levels));
        RecyclerView list = referrals.findViewById(R.id.rv_refferalDollar);
        await(() -> list.getAdapter().getItemCount() == 2);

        backend.customers.get("1").put("referrals", new JSONArray());
        RewardInfoActivity noReferrals = Robolectric.buildActivity(RewardInfoActivity.class).setup().get();
        await(() -> text(noReferrals, R.id.tv_referralRewardDollors_value).equals("0.00"));
        noReferrals.findViewById(R.id.ll_referralRewardDollars).performClick();
        // With no referral dollars the click starts no activity, so the referral screen below is
        // built from the earlier intent.
        assertNull(shadowOf(noReferrals).getNextStartedActivity());
        ReferralRewardPointsActivity none = Robolectric.buildActivity(ReferralRewardPointsActivity.class, next).setup().get();
        await(() -> none.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE);
    }

    @Test
    public void rewardDollarsOutOfReachAreToldAndTheSpinnerStops() throws Exception {
        signIn();
        backend.stop();
        RewardInfoActivity rewards = Robolectric.buildActivity(RewardInfoActivity.class).setup().get();
        await(() -> rewards.getString(R.string.str_request_failed).equals(alert()));
        assertEquals(View.GONE, rewards.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void referAFriendSharesTheInviteOnceSignedIn() throws Exception {
        ActivityController<ReferFriendActivity> controller = Robolectric.buildActivity(ReferFriendActivity.class).setup();
        ReferFriendActivity screen = controller.get();
        screen.findViewById(R.id.ll_invite_friends).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Trivia_SignInActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        signIn();
        controller.pause().resume();
        // A one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] share = new Intent[1];
        await(() -> (share[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser does, and the
        // wrapped text ends with the customer's referral code.
        Intent invite = share[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).endsWith("referral code fan1"));

        // A new screen built while signed in shows the referral code.
        ReferFriendActivity signedIn = Robolectric.buildActivity(ReferFriendActivity.class).setup().get();
        assertEquals("REFERRAL CODE: fan1", text(signedIn, R.id.txt_referralCode));
    }
}
