/*
 * Checks under Robolectric that a tap on the get-started layout starts Trivia_SignInActivity and
 * finishes the get-started screen.
 */
package com.briveno.Views;

import android.content.Intent;

import com.briveno.R;
import com.briveno.Trivia.Trivia_SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetStartedActivityTest {

    @Test
    public void getStartedButtonOpensSignIn() {
        GetStartedActivity activity = Robolectric.buildActivity(GetStartedActivity.class).setup().get();

        activity.findViewById(R.id.rl_getStarted).performClick();

        // getNextStartedActivity takes the oldest intent the activity has started and not yet
        // consumed, so the sign-in intent must be the first one this screen starts.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Trivia_SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
