/*
 * Checks the URL that NanoCosomoWebT loads into its WebView for each game type, its loading
 * overlay, and the messages its JavaScript bridge handles. game builds the activity from type,
 * saasWeb and saasClId extras, and urlOf reads the last URL its WebView loaded. Text trivia is
 * instead started from the profile tab, which supplies its own extras from dashboardInfoNew.
 */
package com.briveno;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briveno.Trivia.NanoCosomoWebT;
import com.briveno.Views.HomeTabActivity;
import com.briveno.Views.HomeTabActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import utils.Global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebGameTest extends WithBackend {

    /**
     * The query the activity appends for the seeded customer, with clId from the saasClId extra
     * and the e-mail's @ percent-encoded.
     */
    private static final String ME = "?pfm=ANDROID&clId=client7&cuId=fan%40example.com&uId=fan1&phone=5550100";

    @Test
    public void theGameUrlCarriesTheCustomerAndTheTypesLastPart() throws Exception {
        signIn();
        // Only the scratch type gets Global.lastSAndW appended; cards ends at cId=1.
        Global.lastSAndW = "&v=sw";
        assertEquals("http://games.test/sw" + ME + "&cId=1&v=sw", urlOf(game("scratch", "http://games.test/sw")));
        assertEquals("http://games.test/live" + ME + "&cId=1", urlOf(game("cards", "http://games.test/live")));

        // Text trivia, opened from the profile tab, names the next contest of dashboardInfoNew, also
        // when that changes while the profile tab shows.
        HomeTabActivityTest.update("dashboardInfoNew", "textBaseURL", "http://games.test/text");
        HomeTabActivityTest.update("dashboardInfoNew", "lastTextBase", "&v=tb");
        HomeTabActivity home = HomeTabActivityTest.home(null).get();
        HomeTabActivityTest.tab(home, 4).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        // The contest id is changed after the profile tab is shown, and the URL still carries the
        // new coId=42.
        HomeTabActivityTest.update("dashboardInfoNew", "nextContestId", 42);
        settle();
        home.findViewById(R.id.ll_textbasedtrivia).performClick();
        Intent textTrivia = shadowOf(home).getNextStartedActivity();
        NanoCosomoWebT text = Robolectric.buildActivity(NanoCosomoWebT.class, textTrivia).setup().get();
        // Started from the profile tab, clId is 1 rather than the client7 that the game helper
        // passes.
        assertEquals("http://games.test/text?pfm=ANDROID&clId=1&cuId=fan%40example.com&uId=fan1&phone=5550100&coId=42&cId=1&v=tb",
                urlOf(text));
    }

    @Test
    public void theOverlayCoversLoadingAndThePageCanOpenALinkAndEndTheGame() throws Exception {
        signIn();
        NanoCosomoWebT game = game("scratch", "http://games.test/sw");
        WebView web = game.findViewById(R.id.webview_connectFacebook);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client's callbacks are called by hand: the overlay shows when a page starts loading
        // and hides when it finishes.
        client.onPageStarted(web, urlOf(game), null);
        assertEquals(View.VISIBLE, game.findViewById(R.id.rl_progressUpdate).getVisibility());
        client.onPageFinished(web, urlOf(game));
        assertEquals(View.GONE, game.findViewById(R.id.rl_progressUpdate).getVisibility());

        // The page's script reaches the bridge, so the page takes no part of itself over plain HTTP.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // The bridge is registered as JSBridge. "browser" opens its URL with ACTION_VIEW, and
        // "end" finishes the game.
        NanoCosomoWebT.JSBridge bridge = (NanoCosomoWebT.JSBridge) shadowOf(web).getJavascriptInterface("JSBridge");
        bridge.showMessageInNative("browser", "https://shop.test/prize");
        Intent link = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.test/prize", link.getDataString());
        bridge.showMessageInNative("end", "");
        assertTrue(game.isFinishing());
    }

    private static NanoCosomoWebT game(String type, String saasWeb) {
        Intent intent = new Intent().putExtra("type", type).putExtra("saasWeb", saasWeb).putExtra("saasClId", "client7");
        // setup() runs through resume, so the game URL has been loaded by the time the activity is
        // returned.
        return Robolectric.buildActivity(NanoCosomoWebT.class, intent).setup().get();
    }

    private static String urlOf(NanoCosomoWebT game) {
        return shadowOf((WebView) game.findViewById(R.id.webview_connectFacebook)).getLastLoadedUrl();
    }
}
