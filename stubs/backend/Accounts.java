// Part of the backend replacement (see Backend): customer accounts (sign in / sign up, profile,
// password reset, log out); the pages of the sign-in screen's links come from Pages.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Accounts {

    static void register(Backend backend) throws Exception {
        JSONObject seed = Backend.seed("accounts");
        JSONArray seeded = seed.getJSONArray("customers");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject customer = seeded.getJSONObject(i);
            backend.customers.put(customer.getString("id"), customer);
        }
        JSONArray phoneCodes = seed.getJSONArray("phoneCodes");

        // Sign in, or sign up when no account has the email: the new account has no userId yet,
        // so the app goes on to create its profile.
        backend.on("CustomerLoginEmail.json", params -> {
            String email = params.get("email");
            JSONObject customer = byEmail(backend, email);
            if (customer == null) {
                int last = 0;
                for (String known : backend.customers.keySet()) {
                    last = Math.max(last, Integer.parseInt(known));
                }
                String id = String.valueOf(last + 1);
                customer = new JSONObject().put("id", id).put("userId", "").put("customerName", "")
                        .put("lastName", "").put("email", email).put("password", params.get("pass"))
                        .put("phone", "").put("loyaltyPoints", "0.00").put("quizCustomerLives", 0)
                        .put("quizNoOfTicketsWon", 0).put("firstTimeLogin", "Yes").put("superFanExpired", "No")
                        .put("activePoints", "0").put("activeRewardDollers", "0.00");
                backend.customers.put(id, customer);
            } else if (!customer.getString("password").equals(params.get("pass"))) {
                return Backend.error("customerDetails", "The email or password is incorrect.");
            }
            JSONObject reply = details(customer);
            reply.getJSONObject("customerDetails").put("phoneCodes", phoneCodes);
            return reply;
        });

        backend.on("CustomerUpdateEmail.json", params -> {
            JSONObject customer = backend.customers.get(params.get("customerId"));
            if (customer == null) {
                return Backend.error("customerDetails", "Customer not found.");
            }
            String userId = params.get("userId").trim();
            for (JSONObject other : backend.customers.values()) {
                if (other != customer && other.optString("userId").equalsIgnoreCase(userId)) {
                    return Backend.error("customerDetails", "This screen name is already taken.");
                }
            }
            customer.put("userId", userId).put("phone", params.get("countryCode") + params.get("phone"))
                    .put("ageGroup", params.get("ageGroup")).put("referralCode", params.get("referralCode"));
            return details(customer);
        });

        backend.on("ForgotPassword.json", params -> {
            JSONObject reply = new JSONObject();
            if (byEmail(backend, params.get("email")) == null) {
                reply.put("status", 0).put("error", new JSONObject().put("description", "No account was found for this email."));
            } else {
                reply.put("status", 1).put("message", "A link to reset your password has been sent to " + params.get("email") + ".");
            }
            return new JSONObject().put("resetPasswordRequest", reply);
        });

        backend.on("Logout.json", params -> {
            if (!backend.customers.containsKey(params.get("customerId"))) {
                return Backend.error("customerDetails", "Customer not found.");
            }
            return new JSONObject().put("customerDetails", new JSONObject().put("status", 1));
        });
    }

    private static JSONObject byEmail(Backend backend, String email) throws Exception {
        for (JSONObject customer : backend.customers.values()) {
            if (customer.getString("email").equalsIgnoreCase(email)) {
                return customer;
            }
        }
        return null;
    }

    /** The customerDetails reply: the customer without the password, and its loyalty. */
    private static JSONObject details(JSONObject customer) throws Exception {
        JSONObject shown = new JSONObject(customer.toString());
        shown.remove("password");
        JSONObject loyalty = new JSONObject().put("activePoints", customer.getString("activePoints"))
                .put("activeRewardDollers", customer.getString("activeRewardDollers"));
        return new JSONObject().put("customerDetails", new JSONObject().put("status", 1).put("customer", shown)
                .put("customerLoyalty", loyalty).put("customerProfilePicWebView", customer.optString("customerProfilePicWebView")));
    }
}
