/*
 * Lets a user ask for a password reset by email. The send button checks the trimmed input, checks
 * connectivity, then posts the address with product, config and device fields through Volley. The
 * JSON reply is read from its resetPasswordRequest object: a status of 1 shows the server message,
 * and anything else shows the error description. Network failures show a generic request-failed
 * alert. The progress bar is the only busy indicator, and the response, error and offline paths
 * each hide it again. onCreate stores the activity in a static field, so other code can reach it
 * through getInstance and close it with finishForgotPass.
 */
package com.briveno;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import utils.ConnectionDetector;
import utils.Global;

public class ForgotPasswordActivity extends Activity {

    private EditText edt_signup_email;

    private TextView tv_forgot_password_instruction,btn_signup;

    /**
     * Socket timeout in milliseconds: 90000 ms, or 90 seconds per attempt. It goes to the retry
     * policy with Volley's default retry count and backoff multiplier.
     */
    private int MY_SOCKET_TIMEOUT_MS = 90000;

    private ConnectionDetector connectionDetector;

    private ProgressBar forgot_password_progressBar;

    /**
     * Assigned in every onCreate, so it points at the most recently created instance. getInstance
     * returns null until the first onCreate runs.
     */
    public static ForgotPasswordActivity instance;


    private TextView ph_signIn,ph_signUp,tv_have_account,tv_dont_have_account,tv_header_title;

    /**
     * Filled from the launching intent's "from" extra in init. getStringExtra gives null when that
     * extra is absent, so the empty-string default does not survive in that case.
     */
    private String from = "";

    public static ForgotPasswordActivity getInstance(){
        return  instance;
    }

    private RelativeLayout rl_main_forgot_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_password);
        // Set before init and clickEvents, so the static reference is available as soon as the
        // layout exists.
        instance = this;
        // init has to run before any click can fire, because the send listener reads
        // edt_signup_email, the progress bar and connectionDetector, which init assigns.
        init();
        clickEvents();
    }

    private void clickEvents() {



        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.btn_send_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgotPasswordValidation();
            }
        });
    }

    private void init() {
        connectionDetector = new ConnectionDetector(this);


        tv_header_title = (TextView)findViewById(R.id.ph_levels);
        tv_header_title.setText(getResources().getString(R.string.str_forgot_password_heading));

        forgot_password_progressBar = (ProgressBar) findViewById(R.id.forgot_password_progressBar);

        tv_forgot_password_instruction = (TextView) findViewById(R.id.tv_forgot_password_instruction);

        edt_signup_email = (EditText) findViewById(R.id.edt_signup_email);

        from = getIntent().getStringExtra("from");
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Sends the email as POST form parameters. It uses a 90-second socket timeout with Volley's
     * default retry count and backoff, through the app's one request queue.
     */
    public void forgotPasswordAPIRequest(final String email){

        String url = Global.KEY_BASE_URL+Global.KEY_FORGOT_PASSWORD_URL;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Hidden before parsing, so the spinner disappears even when the reply
                            // is not valid JSON and the catch below is reached.
                            forgot_password_progressBar.setVisibility(View.GONE);
                            JSONObject responseJson = new JSONObject(response);
                            JSONObject resetPasswordRequest = responseJson.getJSONObject("resetPasswordRequest");

                            // optInt yields 0 for a missing or non-numeric status, so such replies
                            // take the error branch. There getJSONObject throws if no error object
                            // exists, and the catch swallows it without any alert.
                            if (resetPasswordRequest.optInt("status") == 1){
                                // The success alert passes 111, where every failure alert in this
                                // class passes 1.
                                Global.alertDialog(ForgotPasswordActivity.this, resetPasswordRequest.getString("message"),111,"");
                            }else {
                                JSONObject jsonObjectError = resetPasswordRequest.getJSONObject("error");

                                Global.alertDialog(ForgotPasswordActivity.this, jsonObjectError.optString("description"),1,"");
                            }

                        } catch (Exception e) {
                            // Parsing failures are only logged, so the user sees the progress bar
                            // vanish with no message.
                            e.printStackTrace();
                        }



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        forgot_password_progressBar.setVisibility(View.GONE);
                        // Volley reports timeouts after all retries, HTTP error codes and
                        // connection failures through this one listener.
                        Global.alertDialog(ForgotPasswordActivity.this, getString(R.string.str_request_failed), 1, "");
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body and form-encodes the map. The
                // email here is the trimmed text passed in by forgotPasswordValidation.
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("email",email);
                params.put("deviceType","ANDROID");
                params.put("platForm","ANDROID");
                params.put("deviceId",Global.getDeviceId(ForgotPasswordActivity.this));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers come entirely from Global.getAPIsHeader, so any header change for this
                // call belongs there.
                return Global.getAPIsHeader(ForgotPasswordActivity.this);
            }
        };
        // With Volley's default of one retry and a backoff multiplier of 1, the retry gets 90000 +
        // 90000 = 180000 ms. A silent server can therefore keep the spinner up for about 270
        // seconds before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Global.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void forgotPasswordValidation(){
        // The trimmed text is checked, so input of only spaces counts as empty and gets the
        // enter-email prompt rather than the invalid-email one.
        if (edt_signup_email.getText().toString().trim().length() == 0){
            Global.alertDialog(this, getResources().getString(R.string.str_forgot_password_enter_email_address), 1,"");
        }else if (!isValidEmail(edt_signup_email.getText().toString().trim())){
            Global.alertDialog(this, getResources().getString(R.string.str_forgot_password_enter_valid_email_address), 1,"");
        }else {
            try {
                // The progress bar is shown before the connectivity check, and hidden again when
                // the offline alert appears.
                forgot_password_progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
            if (connectionDetector.isConnectingToInternet()){
                // The same trimmed string that passed validation is the one sent.
                forgotPasswordAPIRequest(edt_signup_email.getText().toString().trim());
            }else {
                forgot_password_progressBar.setVisibility(View.GONE);
                Global.alertDialog(this, getResources().getString(R.string.str_no_internet_connection), 1,"");
            }
        }
    }


    /**
     * TextUtils.isEmpty is true for null and for a zero-length sequence, so the matcher never sees
     * null. Otherwise the whole input must match Android's EMAIL_ADDRESS pattern, not just contain
     * an address.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Public, so code holding the static instance can close this screen from outside.
     */
    public void finishForgotPass(){
        finish();

    }

}
