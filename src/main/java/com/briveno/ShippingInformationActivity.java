/*
 * Fetches the signed-in customer's details, turns each entry of their shippingAddress array into a
 * LocationModel and hands the new list to a fresh ShippingInformationAdapter, with updateUi
 * choosing between the list and the empty text. The add row opens the address form only below five
 * addresses. The static instance lets other code reach this screen from onCreate until it is
 * destroyed. Both the first load and each return from the form go through the same request started
 * in onResume.
 */
package com.briveno;

import Adapter.ShippingInformationAdapter;

import Model.LocationModel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

/**
 * The address book: lists the customer's saved shipping addresses with ShippingInformationAdapter,
 * where each row can be edited or deleted, and opens UpdateShippingAddressActivity to add one.
 * The list is fetched again on every resume, so an address saved there shows on return.
 */
public class ShippingInformationActivity extends AppCompatActivity {

    private TextView ph_levels, txt_no_address;
    private ListView lv_shipping_info;
    private RelativeLayout rl_add_address;
    private ProgressBar progressBar;
    private SessionManager sessionManager;
    /**
     * Starts empty so the five-address check and updateUi work before the first response arrives.
     * Each response then replaces it with a new list.
     */
    private ArrayList<LocationModel> array_shipping_address = new ArrayList<>();
    private ShippingInformationAdapter adapter;
    /**
     * Set in init and cleared in onDestroy only while it still points at this activity, so an
     * older activity's destroy does not clear a newer one.
     */
    public static ShippingInformationActivity instance;

    public static ShippingInformationActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_information);
        // Setting the status bar colour needs API 21, and the draw flag must be set for
        // setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
        // Must run before the listeners below, since it finds rl_add_address.
        init();

        rl_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same limit of five addresses as in the cart and gift card dialogs.
                if (array_shipping_address.size() < 5) {
                    startActivity(new Intent(ShippingInformationActivity.this, UpdateShippingAddressActivity.class));
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else {
                    Global.showToastNoInternetMessage(ShippingInformationActivity.this, "You can add max 5 shipping address");
                }
            }
        });

        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes first, then overridePendingTransition, so the exit slides the other
                // way from the entry animation.
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });
    }

    private void init() {
        instance = this;
        sessionManager = new SessionManager(this);
        ph_levels = findViewById(R.id.ph_levels);
        ph_levels.setText("SHIPPING INFORMATION");
        ph_levels.setTypeface(Global.setTypefaceGlorySemiBold(this));
        txt_no_address = findViewById(R.id.txt_no_address);
        txt_no_address.setTypeface(Global.setTypefaceGloryMedium(this));
        lv_shipping_info = findViewById(R.id.lv_shipping_info);
        rl_add_address = findViewById(R.id.rl_add_address);
        progressBar = findViewById(R.id.progressBar);
        TextView ph_add_address = findViewById(R.id.ph_add_address);
        ph_add_address.setTypeface(Global.setTypefaceGlorySemiBold(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so onCreate needs no separate first load.
        getShippingAddresses();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Shows the list when it holds addresses, otherwise the empty text. The adapter calls this
     * after removing the last address.
     */
    public void updateUi() {
        if (array_shipping_address.size() > 0) {
            lv_shipping_info.setVisibility(View.VISIBLE);
            txt_no_address.setVisibility(View.GONE);
        } else {
            lv_shipping_info.setVisibility(View.GONE);
            txt_no_address.setVisibility(View.VISIBLE);
        }
    }

    /**
     * POSTs to the customer info endpoint and lists its shippingAddress entries, read the way
     * MyGiftCardAdapter reads them.
     */
    private void getShippingAddresses() {
        // Shown before the request is queued, and both callbacks hide it again.
        progressBar.setVisibility(View.VISIBLE);
        String url = Global.KEY_BASE_URL + Global.KEY_GET_CUSTOMER_INFO_URL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                // A fresh list per response, so a reload replaces the earlier addresses rather
                // than adding to them.
                array_shipping_address = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject customerDetails = jsonObject.getJSONObject("customerDetails");
                    // getInt throws when status is missing, which skips to the catch and ends with
                    // an empty list. Any status other than 1 also gives an empty list, with no
                    // message.
                    int status = customerDetails.getInt("status");

                    if (status == 1) {
                        JSONObject customer = customerDetails.getJSONObject("customer");
                        JSONArray shippingAddress = customer.optJSONArray("shippingAddress");
                        if (shippingAddress != null) {
                            for (int i = 0; i < shippingAddress.length(); i++) {
                                JSONObject object = shippingAddress.getJSONObject(i);
                                LocationModel my_address_item = new LocationModel();
                                // getString throws on a missing key, unlike optString. One
                                // incomplete entry therefore ends the loop, dropping that entry
                                // and every later one while keeping those already added.
                                my_address_item.setShipping_address_id(object.getString("id"));
                                my_address_item.setShipping_first_name(object.getString("firstName"));
                                my_address_item.setShipping_last_name(object.getString("lastName"));
                                my_address_item.setShipping_address_line_1(object.getString("addressLine1"));
                                my_address_item.setShipping_address_line_2(object.getString("addressLine2"));
                                my_address_item.setShipping_city(object.getString("city"));
                                my_address_item.setShipping_email_address(object.getString("email"));

                                // State and country arrive as nested objects that give the id and
                                // short code. Their display names are read from stateName and
                                // countryName on the address itself.
                                JSONObject state = object.getJSONObject("state");
                                my_address_item.setShipping_state_code(state.getString("shortDesc"));
                                my_address_item.setShipping_state_id(state.getString("id"));
                                my_address_item.setShipping_state(object.getString("stateName"));

                                JSONObject country = object.getJSONObject("country");
                                my_address_item.setShipping_country_id(country.getString("id"));
                                my_address_item.setShipping_country_code(country.getString("shortDesc"));
                                my_address_item.setShipping_country(object.getString("countryName"));

                                my_address_item.setShiping_zip_code(object.getString("zipCode"));
                                my_address_item.setShipping_phone_number(object.getString("phone1"));

                                array_shipping_address.add(my_address_item);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so a new adapter and updateUi run even after a parse failure,
                // showing whatever was read before it.
                adapter = new ShippingInformationAdapter(ShippingInformationActivity.this, array_shipping_address);
                lv_shipping_info.setAdapter(adapter);
                updateUi();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // On a network error the adapter and the list stay as they were, and updateUi
                // judges by the list kept from the last response.
                updateUi();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent form-encoded as the POST body. The keys differ from those of the gift card
                // order request: platForm, customerId, deviceType.
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("platForm", "ANDROID");
                params.put("customerId", sessionManager.getUserId());
                params.put("deviceType", "ANDROID");
                params.put("deviceId", Global.getDeviceId(ShippingInformationActivity.this));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(ShippingInformationActivity.this);
            }
        };
        // Timeout of 90000 ms with one retry. A backoff multiplier of 1.0 makes the retry wait
        // 90000 + 90000 × 1.0 = 180000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        RequestQueue requestQueue = Global.getRequestQueue(this);
        // Queued on the shared queue from Global. Volley delivers the callbacks on the main
        // thread, so they can touch the views directly.
        requestQueue.add(stringRequest);
    }
}
