/*
 * Shows one static information page whose title comes from the "headerTitle" intent extra. The
 * same title picks the infoType for a Volley POST. When a request is sent, the JSON reply's
 * header/data pairs fill a list through SettingPageAdapter. The back header sets the static
 * reset_flag to 1 before finishing; SettingActivity clears it to 0 before opening system settings.
 */
package com.briveno;

import Adapter.SettingPageAdapter;

import Model.SelectUser;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Global;
import utils.JustifiedTextView;
import utils.SessionManager;

public class SettingsStaticInfoActivity extends AppCompatActivity {

    private RelativeLayout rl_back_header;
    private TextView tv_sub_act_header_title;
    private JustifiedTextView tv_info;
    private ListView lv_faq;
    private SessionManager sessionManager;
    /**
     * Never assigned; onResponse uses its own local status instead.
     */
    int status;
    String superFanPageInfo = "";
    public static SettingsStaticInfoActivity instance;
    private ProgressBar pBar, progressBar;
    private ArrayList<SelectUser> array_setting_data;
    private String pageType = "";
    /**
     * Static flag shared with SettingActivity: 1 after leaving through the back header, 0 after
     * SettingActivity opens app settings.
     */
    public static int reset_flag;

    public static SettingsStaticInfoActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_dummy);

        init();
    }

    private void init() {

        // Lets other classes reach the current screen through getInstance, for example to call
        // finishActStaticInfo.
        instance = this;

        pBar = (ProgressBar) findViewById(R.id.pBar);
        lv_faq = (ListView) findViewById(R.id.lv_faq);

        tv_info = (JustifiedTextView) findViewById(R.id.tv_info);

        rl_back_header = (RelativeLayout) findViewById(R.id.rl_back_header);

        tv_sub_act_header_title = (TextView) findViewById(R.id.tv_sub_act_header_title);
        tv_sub_act_header_title.setText(getIntent().getStringExtra("headerTitle"));

        // The caller must supply "headerTitle", because a missing extra makes equalsIgnoreCase
        // throw. Matching ignores case. For example, "About us & Contact Info" gives infoType
        // "about". "Feedback & Support" sets a type but sends no request, and any title not listed
        // falls back to "faq".
        if (getIntent().getStringExtra("headerTitle").equalsIgnoreCase("Feedback & Support")) {
            pageType = "feedbackandsupport";
        }else if(getIntent().getStringExtra("headerTitle").equalsIgnoreCase("About us & Contact Info")){
            pageType = "about";
            getPageInfo(pageType);
        }else if(getIntent().getStringExtra("headerTitle").equalsIgnoreCase("Terms of Use")){
            pageType = "terms";
            getPageInfo(pageType);
        }else {
            pageType = "faq";
            getPageInfo(pageType);
        }



        // Assigned after the request is queued, which is fine because the callbacks only touch
        // pBar and lv_faq, both bound earlier.
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        sessionManager = new SessionManager(this);

        // The text view gets this fixed text on every open; the server data goes only to the list.
        tv_info.setText("Lorem Ipsum is simply dummy text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown printer took a galley of type and scrambled it to make a type specimen book. It has survived not only five centuries, but also the leap into electronic typesetting, remaining essentially unchanged. It was popularised in the 1960s with the release of Letraset sheets containing Lorem Ipsum passages, and more recently with desktop publishing software like Aldus PageMaker including versions of Lorem Ipsum.");

        rl_back_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset_flag=1;
                finish();
            }
        });
    }

    /**
     * The pageType parameter hides the field of the same name, and getParams reads this final
     * parameter.
     */
    private void getPageInfo(final String pageType) {

        String url = Global.KEY_BASE_URL + Global.GET_PRODUCT_INFO_URL;

        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        pBar.setVisibility(View.GONE);

                        // A fresh list is built on each reply, so an earlier reply's entries are
                        // never mixed in.
                        array_setting_data = new ArrayList<SelectUser>();

                        int status = 0;

                        try {
                            // Expected shape: root.getProductInformation.status. Entries are read
                            // from zoneticketsInformation only when status is 1.
                            JSONObject jsonProduct = new JSONObject(response).getJSONObject("getProductInformation");
                            status = jsonProduct.getInt("status");


                            if (status == 1) {

                                JSONArray jsonArrayZoneInfo = jsonProduct.getJSONArray("zoneticketsInformation");

                                for (int i = 0; i < jsonArrayZoneInfo.length(); i++) {

                                    JSONObject jsonZoneObj = jsonArrayZoneInfo.getJSONObject(i);

                                    SelectUser setting = new SelectUser();
                                    setting.setHeader_title(jsonZoneObj.getString("header"));
                                    setting.setHeader_answer(jsonZoneObj.getString("data"));

                                    array_setting_data.add(setting);
                                }
                            }
                        } catch (Exception e) {

                        }

                        // The list is only made visible with an adapter when there is at least one
                        // entry. If status is 0 or nothing parsed, the list keeps its layout
                        // visibility and the progress bar is simply hidden.
                        if(array_setting_data.size()>0){
                            lv_faq.setVisibility(View.VISIBLE);
                            SettingPageAdapter settingPageAdapter = new SettingPageAdapter(SettingsStaticInfoActivity.this, array_setting_data);
                            lv_faq.setAdapter(settingPageAdapter);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pBar.setVisibility(View.GONE);
                // Network or server errors hide the spinner and show a generic failure dialog; no
                // retry is made here beyond Volley's own policy.
                Global.alertDialog(SettingsStaticInfoActivity.this, getString(R.string.str_request_failed), 1, "");
            }
        }) {


            @Override
            protected Map<String, String> getParams() {

                // Sent as form fields. infoType carries the page type chosen in init, and the rest
                // identify product, config, platform and device.
                Map<String, String> map = new HashMap<String, String>();
                map.put("productType", Global.KEY_PRODUCT_TYPE);
                map.put("configId", Global.KEY_CONFIG_ID);
                map.put("platForm", "ANDROID");
                map.put("infoType", pageType);
                map.put("deviceType", "ANDROID");
                map.put("deviceId", Global.getDeviceId(SettingsStaticInfoActivity.this));

                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(SettingsStaticInfoActivity.this);
            }

        };

        // Each attempt waits up to 15 seconds before timing out. Retries and backoff use Volley's
        // defaults.
        strReq.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        Global.getRequestQueue(SettingsStaticInfoActivity.this).add(strReq);

    }

    /**
     * Public so another class can close this screen through the static instance.
     */
    public void finishActStaticInfo() {
        finish();
    }

}
