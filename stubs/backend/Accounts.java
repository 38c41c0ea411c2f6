// Part of the backend replacement (see Backend): customer accounts.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Accounts {

    static void register(Backend backend) throws Exception {
        JSONArray seeded = Backend.seed("accounts").getJSONArray("customers");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject customer = seeded.getJSONObject(i);
            backend.customers.put(customer.getString("id"), customer);
        }
    }
}
