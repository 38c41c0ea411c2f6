// Part of the backend replacement (see Backend): the customers' shipping addresses, kept on each
// customer record as "shippingAddress", with the countries, states and zip codes the address forms
// look up (addresses.json).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class Addresses {

    static void register(Backend backend) throws Exception {
        JSONObject seed = Backend.seed("addresses");
        JSONArray countries = seed.getJSONArray("countries");
        JSONObject zipCodes = seed.getJSONObject("zipCodes");
        int[] lastId = {0};
        for (JSONObject customer : backend.customers.values()) {
            JSONArray saved = seed.getJSONObject("shippingAddress").optJSONArray(customer.getString("id"));
            JSONArray addresses = new JSONArray();
            for (int i = 0; saved != null && i < saved.length(); i++) {
                JSONObject fields = saved.getJSONObject(i);
                Map<String, String> params = new HashMap<>();
                for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, fields.getString(key));
                }
                addresses.put(address(countries, String.valueOf(++lastId[0]), params));
            }
            customer.put("shippingAddress", addresses);
        }

        backend.on("GetCustomerInfo.json", params -> {
            JSONObject customer = backend.customers.get(params.get("customerId"));
            if (customer == null) {
                return Backend.error("customerDetails", "Please sign in again.");
            }
            JSONObject copy = new JSONObject(customer.toString());
            copy.remove("password");
            return new JSONObject().put("customerDetails", new JSONObject().put("status", 1)
                    .put("customerPicWebView", customer.optString("customerPicWebView")).put("customer", copy));
        });

        backend.on("GetStateCountry.json", params -> new JSONObject().put("stateCountryDetails",
                new JSONObject().put("status", 1).put("countryList", countries)));

        backend.on("GetZipCodeInfo.json", params -> {
            JSONObject zip = zipCodes.optJSONObject(String.valueOf(params.get("zipCode")).trim().toUpperCase());
            JSONObject details = new JSONObject().put("status", 1).put("noZipCode", zip == null);
            if (zip != null) {
                JSONObject country = Backend.find(countries, "id", zip.getString("country"));
                JSONObject state = Backend.find(country.getJSONArray("stateList"), "id", zip.getString("state"));
                details.put("cityObj", new JSONObject().put("city", zip.getString("city"))
                        .put("stateFullName", state.getString("name")).put("countryFullName", country.getString("countryName"))
                        .put("stateId", state.getInt("id")).put("countryId", country.getInt("id")));
            }
            return new JSONObject().put("cityDetails", details);
        });

        // "Save" adds an address, "Update" replaces the one with addressId; the reply holds them all.
        Backend.Api save = params -> {
            JSONObject customer = backend.customers.get(params.get("customerId"));
            if (customer == null) {
                return Backend.error("customerAddress", "Please sign in again.");
            }
            JSONArray addresses = customer.getJSONArray("shippingAddress");
            boolean update = "Update".equalsIgnoreCase(params.get("action"));
            int index = update ? -1 : addresses.length();
            for (int i = 0; update && i < addresses.length(); i++) {
                if (addresses.getJSONObject(i).getString("id").equals(params.get("addressId"))) {
                    index = i;
                }
            }
            JSONObject address = address(countries, update ? params.get("addressId") : String.valueOf(++lastId[0]), params);
            if (index < 0) {
                return Backend.error("customerAddress", "This address no longer exists.");
            } else if (address == null) {
                return Backend.error("customerAddress", "Please select a valid country and state.");
            }
            addresses.put(index, address);
            return new JSONObject().put("customerAddress", new JSONObject().put("status", 1)
                    .put("message", update ? "Address updated." : "Address saved.")
                    .put("customer", new JSONObject().put("shippingAddress", addresses)));
        };
        backend.on("AddCustomer.json", save);
        backend.on("AddCustomerShippingInfo.json", save);
    }

    /** An address as the app reads it, from the form's fields; null for an unknown state or country. */
    private static JSONObject address(JSONArray countries, String id, Map<String, String> params) throws Exception {
        JSONObject country = Backend.find(countries, "id", params.get("country"));
        JSONObject state = country == null ? null : Backend.find(country.getJSONArray("stateList"), "id", params.get("state"));
        if (state == null) {
            return null;
        }
        String ctyPhCode = params.get("ctyPhCode");
        return new JSONObject().put("id", id).put("firstName", params.get("firstName"))
                .put("lastName", params.get("lastName")).put("addressLine1", params.get("addressLine1"))
                .put("addressLine2", params.get("addressLine2")).put("city", params.get("city"))
                .put("email", params.containsKey("email") ? params.get("email") : "")
                .put("state", new JSONObject().put("id", state.getString("id")).put("shortDesc", state.getString("shortDesc")))
                .put("stateName", state.getString("name"))
                .put("country", new JSONObject().put("id", country.getString("id")).put("shortDesc", country.getString("shortDesc")))
                .put("countryName", country.getString("countryName"))
                .put("zipCode", params.get("postalCode")).put("phone1", params.get("phone1"))
                .put("ctyPhCode", ctyPhCode == null || ctyPhCode.isEmpty() ? country.getString("phCode") : ctyPhCode);
    }
}
