/*
 * Builds the settings screen, wires its rows and switches, and keeps the notification switch in
 * step with the system. init binds views and listeners once, and onResume calls updateStatus on
 * every return so a change made in system settings shows up. Rows and icons go through onClick,
 * which clears the shared static settingLocFlag and then opens an external link or an in-app info
 * screen with request code 500. The location switch sets the flag to 1 instead and opens the app's
 * system details page with request code 101. onActivityResult plays the reverse slide for any
 * returning screen.
 */
package com.briveno;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import utils.ConnectionDetector;
import utils.Global;
import utils.NotificationsUtils;
import utils.SessionManager;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built from this activity in init; kept as a field but not read again in this class.
     */
    private ConnectionDetector connectionDetector;
    /**
     * Static, so other classes read and write it without an instance; the location switch sets it
     * to 1 and every other listener and row sets it to 0.
     */
    public static int settingLocFlag;
    private SessionManager sessionManager;

    private TextView tv_ph_location, ph_person_name, tv_ph_notification,
                     ph_current_location_user;
    private ProgressBar pBar_settings;

    private SwitchCompat switchButton, switchButton_notify;
    private LocationManager manager = null;
    public ProgressDialog finalProgDailog = null;

    String latitude = "", longitude = "", cityName = "",
            stateName = "";
    String path = "";
    String imagePath = "";
    String support_email_to = "";

    String android_id = "";
    String address_city = "";
    String address_state = "";
    String address_country = "";

    private RelativeLayout ll_location, rl_settings_feedback, rl_about_us;
    private TextView tv_sign_or_signup_settings;
    /**
     * Holds the last activity that ran init; it stays set after that activity finishes.
     */
    public static SettingActivity instance;
    private TextView tv_sub_act_header_title, txt_appVersionName;

    /**
     * Returns null until some SettingActivity has run onCreate.
     */
    public static SettingActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar colouring needs API 21; older devices keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        setContentView(R.layout.activity_setting);

        // init must run after setContentView, because every findViewById in it reads the layout
        // set there.
        init();

        hideSoftKeyboard();

    }

    private void init() {

        instance = this;

        connectionDetector = new ConnectionDetector(SettingActivity.this);
        // Read once per creation; no other line in this class reads it.
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        pBar_settings = (ProgressBar)findViewById(R.id.pBar_settings);

        sessionManager = new SessionManager(this);

        tv_ph_location = (TextView)findViewById(R.id.tv_ph_location);
        tv_ph_location.setTypeface(Global.setTypefaceGloryMedium(this));

        tv_ph_notification = (TextView)findViewById(R.id.tv_ph_notification);
        tv_ph_notification.setTypeface(Global.setTypefaceGloryMedium(this));

        txt_appVersionName = (TextView)findViewById(R.id.txt_appVersionName);
        // The version label comes from Global.getRemoteVersionNumber, not from this package's own
        // version info.
        txt_appVersionName.setText("Version "+ Global.getRemoteVersionNumber(this));
        txt_appVersionName.setTypeface(Global.setTypefaceGloryMedium(this));

        ph_current_location_user = (TextView)findViewById(R.id.ph_current_location_user);
        ph_current_location_user.setTypeface(Global.setTypefaceGloryMedium(this));

        ph_person_name = (TextView) findViewById(R.id.ph_person_name);
        tv_sign_or_signup_settings = (TextView) findViewById(R.id.tv_sign_or_signup_settings);

        tv_sub_act_header_title = (TextView)findViewById(R.id.ph_levels);
        tv_sub_act_header_title.setTypeface(Global.setTypefaceGlorySemiBold(this));

        switchButton = (SwitchCompat) findViewById(R.id.switchButton);
        switchButton_notify = (SwitchCompat) findViewById(R.id.switchButton_notify);

        ll_location = (RelativeLayout)findViewById(R.id.ll_location);
        rl_about_us = (RelativeLayout)findViewById(R.id.rl_about_us);
        rl_about_us.setOnClickListener(this);

        rl_settings_feedback = (RelativeLayout) findViewById(R.id.rl_settings_feedback);
        rl_settings_feedback.setOnClickListener(this);

        findViewById(R.id.rl_settings_dmcs).setOnClickListener(this);
        findViewById(R.id.rl_settings_privacyPolicy).setOnClickListener(this);
        findViewById(R.id.rl_settings_ruleOfGame).setOnClickListener(this);
        findViewById(R.id.rl_settings_terms_of_use).setOnClickListener(this);
        findViewById(R.id.iv_facebook).setOnClickListener(this);
        findViewById(R.id.iv_twitter).setOnClickListener(this);
        findViewById(R.id.iv_instagram).setOnClickListener(this);
        findViewById(R.id.iv_linkdin).setOnClickListener(this);
        findViewById(R.id.iv_pinterst).setOnClickListener(this);

        tv_sub_act_header_title.setText(getResources().getString(R.string.str_setting_screen_header));

        boolean islogin = sessionManager.isLoggedIn();

        // Logged-in users see their trivia user id after the localized prefix; logged-out users
        // get no name line. The sign-in prompt is hidden in both branches.
        if (islogin) {
            String triviaUserId = sessionManager.getTriviaUserId();
            ph_person_name.setVisibility(View.VISIBLE);
            // The prefix string is passed through Html.fromHtml, so any markup in the resource is
            // rendered, not shown as text.
            ph_person_name.setText(Html.fromHtml(getResources().getString(R
                    .string.str_you_looged_in_as)+
                    " " + triviaUserId));
            ph_person_name.setTypeface(Global.setTypefaceGloryMedium(this));

            tv_sign_or_signup_settings.setVisibility(View.GONE);
        } else {
            ph_person_name.setVisibility(View.GONE);
            tv_sign_or_signup_settings.setVisibility(View.GONE);
        }

        // setChecked also fires this listener, so isPressed separates a real tap from a
        // programmatic change. The flag is still set to 1 on either kind of change.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                settingLocFlag = 1;
                if (switchButton.isPressed()) {
                    // Both static flags are cleared before leaving the app for the system settings
                    // page.
                    SettingsStaticInfoActivity.reset_flag=0;
                    AboutUsContactInfo.reset_flag=0;
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package name is a fixed literal, not getPackageName().
                    Uri uri = Uri.fromParts("package", "com.briveno", null);
                    intent.setData(uri);
                    // Request code 101 only marks this launch; onActivityResult does not look at
                    // the code.
                    startActivityForResult(intent, 101);
                }
            }
        });

        switchButton_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // This runs even when updateStatus flips the switch in onResume. setChecked only
                // fires the listener when the state actually changes, so a resume that changes the
                // switch also clears settingLocFlag.
                settingLocFlag = 0;

                // Only a real touch opens the settings page, so updateStatus syncing the switch
                // does not open it again.
                if (switchButton_notify.isPressed()) {
                    openNotificationSettingPage(isChecked);
                }
            }
        });

        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first show and on every return from the settings pages, so the switch shows the
        // current system state.
        updateStatus();
    }

    /**
     * Every case clears settingLocFlag to 0. Social icons open an external link. Info rows open an
     * in-app screen with a headerTitle extra, request code 500 and a slide-in animation that
     * onActivityResult reverses. The AboutUsContactInfo rows also pass a pageType that picks the
     * content; for example, the DMCA row sends "DMCA" for both extras.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_facebook:
                settingLocFlag = 0;
                openPageLink("https://www.facebook.com/example-app/");
                break;
            case R.id.iv_twitter:

                settingLocFlag = 0;
                openPageLink("https://twitter.com/example-app");
                break;
            case R.id.iv_instagram:
                settingLocFlag = 0;
                openPageLink("https://www.instagram.com/example-app/");
                break;
            case R.id.iv_linkdin:
                settingLocFlag = 0;
                openPageLink("https://www.linkedin.com/company/example-app");
                break;
            case R.id.iv_pinterst:
                settingLocFlag = 0;
                openPageLink("https://www.pinterest.com/example-app/");
                break;

            case R.id.rl_about_us:
                settingLocFlag = 0;
                Intent aboutIntent = new Intent(this, SettingsStaticInfoActivity.class);
                aboutIntent.putExtra("headerTitle", "About us & Contact Info");
                startActivityForResult(aboutIntent, 500);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;
            case R.id.rl_settings_feedback:
                settingLocFlag = 0;
                Intent feedbackIntent = new Intent(this, FeedbackSupportActivity.class);
                feedbackIntent.putExtra("headerTitle", "Feedback & Support");
                feedbackIntent.putExtra("type", "feedback");
                startActivityForResult(feedbackIntent, 500);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;
            case R.id.rl_settings_dmcs:
                settingLocFlag = 0;
                Intent dmcIntent = new Intent(this, AboutUsContactInfo.class);
                dmcIntent.putExtra("headerTitle", "DMCA");
                dmcIntent.putExtra("pageType", "DMCA");
                startActivityForResult(dmcIntent, 500);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;
            case R.id.rl_settings_privacyPolicy:
                settingLocFlag = 0;
                Intent privacyPolicyIntent = new Intent(this, AboutUsContactInfo.class);
                privacyPolicyIntent.putExtra("headerTitle", "Privacy Policy");
                privacyPolicyIntent.putExtra("pageType", "quizPrivacyPolicies");
                startActivityForResult(privacyPolicyIntent, 500);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;

            case R.id.rl_settings_ruleOfGame:
                settingLocFlag = 0;
                Intent ruleIntent = new Intent(this, AboutUsContactInfo.class);
                ruleIntent.putExtra("headerTitle", "Rules of The Game");
                ruleIntent.putExtra("pageType", "RTFRules");
                startActivityForResult(ruleIntent, 500);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;

            case R.id.rl_settings_terms_of_use:
                settingLocFlag = 0;
                Intent termsIntent = new Intent(this, AboutUsContactInfo.class);
                termsIntent.putExtra("headerTitle", "Terms of Use");
                termsIntent.putExtra("pageType", "quizTermsOfUse");
                startActivityForResult(termsIntent, 500);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;

        }
    }

    /**
     * The browser or app chosen by the system handles the VIEW intent. FLAG_ACTIVITY_NEW_TASK
     * starts it in its own task.
     */
    private void openPageLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void hideSoftKeyboard() {
        // Hiding needs a focused view's window token, so nothing happens when no view has focus.
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Plays the reverse of the pull_in_right/push_out_left pair used when a screen is opened,
        // whatever the request code.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * From API 21 it opens the system's per-app notification page. It passes both the older
     * "app_package"/"app_uid" extras and EXTRA_APP_PACKAGE, so different platform levels can read
     * the package. The saved toggle is written only if that launch throws, or on older devices; in
     * both cases it stores isChecked.
     */
    private void openNotificationSettingPage(boolean isChecked){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                // After a successful launch nothing is saved here. The saved toggle is updated by
                // updateStatus when the user comes back.
                startActivity(intent);

            }catch (Exception e){
                if(isChecked) {
                    sessionManager.createNotificationToggleOnOff(true);
                }else{
                    sessionManager.createNotificationToggleOnOff(false);
                }
            }
        }else{
            if(isChecked) {
                sessionManager.createNotificationToggleOnOff(true);
            }else{
                sessionManager.createNotificationToggleOnOff(false);
            }
        }
    }

    private void updateStatus() {
        // From KitKat the system's notification state wins: the switch and the saved session
        // toggle are both overwritten to match it. Before KitKat the saved toggle alone drives the
        // switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //if we are on Kitkat or higher we can do the following

            //check whether notifications are enabled for this app
            if (NotificationsUtils.isNotificationEnabled(this))
            {
                // setChecked can fire the switch listener, but isPressed is false here, so no
                // settings page opens.
                switchButton_notify.setChecked(true);
                sessionManager.createNotificationToggleOnOff(true);
            }
            else{
                switchButton_notify.setChecked(false);
                sessionManager.createNotificationToggleOnOff(false);
            }
        } else {
            if(sessionManager.getNotificationToggleOnOff()){
                switchButton_notify.setChecked(true);
            }else{
                switchButton_notify.setChecked(false);
            }
        }

    }

}
