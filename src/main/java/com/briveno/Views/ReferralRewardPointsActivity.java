/*
 * Lists the customers referred by the signed-in user. init sets the header from the "actName"
 * extra and attaches an adapter bound to the initially empty contestReferralRewardList. It then
 * sends one POST through Volley. On success each referral is appended to that list, and it is
 * passed to the adapter or, if empty, replaced by a "No Referrals Found" message. A
 * server-reported failure shows an alert with the server's description. Network errors and parse
 * exceptions are swallowed without any change to the screen.
 */
package com.briveno.Views;

import Adapter.ReferralRewardDollarAdapter;

import Model.ContestReferralRewardModel;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.briveno.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

public class ReferralRewardPointsActivity extends AppCompatActivity{
    private String page_type="";
    private SessionManager sessionManager;
    private RecyclerView rv_refferalDollar;
    /**
     * The same list object is handed to the adapter at construction and again through
     * updatePromoList. Responses append to it and never clear it.
     */
    ArrayList<ContestReferralRewardModel> contestReferralRewardList= new ArrayList<>();
    private ReferralRewardDollarAdapter referralRewardDollarAdapter;
    private TextView noDataFound,tv_sub_act_header_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_reward_points);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        init();
    }

    private void init() {
        sessionManager= new SessionManager(this);
        rv_refferalDollar= (RecyclerView) findViewById(R.id.rv_refferalDollar);
        page_type= getIntent().getStringExtra("name");
        noDataFound= (TextView) findViewById(R.id.noDataFound);

        tv_sub_act_header_title= (TextView) findViewById(R.id.ph_levels);
        tv_sub_act_header_title.setTypeface(Global.setTypefaceGlorySemiBold(this));
        // The header text comes from the "actName" extra. If the extra is absent the title is
        // empty.
        tv_sub_act_header_title.setText(getIntent().getStringExtra("actName"));

        LinearLayoutManager manager= new LinearLayoutManager(this);
        rv_refferalDollar.setLayoutManager(manager);
        // The adapter is attached while the list is still empty, so the RecyclerView has an
        // adapter before the response arrives.
        referralRewardDollarAdapter= new ReferralRewardDollarAdapter(this, contestReferralRewardList);
        rv_refferalDollar.setAdapter(referralRewardDollarAdapter);
        getReferralRewardList();

        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getReferralRewardList() {

        String url= Global.KEY_BASE_URL+ Global.TRIVIA_GET_CUSTOMER_REFERRAL_REWARD_NEW;
        StringRequest stringRequest= new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try{
                            JSONObject mainObj = new JSONObject(response);
                            // Expects
                            // {"customerRewards":{"status":1,"referrals":[{"customerId":...,"userId":...,"referralDate":...}]}}.
                            // Any other status reads customerRewards.error.description.
                            JSONObject customerRewardsObj = mainObj.getJSONObject("customerRewards");
                            int status= customerRewardsObj.getInt("status");
                            if(status==1){

                                JSONArray referralArray = customerRewardsObj.getJSONArray("referrals");

                                for(int i=0; i<referralArray.length(); i++) {
                                    JSONObject referralObj= referralArray.getJSONObject(i);
                                    // getString throws on a missing key. Referrals parsed before
                                    // that point stay in the list, but the adapter update below is
                                    // skipped.
                                    String cutomerId= referralObj.getString("customerId");
                                    String userId= referralObj.getString("userId");
                                    String referralDate= referralObj.getString("referralDate");

                                    contestReferralRewardList.add(new ContestReferralRewardModel(cutomerId, userId,referralDate));
                                }
                                // An empty "referrals" array hides the RecyclerView and shows the
                                // fixed message instead.
                                if (contestReferralRewardList.size()==0){
                                    noDataFound.setVisibility(View.VISIBLE);
                                    noDataFound.setText("No Referrals Found");
                                    rv_refferalDollar.setVisibility(View.GONE);
                                } else {
                                    noDataFound.setVisibility(View.GONE);
                                    rv_refferalDollar.setVisibility(View.VISIBLE);
                                    // Passes the same list the adapter was built with, now filled
                                    // with this response's entries.
                                    referralRewardDollarAdapter.updatePromoList(contestReferralRewardList);

                                }
                            }else {

                                // A missing description makes getString throw, and the empty catch
                                // below swallows it, so no alert appears.
                                JSONObject errorObj = customerRewardsObj.getJSONObject("error");
                                String description = errorObj.getString("description");
                                Global.alertDialog(ReferralRewardPointsActivity.this, description, 1, "");
                            }

                        }catch (Exception e){

                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network failures are ignored: the list stays empty, and noDataFound keeps
                    // whatever visibility the layout gave it.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }){

            @Override
            protected Map<String, String> getParams(){
                Map<String,String>params=new HashMap<>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("platForm","ANDROID");
                params.put("customerId",sessionManager.getUserId());
                params.put("deviceType","ANDROID");
                // The device id is sent under the key "sessionIdOrDeviceId", unlike the "deviceId"
                // key used by the discounts request.
                params.put("sessionIdOrDeviceId", Global.getDeviceId(ReferralRewardPointsActivity.this));
                return params;
            }

            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {

                return Global.getAPIsHeader(ReferralRewardPointsActivity.this);
            }
        };

        // Uses a 90 s timeout with one retry. With a multiplier of 1.0, the retry's timeout grows
        // to 180 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90 * 1000, 1, 1.0f));
        // Sent through the app's one request queue.
        RequestQueue requestQueue = Global.getRequestQueue(this);
        requestQueue.add(stringRequest);

    }
}
