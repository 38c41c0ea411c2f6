// Part of the backend replacement (see Backend): the information pages (legal pages, FAQ, rules,
// how it works), the hall-of-fame standings, logout, and the trivia questions and feedback that
// customers send, which it keeps per customer.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Pages {

    static void register(Backend backend) throws Exception {
        JSONObject seed = Backend.seed("pages");
        JSONObject pages = seed.getJSONObject("pages");
        JSONObject howTo = seed.getJSONObject("howTo");
        JSONObject info = seed.getJSONObject("info");
        JSONObject hallOfFame = seed.getJSONObject("hallOfFame");
        // Submitted trivia questions and feedback messages, by customer id.
        Map<String, JSONArray> trivia = new HashMap<>();
        Map<String, JSONArray> feedback = new HashMap<>();

        // A page's HTML (legal pages, FAQ, rules) and, for how it works and reward points, its steps.
        backend.on("GetSuperInfo.json", params -> {
            String pageType = params.getOrDefault("pageType", "");
            JSONObject reply = new JSONObject();
            if (pages.has(pageType) || howTo.has(pageType)) {
                reply.put("status", 1)
                        .put("description", pages.optString(pageType))
                        .put("productInfoDetails", howTo.optJSONArray(pageType) == null ? new JSONArray() : howTo.getJSONArray(pageType));
            } else {
                reply.put("status", 0).put("error", new JSONObject().put("error", "No page of type " + pageType + "."));
            }
            return new JSONObject().put("RTFProductInformation", reply);
        });

        // The header/answer entries of an information page.
        backend.on("GetProductInfo.json", params -> {
            JSONArray entries = info.optJSONArray(params.getOrDefault("infoType", ""));
            JSONObject reply = entries == null
                    ? new JSONObject().put("status", 0).put("error", new JSONObject().put("description", "No such page."))
                    : new JSONObject().put("status", 1).put("zoneticketsInformation", entries);
            return new JSONObject().put("getProductInformation", reply);
        });

        // Standings of the period ranked by games won, then points; the caller's own place apart.
        backend.on("GetHallOfFame.json", params -> {
            JSONArray seeded = hallOfFame.optJSONArray(params.getOrDefault("type", ""));
            if (seeded == null) {
                return new JSONObject().put("hallOfFameInfo", new JSONObject().put("sts", 0)
                        .put("error", new JSONObject().put("description", "Unknown period.")));
            }
            List<JSONObject> ranked = new ArrayList<>();
            for (int i = 0; i < seeded.length(); i++) {
                ranked.add(new JSONObject(seeded.getJSONObject(i).toString()));
            }
            ranked.sort((a, b) -> a.optInt("gameWon") != b.optInt("gameWon")
                    ? b.optInt("gameWon") - a.optInt("gameWon")
                    : Double.compare(b.optDouble("rPointsSt"), a.optDouble("rPointsSt")));
            String cuId = params.getOrDefault("cuId", "");
            JSONObject customer = backend.customers.get(cuId);
            Object custHof = customer == null ? JSONObject.NULL : new JSONObject().put("rRank", "0")
                    .put("gameWon", "0").put("uId", customer.optString("userId")).put("rPointsSt", "0.00").put("imgU", "");
            JSONArray list = new JSONArray();
            for (int i = 0; i < ranked.size(); i++) {
                JSONObject entry = ranked.get(i).put("rRank", String.valueOf(i + 1));
                list.put(entry);
                if (customer != null && entry.getString("cuId").equals(cuId)) {
                    custHof = entry;
                }
            }
            return new JSONObject().put("hallOfFameInfo", new JSONObject().put("sts", 1).put("list", list).put("custHof", custHof));
        });

        backend.on("SubmitTrivia.json", params -> {
            String customerId = params.getOrDefault("customerId", "");
            JSONObject reply = new JSONObject();
            if (!backend.customers.containsKey(customerId)) {
                reply.put("status", 0).put("error", new JSONObject().put("description", "Please sign in to submit trivia."));
            } else {
                JSONArray sent = trivia.computeIfAbsent(customerId, id -> new JSONArray());
                sent.put(new JSONObject().put("questionText", params.get("questionText")).put("optionA", params.get("optionA"))
                        .put("optionB", params.get("optionB")).put("optionC", params.get("optionC")));
                reply.put("status", 1).put("message", "Thank you! Your trivia question #" + sent.length() + " has been sent for review.");
            }
            return new JSONObject().put("quizGenericResponse", reply);
        });

        backend.on("CustomerFeedbackSupport.json", params -> {
            String customerId = params.getOrDefault("customerId", "");
            String type = params.getOrDefault("feedBackType", "");
            JSONObject reply = new JSONObject();
            if (!backend.customers.containsKey(customerId)) {
                reply.put("status", 0).put("error", new JSONObject().put("description", "Please sign in first."));
            } else {
                feedback.computeIfAbsent(customerId, id -> new JSONArray())
                        .put(new JSONObject().put("feedBackType", type).put("message", params.get("message")));
                reply.put("status", 1).put("message", type.equals("HAVEISSUE")
                        ? "Thank you. Our support team will get back to you soon."
                        : "Thank you for your feedback.");
            }
            return new JSONObject().put("emailResponse", reply);
        });
    }
}
