/*
 * Builds the About screen, where labels get custom fonts and rows and icons get click handlers.
 * The handlers open the how-it-works, FAQ, feedback, settings, trivia-submission and policy
 * screens, the app's store listing and social profile pages, and the logout flow posts to the
 * server. initView looks up views and initData creates the SessionManager, and later handlers and
 * onPostResume read these shared fields. The login state is read again on each resume to show or
 * hide the logout button. The local session is cleared only after the server's reply confirms the
 * logout.
 */
package com.briveno.Views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.briveno.AboutUsContactInfo;
import com.briveno.Base.BaseActivity;
import com.briveno.FeedbackSupportActivity;
import com.briveno.R;
import com.briveno.SettingActivity;
import com.briveno.Trivia.Trivia_FaqActivity;
import com.briveno.Trivia.Trivia_PlayingRulesActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

/**
 * Implements View.OnClickListener itself so the five social icons and the four policy rows share
 * one onClick that dispatches on view id; every other button gets its own anonymous listener in
 * initListener.
 */
public class About_Activity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_facebook, iv_linkdin, iv_twitter, iv_pinterst, iv_instagram;
    /**
     * Row containers: the four policy rows are given this activity as listener in initView, while
     * the others are found again by id in initListener and get their own listeners there.
     */
    private RelativeLayout btn_faq, btn_help, btn_rateus, btn_settings,rl_settings_terms_of_use,rl_settings_privacyPolicy,rl_settings_dmcs,rl_settings_ruleOfGame,btn_submit_trivia,btn_how_to_play;
    /**
     * Text labels whose only work here is to take the custom typeface; ph_levels also holds the
     * screen title set in initData.
     */
    private TextView ph_faq, ph_help, ph_rateus, ph_settings,ph_termsOfUse,ph_privacyPolicy,ph_dmcs,ph_ruleOfGame,ph_levels,ph_submit_trivia,ph_how_to_play;
    private Button btn_logout;
    private SessionManager sessionManager;

    @Override
    protected void initView() {

        btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_logout.setTypeface(Global.setTypefaceGloryMedium(this));

        ph_submit_trivia = (TextView) findViewById(R.id.ph_submit_trivia);
        ph_submit_trivia.setTypeface(Global.setTypefaceGloryMedium(this));

        ph_faq = (TextView) findViewById(R.id.ph_faq);
        ph_faq.setTypeface(Global.setTypefaceGloryMedium(this));

        ph_help = (TextView) findViewById(R.id.ph_help);
        ph_help.setTypeface(Global.setTypefaceGloryMedium(this));

        ph_rateus = (TextView) findViewById(R.id.ph_rateus);
        ph_rateus.setTypeface(Global.setTypefaceGloryMedium(this));

        ph_settings = (TextView) findViewById(R.id.ph_settings);
        ph_settings.setTypeface(Global.setTypefaceGloryMedium(this));

        // Each social icon routes to the shared onClick, which maps its id to a fixed profile URL.
        iv_facebook = findViewById(R.id.iv_facebook);
        iv_facebook.setOnClickListener(this);

        iv_linkdin = findViewById(R.id.iv_linkdin);
        iv_linkdin.setOnClickListener(this);

        iv_twitter = findViewById(R.id.iv_twitter);
        iv_twitter.setOnClickListener(this);

        iv_pinterst = findViewById(R.id.iv_pinterst);
        iv_pinterst.setOnClickListener(this);

        iv_instagram = findViewById(R.id.iv_instagram);
        iv_instagram.setOnClickListener(this);

        ph_termsOfUse = (TextView) findViewById(R.id.ph_termsOfUse);
        ph_termsOfUse.setTypeface(Global.setTypefaceGloryMedium(this));

        ph_privacyPolicy = (TextView) findViewById(R.id.ph_privacyPolicy);
        ph_privacyPolicy.setTypeface(Global.setTypefaceGloryMedium(this));

        ph_ruleOfGame = (TextView) findViewById(R.id.ph_ruleOfGame);
        ph_ruleOfGame.setTypeface(Global.setTypefaceGloryMedium(this));

        ph_dmcs = (TextView) findViewById(R.id.ph_dmcs);
        ph_dmcs.setTypeface(Global.setTypefaceGloryMedium(this));

        // These four rows use the shared onClick, which opens the same contact-info screen with
        // different extras.
        rl_settings_terms_of_use = findViewById(R.id.rl_settings_terms_of_use);
        rl_settings_terms_of_use.setOnClickListener(this);

        rl_settings_privacyPolicy = findViewById(R.id.rl_settings_privacyPolicy);
        rl_settings_privacyPolicy.setOnClickListener(this);

        rl_settings_dmcs = findViewById(R.id.rl_settings_dmcs);
        rl_settings_dmcs.setOnClickListener(this);

        rl_settings_ruleOfGame = findViewById(R.id.rl_settings_ruleOfGame);
        rl_settings_ruleOfGame.setOnClickListener(this);

        // btn_how_to_play and the rows below are only looked up here; their click handlers are
        // attached in initListener.
        btn_how_to_play=findViewById(R.id.btn_how_to_play);
        ph_how_to_play =  (TextView) findViewById(R.id.ph_how_to_play);
        ph_how_to_play.setTypeface(Global.setTypefaceGloryMedium(this));


        btn_submit_trivia=findViewById(R.id.btn_submit_trivia);
        btn_faq=findViewById(R.id.btn_faq);
        btn_help=findViewById(R.id.btn_help);
        btn_rateus=findViewById(R.id.btn_rateus);
        btn_settings=findViewById(R.id.btn_settings);
        ph_levels=findViewById(R.id.ph_levels);
        // The header uses the semi-bold face, while the row labels above use the medium face.
        ph_levels.setTypeface(Global.setTypefaceGlorySemiBold(this));
    }

    @Override
    protected void initData() {

        // Created here because onPostResume and the logout request both read the login state and
        // the user id from it.
        sessionManager = new SessionManager(this);

        ph_levels.setText("ABOUT");
    }

    @Override
    protected void initListener() {

        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The close animation runs in the reverse direction of the
                // pull_in_right/push_out_left pair used when child screens are opened.
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });

        // How it works
        findViewById(R.id.btn_how_to_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(About_Activity.this, Trivia_PlayingRulesActivity.class);
                // The header text and a page-type key travel as extras, so one target screen can
                // show different content depending on which row opened it.
                intent.putExtra("headerTitle", "HOW IT WORKS");
                intent.putExtra("pageType", "HOWITWORKS");
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        // Submit Trivia
        findViewById(R.id.btn_submit_trivia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(About_Activity.this, About_SubmitTriviaActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        // Refund Policy CLick
        findViewById(R.id.rl_refundPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(About_Activity.this, AboutUsContactInfo.class);
                intent.putExtra("headerTitle", "Refund Policy");
                intent.putExtra("pageType", "REFUNDPOLICY");
                // Policy pages are opened for a result with request code 500, the same code the
                // terms, privacy, DMCA and rules rows use in onClick.
                startActivityForResult(intent, 500);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

            }
        });

        // Faq Click
        findViewById(R.id.btn_faq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(About_Activity.this, Trivia_FaqActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        // Feedback Support
        findViewById(R.id.btn_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(About_Activity.this, FeedbackSupportActivity.class);
                intent.putExtra("headerTitle", "" + getResources().getString(R.string.str_feedback_support));
                intent.putExtra("type", "issue");
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        //Rate us
        findViewById(R.id.btn_rateus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme is tried first so an installed store app can handle it; if no
                // activity accepts it, startActivity throws ActivityNotFoundException and the
                // catch opens the same package id as a web URL.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page out of the back stack once the user leaves it,
                // and NEW_DOCUMENT together with MULTIPLE_TASK opens it in a task separate from
                // this app's.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // The fallback intent carries none of the flags above, so it opens as an
                    // ordinary view of the web address.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        // Settings
        findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(About_Activity.this, SettingActivity.class);
                intent.putExtra("actname", "Settings");
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        // Logout
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the logout request; the button is hidden and the session cleared only in
                // the success branch of the response listener.
                getLogoutResponse();
            }
        });
    }

    @Override
    protected int getContextView() {
        return R.layout.act_about;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs on every resume, so coming back after logging in or out elsewhere updates the
        // button without recreating the screen.
        if (sessionManager.getTriviaLoggedUser()) {
            btn_logout.setVisibility(View.VISIBLE);
        } else {
            btn_logout.setVisibility(View.GONE);
        }
    }

    //logout
    private void getLogoutResponse() {

        // Both the response and the error listeners hide this dialog, so every finished request
        // dismisses it.
        showProgressDialog();

        String url = Global.KEY_BASE_URL + Global.KEY_LOGOUT_API;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                hideProgressDialog();

                try {
                    JSONObject root = new JSONObject(response);
                    // Expected reply: {"customerDetails":{"status":1}} on success; otherwise it
                    // carries "error":{"description":...}, which is shown to the user. A missing
                    // key throws and the user is told the request failed.
                    JSONObject customerDetails = root.getJSONObject("customerDetails");
                    // Status 1 is the only success value; any other status reads the nested error
                    // description. For example, status 0 with error.description "Session expired"
                    // shows that text in the alert.
                    if (customerDetails.getInt("status") == 1) {
                        // The button is hidden before the session is cleared so the screen shows
                        // the logged-out state at once.
                        btn_logout.setVisibility(View.GONE);
                        sessionManager.logoutUser(About_Activity.this);
                    } else {
                        JSONObject jsonObjError = customerDetails.getJSONObject("error");
                        Global.alertDialog(About_Activity.this, jsonObjError.getString("description"), 1, "");
                    }

                } catch (Exception e) {
                    Global.alertDialog(About_Activity.this, About_Activity.this.getString(R.string.str_request_failed), 1, "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only dismisses the progress dialog; no message is
                // shown and the session stays as it was.
                hideProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams to build the form-encoded POST body. Because this is a
                // HashMap, the second deviceId put replaces the first, so the value sent is the
                // one from Global.getDeviceId.
                Map<String, String> hashParams = new HashMap<String, String>();

                hashParams.put("productType", Global.KEY_PRODUCT_TYPE);
                hashParams.put("configId", Global.KEY_CONFIG_ID);
                hashParams.put("platForm", "ANDROID");
                hashParams.put("deviceId", getAndroidId());
                hashParams.put("customerId", sessionManager.getUserId());
                hashParams.put("deviceType", "ANDROID");
                hashParams.put("deviceId", Global.getDeviceId(About_Activity.this));

                return hashParams;
            }

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(About_Activity.this);
            }
        };

        // A 90-second initial timeout with one retry. Volley adds current timeout times multiplier
        // on each retry, so with 1.0 the retry waits 90000 + 90000 = 180000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(90), 1, 1.0f));

        // Sent through the app's one request queue.
        Global.getRequestQueue(this).add(stringRequest);

    }

    @Override
    public void onClick(View view) {

        // Only the ids listed below react; any other view routed here falls through the switch and
        // does nothing.
        switch (view.getId()) {

            case R.id.iv_facebook:
                // Social links open with ACTION_VIEW in whichever installed app or browser claims
                // the URL.
                openPageLink("https://www.facebook.com/examplebrand/");
                break;

            case R.id.iv_linkdin:
                openPageLink("https://www.linkedin.com/company/examplebrand?trk=biz-companies-cym");
                break;

            case R.id.iv_twitter:
                openPageLink("https://twitter.com/examplebrand");
                break;

            case R.id.iv_pinterst:
                openPageLink("https://www.pinterest.com/examplebrand/");
                break;

            case R.id.iv_instagram:
                openPageLink("https://www.instagram.com/examplebrand/");
                break;

            case R.id.rl_settings_terms_of_use:
                // The four policy rows differ only in the headerTitle and pageType extras sent to
                // the contact-info screen.
                Intent intent0 = new Intent(About_Activity.this, AboutUsContactInfo.class);
                intent0.putExtra("headerTitle", "Terms of Use");
                intent0.putExtra("pageType", "quizTermsOfUse");
                startActivityForResult(intent0, 500);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;

            case R.id.rl_settings_privacyPolicy:

                Intent intent1 = new Intent(About_Activity.this, AboutUsContactInfo.class);
                intent1.putExtra("headerTitle", "Privacy Policy");
                intent1.putExtra("pageType", "quizPrivacyPolicies");
                startActivityForResult(intent1, 500);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;

            case R.id.rl_settings_dmcs:

                Intent intent2 = new Intent(About_Activity.this, AboutUsContactInfo.class);
                intent2.putExtra("headerTitle", "DMCA");
                intent2.putExtra("pageType", "DMCA");
                startActivityForResult(intent2, 500);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;

            case R.id.rl_settings_ruleOfGame:

                Intent intent3 = new Intent(About_Activity.this, AboutUsContactInfo.class);
                intent3.putExtra("headerTitle", "Rules of The Game");
                intent3.putExtra("pageType", "RTFRules");
                startActivityForResult(intent3, 500);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;
        }
    }


    private void openPageLink(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task rather than on top of this
        // activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

}
