/*
 * Lists rules or reward-point information fetched from the server for the page named by the
 * "pageType" intent extra. init binds the views, sets the header from "headerTitle", and shows the
 * user's reward-point balance only for REWARDPOINTS. It then calls getProductDescription, which
 * posts the same product-information request as the FAQ screen but with the caller's pageType.
 * Each productInfoDetails entry becomes a HowToPlayModel, and the finished list goes to
 * TriviaHowToPlayAdapter for the ListView.
 */
package com.briveno.Trivia;

import Adapter.TriviaHowToPlayAdapter;

import Model.Trivia.HowToPlayModel;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.briveno.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

public class Trivia_PlayingRulesActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_sub_act_header_title,txtRewardPoints;
    private ImageView close_tv_button;
    private ListView lv_questions;
    private TriviaHowToPlayAdapter adapter;
    private ArrayList<HowToPlayModel> listing;
    private SessionManager sessionManager;
    private String pageType="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trivia_playing_rules);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
        init();
    }

    private void init() {
        tv_sub_act_header_title=findViewById(R.id.ph_levels);
        close_tv_button=findViewById(R.id.close_tv_button);
        lv_questions=findViewById(R.id.lv_questions);
       txtRewardPoints=findViewById(R.id.txtRewardPoints);
        sessionManager=new SessionManager(this);
        close_tv_button.setOnClickListener(this);
        // pageType must be supplied, because a null extra throws at the equalsIgnoreCase check
        // just below.
        pageType=getIntent().getStringExtra("pageType");
        tv_sub_act_header_title.setText(getIntent().getStringExtra("headerTitle"));
        tv_sub_act_header_title.setTypeface(Global.setTypefaceGlorySemiBold(this));
        if(pageType.equalsIgnoreCase("REWARDPOINTS"))
        {
            txtRewardPoints.setVisibility(View.VISIBLE);
            // The balance is read once from SessionManager when the screen opens; the request
            // below does not update it.
            txtRewardPoints.setText("Your reward points balance:\n"+sessionManager.getRtfPoints());
        }else
        {
            txtRewardPoints.setVisibility(View.GONE);
        }

        getProductDescription();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.close_tv_button:
                finish();
                break;
        }

    }

    /**
     * Response shape: RTFProductInformation.status, with productInfoDetails when status is 1, an
     * array of objects holding imageUrl and descriptionText; any other status carries error.error
     * for a dialog.
     */
    private void getProductDescription() {

        String url = Global.KEY_BASE_URL + Global.KEY_SUPER_INFO;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A fresh list and a fresh adapter are built on each response, so a repeated call
                // replaces the rows instead of appending to them.
                listing=new ArrayList<>();
                try {
                    JSONObject jsonObjMain = new JSONObject(response);
                    JSONObject jsonObject = jsonObjMain.getJSONObject("RTFProductInformation");
                    if (jsonObject.getInt("status") == 1) {
                        JSONArray array=jsonObject.getJSONArray("productInfoDetails");
                        // getString throws when an item lacks either key, and that ends the loop
                        // before the adapter is set. If item 3 of 5 has no imageUrl, none of the 5
                        // rows appear.
                        for(int i = 0; i<array.length(); i++)
                        {
                            JSONObject item=array.getJSONObject(i);
                            HowToPlayModel pojo=new HowToPlayModel();
                            pojo.setImageURL(item.getString("imageUrl"));
                            pojo.setDescription(item.getString("descriptionText"));
                            listing.add(pojo);
                        }
                        adapter=new TriviaHowToPlayAdapter(Trivia_PlayingRulesActivity.this,listing);
                        lv_questions.setAdapter(adapter);
                    } else
                    {
                        JSONObject jsonObjectError = jsonObject.getJSONObject("error");
                        String msg = jsonObjectError.getString("error");
                        Global.alertDialog(Trivia_PlayingRulesActivity.this, msg, 1, "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures are ignored, so the list stays empty and no message is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("platForm", "ANDROID");
                // pageType comes from the intent, so this one endpoint serves every rules page the
                // caller names.
                params.put("pageType", pageType);
                params.put("deviceType", "ANDROID");
                params.put("deviceId", Global.getDeviceId(Trivia_PlayingRulesActivity.this));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(Trivia_PlayingRulesActivity.this);
            }
        };

        // Same policy as the FAQ screen: 90 s for the first attempt, then one retry with a 180 s
        // timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(90 * 1000, 1, 1.0f));
        Global.getRequestQueue(this).add(request);
    }
}
