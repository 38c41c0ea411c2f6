/*
 * Shows the refer-and-earn screen. It paints a white status bar on Lollipop and later, sets fonts,
 * renders Global.referFriendText as HTML, and shows a referral code built from the session's
 * trivia user id. Tapping invite calls Global.getInviteTextAPI with INVITEFRIEND when the user is
 * logged in, and otherwise opens Global.alertLogin tagged referFriend. onResume makes the same
 * invite call once the stored login-screen key is referFriend and the user is logged in, then
 * removes the login preference.
 */
package com.briveno;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import utils.Global;
import utils.SessionManager;

public class ReferFriendActivity extends AppCompatActivity {

    SessionManager sessionManager;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_refer_friend);

        // setStatusBarColor exists only from API 21, hence the version check; older devices keep
        // the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            // let the window draw the status bar background in white
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        sessionManager = new SessionManager(this);
        TextView tv_title = (TextView) findViewById(R.id.ph_levels);
        tv_title.setText("REFER & EARN");
        tv_title.setTypeface(Global.setTypefaceGlorySemiBold(this));

        TextView referEarnTxt = findViewById(R.id.referEarnTxt);
        referEarnTxt.setTypeface(Global.setTypefaceGloryMedium(this));
        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT needs API 24; earlier versions
        // fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            referEarnTxt.setText(Html.fromHtml(Global.referFriendText, Html.FROM_HTML_MODE_COMPACT));
        } else {
            referEarnTxt.setText(Html.fromHtml(Global.referFriendText));
        }

        TextView txt_referralCode = findViewById(R.id.txt_referralCode);
        txt_referralCode.setTypeface(Global.setTypefaceGlorySemiBold(this));

        TextView ph_inviteText = findViewById(R.id.ph_inviteText);
        ph_inviteText.setTypeface(Global.setTypefaceGloryMedium(this));

        RelativeLayout ll_invite_friends = findViewById(R.id.ll_invite_friends);
        // An exception here is only logged. Any listener not yet attached when it is thrown stays
        // unset, leaving that control inert.
        try {
            txt_referralCode.setText("REFERRAL CODE: "+sessionManager.getTriviaUserId());
            ll_invite_friends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sessionManager.isLoggedIn()){
                        Global.getInviteTextAPI(ReferFriendActivity.this, "INVITEFRIEND","","");
                    }else {
                        Global.alertLogin(ReferFriendActivity.this, "referFriend","referfriend");
                    }
                }
            });

            findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The key match ignores case and also requires a current login. Removing the login
        // preference right after the call is what stops each later resume from repeating the
        // invite, as long as that removal changes the key read here.
        if (sessionManager!= null && sessionManager.getLoginScreenKey().equalsIgnoreCase("referFriend") && sessionManager.isLoggedIn()){
            Global.getInviteTextAPI(this, "INVITEFRIEND","","");
            sessionManager.removeLoginPref();
        }
    }
}
