package com.briveno;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.briveno.Views.About_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import Fragments.MyProfileFragment;
import utils.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LogoutTest extends WithBackend {

    @Test
    public void profileOptionsLogOut() throws Exception {
        signIn();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyProfileFragment profile = new MyProfileFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        TextView greeting = profile.getView().findViewById(R.id.txt_userId);
        assertEquals("Hi fan1", greeting.getText().toString());

        profile.getView().findViewById(R.id.rl_user_options).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.rl_logout).performClick();
        await(() -> "Hi Guest".equals(greeting.getText().toString()));
        assertFalse(new SessionManager(host).isLoggedIn());
    }

    @Test
    public void aboutScreenLogsOut() throws Exception {
        signIn();
        About_Activity about = Robolectric.buildActivity(About_Activity.class).setup().get();
        View logout = about.findViewById(R.id.btn_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        await(() -> logout.getVisibility() == View.GONE);
        assertFalse(new SessionManager(about).isLoggedIn());
        assertTrue(new SessionManager(about).getUserId().isEmpty());
    }
}
