// Part of the backend replacement (see Backend): the home screen's dashboard figures, the contest
// cards, referral codes (a friend's screen name), and the store listing page the app reads its
// newest version from.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class Home {

    static void register(Backend backend) throws Exception {
        JSONObject seed = Backend.seed("home");
        // The referral code (a friend's screen name) each customer has added, by customer id: a
        // customer adds one only.
        Map<String, String> referralCodesAdded = new HashMap<>();

        backend.on("GetDashboardInfo.json", params -> {
            String id = params.getOrDefault("cuId", "");
            JSONObject customer = backend.customers.get(id);
            JSONObject info = new JSONObject();
            if (customer == null && !id.isEmpty()) {
                return new JSONObject().put("dashboardInfo", info.put("sts", 0)
                        .put("err", new JSONObject().put("desc", "Customer not found.")));
            }
            if (customer == null) {
                customer = new JSONObject().put("id", "");
            }
            info.put("sts", 1)
                    .put("cartCount", String.valueOf(customer.has("cart") ? customer.getJSONArray("cart").length() : 0))
                    .put("sflqNo", customer.optInt("sflqNo"))
                    .put("hRwds", customer.optBoolean("hRwds"))
                    .put("cust", new JSONObject()
                            .put("id", customer.getString("id"))
                            .put("uId", customer.optString("userId"))
                            .put("email", customer.optString("email"))
                            .put("phone", customer.optString("phone"))
                            .put("mw", customer.optString("mw", "0"))
                            .put("sfcCount", customer.optString("sfcCount", "0"))
                            // the points; loyaltyPoints of the record is the reward dollars
                            .put("loyaltyPoints", customer.optString("activePoints", "0"))
                            .put("isBlkd", customer.optBoolean("isBlkd"))
                            .put("qLive", String.valueOf(customer.optInt("quizCustomerLives")))
                            .put("imgU", customer.optString("customerProfilePicWebView"))
                            .put("cReward", customer.optString("loyaltyPoints", "0")));
            return new JSONObject().put("dashboardInfo", info);
        });

        backend.on("livgetcontestcards.json", params -> {
            JSONObject cards = seed.getJSONObject("contestCards").optJSONObject(params.getOrDefault("clId", ""));
            JSONObject reply = new JSONObject().put("playBtnText", "").put("contests", new JSONArray());
            if (cards != null) {
                reply = new JSONObject(cards.toString());
                JSONArray contests = reply.getJSONArray("contests");
                for (int i = 0; i < contests.length(); i++) {
                    JSONObject contest = contests.getJSONObject(i);
                    if (!contest.getString("hstImgUrl").isEmpty()) {
                        contest.put("hstImgUrl", backend.url() + contest.getString("hstImgUrl"));
                    }
                }
            }
            return new JSONObject().put("livresp", reply);
        });

        backend.on("AddReferralCode.json", params -> {
            String id = params.getOrDefault("customerId", "");
            String code = params.getOrDefault("referralCode", "");
            JSONObject customer = backend.customers.get(id);
            JSONObject friend = null;
            for (JSONObject other : backend.customers.values()) {
                if (other != customer && !code.isEmpty() && other.optString("userId").equalsIgnoreCase(code)) {
                    friend = other;
                }
            }
            JSONObject info = new JSONObject().put("status", 0);
            String error = null;
            if (customer == null) {
                error = "Please sign in to add a referral code.";
            } else if (referralCodesAdded.containsKey(id)) {
                error = "You have already added a referral code.";
            } else if (friend == null) {
                error = "Referral code " + code + " is not valid.";
            }
            if (error != null) {
                return new JSONObject().put("quizCustomerReferralCodeInfo",
                        info.put("error", new JSONObject().put("description", error)));
            }
            int added = seed.getInt("referralLives");
            int lives = customer.optInt("quizCustomerLives") + added;
            customer.put("quizCustomerLives", lives);
            referralCodesAdded.put(id, code);
            if (!friend.has("referrals")) {
                friend.put("referrals", new JSONArray());
            }
            friend.getJSONArray("referrals").put(new JSONObject().put("customerId", id)
                    .put("userId", customer.optString("userId"))
                    .put("referralDate", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date())));
            return new JSONObject().put("quizCustomerReferralCodeInfo", info.put("status", 1)
                    .put("message", "Referral code added: you got " + added + " lives.")
                    .put("quizCustomerLives", lives));
        });

        // The listing page, read with jsoup: the app takes the 8th ".htlgb" inside ".hAyfc" (match
        // 7) as the newest version of the package.
        JSONObject storeVersions = seed.getJSONObject("storeVersions");
        backend.onPrefix("/store/apps/details", exchange -> {
            String id = "";
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                if (pair.startsWith("id=")) {
                    id = URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8);
                }
            }
            StringBuilder page = new StringBuilder("<html><body><div class=\"hAyfc\">");
            for (int i = 0; i < 7; i++) {
                page.append("<span class=\"htlgb\"></span>");
            }
            page.append("<span class=\"htlgb\">").append(storeVersions.optString(id)).append("</span>");
            byte[] bytes = page.append("</div></body></html>").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(storeVersions.has(id) ? 200 : 404, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
