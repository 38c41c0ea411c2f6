/*
 * Collects a feedback or issue message and posts it to the server with the logged-in user's id.
 * The "type" intent extra chooses the hint and the feedbackType sent: "HAVEISSUE" for "issue",
 * "HAVEFEEDBACK" otherwise. A submit needs a login, non-blank text and a connection. While the
 * request runs, the field and button are disabled and the progress bar is shown; the success,
 * non-1 status, error and offline paths restore them. A logged-out submit opens a login prompt
 * tagged "help", and onResume repeats the submit checks once the user returns logged in with that
 * tag. setupUI makes taps outside input fields hide the keyboard.
 */
package com.briveno;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import utils.ConnectionDetector;
import utils.Global;
import utils.SessionManager;

public class FeedbackSupportActivity extends AppCompatActivity {


    private ImageView rl_back_header;
    private TextView tv_sub_act_header_title, ph_submit;
    private SessionManager sessionManager;
    private ScrollView scrollView;
    private ConnectionDetector detector;
    /**
     * type keeps the raw intent extra and chooses the alert wording. feedbackType is the value
     * actually sent as feedBackType.
     */
    private String type = "", feedbackType = "";
    private EditText edt_feedback_issue;
    private RelativeLayout rl_feedback_submit;
    private ProgressBar p_bar_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_support);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        init();
    }

    private void init() {
        //SET FONT STYLE

        scrollView = findViewById(R.id.scrollView);
        rl_back_header = findViewById(R.id.close_tv_button);
        rl_feedback_submit = findViewById(R.id.rl_feedback_submit);
        tv_sub_act_header_title = findViewById(R.id.ph_levels);
        tv_sub_act_header_title.setTypeface(Global.setTypefaceGlorySemiBold(this));
        ph_submit = findViewById(R.id.ph_submit);
        ph_submit.setTypeface(Global.setTypefaceGlorySemiBold(this));
        edt_feedback_issue = findViewById(R.id.edt_feedback_issue);
        edt_feedback_issue.setTypeface(Global.setTypefaceGloryMedium(this));

        // The connection is checked on every submit, both from the button and from onResume.
        detector = new ConnectionDetector(this);

        //FETCH FEEDBACK TYPE FROM INTENT
        type = getIntent().getStringExtra("type");

        // A missing "type" extra throws NullPointerException here, because equalsIgnoreCase is
        // called on the returned value.
        if (getIntent().getStringExtra("type").equalsIgnoreCase("issue")) {
            edt_feedback_issue.setHint("How can we help you?");
            feedbackType = "HAVEISSUE";
        } else {
            edt_feedback_issue.setHint("Enter your feedback");
            feedbackType = "HAVEFEEDBACK";
        }

        tv_sub_act_header_title.setText(getIntent().getStringExtra("headerTitle"));

        p_bar_setting = findViewById(R.id.p_bar_setting);

        sessionManager = new SessionManager(this);

        //BACK IMAGE AND PRESSED
        rl_back_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard hide is wrapped in try so that any exception it throws cannot stop
                // finish from running.
                try {
                    Global.hideSoftKeyboard(FeedbackSupportActivity.this);
                } catch (Exception e) {
                }
                finish();
            }
        });


        //ON CLICK OF SUBMIT BUTTON
        rl_feedback_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.isLoggedIn()) {
                    // Whitespace-only text counts as empty. For example, "   " trims to length 0
                    // and shows the prompt that matches type.
                    if (edt_feedback_issue.getText().toString().trim().length() == 0) {
                        if (type.equalsIgnoreCase("issue")) {
                            Global.alertDialog(FeedbackSupportActivity.this, "Please enter your issue", 1, "");
                        } else {
                            Global.alertDialog(FeedbackSupportActivity.this, "Please enter your feedback", 1, "");
                        }
                    } else {
                        // The input and the submit button stay disabled while the request is in
                        // flight, and are enabled again when it ends or the device is offline.
                        p_bar_setting.setVisibility(View.VISIBLE);
                        edt_feedback_issue.setEnabled(false);
                        rl_feedback_submit.setEnabled(false);
                        try {
                            if (detector.isConnectingToInternet()) {
                                // The trimmed text is sent, so "  hi " is posted as "hi".
                                feedbackAndSupport(edt_feedback_issue.getText().toString().trim(), feedbackType);
                            } else {
                                p_bar_setting.setVisibility(View.GONE);
                                edt_feedback_issue.setEnabled(true);
                                rl_feedback_submit.setEnabled(true);
                                Global.alertDialog(FeedbackSupportActivity.this, getResources().getString(R.string.str_no_internet_connection), 1, "");
                            }

                        } catch (Exception e) {

                        }
                    }
                } else {
                    // The "help" tag passed here is the value onResume compares with
                    // getLoginScreenValue after the login flow returns.
                    Global.alertLogin(FeedbackSupportActivity.this, "ABOUT", "help");
                }
            }
        });

        //Method used to hide keyboard
        setupUI(scrollView);

    }

    /**
     *This Service call is using for send feedback and support email to admin
     * @param strIssue - Message is sending to the Admin team
     * @param type - feedback type [Feedback or Issues]
     */
    private void feedbackAndSupport(final String strIssue, final String type) {

        String url = Global.KEY_BASE_URL + Global.KEY_CUSTOMER_FEEDBACK_SUPPORT;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String strResponse) {
                try {
                    // The progress bar is hidden in its own try first, so it disappears even if
                    // the JSON below fails to parse.
                    p_bar_setting.setVisibility(View.GONE);
                } catch (Exception e) {
                }

                try {
                    JSONObject objResponse = new JSONObject(strResponse);
                    JSONObject emailResponse = objResponse.getJSONObject("emailResponse");
                    int status = emailResponse.getInt("status");
                    // On status 1 the server message is toasted and the screen closes. Any other
                    // status hides the progress bar and enables the input and button again.
                    if (status == 1) {
                        p_bar_setting.setVisibility(View.GONE);
                        edt_feedback_issue.setEnabled(true);
                        rl_feedback_submit.setEnabled(true);
                        String strMessage = emailResponse.getString("message");
                        // The server's message is shown through the toast helper, and then the
                        // screen closes.
                        Global.showToastNoInternetMessage(FeedbackSupportActivity.this, strMessage);
                        finish();
                    } else {
                        p_bar_setting.setVisibility(View.GONE);
                        edt_feedback_issue.setEnabled(true);
                        rl_feedback_submit.setEnabled(true);
                    }

                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    p_bar_setting.setVisibility(View.GONE);
                    edt_feedback_issue.setEnabled(true);
                    rl_feedback_submit.setEnabled(true);
                } catch (Exception e) {
                }
                // The failure dialog appears after the controls are re-enabled, so the user can
                // retry straight away.
                Global.alertDialog(FeedbackSupportActivity.this, getString(R.string.str_request_failed), 1, "");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("feedBackType", type);
                // customerId comes from the session. Both paths that call this method first check
                // isLoggedIn.
                params.put("customerId", sessionManager.getUserId());
                params.put("message", strIssue);
                params.put("deviceType", "ANDROID");
                params.put("platForm", "ANDROID");
                params.put("deviceId", Global.getDeviceId(FeedbackSupportActivity.this));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(FeedbackSupportActivity.this);
            }
        };
        // The timeout is 90 s with one retry whose timeout doubles, so the controls can stay
        // disabled for a long time on a stalled network.
        request.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        RequestQueue requestQueue = Global.getRequestQueue(this);
        requestQueue.add(request);
    }

    /**
     *Clicking anywhere at screen it will hide _auto open keyboard
     * @param view root view whose non-EditText children hide the keyboard on touch
     */
    public void setupUI(final View view) {
        // EditTexts get no listener, so tapping a field keeps the keyboard open. Returning false
        // lets each touched view still handle the event itself.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Global.hideSoftKeyboard(FeedbackSupportActivity.this);
                    return false;
                }
            });
        }
        // Recursion visits the whole view tree once, starting at the ScrollView root passed from
        // init.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getLoginScreenValue must not return null here. Only a return from the login prompt
        // opened by this screen, with a session now active, resubmits the typed text.
        if (sessionManager.getLoginScreenValue().equalsIgnoreCase("help") && sessionManager.isLoggedIn()) {
            if (edt_feedback_issue.getText().toString().trim().length() == 0) {
                if (type.equalsIgnoreCase("issue")) {
                    Global.alertDialog(this, "Please enter your issue", 1, "");
                } else {
                    Global.alertDialog(this, "Please enter your feedback", 1, "");
                }
            } else {
                p_bar_setting.setVisibility(View.VISIBLE);
                edt_feedback_issue.setEnabled(false);
                rl_feedback_submit.setEnabled(false);
                try {
                    if (detector.isConnectingToInternet()) {
                        feedbackAndSupport(edt_feedback_issue.getText().toString().trim(), feedbackType);
                    } else {
                        p_bar_setting.setVisibility(View.GONE);
                        edt_feedback_issue.setEnabled(true);
                        rl_feedback_submit.setEnabled(true);
                        Global.alertDialog(this, getResources().getString(R.string.str_no_internet_connection), 1, "");
                    }

                } catch (Exception e) {

                }
            }
            // The stored login screen value is cleared whether or not a request was sent, so a
            // later resume does not submit again.
            sessionManager.removeLoginPref();
        }
    }
}
