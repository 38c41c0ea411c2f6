/*
 * Shows a full-screen web page in a WebView that never lets the screen sleep, for a game chosen by
 * the "type" intent extra. onCreate sets the window flags and calls init. init binds the views,
 * picks the page address and the trailing query suffix from the extras and Global, clears the
 * WebView cache when any Global update flag reads "true", then calls loadWebsiteView. That method
 * configures the WebView, builds the query string from SessionManager values, loads it, and shows
 * a loading overlay until each page finishes. Page JavaScript can close the screen or open a link
 * externally through JSBridge, and onDestroy tears the WebView down.
 */
package com.briveno.Trivia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.briveno.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import utils.Global;
import utils.SessionManager;

public class NanoCosomoWebT extends AppCompatActivity {
    private TextView ph_triviaPlayNow;
    /**
     * Initialised to empty strings so the URL concatenation never meets a null for a field a
     * branch leaves unset; coid is only set, and only read, for the textTrivia type.
     */
    private String coid="", saasWeb="", saasClId="", webUrl="",type="",lastParam="";
    private SessionManager sessionManager;
    private WebView webview_connectFacebook;
    private ImageView iv_webCancel;
    private ProgressBar pBarnano;
    private TextView ph_levels;
    private RelativeLayout rlParent,rl_progressUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nano_cosmoweb);
        // FLAG_FULLSCREEN hides the status bar and HIDE_NAVIGATION the navigation bar, while
        // KEEP_SCREEN_ON stops the display sleeping during play.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // setStatusBarColor exists only from API 21, and DRAWS_SYSTEM_BAR_BACKGROUNDS has to be
        // set for the colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
        init();
    }

    /**
     * Must run after setContentView, since every findViewById here reads the layout set in
     * onCreate.
     */
    private void init()
    {
        sessionManager=new SessionManager(this);
        ph_triviaPlayNow = findViewById(R.id.ph_triviaPlayNow);
        ph_triviaPlayNow.setTypeface(Global.setTypefaceGloryExtraBold(this));
        webview_connectFacebook = findViewById(R.id.webview_connectFacebook);
        iv_webCancel = findViewById(R.id.iv_webCancel);
        pBarnano = findViewById(R.id.pBarnano);
        ph_levels = findViewById(R.id.ph_levels);
        rlParent = findViewById(R.id.rlParent);
        rl_progressUpdate = findViewById(R.id.rl_progressUpdate);
        ph_levels.setText("LIVE STREAM");
        ph_levels.setTypeface(Global.setTypefaceGlorySemiBold(this));
        saasClId = getIntent().getStringExtra("saasClId");
        type = getIntent().getStringExtra("type");
        // The "type" extra must be present, because a null value throws here. "scratch" and
        // "textTrivia" take a suffix from Global, and textTrivia also reads "coid". Any other type
        // gets no suffix.
        if (type.equalsIgnoreCase("scratch")) {
            saasWeb = getIntent().getStringExtra("saasWeb");
            lastParam = Global.lastSAndW;
        } else if (type.equalsIgnoreCase("textTrivia")) {
            saasWeb = getIntent().getStringExtra("saasWeb");
            coid = getIntent().getStringExtra("coid");
            lastParam = Global.lastTextBase;
        } else {
            saasWeb = getIntent().getStringExtra("saasWeb");
            lastParam = "";
        }

        // Each of the three Global flags clears the cached pages and saved form data on its own,
        // so changed content is fetched fresh. When several flags read "true", the same clear just
        // runs again.
        if (Global.saasWebUpdate.equalsIgnoreCase("true")) {
            webview_connectFacebook.clearCache(true);
            webview_connectFacebook.clearFormData();
        }
        if (Global.SandWUpdate.equalsIgnoreCase("true")) {
            webview_connectFacebook.clearCache(true);
            webview_connectFacebook.clearFormData();
        }
        if (Global.textBaseUpdate.equalsIgnoreCase("true")) {
            webview_connectFacebook.clearCache(true);
            webview_connectFacebook.clearFormData();
        }

        loadWebsiteView();
        // The cancel icon only finishes the activity, which leads to onDestroy and destroyWebView.
        findViewById(R.id.iv_webCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadWebsiteView() {
        // The bridge is registered under the name "JSBridge", so page scripts call
        // JSBridge.showMessageInNative(type, url); JavaScript has to be enabled for that call to
        // exist.
        webview_connectFacebook.getSettings().setJavaScriptEnabled(true);
        JSBridge jsBridge = new JSBridge(getApplicationContext());
        webview_connectFacebook.addJavascriptInterface(jsBridge, "JSBridge");
        webview_connectFacebook.getSettings().setJavaScriptEnabled(true);
        webview_connectFacebook.getSettings().setSupportMultipleWindows(false);
        webview_connectFacebook.getSettings().setSupportZoom(false);
        webview_connectFacebook.setVerticalScrollBarEnabled(false);
        webview_connectFacebook.setHorizontalScrollBarEnabled(false);
        webview_connectFacebook.getSettings().setAllowFileAccess(true);
        webview_connectFacebook.getSettings().setAllowContentAccess(true);
        webview_connectFacebook.getSettings().setAllowFileAccessFromFileURLs(true);
        webview_connectFacebook.getSettings().setAllowUniversalAccessFromFileURLs(true);
        // DOM storage gives the page localStorage and sessionStorage, which WebView leaves off by
        // default.
        webview_connectFacebook.getSettings().setDomStorageEnabled(true);
        // Overview mode together with a wide viewport scales the page to fit the screen width.
        webview_connectFacebook.getSettings().setLoadWithOverviewMode(true);
        webview_connectFacebook.getSettings().setUseWideViewPort(true);
        webview_connectFacebook.getSettings().setLoadsImagesAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, a secure page is never allowed to load insecure sub-resources.
            webview_connectFacebook.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // A fixed mobile user-agent string replaces the WebView default, so the server sees the
        // same browser identity on every device.
        webview_connectFacebook.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.125 Mobile Safari/537.36");
        try {
            if(type.equalsIgnoreCase("textTrivia")) {
                webUrl = saasWeb + "?pfm=ANDROID&clId=" + saasClId
                        + "&cuId=" + URLEncoder.encode(sessionManager.getTriviaUserEmail(), "UTF-8")
                        + "&uId=" + URLEncoder.encode(sessionManager.getTriviaUserId(), "UTF-8")
                        + "&phone=" + sessionManager.getTriviaUserPhone()
                        + "&coId=" + coid
                        + "&cId=" + sessionManager.getUserId()+ lastParam;
            }
            else
            {
                webUrl = saasWeb + "?pfm=ANDROID&clId=" + saasClId
                        + "&cuId=" + URLEncoder.encode(sessionManager.getTriviaUserEmail(), "UTF-8")
                        + "&uId=" + URLEncoder.encode(sessionManager.getTriviaUserId(), "UTF-8")
                        + "&phone=" + sessionManager.getTriviaUserPhone()
                        + "&cId=" + sessionManager.getUserId()+ lastParam;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

            Log.e("Wburl>>",">>>"+webUrl);
            webview_connectFacebook.loadUrl(webUrl);
            // Every page start shows the progress bar, the play-now text and the overlay, and
            // every finish hides them. Navigations inside the page therefore also flash the
            // overlay.
            webview_connectFacebook.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    pBarnano.setVisibility(View.VISIBLE);
                    ph_triviaPlayNow.setVisibility(View.VISIBLE);
                    rl_progressUpdate.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    pBarnano.setVisibility(View.GONE);
                    ph_triviaPlayNow.setVisibility(View.GONE);
                    rl_progressUpdate.setVisibility(View.GONE);
                }

                // This overload exists only from API 23. It logs the error description and changes
                // no view.
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Log.e("ERR>>",">>"+error.getDescription());

                }
            });

    }

    /**
     * Empties rlParent first, then blanks, pauses and destroys the WebView and nulls the field.
     * Any later use of webview_connectFacebook, including a second call here, throws
     * NullPointerException.
     */
    public void destroyWebView() {
        rlParent.removeAllViews();
        webview_connectFacebook.clearHistory();
        webview_connectFacebook.clearCache(true);
        webview_connectFacebook.loadUrl("about:blank");
        webview_connectFacebook.onPause();
        webview_connectFacebook.removeAllViews();
        webview_connectFacebook.destroyDrawingCache();
        webview_connectFacebook.destroy();
        webview_connectFacebook = null;
    }

    public class JSBridge {
        Context mContext;
        JSBridge(Context c) {
            mContext = c;
        }
        @JavascriptInterface
        public void showMessageInNative(String type, String url) {
            Log.e("typeee>>>", "" + type);
            if (type.equalsIgnoreCase("end")) {
                finish();
            } else {
                try {
                    Log.e("type::" + type, "url:::" + url);
                    if(type.equalsIgnoreCase("browser"))
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * From API 12 up to 18 it passes View.GONE as the UI flags. From KitKat on, it hides
     * navigation in immersive sticky mode, so a swipe shows the bars only briefly.
     */
    public void FullScreencall() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Runs on every return to the foreground, reapplying full-screen mode after other screens;
     * exceptions are ignored so resuming still completes.
     */
    protected void onResume() {
        super.onResume();
        try {
            FullScreencall();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Tears the WebView down after the activity's own destruction so the page stops loading
        // and running scripts.
        super.onDestroy();
        destroyWebView();
    }
}
