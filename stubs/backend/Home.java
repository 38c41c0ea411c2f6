// Part of the backend replacement (see Backend): the home screen's dashboard figures, the contest
// cards, referral codes, and the store listing page the app reads its newest version from.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class Home {

    static void register(Backend backend) throws Exception {
        JSONObject seed = Backend.seed("home");
        // The referral code each customer has added, by customer id: a customer adds one only.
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
            JSONObject info = new JSONObject().put("status", 0);
            String error = null;
            if (customer == null) {
                error = "Please sign in to add a referral code.";
            } else if (referralCodesAdded.containsKey(id)) {
                error = "You have already added a referral code.";
            } else if (!seed.getJSONObject("referralCodes").has(code)) {
                error = "Referral code " + code + " is not valid.";
            }
            if (error != null) {
                return new JSONObject().put("quizCustomerReferralCodeInfo",
                        info.put("error", new JSONObject().put("description", error)));
            }
            int added = seed.getJSONObject("referralCodes").getInt(code);
            int lives = customer.optInt("quizCustomerLives") + added;
            customer.put("quizCustomerLives", lives);
            referralCodesAdded.put(id, code);
            return new JSONObject().put("quizCustomerReferralCodeInfo", info.put("status", 1)
                    .put("message", "Referral code added: you got " + added + " lives.")
                    .put("quizCustomerLives", lives));
        });

        // The listing page, read with jsoup: its details are ".hAyfc" rows, each with the value
        // in a ".htlgb" span inside another, so the 4th row's inner span (match 7) is the version.
        JSONObject storeListing = seed.getJSONObject("storeListing");
        backend.onPrefix("/store/apps/details", exchange -> {
            String id = "";
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                if (pair.startsWith("id=")) {
                    id = URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8);
                }
            }
            StringBuilder page = new StringBuilder("<html><body>");
            JSONArray rows = storeListing.optJSONArray(id);
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONArray row = rows.optJSONArray(i);
                page.append("<div class=\"hAyfc\"><div class=\"BgcNfc\">").append(row.optString(0))
                        .append("</div><span class=\"htlgb\"><div class=\"IQ1z0d\"><span class=\"htlgb\">")
                        .append(row.optString(1)).append("</span></div></span></div>");
            }
            byte[] bytes = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(rows == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
