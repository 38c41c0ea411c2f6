// Part of the backend replacement (see Backend): the customers' orders, kept per customer id and
// seeded from orders.json. Product orders (the orders tab and the order detail) and gift-card
// orders (their list, the order view, and the shipping address a mailed card goes to). The files
// of digital products and e-gift cards are objects in the S3 replacement (S3).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class Orders {

    static void register(Backend backend) throws Exception {
        JSONObject seed = Backend.seed("orders");
        Map<String, JSONArray> productOrders = byCustomer(seed.getJSONObject("productOrders"));
        Map<String, JSONArray> giftCardOrders = byCustomer(seed.getJSONObject("giftCardOrders"));
        JSONObject onShipping = seed.getJSONObject("onShipping");

        // Every file that the seeded orders offer for download starts in S3 as the sample file:
        // a product line's under dpd/ in the downloads bucket, a gift card's ticket in the app's.
        byte[] sample;
        try (InputStream in = Backend.class.getResourceAsStream("download.pdf")) {
            sample = in.readAllBytes();
        }
        for (JSONArray orders : productOrders.values()) {
            for (int i = 0; i < orders.length(); i++) {
                JSONArray lines = orders.getJSONObject(i).getJSONArray("ordProducts");
                for (int j = 0; j < lines.length(); j++) {
                    String file = lines.getJSONObject(j).getString("delFileName");
                    if (!file.isEmpty()) {
                        backend.s3.objects.put(S3.DOWNLOAD_BUCKET + "/dpd/" + file, sample);
                    }
                }
            }
        }
        for (JSONArray orders : giftCardOrders.values()) {
            for (int i = 0; i < orders.length(); i++) {
                JSONArray tickets = orders.getJSONObject(i).getJSONArray("invoiceTicketAttachment");
                for (int j = 0; j < tickets.length(); j++) {
                    JSONObject ticket = tickets.getJSONObject(j);
                    backend.s3.objects.put(S3.APP_BUCKET + "/" + ticket.getString("fileName") + "." + ticket.getString("extension"), sample);
                }
            }
        }

        // Product orders: status is a string here, and a failure carries err.desc.
        backend.on("GetMyCartOrders.json", p -> {
            if (!backend.customers.containsKey(p.get("custId"))) {
                return new JSONObject().put("orderResp", new JSONObject().put("status", "0")
                        .put("err", new JSONObject().put("desc", "Please sign in to see your orders.")));
            }
            JSONArray orders = productOrders.getOrDefault(p.get("custId"), new JSONArray());
            return new JSONObject().put("orderResp", new JSONObject().put("status", "1").put("orders", orders));
        });
        backend.on("GetProductOrderDetail.json", p -> {
            JSONObject order = Backend.find(productOrders.get(p.get("custId")), "id", p.get("orderId"));
            if (order == null) {
                return Backend.error("orderResp", "Order not found.");
            }
            return new JSONObject().put("orderResp", new JSONObject().put("status", 1).put("order", order));
        });

        // Gift-card orders
        backend.on("GetGiftCardOrders.json", p -> {
            if (!backend.customers.containsKey(p.get("cId"))) {
                return Backend.error("customerOrderResponse", "Please sign in to see your orders.");
            }
            JSONArray orders = giftCardOrders.getOrDefault(p.get("cId"), new JSONArray());
            return new JSONObject().put("customerOrderResponse", new JSONObject().put("status", 1).put("customerOrders", orders));
        });
        backend.on("v1/ViewGiftCardOrder.json", p -> {
            JSONObject order = Backend.find(giftCardOrders.get(p.get("cId")), "id", p.get("oId"));
            if (order == null) {
                return Backend.error("customerOrderResponse", "Order not found.");
            }
            return new JSONObject().put("customerOrderResponse", new JSONObject().put("status", 1)
                    .put("customerOrders", new JSONArray().put(order)));
        });
        // A mailed gift card gets one of the customer's shipping addresses; it is then on its way.
        backend.on("UpdateGiftCardOrder.json", p -> {
            JSONObject order = Backend.find(giftCardOrders.get(p.get("cId")), "id", p.get("oId"));
            JSONObject customer = backend.customers.get(p.get("cId"));
            JSONObject address = customer == null ? null : Backend.find(customer.optJSONArray("shippingAddress"), "id", p.get("sId"));
            if (order == null || address == null) {
                return Backend.error("rtfOrderConfirmation", order == null ? "Order not found." : "Please choose a shipping address.");
            }
            order.put("customerOrderDetail", new JSONObject()
                    .put("shippingFirstName", address.getString("firstName"))
                    .put("shippingLastName", address.getString("lastName"))
                    .put("shippingAddress1", address.getString("addressLine1"))
                    .put("shippingAddress2", address.getString("addressLine2"))
                    .put("shippingCity", address.getString("city"))
                    .put("shippingState", address.getString("stateName"))
                    .put("shippingCountry", address.getString("countryName"))
                    .put("shippingZipCode", address.getString("zipCode"))
                    .put("shippingPhone1", address.getString("phone1"))
                    .put("shippingEmail", address.getString("email")));
            for (Iterator<String> keys = onShipping.keys(); keys.hasNext(); ) {
                String key = keys.next();
                order.put(key, onShipping.get(key));
            }
            return new JSONObject().put("rtfOrderConfirmation", new JSONObject().put("status", 1)
                    .put("oId", order.getString("id")).put("msg", "Your gift card will be shipped to " + address.getString("addressLine1") + "."));
        });
    }

    private static Map<String, JSONArray> byCustomer(JSONObject seeded) throws Exception {
        Map<String, JSONArray> orders = new HashMap<>();
        for (Iterator<String> ids = seeded.keys(); ids.hasNext(); ) {
            String id = ids.next();
            orders.put(id, seeded.getJSONArray(id));
        }
        return orders;
    }
}
