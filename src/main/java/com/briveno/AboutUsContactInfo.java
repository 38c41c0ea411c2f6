/*
 * Shows one information page whose title and page type come from the launching intent, rendering
 * HTML fetched from the server into a WebView. init picks one of two POST endpoints by page type:
 * nine listed types go to getProductDescription, and any other value goes to getPageInfo. Both
 * requests use Global's request queue and headers, and both callbacks hide pBar before handling
 * the result. The page body is loaded only when a response arrives, so the screen stays blank
 * until then.
 */
package com.briveno;

import Model.SelectUser;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import org.json.JSONException;
import org.json.JSONObject;

import utils.Global;
import utils.JustifiedTextView;
import utils.SessionManager;

/**
 * This Activity will display all information related to App like about app, Quiz rule, Contact info etc.
 */
public class AboutUsContactInfo extends AppCompatActivity {

    String superFanPageInfo = "";
    private SessionManager sessionManager;
    int status;
    private ProgressBar progressBar;
    private ListView lv_contact;
    private ArrayList<SelectUser> array_setting_data;
    private TextView ph_about_page_info_header;
    private JustifiedTextView tv_info;
    /**
     * Receives the HTML body from either request. On tablets it starts at scale 80 with larger
     * text.
     */
    private WebView tv_about_page_info_answer;
    private ImageView ic_reward_points, ic_search;
    private TextView txtRewardPoints, tv_sub_act_header_title;
    private ProgressBar pBar;
    private String pageType = "";
    /**
     * about_header and about_answer keep the last parsed header and body. They start empty, so the
     * WebView loads an empty document if nothing is parsed.
     */
    private String about_header = "", about_answer = "", type = "";
    public static int reset_flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us_contact_info);

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
        // init looks up views and starts the network request, so it must run after setContentView
        // or every findViewById returns null.
        init();
    }

    /**
     * This method is using to inflate all xml data to java
     */
    private void init() {

        pBar = findViewById(R.id.pBar);
        lv_contact = findViewById(R.id.lv_contact);
        tv_sub_act_header_title = findViewById(R.id.ph_levels);
        tv_sub_act_header_title.setTypeface(Global.setTypefaceGlorySemiBold(this));


        ph_about_page_info_header = findViewById(R.id.ph_about_page_info_header);
        tv_about_page_info_answer = findViewById(R.id.tv_about_page_info_answer);
        progressBar = findViewById(R.id.progressBar);

        sessionManager = new SessionManager(this);
        // Without this default encoding, non-ASCII text in loaded pages could decode with the
        // WebView's default charset instead of UTF-8.
        tv_about_page_info_answer.getSettings().setDefaultTextEncodingName("utf-8");
        // Global.isTablet returns a string that is compared with "TABLET" ignoring case. Any other
        // value leaves the WebView's scale and text size at their defaults.
        if (Global.isTablet(this).equalsIgnoreCase("TABLET")) {
            tv_about_page_info_answer.setInitialScale(80);
            tv_about_page_info_answer.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        }

        //Setting Header Value
        tv_sub_act_header_title.setText(getIntent().getStringExtra("headerTitle"));
        // pageType must be supplied. Every comparison below calls equalsIgnoreCase on it, so a
        // missing extra throws NullPointerException during onCreate.
        pageType = getIntent().getStringExtra("pageType");

        if (getIntent().getStringExtra("type") != null) {
            if (getIntent().getStringExtra("type").equalsIgnoreCase("signup")) {
            }
        }

        //Calling API
        if ((pageType.equalsIgnoreCase("faq")) || (pageType.equalsIgnoreCase("termsOfUse")) ||
                (pageType.equalsIgnoreCase("privacyPolicies")) || (pageType.equalsIgnoreCase("quizTermsOfUse")) ||
                (pageType.equalsIgnoreCase("quizPrivacyPolicies")) || (pageType.equalsIgnoreCase("RTFRules")) ||
                (pageType.equalsIgnoreCase("DMCA")) || (pageType.equalsIgnoreCase("REWARDPOINTS")) || (pageType.equalsIgnoreCase("REFUNDPOLICY"))) {
            // Matching ignores case, so "faq" and "FAQ" both take this branch. A value outside the
            // nine listed is sent to getPageInfo as infoType.
            getProductDescription();
        } else {
            getPageInfo(pageType);
        }

        //Close Button
        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Service call: This method would get the information of About Us page from Server
     *
     * @param pageType info type requested from the server
     */
    private void getPageInfo(final String pageType) {

        String url = Global.KEY_BASE_URL + Global.GET_PRODUCT_INFO_URL;

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String strResponse) {
                pBar.setVisibility(View.GONE);
                array_setting_data = new ArrayList<>();
                try {
                    JSONObject objResponse = new JSONObject(strResponse);
                    JSONObject getProductInformation = objResponse.getJSONObject("getProductInformation");
                    // A status other than 1 leaves about_header and about_answer unchanged, so the
                    // empty initial values are rendered.
                    if (getProductInformation.getInt("status") == 1) {
                        JSONArray zoneticketsInformation = getProductInformation.getJSONArray("zoneticketsInformation");
                        // Each item overwrites header and answer, so only the last element is
                        // shown. With two entries, the second one's data is what loads.
                        for (int i = 0; i < zoneticketsInformation.length(); i++) {
                            JSONObject object = zoneticketsInformation.getJSONObject(i);
                            about_header = object.getString("header");
                            about_answer = object.getString("data");
                        }
                    }

                } catch (Exception e) {
                }

                //Setting question and answer
                ph_about_page_info_header.setVisibility(View.GONE);
                // The header view is hidden before its text is set. The body still loads after a
                // parse failure, because the exception is swallowed and execution falls through to
                // here.
                ph_about_page_info_header.setText(about_header);
                // loadData treats the string as the page content with MIME type text/html and
                // UTF-8 encoding.
                tv_about_page_info_answer.loadData(about_answer, "text/html", "utf-8");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pBar.setVisibility(View.GONE);
                // A network or server error shows the request-failed dialog, and the WebView is
                // left empty.
                Global.alertDialog(AboutUsContactInfo.this, getString(R.string.str_request_failed), 1, "");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("platForm", "ANDROID");
                // Uses the method parameter, captured as final, which is the same value init read
                // from the intent.
                params.put("infoType", pageType);
                params.put("deviceType", "ANDROID");
                params.put("deviceId", Global.getDeviceId(AboutUsContactInfo.this));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(AboutUsContactInfo.this);
            }
        };
        // Volley waits 15 s, then retries once with the timeout grown by 1.0 times itself to 30 s.
        // The error listener can therefore fire after about 45 s.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        // Sent through the app's one request queue.
        RequestQueue requestQueue = Global.getRequestQueue(this);
        requestQueue.add(request);
    }

    /**
     * This method is using to get product information from sever.
     */
    private void getProductDescription() {
        String url = Global.KEY_BASE_URL + Global.KEY_SUPER_INFO;

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String strResponse) {
                pBar.setVisibility(View.GONE);
                try {
                    JSONObject response = new JSONObject(strResponse);
                    JSONObject jsonObject = response.getJSONObject("RTFProductInformation");
                    // The result is kept in the status field. Only 1 renders the description; any
                    // other value takes the error branch.
                    status = jsonObject.getInt("status");
                    if (status == 1) {
                        about_answer = jsonObject.getString("description");
                        // A null base URL and a null history URL load the HTML as a standalone
                        // document, without the escaping rules that loadData applies to its data
                        // string.
                        tv_about_page_info_answer.loadDataWithBaseURL(null, about_answer, "text/html", "UTF-8", null);
                    } else {
                        // On failure, the message is read from RTFProductInformation.error.error
                        // and shown in a dialog. If that object is absent, the JSONException below
                        // catches it.
                        JSONObject error = jsonObject.getJSONObject("error");
                        String strMessage = error.getString("error");
                        Global.alertDialog(AboutUsContactInfo.this, strMessage, 1, "");
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed. pBar is already hidden, so the page stays
                    // blank with no dialog.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure here only hides the progress bar and shows no dialog, unlike
                // getPageInfo.
                pBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("platForm", "ANDROID");
                // This endpoint receives the page type under the key "pageType", whereas
                // getPageInfo sends it as "infoType".
                params.put("pageType", pageType);
                params.put("deviceType", "ANDROID");
                params.put("deviceId", Global.getDeviceId(AboutUsContactInfo.this));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(AboutUsContactInfo.this);
            }
        };
        // The timeout is 90 s with one retry at 180 s, so a stalled request can take several
        // minutes to reach the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        RequestQueue requestQueue = Global.getRequestQueue(this);
        requestQueue.add(request);
    }

}
