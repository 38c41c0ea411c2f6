/*
 * Collects a shipping address for the signed-in customer and posts it to the server. onCreate
 * calls init, which prefills the form from intent extras when a first name is supplied and starts
 * downloading the country and state lists. That response is parsed on a background thread into
 * state_country_item, which both selection pop-ups read. Picking a country or state, or a
 * successful zip lookup, sets selected_country_id and selected_state_id, which are the values
 * posted for country and state; the text views only show names, and validation checks those texts.
 * Submit validates fields in order, then posts to one of two endpoints chosen by chooseTicket, and
 * closes the screen when the server reports success.
 */
package com.briveno;

import Adapter.BillingPopUpStateAdapter;
import Adapter.UniversalPopUpAdapter;

import Model.LocationModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

public class UpdateShippingAddressActivity extends AppCompatActivity {

    private String TAG = getClass().getSimpleName() ;
    int is_flag_billing = 0 ;
     /**
      * Index into state_country_item that selects which country's state list the state pop-up
      * shows. popupWindowState recomputes it from selected_country_id before use.
      */
     int selected_country_pos = 0 ;
     /**
      * Country id posted on submit. It is set by the prefill, a country pick or a zip lookup, and
      * 0 means none has been set.
      */
     int selected_country_id = 0 ;
     /**
      * State id posted on submit. It is reset to 0 whenever a different country is picked, so a
      * state must be chosen again.
      */
     int selected_state_id = 0 ;
    /**
     * Most of these hold prefill values copied from the intent. billing_address_id decides between
     * Save and Update, shippingAddressId is posted as addressId, and chooseTicket equal to
     * "resend" (any case) changes the endpoint, adds orderID to the request and changes back
     * handling.
     */
    String billing_used_reward_point="",billing_address_line1="",billing_firstName="",billing_lastName="",billing_address_id="",billing_city="",billing_state="",billing_state_id="",billing_country_id="",billing_country="",
            billing_zip_code="",billing_phone_number="",android_id = "",shippingAddressId = "",stateName="",stateId="",countryId="",
            shippingState="",action="Save",billing_address_line2="",email="",zip_city_name="",billing_email_address="",
            zip_state_name = "",zip_country_name="",chooseTicket="",orderID="";

    private EditText et_first_name, et_last_name, et_address, et_address_2, et_city, et_phone_number, et_zip_code,et_email_address ;
    private RelativeLayout rl_pop_up_state, rl_pop_up_country, rl_back_header, rl_submit, rl_same_as_ba;
    private CheckBox checkbox_same_as_ba;
    private TextView txt_pop_up_state, txt_pop_up_country ;
    private ProgressBar bar ;
    private PopupWindow popupWindow ;
    private SessionManager sessionManager ;
    private BillingPopUpStateAdapter billingPopUpStateAdapter ;
    /**
     * state_country_item stays null until the first country response is parsed, and each parse
     * replaces it with a new list.
     */
    private ArrayList<LocationModel> state_country_item, array_shipping_address ;
    private ArrayList<HashMap<String, String>> array_state_list;
    private UniversalPopUpAdapter adapter ;
    private TextView tv_sub_act_header_title,spinner;
    private List<String> countryName,countryCode;
    private String blockCharacterSet = "~#^|$%&*!/.N;,-";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_shipping_address);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
        // init must run first because the listeners below use the views it looks up.
        init();

        // Zip code lookup when the field loses focus.
        et_zip_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The lookup runs each time the zip field loses focus, even when the field is
                // blank. The progress bar is shown only for non-blank input, and the response
                // handler hides it.
                if (!hasFocus) {
                    if (et_zip_code.getText().toString().trim().length() > 0) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    getSearchZipList(et_zip_code.getText().toString().trim(),bar,UpdateShippingAddressActivity.this);
                }
            }
        });

        // Country click.
        rl_pop_up_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 popupWindowCountry("countries");
            }
        });

        // State click.
        rl_pop_up_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                   // popupWindowState does not read its position argument. It finds the country
                   // index again from selected_country_id.
                   popupWindowState("states",selected_country_pos);
            }
        });

        // Submit.
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, and only the first failing one shows a message. They
                // use untrimmed lengths, so a field holding only spaces passes these checks.
                if (et_first_name.getText().toString().length() == 0) {
                    Toast.makeText(UpdateShippingAddressActivity.this, getResources().getString(R.string.str_billing_info_enter_first_name), Toast.LENGTH_SHORT).show();
                } else if (et_last_name.getText().toString().length() == 0) {
                    Toast.makeText(UpdateShippingAddressActivity.this, getResources().getString(R.string.str_billing_info_enter_last_name), Toast.LENGTH_SHORT).show();
                } else if (et_address.getText().toString().length() == 0) {
                    Toast.makeText(UpdateShippingAddressActivity.this, getResources().getString(R.string.str_billing_info_enter_valid_address), Toast.LENGTH_SHORT).show();
                } else if (et_city.getText().toString().length() == 0) {
                    Toast.makeText(UpdateShippingAddressActivity.this, getResources().getString(R.string.str_billing_info_enter_valid_city), Toast.LENGTH_SHORT).show();
                } else if (txt_pop_up_state.getText().toString().length() == 0) {
                    Toast.makeText(UpdateShippingAddressActivity.this, getResources().getString(R.string.str_billing_info_enter_valid_state), Toast.LENGTH_SHORT).show();
                } else if (et_zip_code.getText().toString().length() == 0) {
                    Toast.makeText(UpdateShippingAddressActivity.this, getResources().getString(R.string.str_billing_info_enter_valid_zip_code), Toast.LENGTH_SHORT).show();
                } else if (txt_pop_up_country.getText().toString().length() == 0) {
                    Toast.makeText(UpdateShippingAddressActivity.this, getResources().getString(R.string.str_billing_info_enter_valid_country), Toast.LENGTH_SHORT).show();
                } else if (et_phone_number.getText().toString().length() == 0) {
                    Toast.makeText(UpdateShippingAddressActivity.this, getResources().getString(R.string.str_billing_info_enter_phone_number), Toast.LENGTH_SHORT).show();
                }else if (et_phone_number.getText().toString().length()<10){
                    Toast.makeText(UpdateShippingAddressActivity.this, "Please enter valid 10 digit phone number.", Toast.LENGTH_SHORT).show();
                }else if (et_email_address.getText().toString().trim().length() > 0 && !Global.isValidEmail(et_email_address.getText().toString().trim())) {
                    Global.alertDialog(UpdateShippingAddressActivity.this, "Please enter your valid Email", 1, "");
                }
                else {
                    bar.setVisibility(View.VISIBLE);
                    // The action is recomputed on every submit. billing_address_id is set only by
                    // the prefill, so a prefilled address is sent as Update and a new one as Save.
                    if (billing_address_id.length() > 0){
                        action = "Update" ;
                    }else {
                        action = "Save" ;
                    }
                    addCustomerInfo();
                }
            }
        });

        //phone code spinner
        spinner = findViewById(R.id.country_Name);
        // countryCode gets one entry per object in the Global.CCD JSON array. If parsing fails
        // part way, the entries read before the failure stay and the stack trace is printed.
        countryName = new ArrayList<>();
        countryCode = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(Global.CCD);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String code = jsonObject.getString("countryCode");
                countryCode.add(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished before the keyboard is hidden. The catch also absorbs
                // the case where getCurrentFocus returns null.
                finish();
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }catch (Exception e){}
            }
        });
    }

    private void init() {

        checkbox_same_as_ba = (CheckBox) findViewById(R.id.checkbox_same_as_ba);
        // The same-as-billing checkbox is hidden on this screen, but its row is shown.
        checkbox_same_as_ba.setVisibility(View.GONE);
        et_first_name = (EditText) findViewById(R.id.et_first_name);
        et_first_name.setTypeface(Global.setTypefaceGloryMedium(this));
        rl_submit = (RelativeLayout) findViewById(R.id.rl_submit) ;
        et_last_name = (EditText) findViewById(R.id.et_last_name);
        et_last_name.setTypeface(Global.setTypefaceGloryMedium(this));
        rl_same_as_ba = (RelativeLayout) findViewById(R.id.rl_same_as_ba);
        rl_same_as_ba.setVisibility(View.VISIBLE);
        rl_pop_up_state = (RelativeLayout) findViewById(R.id.rl_pop_up_state);
        rl_pop_up_country = (RelativeLayout) findViewById(R.id.rl_pop_up_country) ;
        txt_pop_up_state = (TextView) findViewById(R.id.txt_pop_up_state);
        txt_pop_up_country = (TextView) findViewById(R.id.txt_pop_up_country) ;
        et_address = (EditText) findViewById(R.id.et_address);
        et_address.setTypeface(Global.setTypefaceGloryMedium(this));
        et_city = (EditText) findViewById(R.id.et_city);
        et_city.setTypeface(Global.setTypefaceGloryMedium(this));
        et_zip_code = (EditText) findViewById(R.id.et_zip_code);
        et_zip_code.setTypeface(Global.setTypefaceGloryMedium(this));
        et_address_2 = (EditText) findViewById(R.id.et_address_2);
        et_address_2.setTypeface(Global.setTypefaceGloryMedium(this));
        et_email_address = (EditText) findViewById(R.id.et_email_address);
        et_email_address.setTypeface(Global.setTypefaceGloryMedium(this));
        tv_sub_act_header_title = (TextView) findViewById(R.id.ph_levels)  ;
        tv_sub_act_header_title.setText(getResources().getString(R.string.str_shipping_information_screen_header));
        tv_sub_act_header_title.setTypeface(Global.setTypefaceGlorySemiBold(this));
        sessionManager = new SessionManager(this) ;
        bar = (ProgressBar)findViewById(R.id.progressBar) ;
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_phone_number.setTypeface(Global.setTypefaceGloryMedium(this));
        InputFilter[] filterArray = new InputFilter[1];
        // This caps phone input at 12 characters, the upper end of the 10 to 12 range accepted on
        // submit.
        filterArray[0] = new InputFilter.LengthFilter(12);
        et_phone_number.setFilters(filterArray);
        // The device id is sent as deviceId in every request and also as sessionId when saving.
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Intent getting data.
        Intent intent = getIntent() ;

        // Each extra is copied only when present, so an absent one leaves the field at its ""
        // default.
        if (intent.getStringExtra("chooseTicket") != null){
            chooseTicket = intent.getStringExtra("chooseTicket");
        }
        if (intent.getStringExtra("orderID") != null){
            orderID = intent.getStringExtra("orderID");
        }
        // The presence of firstName gates the whole prefill. In that case countryId and stateId
        // must be integer strings, or Integer.parseInt throws NumberFormatException.
        if (intent.getStringExtra("firstName") != null){
            billing_firstName = intent.getStringExtra("firstName");
            billing_lastName = intent.getStringExtra("lastName");
            billing_phone_number = intent.getStringExtra("phoneNumber");
            billing_address_line1 = intent.getStringExtra("address");
            billing_address_line2 = intent.getStringExtra("address_2");
            email = intent.getStringExtra("email");
            billing_address_id = intent.getStringExtra("addressId");
            billing_city = intent.getStringExtra("city");
            billing_country_id = intent.getStringExtra("countryId");
            selected_country_id = Integer.parseInt(billing_country_id) ;
            billing_country = intent.getStringExtra("countryName");
            billing_state = intent.getStringExtra("stateName");
            billing_state_id = intent.getStringExtra("stateId");
            selected_state_id = Integer.parseInt(billing_state_id) ;
            billing_zip_code = intent.getStringExtra("zipCode");
            shippingAddressId = intent.getStringExtra("shippingAddressId");
            shippingState = intent.getStringExtra("shippingState");

            // Set.
            et_city.setText(billing_city);
            et_last_name.setText(billing_lastName);
            et_first_name.setText(billing_firstName);
            et_zip_code.setText(billing_zip_code);
            et_address.setText(billing_address_line1);
            et_address_2.setText(billing_address_line2);
            txt_pop_up_country.setText(billing_country);
            // The state text comes from the shippingState extra, while the id comes from stateId.
            // The stateName extra is stored but not displayed.
            txt_pop_up_state.setText(shippingState);
            et_phone_number.setText(billing_phone_number);
            et_email_address.setText(email);
            // The action is reset to Update here but recomputed from billing_address_id on submit.
            action = "Update" ;
        }
        // The progress bar stays visible until parseStateCountryResult hides it in onPostExecute,
        // or the request fails.
        bar.setVisibility(View.VISIBLE);
        // The progress bar stays visible until the country list is parsed or the request fails.
        getCountries();
    }

    public  PopupWindow  popupWindowCountry(String country_state) {

        // initialize a pop up window type
        popupWindow = new PopupWindow(this);
        ListView listView = new ListView(this);
        // The adapter is attached only after a non-empty country list has loaded. Before that the
        // pop-up opens with an empty list.
        if (state_country_item != null && state_country_item.size() > 0) {
            adapter = new UniversalPopUpAdapter(UpdateShippingAddressActivity.this, state_country_item);
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A country id from the server must be an integer string, or parseInt throws
                // inside the click handler.
                selected_country_id = Integer.parseInt(state_country_item.get(position).getCountryId()) ;
                String chosenCountryName = state_country_item.get(position).getCountryName() ;
                txt_pop_up_country.setText(chosenCountryName);
                // This position indexes state_country_item and decides which state list the state
                // pop-up shows. The state pop-up finds it again from selected_country_id, which the
                // prefill and a zip lookup set too.
                selected_country_pos = position ;
                // Changing country clears the state id and text so a state from another country
                // cannot be submitted. The empty text then fails the state check on submit.
                selected_state_id = 0 ;
                txt_pop_up_state.setText("");
                popupWindow.dismiss();
            }
        });

        // some other visual settings
        popupWindow.setFocusable(true);
        // Pop-ups take the width of the state field, which is 0 until layout has run.
        int width = updateSizeInfo();
        popupWindow.setWidth(width);
        popupWindow.setContentView(listView);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_window_background));

        // set height depends on the count of items
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        popupWindow.setHeight(height);

        // display the pop up below the country field
        popupWindow.showAsDropDown(rl_pop_up_country);

        return popupWindow;
    }

    public  PopupWindow  popupWindowState(final String country_state, int position) {
        // initialize a pop up window type
        popupWindow = new PopupWindow(this);
        ListView listView = new ListView(this);
        // This keeps the last index whose id matches selected_country_id. For example, if
        // selected_country_id is 38 and the entry at index 2 has id "38", the position becomes 2.
        // With no match, the previous position is kept, starting at 0.
        for (int i = 0; state_country_item != null && i < state_country_item.size(); i++) {
            if (state_country_item.get(i).getCountryId().equals(String.valueOf(selected_country_id))) {
                selected_country_pos = i;
            }
        }
        // Before the countries load, when none came, or for a country whose stateList was not a
        // non-empty array, the list gets no adapter and the pop-up opens empty.
        if (state_country_item != null && state_country_item.size() > 0
                && state_country_item.get(selected_country_pos).getArray_state_country_data() != null) {
            billingPopUpStateAdapter = new BillingPopUpStateAdapter(this, state_country_item, state_country_item.get(selected_country_pos).getArray_state_country_data());
            listView.setAdapter(billingPopUpStateAdapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The keys stateid and statename match the map keys written in
                // parseStateCountryResult.doInBackground.
                selected_state_id = Integer.parseInt(state_country_item.get(selected_country_pos).getArray_state_country_data().get(position).get("stateid")) ;
                String chosenStateName = state_country_item.get(selected_country_pos).getArray_state_country_data().get(position).get("statename") ;
                txt_pop_up_state.setText(chosenStateName);
                popupWindow.dismiss();
            }
        });
        // some other visual settings
        popupWindow.setFocusable(true);
        int width = updateSizeInfo();
        popupWindow.setWidth(width);
        popupWindow.setContentView(listView);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_window_background));
        // set height depends on the count of items
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow.setHeight(height);
        // display the pop up below the state field
        popupWindow.showAsDropDown(rl_pop_up_state);
        return popupWindow;
    }

    // onWindowFocusChanged() hook notification that the current window focus changed
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The returned width is discarded here, and each pop-up reads it again when it opens.
        super.onWindowFocusChanged(hasFocus);
        // get updated size information
        updateSizeInfo();
    }

    // updateSizeInfo() returns the width used for the pop-ups
    private int updateSizeInfo() {

        // Both pop-ups use the state field's width, so they line up even when shown below the
        // country field.
        return rl_pop_up_state.getWidth();
    }

    private void getCountries(){
        String url = Global.KEY_BASE_URL + Global.KEY_GET_STATE_COUNTRY_URL ;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The JSON is parsed in an AsyncTask so the main thread does not build the
                        // country and state lists.
                        new parseStateCountryResult().execute(response);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the bar is hidden and an alert is shown. state_country_item stays
                // null, so both pop-ups open empty.
                bar.setVisibility(View.GONE);
                Global.alertDialog(UpdateShippingAddressActivity.this, getString(R.string.str_request_failed), 1, "");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID) ;
                params.put("deviceType","ANDROID") ;
                params.put("platForm","ANDROID" );
                params.put("deviceId", android_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(UpdateShippingAddressActivity.this);
            }
        };
        // Volley grows the timeout by the multiplier on each retry. With 90000 ms, one retry and
        // 1.0, the first attempt waits 90 s and the retry waits 180 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                90000,
                1,
                1.0f));
        final RequestQueue requestQueue = Global.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void addCustomerInfo() {

        String url = "";

        // Resend orders post to the shipping-info endpoint. All other cases post to the customer
        // endpoint.
        if (chooseTicket.equalsIgnoreCase("resend")){
            url = Global.KEY_BASE_URL +Global.KEY_ADD_CUSTOMER_SHIPPING_INFO_URL ;
        }else {
            url = Global.KEY_BASE_URL + Global.KEY_ADD_CUSTOMER_URL;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        bar.setVisibility(View.GONE);
                        // The response must hold customerAddress.status. Status 0 shows the
                        // server's error description and keeps the screen open, and any other
                        // status shows the message and finishes. A parse failure is swallowed,
                        // leaving the screen open with the bar already hidden.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonCustomer = jsonObject.getJSONObject("customerAddress") ;
                            if (jsonCustomer.getInt("status") == 0) {
                                JSONObject jsonError = jsonCustomer.getJSONObject("error");
                                Global.alertDialog(UpdateShippingAddressActivity.this, jsonError.optString("description"), 1, "");
                            } else {
                                Toast.makeText(UpdateShippingAddressActivity.this, jsonCustomer.optString("message"), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (Exception e){

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only hides the bar, and the form keeps its input for another
                // submit.
                bar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE) ;
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("platForm","ANDROID");
                // sessionId and deviceId both carry the same device id.
                params.put("sessionId",android_id);
                params.put("deviceId",android_id);
                // The phone country code is whatever text the country_Name view shows at submit
                // time.
                params.put("ctyPhCode", spinner.getText().toString());
                params.put("customerId", sessionManager.getUserId());
                params.put("addressType","SHIPPING_ADDRESS");
                params.put("firstName", et_first_name.getText().toString());
                params.put("lastName", et_last_name.getText().toString());
                params.put("addressLine1", et_address.getText().toString());
                params.put("addressLine2", et_address_2.getText().toString());
                params.put("city", et_city.getText().toString());
                // State and country are sent as numeric ids, not as the displayed names. A state
                // never picked or cleared by a country change is sent as 0.
                params.put("state", String.valueOf(selected_state_id));
                params.put("postalCode", et_zip_code.getText().toString());
                params.put("country", String.valueOf(selected_country_id));
                params.put("phone1", et_phone_number.getText().toString());
                params.put("action", action);
                // addressId is the prefilled shippingAddressId, or "" when the screen was not
                // prefilled.
                params.put("addressId", shippingAddressId);
                params.put("email", et_email_address.getText().toString().trim());
                params.put("deviceType","ANDROID");

                // orderId is added only for resend orders, matching the endpoint choice above.
                if (chooseTicket.equalsIgnoreCase("resend")){
                    params.put("orderId", orderID);
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(UpdateShippingAddressActivity.this);
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                90000,
                1,
                1.0f));
        final RequestQueue requestQueue = Global.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Turns the state and country response into LocationModel entries, one per country, each
     * holding its list of state maps. It runs off the main thread and writes activity fields that
     * the pop-ups read later.
     */
    class parseStateCountryResult extends AsyncTask<String, Void, String> {

        String status ;

        @Override
        protected String doInBackground(String... strings) {

            // The list is replaced before parsing, so a response that fails early leaves an empty
            // list rather than the old one.
            state_country_item = new ArrayList<>();
            // Any parse error ends the loop silently, and the countries already added are kept.
            try {
                JSONObject jsonObject = new JSONObject(strings[0]) ;
                JSONObject jsonDetails = jsonObject.getJSONObject("stateCountryDetails");
                JSONArray jsonArray = jsonDetails.getJSONArray("countryList");
                JSONArray stateListArray = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each country gets a new state list, so entries never share state maps.
                    array_state_list = new ArrayList<>();
                    JSONObject jsonCountry = jsonArray.getJSONObject(i);
                    LocationModel location = new LocationModel();
                    location.setCountryId(jsonCountry.getString("id"));
                    location.setCountryName(jsonCountry.getString("countryName"));
                    // States are read only when stateList is a JSON array. Any other value leaves
                    // the country with no state data.
                    if (jsonCountry.get("stateList") instanceof JSONArray) {
                        stateListArray = jsonCountry.getJSONArray("stateList");
                        for (int j = 0; j < stateListArray.length(); j++) {
                            JSONObject jsonState = stateListArray.getJSONObject(j) ;
                            HashMap<String, String> map = new HashMap<>();
                            map.put("stateid", jsonState.getString("id"));
                            map.put("statename", jsonState.getString("name"));
                            array_state_list.add(map);
                            // This runs inside the state loop, so a country whose array is empty
                            // never gets state data set. popupWindowState checks for that null.
                            location.setArray_state_country_data(array_state_list);
                        }
                    }
                    state_country_item.add(location);
                    // After the loop, countryId holds the id of the last country parsed.
                    countryId = state_country_item.get(i).getCountryId() ;
                }
            } catch (Exception e) {
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hiding the bar here ends the wait that init started.
            bar.setVisibility(View.GONE);

            // This rebinds both fields to the same pop-ups once data is ready. popupWindowState
            // ignores the 0 passed to it and uses selected_country_id.
            rl_pop_up_country.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindowCountry("countries");
                }
            });
            rl_pop_up_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindowState("states",0);
                }
            });
        }
    }

    /**
     * Posts the zip code and, when the server knows it, fills city, state and country along with
     * their ids. The caller shows the progress bar, and both response paths hide it.
     */
    public void getSearchZipList(String zipCode, final ProgressBar progressBar, final Activity activity) {
        String url = Global.KEY_BASE_URL + Global.KEY_ZIP_CODE_API;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // The keyboard is hidden once the lookup answers, whatever the result.
                        hideKeybord();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject cityDetails = jsonObject.getJSONObject("cityDetails");
                            int status = cityDetails.getInt("status");
                            // Responses with any status other than 1 leave the form unchanged.
                            if (status == 1) {
                                boolean noZipCode = cityDetails.getBoolean("noZipCode");
                                if (!noZipCode) {
                                    JSONObject cityObj = cityDetails.getJSONObject("cityObj");
                                    zip_city_name = cityObj.getString("city");
                                    zip_state_name = cityObj.getString("stateFullName");
                                    zip_country_name = cityObj.getString("countryFullName");
                                    // These ids replace any pop-up choices, so a zip lookup
                                    // overrides an earlier country or state pick.
                                    selected_state_id = cityObj.getInt("stateId");
                                    selected_country_id = cityObj.getInt("countryId");
                                    et_city.setText(zip_city_name);
                                    txt_pop_up_state.setText(zip_state_name);
                                    txt_pop_up_country.setText(zip_country_name);
                                } else {
                                    // An unknown zip clears the three texts but keeps the previous
                                    // ids, and the empty texts then fail validation until they are
                                    // filled again.
                                    et_city.setText("");
                                    txt_pop_up_state.setText("");
                                    txt_pop_up_country.setText("");
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("zipCode", zipCode);
                params.put("deviceType", "ANDROID");
                params.put("platForm", "ANDROID");
                params.put("deviceId", android_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(UpdateShippingAddressActivity.this);
            }
        };

        // This timeout is ten times the others. With one retry at multiplier 1.0, the first
        // attempt waits 900 s and the retry 1800 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                900000,
                1,
                1.0f));
        // The queue is obtained through the passed activity, while the headers use this activity.
        final RequestQueue requestQueue = Global.getRequestQueue(activity);
        requestQueue.add(stringRequest);
    }

    public void hideKeybord() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        // For resend orders, back simply finishes this screen. Otherwise default back handling
        // runs.
        if (chooseTicket.equalsIgnoreCase("resend")) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
