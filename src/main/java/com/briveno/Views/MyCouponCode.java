/*
 * Lists the signed-in customer's discounts. onCreate tints the status bar and calls init, which
 * finds the views and sends one POST to the discounts endpoint through Volley. The response
 * listener parses the JSON into CartModel items. It then either binds them to the ListView through
 * MyDiscountAdapter or shows the no-data text. Network errors are ignored, and JSON errors are
 * only printed, so in those cases the views keep their layout state.
 */
package com.briveno.Views;

import Adapter.MyDiscountAdapter;

import Model.CartModel;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import org.json.JSONException;
import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

public class MyCouponCode extends AppCompatActivity {

    private TextView ph_levels, txtNoData;
    private ListView lv_myCoupn;
    private SessionManager sessionManager;
    /**
     * Replaced with a new list at the start of every response.
     */
    private ArrayList<CartModel> coupon_array;
    private MyDiscountAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon_code);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        init();

        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        txtNoData = findViewById(R.id.txtNoData);
        ph_levels= findViewById(R.id.ph_levels);
        lv_myCoupn= findViewById(R.id.lv_myCoupn);
        ph_levels.setText("My Discounts");
        ph_levels.setTypeface(Global.setTypefaceGlorySemiBold(this));

        // Must exist before the request is queued, because getParams reads the user id from it
        // when Volley builds the request body.
        sessionManager= new SessionManager(this);
        getProdDiscounts();
    }

    private void getProdDiscounts() {
        String url= Global.KEY_BASE_URL+Global.GET_CUST_DISCOUNTS;
        StringRequest stringRequest= new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        coupon_array= new ArrayList<>();
                        try {
                            JSONObject resp= new JSONObject(response);
                            // Expects a shape like
                            // {"custCoupenCodeResp":{"status":1,"list":[{"discTxt":"...","expDatestr":"..."}]}}.
                            // A missing key throws JSONException, which the catch below prints.
                            JSONObject discRespObj= resp.getJSONObject("custCoupenCodeResp");
                            int status= discRespObj.getInt("status");
                            // A status of 1 means success. Any other value is handled by reading
                            // error.description.
                            if(status==1){
                                JSONArray discList= discRespObj.getJSONArray("list");
                                for(int i=0; i<discList.length(); i++) {
                                    JSONObject discObj = discList.getJSONObject(i);
                                    CartModel model= new CartModel();
                                    // getString throws if either key is missing from an entry.
                                    // That aborts the whole parse, and no adapter is set.
                                    model.setDiscTxt(discObj.getString("discTxt"));
                                    model.setExpDatestr(discObj.getString("expDatestr"));

                                    coupon_array.add(model);
                                }
                                // The list is shown by default. It is then swapped for the no-data
                                // text when the server returned an empty array.
                                lv_myCoupn.setVisibility(View.VISIBLE);
                                txtNoData.setVisibility(View.GONE);
                                if(coupon_array.size()==0){
                                    lv_myCoupn.setVisibility(View.GONE);
                                    txtNoData.setVisibility(View.VISIBLE);
                                }else {
                                    adapter= new MyDiscountAdapter(MyCouponCode.this, coupon_array);
                                    lv_myCoupn.setAdapter(adapter);
                                }
                            }else {
                                // optString gives "" when description is absent. coupon_array was
                                // recreated at the top of this callback, so it is empty here and
                                // the description goes into the no-data text.
                                JSONObject error=discRespObj.getJSONObject("error");
                                String description=error.optString("description");
                                if(coupon_array.size()==0){
                                    lv_myCoupn.setVisibility(View.GONE);
                                    txtNoData.setVisibility(View.VISIBLE);
                                    txtNoData.setText(description);
                                }else {
                                    Global.alertDialog(MyCouponCode.this, description, 1, "");
                                }
                            }

                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A network failure or timeout produces no message. The screen stays as laid
                    // out.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }){
            @Override
            protected Map<String, String> getParams(){
                Map<String,String>params=new HashMap<>();
                params.put("productType",Global.KEY_PRODUCT_TYPE);
                params.put("configId",Global.KEY_CONFIG_ID);
                params.put("platForm","ANDROID");
                params.put("deviceType","ANDROID");
                params.put("custId",sessionManager.getUserId()+"");
                params.put("deviceId", Global.getDeviceId(MyCouponCode.this));
                return params;
            }
            @Override
            public Map<String,String> getHeaders()throws AuthFailureError {

                return Global.getAPIsHeader(MyCouponCode.this);
            }
        };
        // Uses a 90 s timeout and one retry. Volley grows the timeout by itself times the 1.0
        // multiplier, so the retry waits 180 s, and the worst case is about 270 s before the error
        // listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90 * 1000, 1, 1.0f));
        // Sent through the app's one request queue.
        RequestQueue requestQueue = Global.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

}
