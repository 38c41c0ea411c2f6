// Part of the backend replacement (see Backend): the profile tab. Profile completion (basic fields
// and fandom questions, with the points each is worth, from profile.json), the customer's
// discounts, reward dollars, referrals and invite text, and removing an address from the address
// book. What a customer enters is kept on the customer record: dob, gender, address,
// fandomAnswers {qId: answer}, discounts [], referrals [{customerId, userId, referralDate}]; the
// address book is the record's shippingAddress [] (see Addresses).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

class Profile {

    static void register(Backend backend) throws Exception {
        JSONObject seed = Backend.seed("profile");
        JSONObject basicPoints = seed.getJSONObject("basicPoints");
        JSONArray questions = seed.getJSONArray("questions");
        JSONObject extra = seed.getJSONObject("customers");
        for (Iterator<String> ids = extra.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONObject customer = backend.customers.get(id);
            JSONObject fields = extra.getJSONObject(id);
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                customer.put(key, fields.get(key));
            }
        }

        backend.on("GetProfilePercentage.json", params -> {
            JSONObject customer = backend.customers.get(params.get("cuId"));
            if (customer == null) {
                return Backend.error("custProfileDtls", "Customer not found");
            }
            return new JSONObject().put("custProfileDtls", new JSONObject().put("status", 1)
                    .put("percentage", percentage(customer, basicPoints, questions))
                    .put("headerText", seed.getString("headerText")));
        });

        backend.on("GetProfileInfo.json", params -> {
            JSONObject customer = backend.customers.get(params.get("cuId"));
            if (customer == null) {
                return Backend.error("custProfileDtls", "Customer not found");
            }
            JSONObject details = new JSONObject().put("status", 1)
                    .put("percentage", percentage(customer, basicPoints, questions));
            if ("FANDOM".equals(params.get("pType"))) {
                JSONObject answers = answers(customer);
                JSONArray list = new JSONArray();
                int points = 0;
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject question = new JSONObject(questions.getJSONObject(i).toString());
                    String answer = answers.optString(question.getString("qId"));
                    question.put("answer", answer.isEmpty() ? JSONObject.NULL : answer);
                    question.put("edit", answer.isEmpty());
                    list.put(question);
                    points += question.getInt("qPoints");
                }
                return new JSONObject().put("custProfileDtls", details.put("answerList", list)
                        .put("pointsTxt", "Answer fandom questions to earn up to " + points + " points"));
            }
            JSONObject basicInfo = new JSONObject()
                    .put("fName", customer.optString("customerName"))
                    .put("lName", customer.optString("lastName"))
                    .put("email", customer.optString("email"))
                    .put("phone", customer.optString("phone"))
                    .put("userId", customer.optString("userId"))
                    .put("addr", customer.optString("address"))
                    .put("dob", customer.optString("dob"))
                    .put("gender", customer.optString("gender"));
            int points = 0;
            for (Iterator<String> fields = basicPoints.keys(); fields.hasNext(); ) {
                String field = fields.next();
                basicInfo.put(field + "Pts", String.valueOf(basicPoints.getInt(field)));
                points += basicPoints.getInt(field);
            }
            return new JSONObject().put("custProfileDtls", details.put("basicInfo", basicInfo)
                    .put("pointsTxt", "Fill in your basic info to earn up to " + points + " points"));
        });

        backend.on("UpdateProfileInfo.json", params -> {
            JSONObject customer = backend.customers.get(params.get("cuId"));
            if (customer == null) {
                return Backend.error("custProfileDtls", "Customer not found");
            }
            if ("FANDOM".equals(params.get("pType"))) {
                JSONObject answers = answers(customer);
                for (String qId : params.getOrDefault("qids", "").split(",")) {
                    String answer = params.getOrDefault("ans_" + qId, "").trim();
                    if (!answer.isEmpty() && answers.optString(qId).isEmpty()) {
                        answers.put(qId, answer);
                    }
                }
            } else {
                if (params.getOrDefault("fname", "").trim().isEmpty()) {
                    JSONObject reply = Backend.error("custProfileDtls", "Please enter your first name");
                    reply.getJSONObject("custProfileDtls").put("percentage", percentage(customer, basicPoints, questions));
                    return reply;
                }
                customer.put("customerName", params.get("fname"));
                customer.put("lastName", params.getOrDefault("lname", ""));
                customer.put("address", params.getOrDefault("address", ""));
                customer.put("dob", params.getOrDefault("dob", ""));
                customer.put("gender", params.getOrDefault("gender", ""));
            }
            return new JSONObject().put("custProfileDtls", new JSONObject().put("status", 1)
                    .put("percentage", percentage(customer, basicPoints, questions))
                    .put("message", "Your profile has been updated"));
        });

        backend.on("GetCustomerDiscounts.json", params -> {
            JSONObject customer = backend.customers.get(params.get("custId"));
            if (customer == null) {
                return Backend.error("custCoupenCodeResp", "Customer not found");
            }
            return new JSONObject().put("custCoupenCodeResp", new JSONObject().put("status", 1)
                    .put("list", customer.optJSONArray("discounts") == null ? new JSONArray() : customer.getJSONArray("discounts")));
        });

        backend.on("CustomerLoyalityInfo.json", params -> {
            JSONObject customer = backend.customers.get(params.get("customerId"));
            if (customer == null) {
                return Backend.error("customerLoyaltyDetails", "Customer not found");
            }
            double referralDollars = referrals(customer).length() * seed.getDouble("referralDollars");
            JSONObject loyalty = new JSONObject()
                    .put("curRewardPointBalance", customer.optString("loyaltyPoints", "0.00"))
                    .put("activePoints", customer.optString("activePoints", "0"))
                    .put("totalEarnedPoints", customer.optString("activePoints", "0"))
                    .put("totalSpentPoints", "0")
                    .put("latestEarnedPoints", "0")
                    .put("latestSpentPoints", "0")
                    .put("activeRewardDollers", customer.optString("activeRewardDollers", "0.00"))
                    .put("pendingPoints", "0")
                    .put("voidedPoints", "0")
                    .put("revertedPoints", "0")
                    .put("contestRewardDollars", "0.00")
                    .put("showReferralReward", referralDollars > 0)
                    .put("showAffiliateReward", false)
                    .put("totalReferralDollarsStr", String.format(Locale.US, "%.2f", referralDollars))
                    .put("totalAffiliateReferralDollarsStr", "0.00");
            return new JSONObject().put("customerLoyaltyDetails", new JSONObject().put("status", 1)
                    .put("customerLoyalty", loyalty));
        });

        backend.on("GetCustomerReferralReward.json", params -> {
            JSONObject customer = backend.customers.get(params.get("customerId"));
            if (customer == null) {
                return Backend.error("customerRewards", "Customer not found");
            }
            return new JSONObject().put("customerRewards", new JSONObject().put("status", 1)
                    .put("referrals", referrals(customer)));
        });

        backend.on("RemoveShippingAddress.json", params -> {
            JSONObject customer = backend.customers.get(params.get("customerId"));
            JSONArray addresses = customer == null ? null : customer.optJSONArray("shippingAddress");
            for (int i = 0; addresses != null && i < addresses.length(); i++) {
                if (addresses.getJSONObject(i).getString("id").equals(params.get("addressId"))) {
                    addresses.remove(i);
                    return new JSONObject().put("customerAddress", new JSONObject().put("status", 1)
                            .put("message", "Address removed."));
                }
            }
            return new JSONObject().put("customerAddress", new JSONObject().put("status", 0)
                    .put("message", "This address no longer exists."));
        });

        backend.on("GetInviteText.json", params -> {
            JSONObject customer = backend.customers.get(params.get("customerId"));
            if (customer == null) {
                return Backend.error("inviteTextResponse", "Please sign in to share");
            }
            String text = "SHAREMYRANK".equals(params.get("type"))
                    ? String.format(seed.getString("rankText"), params.get("rank"), params.get("points"))
                    : String.format(seed.getString("inviteText"), customer.optString("userId"));
            return new JSONObject().put("inviteTextResponse", new JSONObject().put("status", 1)
                    .put("inviteText", text));
        });
    }

    /** Points of the filled basic fields and answered questions, as a whole percentage of all. */
    private static int percentage(JSONObject customer, JSONObject basicPoints, JSONArray questions) throws Exception {
        Map<String, String> basicFields = Map.of("fName", "customerName", "lName", "lastName",
                "addr", "address", "dob", "dob", "gender", "gender");
        int earned = 0;
        int total = 0;
        for (Iterator<String> fields = basicPoints.keys(); fields.hasNext(); ) {
            String field = fields.next();
            total += basicPoints.getInt(field);
            if (!customer.optString(basicFields.get(field)).trim().isEmpty()) {
                earned += basicPoints.getInt(field);
            }
        }
        JSONObject answers = answers(customer);
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            total += question.getInt("qPoints");
            if (!answers.optString(question.getString("qId")).isEmpty()) {
                earned += question.getInt("qPoints");
            }
        }
        return earned * 100 / total;
    }

    private static JSONObject answers(JSONObject customer) throws Exception {
        if (customer.optJSONObject("fandomAnswers") == null) {
            customer.put("fandomAnswers", new JSONObject());
        }
        return customer.getJSONObject("fandomAnswers");
    }

    private static JSONArray referrals(JSONObject customer) {
        JSONArray referrals = customer.optJSONArray("referrals");
        return referrals == null ? new JSONArray() : referrals;
    }
}
