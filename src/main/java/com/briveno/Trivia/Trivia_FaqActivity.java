/*
 * Shows the trivia FAQ as HTML fetched from the server. init binds the close button, header and
 * WebView, then calls getProductDescription, which posts a Volley request with pageType "quizFaq".
 * When the response status is 1, its description HTML is rendered in the WebView; otherwise the
 * server's error text is shown in a dialog. The progress bar is hidden whether the request
 * succeeds or fails.
 */
package com.briveno.Trivia;

import Adapter.TriviaHowToPlayAdapter;

import Model.TriviaModel;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

import org.json.JSONException;
import org.json.JSONObject;

import utils.Global;

public class Trivia_FaqActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_sub_act_header_title;
    private ImageView close_tv_button;
    private WebView tv_about_page_info_answer;
    private ProgressBar pBar;
    private String about_answer="";
    private ArrayList<TriviaModel> triviaFaqs;
    private TriviaHowToPlayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trivia_faq);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        init();
    }

    private void init() {
        close_tv_button=findViewById(R.id.close_tv_button);
        close_tv_button.setOnClickListener(this);
        tv_sub_act_header_title=findViewById(R.id.ph_levels);
        tv_sub_act_header_title.setText("FAQ'S");
        tv_sub_act_header_title.setTypeface(Global.setTypefaceGlorySemiBold(this));
        pBar = findViewById(R.id.pBar);
        tv_about_page_info_answer=findViewById(R.id.tv_about_page_info_answer);
        tv_about_page_info_answer.getSettings();
        // A transparent WebView background lets the layout's own background show behind the HTML.
        tv_about_page_info_answer.setBackgroundColor(Color.TRANSPARENT);
        getProductDescription();


    }
    /**
     * Only the close button is handled; a click from any other view id matches no case and does
     * nothing.
     */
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
     * Expects RTFProductInformation with a status, plus a description when status is 1, or else
     * error.error. A missing key throws JSONException, which is only printed, leaving the WebView
     * blank.
     */
    private void getProductDescription() {

        String url = Global.KEY_BASE_URL + Global.KEY_SUPER_INFO;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObjMain = new JSONObject(response);
                    JSONObject jsonObject = jsonObjMain.getJSONObject("RTFProductInformation");
                    if (jsonObject.getInt("status") == 1) {

                        about_answer=jsonObject.getString("description");
                        // With a null base URL the content loads as about:blank, so relative links
                        // and images in the description have nothing to resolve against.
                        tv_about_page_info_answer.loadDataWithBaseURL(null, about_answer, "text/html", "UTF-8", null);
                    } else
                    {
                        JSONObject jsonObjectError = jsonObject.getJSONObject("error");
                        String msg = jsonObjectError.getString("error");
                        Global.alertDialog(Trivia_FaqActivity.this, msg, 1, "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only hides the progress bar; the user sees no message and an
                // empty page.
                pBar.setVisibility(View.GONE);
            }
        }) {
            // Sent as the form body because the request is POST; the device id and the request
            // headers both come from Global.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("platForm", "ANDROID");
                params.put("pageType", "quizFaq");
                params.put("deviceType", "ANDROID");
                params.put("deviceId", Global.getDeviceId(Trivia_FaqActivity.this));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(Trivia_FaqActivity.this);
            }
        };

        // The first attempt has a 90 s timeout, with one retry and a multiplier of 1.0. The
        // retry's timeout grows to 90 + 90 × 1.0 = 180 s, so onErrorResponse can take about 270 s
        // to arrive.
        request.setRetryPolicy(new DefaultRetryPolicy(90 * 1000, 1, 1.0f));
        Global.getRequestQueue(this).add(request);
    }

}
