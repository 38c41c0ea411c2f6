/*
 * Fetches the customer's loyalty figures and shows the current reward point balance and the
 * referral reward dollars. init binds the views, disables the referral row, shows the progress bar
 * and calls getRewardInfo, which posts the session's customer id through Volley. A successful
 * reply goes to a new rewardInfo task. Its doInBackground parses the JSON into this activity's
 * String fields off the main thread, and its onPostExecute writes them into the views and
 * re-enables the row. Those fields are the state shared by the parser, onPostExecute and the row's
 * click listener, which opens the referral rewards screen only for a non-zero amount.
 */
package com.briveno;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.briveno.Views.ReferralRewardPointsActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

public class RewardInfoActivity extends AppCompatActivity {

    private SessionManager sessionManager;

    private TextView tv_current_reward_bal_value,tv_current_reward_bal;

    private TextView tv_referralRewardDollors,tv_referralRewardDollors_value;

    private ImageView info_icon_referralRewardDollors;
    private RelativeLayout ll_referralRewardDollars;

    private ProgressBar progressBar;

    /**
     * Every figure starts as an empty string, so any field the parser never reaches is shown
     * blank. doInBackground writes these on a worker thread, and onPostExecute reads them
     * afterward on the main thread.
     */
    String curRewardPointBalance = "", activePoints= "", totalEarnedPoints= "", totalSpentPoints= "", latestEarnedPoints= "", latestSpentPoints= "", activeRewardDollers= "";
    String pendingPoints = "", voidedPoints = "", revertedPoints = "", rewardDollars = "", totalReferralDollarsStr = "", totalAffiliateReferralDollarsStr = "";

    /**
     * Read with optBoolean, so it stays false when the reply omits the key.
     */
    private boolean showAffiliateReward = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reward_info);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            // let the window draw the status bar background in white
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
        init();
    }

    private void init() {
        tv_current_reward_bal_value = (TextView) findViewById(R.id.tv_current_reward_bal_value);
        tv_current_reward_bal_value.setTypeface(Global.setTypefaceGloryExtraBold(this));
        tv_current_reward_bal = (TextView) findViewById(R.id.tv_current_reward_bal);
        tv_current_reward_bal.setTypeface(Global.setTypefaceGlorySemiBold(this));

        tv_referralRewardDollors_value = (TextView) findViewById(R.id.tv_referralRewardDollors_value);
        tv_referralRewardDollors_value.setTypeface(Global.setTypefaceGloryExtraBold(this));
        tv_referralRewardDollors = (TextView) findViewById(R.id.tv_referralRewardDollors);
        tv_referralRewardDollors.setTypeface(Global.setTypefaceGlorySemiBold(this));

        info_icon_referralRewardDollors = (ImageView) findViewById(R.id.info_icon_referralRewardDollors);

        ImageView info_current_reward_point = (ImageView) findViewById(R.id.info_current_reward_point);

        TextView tv_title = (TextView) findViewById(R.id.ph_levels);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        ll_referralRewardDollars = (RelativeLayout) findViewById(R.id.ll_referralRewardDollars);
        // Stays disabled until onPostExecute handles the first response, or the request fails.
        // This stops taps from acting on values that are not loaded yet.
        ll_referralRewardDollars.setEnabled(false);

        RelativeLayout rl_back_header = (RelativeLayout) findViewById(R.id.rl_back_header);
        tv_title.setText("MY REWARD DOLLARS");
        tv_title.setTypeface(Global.setTypefaceGlorySemiBold(this));


        sessionManager = new SessionManager(this);
        try {
            // Shown before the request starts. onPostExecute, or a failed request, hides it again.
            progressBar.setVisibility(View.VISIBLE);
            getRewardInfo();
        }catch (Exception e){

        }

        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        ll_referralRewardDollars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation needs a loaded, non-zero total: "0.00" and "" both do nothing, while
                // a value such as "12.50" opens the referral screen. The check compares exact
                // text, so "0.0" or "0" would still navigate.
                if (!totalReferralDollarsStr.equalsIgnoreCase("0.00") && totalReferralDollarsStr.length() != 0) {
                    Intent referralIntent = new Intent(RewardInfoActivity.this, ReferralRewardPointsActivity.class);
                    referralIntent.putExtra("name", "REFERRAL REWARDS");
                    referralIntent.putExtra("actName", "REFERRAL REWARDS");
                    // Request code 500 is not checked on return, so onActivityResult plays its
                    // animation for any result.
                    startActivityForResult(referralIntent, 500);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            }
        });
    }

    private void getRewardInfo() {
        String url = Global.KEY_BASE_URL+Global.KEY_CUSTOMER_LOYALITY_INFO;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An AsyncTask instance runs only once, so each response gets a fresh
                        // task. Parsing moves off the main thread, and the view updates wait for
                        // onPostExecute.
                        new rewardInfo().execute(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the row is enabled too. totalReferralDollarsStr is still
                        // empty then, so taps do nothing unless an earlier response set it.
                        progressBar.setVisibility(View.GONE);
                        ll_referralRewardDollars.setEnabled(true);
                        Global.alertDialog(RewardInfoActivity.this, getString(R.string.str_request_failed), 1, "");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("platForm", "ANDROID");
                // The customer id from the session selects whose loyalty details the server
                // returns.
                params.put("customerId",sessionManager.getUserId());
                params.put("deviceType", "ANDROID");
                params.put("deviceId", Global.getDeviceId(RewardInfoActivity.this));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(RewardInfoActivity.this);
            }
        };
        // 90000 ms per attempt with Volley's default retries and backoff, the same timeout the
        // forgot-password screen uses.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Global.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Plays the reverse of the opening transition (pull_in_left and push_out_right against
        // pull_in_right and push_out_left) when returning from the referral screen.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        super.onActivityResult(requestCode, resultCode, data);
    }

    class rewardInfo extends AsyncTask<String, Void, String> {
        /**
         * Stays 0 unless the reply's customerLoyaltyDetails object supplies a status, so malformed
         * JSON ends with 0.
         */
        int status = 0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {
            JSONObject json = null;
            try {
                json = new JSONObject(args[0]);
                JSONObject json_customerLoyalityDetails = json.getJSONObject("customerLoyaltyDetails");
                // getInt throws on a missing status, which leaves status at 0 and skips every
                // field read below.
                status = json_customerLoyalityDetails.getInt("status");

                // Only status 1 fills the figures. Any other value leaves them at their previous
                // values, which are blank on the first load.
                if (status == 1) {
                    JSONObject json_customerLoyality = json_customerLoyalityDetails.getJSONObject("customerLoyalty");

                    // Each field is assigned in turn with getString, which throws on a missing
                    // key, and the catch then ends parsing. Keys read before the missing one keep
                    // their new values, and later ones keep their old values.
                    curRewardPointBalance = json_customerLoyality.getString("curRewardPointBalance");
                    activePoints = json_customerLoyality.getString("activePoints");
                    totalEarnedPoints = json_customerLoyality.getString("totalEarnedPoints");
                    totalSpentPoints = json_customerLoyality.getString("totalSpentPoints");
                    latestEarnedPoints = json_customerLoyality.getString("latestEarnedPoints");
                    latestSpentPoints = json_customerLoyality.getString("latestSpentPoints");
                    activeRewardDollers = json_customerLoyality.getString("activeRewardDollers"); // Reward Dollors
                    pendingPoints = json_customerLoyality.getString("pendingPoints");
                    voidedPoints = json_customerLoyality.getString("voidedPoints");
                    revertedPoints = json_customerLoyality.getString("revertedPoints");
                    rewardDollars = json_customerLoyality.getString("contestRewardDollars");
                    // required field; a missing value aborts parsing of the remaining fields
                    json_customerLoyality.getBoolean("showReferralReward");

                    // The opt calls here and at the last read tolerate missing keys, but the
                    // getString for totalReferralDollarsStr between them still ends parsing if
                    // that key is absent.
                    showAffiliateReward = json_customerLoyality.optBoolean("showAffiliateReward");

                    totalReferralDollarsStr = json_customerLoyality.getString("totalReferralDollarsStr");

                    // optString returns an empty string for a missing key, so this last read never
                    // ends parsing.
                    totalAffiliateReferralDollarsStr = json_customerLoyality.optString("totalAffiliateReferralDollarsStr");
                }
            } catch (Exception e) {
            }

            // The status is returned as text; onPostExecute updates the views from the fields, not
            // from this value.
            return String.valueOf(status);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Hiding the spinner and enabling the row come first, so both happen even if a
                // later view update throws.
                progressBar.setVisibility(View.GONE);
                ll_referralRewardDollars.setEnabled(true);
                // A leading space is prepended, so an unloaded balance shows a single space.
                tv_current_reward_bal_value.setText(" "+curRewardPointBalance);

                // Example: a total of "0.00" or "" hides the info icon with INVISIBLE, which keeps
                // its layout space, while "12.50" shows it. Both branches write the same text to
                // the value view.
                if (totalReferralDollarsStr.equalsIgnoreCase("0.00") || totalReferralDollarsStr.length() == 0) {
                    info_icon_referralRewardDollors.setVisibility(View.INVISIBLE);
                    tv_referralRewardDollors_value.setText(totalReferralDollarsStr);
                }else {
                    info_icon_referralRewardDollors.setVisibility(View.VISIBLE);
                    tv_referralRewardDollors_value.setText(totalReferralDollarsStr);
                }
            }catch (Exception e){
                // Failures while updating the views are only logged.
                e.printStackTrace();
            }

        }
    }
}
