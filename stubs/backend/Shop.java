// Part of the backend replacement (see Backend): the shop. The catalogue (shop.json) holds products
// with their variant options and inventories (one per combination of values, with price and stock);
// each customer has a cart of lines {crtId, spiId, spivInvId ("-1" while variants are unchosen), qty,
// code, isLoyPntUsed}. Checkout prices tax and shipping for a saved address (see Addresses).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

class Shop {

    private static final String[] DEAL_FIELDS = {"pName", "pDesc", "maxCustQty", "pImgUrl", "spiId", "pExpDate",
            "pLongDesc", "status", "sellerId", "prodExpDateStr", "gameProdDesc", "isGameProd", "proExpStr",
            "inGameDiscStr", "gameProdDetailDesc", "isRwdPointProd", "reqRwdPoint", "reqRwdPointStr", "isDispRegPrice"};

    private JSONObject shop;
    private int lastCartId;

    static void register(Backend backend) throws Exception {
        Shop s = new Shop();
        s.shop = new JSONObject(Backend.seed("shop").toString().replace("{base}", backend.url()));
        JSONObject seededCarts = s.shop.getJSONObject("carts");
        for (String id : backend.customers.keySet()) {
            JSONArray cart = seededCarts.has(id) ? seededCarts.getJSONArray(id) : new JSONArray();
            for (int i = 0; i < cart.length(); i++) {
                cart.getJSONObject(i).put("crtId", String.valueOf(++s.lastCartId));
            }
            backend.customers.get(id).put("cart", cart);
        }
        JSONArray products = s.shop.getJSONArray("products");

        backend.on("GetProductCart.json", params -> {
            JSONArray prods = new JSONArray();
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                JSONObject deal = new JSONObject();
                for (String field : DEAL_FIELDS) {
                    deal.put(field, p.get(field));
                }
                double reg = Double.MAX_VALUE, sell = Double.MAX_VALUE;
                int stock = 0;
                for (int j = 0; j < p.getJSONArray("inventory").length(); j++) {
                    JSONObject inv = p.getJSONArray("inventory").getJSONObject(j);
                    reg = Math.min(reg, inv.getDouble("regPrice"));
                    sell = Math.min(sell, inv.getDouble("sellPrice"));
                    stock += inv.getInt("avlQty");
                }
                prods.put(deal.put("pRegMinPrice", reg).put("pRegMinPriceStr", money(reg)).put("psMinPriceStr", money(sell))
                        .put("discPerc", discount(reg, sell)).put("inGameDiscPriceStr", money(gamePrice(p, sell)))
                        .put("isVarient", p.getJSONArray("options").length() > 0).put("isSoldOut", stock == 0));
            }
            return new JSONObject().put("productResp", new JSONObject().put("status", 1)
                    .put("mrktText", s.shop.get("mrktText")).put("prods", prods));
        });

        // The product with its first inventory in stock (or its first), and the values that inventory has.
        backend.on("GetProductDetail.json", params -> {
            JSONObject p = s.product(params.get("prodId"));
            if (p == null) {
                return Backend.error("productResp", "This product is no longer available.");
            }
            JSONArray inventory = p.getJSONArray("inventory");
            JSONObject inv = inventory.getJSONObject(0);
            for (int i = inventory.length() - 1; i >= 0; i--) {
                inv = inventory.getJSONObject(i).getInt("avlQty") > 0 ? inventory.getJSONObject(i) : inv;
            }
            return new JSONObject().put("productResp", new JSONObject().put("status", 1)
                    .put("prod", new JSONObject().put("pName", p.get("pName")).put("pLongDesc", p.get("pLongDesc"))
                            .put("discPerc", discount(inv.getDouble("regPrice"), inv.getDouble("sellPrice")))
                            .put("isGameProd", p.get("isGameProd")).put("isRwdPointProd", p.get("isRwdPointProd"))
                            .put("isVarient", p.getJSONArray("options").length() > 0)
                            .put("gameProdDetailDesc", p.get("gameProdDetailDesc")))
                    .put("inv", inv(p, inv)).put("avlQty", available(p, inv))
                    .put("offerHdr", p.get("offerHdr")).put("offerList", p.get("offerList"))
                    .put("options", options(p, inv)));
        });

        backend.on("GetInventoryDetail.json", params -> {
            JSONObject p = s.product(params.get("prodId"));
            JSONObject inv = p == null ? null : inventory(p, params);
            if (inv == null) {
                return Backend.error("productResp", "This option is not available.");
            }
            return new JSONObject().put("productResp", new JSONObject().put("status", 1)
                    .put("prod", new JSONObject().put("isGameProd", p.get("isGameProd")))
                    .put("inv", inv(p, inv)).put("avlQty", available(p, inv)));
        });

        backend.on("AddProductToCart.json", params -> {
            JSONArray cart = cart(backend, params.get("custId"));
            JSONObject p = s.product(params.get("spiId"));
            JSONObject inv = p == null ? null : Backend.find(p.getJSONArray("inventory"), "spivInvId", params.get("spivInvId"));
            if (cart == null) {
                return Backend.error("customerCartResp", "Please sign in to add products to your cart.");
            } else if (inv == null) {
                return Backend.error("customerCartResp", "This product is no longer available.");
            }
            JSONObject line = Backend.find(cart, "spivInvId", inv.getString("spivInvId"));
            int qty = Integer.parseInt(params.get("qty")) + (line == null ? 0 : line.getInt("qty"));
            if (qty > available(p, inv)) {
                return Backend.error("customerCartResp", "Only " + available(p, inv) + " of " + p.getString("pName") + " can be added to your cart.");
            }
            if (line == null) {
                cart.put(new JSONObject().put("crtId", String.valueOf(++s.lastCartId)).put("spiId", p.get("spiId"))
                        .put("spivInvId", inv.get("spivInvId")).put("code", "").put("isLoyPntUsed", false));
            }
            Backend.find(cart, "spivInvId", inv.getString("spivInvId")).put("qty", qty);
            return new JSONObject().put("customerCartResp", new JSONObject().put("status", 1)
                    .put("message", p.getString("pName") + " has been added to your cart."));
        });

        backend.on("GetCustomerCart.json", params -> {
            JSONArray cart = cart(backend, params.get("custId"));
            if (cart == null || cart.length() == 0) {
                return Backend.error("customerCartResp", cart == null ? "Please sign in to see your cart." : "Your cart is empty.");
            }
            JSONArray list = new JSONArray();
            for (int i = 0; i < cart.length(); i++) {
                list.put(s.line(cart.getJSONObject(i), ""));
            }
            return new JSONObject().put("customerCartResp", new JSONObject().put("status", 1)
                    .put("subTotalStr", money(s.subTotal(cart))).put("list", list));
        });

        backend.on("RemoveCartItem.json", params -> {
            JSONArray cart = cart(backend, params.get("custId"));
            for (int i = 0; cart != null && i < cart.length(); i++) {
                JSONObject line = cart.getJSONObject(i);
                if (line.getString("spiId").equals(params.get("spiId")) && line.getString("spivInvId").equals(params.get("spivInvId"))) {
                    cart.remove(i);
                    return new JSONObject().put("customerCartResp", new JSONObject().put("status", 1)
                            .put("message", "The product has been removed from your cart.").put("subTotalStr", money(s.subTotal(cart))));
                }
            }
            return Backend.error("customerCartResp", "This product is not in your cart.");
        });

        // Re-prices one line for new values, quantity, coupon code or loyalty offer. An unknown code
        // leaves the line as it was and says so in valMsg.
        backend.on("GetCustomerCartInventoryDetail.json", params -> {
            JSONArray cart = cart(backend, params.get("custId"));
            JSONObject line = null;
            for (int i = 0; cart != null && i < cart.length(); i++) {
                JSONObject l = cart.getJSONObject(i);
                line = l.getString("spiId").equals(params.get("prodId")) && l.getString("spivInvId").equals(params.get("invId")) ? l : line;
            }
            JSONObject p = line == null ? null : s.product(line.getString("spiId"));
            boolean chosen = params.containsKey("opValId1");
            JSONObject inv = p == null ? null : chosen ? inventory(p, params) : Backend.find(p.getJSONArray("inventory"), "spivInvId", line.getString("spivInvId"));
            if (line == null || (chosen && inv == null)) {
                return Backend.error("customerCartResp", "This option is not available.");
            }
            String code = params.get("code").trim().toUpperCase(Locale.US);
            JSONObject customer = backend.customers.get(params.get("custId"));
            boolean loyalty = "true".equals(params.get("isLoyPntUsed"));
            String valMsg = "";
            if (!code.isEmpty() && !s.shop.getJSONObject("coupons").has(code)) {
                valMsg = "The coupon code " + code + " is not valid.";
            } else if (loyalty && customer.optInt("activePoints") < p.getInt("lytPnts")) {
                valMsg = "You need " + p.getInt("lytPnts") + " reward points for this offer.";
            } else {
                line.put("spivInvId", inv == null ? "-1" : inv.getString("spivInvId")).put("qty", Integer.parseInt(params.get("qty")))
                        .put("code", code).put("isLoyPntUsed", loyalty);
            }
            return new JSONObject().put("customerCartResp", new JSONObject().put("status", 1)
                    .put("cart", s.line(line, valMsg)).put("subTotalStr", money(s.subTotal(cart))));
        });

        backend.on("ProductCheckout.json", params -> {
            JSONObject customer = backend.customers.get(params.get("custId"));
            JSONArray cart = cart(backend, params.get("custId"));
            if (customer == null || cart.length() == 0) {
                return Backend.error("checkoutResp", "Your cart is empty.");
            } else if (Backend.find(customer.getJSONArray("shippingAddress"), "id", params.get("shipAddId")) == null) {
                return Backend.error("checkoutResp", "Please select a shipping address.");
            } else if (Integer.parseInt(params.get("loyaltyPoints")) > customer.optInt("activePoints")) {
                return Backend.error("checkoutResp", "You do not have enough reward points for this order.");
            }
            JSONArray prods = new JSONArray();
            for (int i = 0; i < cart.length(); i++) {
                JSONObject line = s.line(cart.getJSONObject(i), "");
                if (line.getBoolean("isOutStk") || line.getJSONObject("inv").getString("spivInvId").equals("-1")) {
                    return Backend.error("checkoutResp", "Please choose the options of " + line.getString("pName") + " that are in stock.");
                }
                prods.put(new JSONObject().put("pName", line.get("pName")).put("qty", line.get("crtQty"))
                        .put("finalPriceStr", line.getJSONObject("inv").get("finalPriceStr")));
            }
            double subTotal = s.subTotal(cart);
            double tax = Math.round(subTotal * s.shop.getDouble("taxPercent")) / 100.0;
            double shipping = subTotal >= s.shop.getDouble("freeShippingFrom") ? 0 : s.shop.getDouble("shippingCharge");
            return new JSONObject().put("checkoutResp", new JSONObject().put("status", 1)
                    .put("tax", money(tax)).put("taxStr", money(tax))
                    .put("shippingCharge", money(shipping)).put("shippingChargeStr", money(shipping))
                    .put("orderTotalStr", money(subTotal + tax + shipping)).put("prods", prods));
        });
    }

    private JSONObject product(String spiId) throws Exception {
        return Backend.find(shop.getJSONArray("products"), "spiId", spiId);
    }

    /** The customer's cart, kept on the customer record (where the dashboard counts it); null for no customer. */
    private static JSONArray cart(Backend backend, String customerId) throws Exception {
        JSONObject customer = backend.customers.get(customerId);
        if (customer != null && !customer.has("cart")) {
            customer.put("cart", new JSONArray());
        }
        return customer == null ? null : customer.getJSONArray("cart");
    }

    /** The inventory whose values are the given opValId1..4 (one per option, in order). */
    private static JSONObject inventory(JSONObject p, Map<String, String> params) throws Exception {
        JSONArray inventory = p.getJSONArray("inventory");
        for (int i = 0; i < inventory.length(); i++) {
            JSONArray values = inventory.getJSONObject(i).getJSONArray("values");
            boolean match = true;
            for (int k = 0; k < values.length(); k++) {
                match &= values.getString(k).equals(params.get("opValId" + (k + 1)));
            }
            if (match) {
                return inventory.getJSONObject(i);
            }
        }
        return null;
    }

    private static int available(JSONObject p, JSONObject inv) throws Exception {
        return Math.min(inv.getInt("avlQty"), p.getInt("maxCustQty"));
    }

    private static JSONObject inv(JSONObject p, JSONObject inv) throws Exception {
        double reg = inv.getDouble("regPrice"), sell = inv.getDouble("sellPrice");
        return new JSONObject().put("spiId", p.get("spiId")).put("spivInvId", inv.get("spivInvId"))
                .put("regPrice", reg).put("regPriceStr", money(reg)).put("sellPriceStr", money(sell))
                .put("isDispRegPrice", p.get("isDispRegPrice")).put("discPerc", discount(reg, sell))
                .put("isRwdPointProd", p.get("isRwdPointProd")).put("reqRwdPointStr", p.get("reqRwdPointStr"))
                .put("inGameDiscStr", p.get("inGameDiscStr")).put("inGameDiscPriceStr", money(gamePrice(p, sell)))
                .put("pImg", inv.get("pImg"));
    }

    /** The product's options, each with the value the inventory has ("0" for none). */
    private static JSONArray options(JSONObject p, JSONObject inv) throws Exception {
        JSONArray options = new JSONArray(p.getJSONArray("options").toString());
        for (int k = 0; k < options.length(); k++) {
            options.getJSONObject(k).put("spiId", p.get("spiId"))
                    .put("selectedVal", inv == null ? "0" : inv.getJSONArray("values").getString(k));
        }
        return options;
    }

    /** One cart line as the cart reads it, priced: coupon and loyalty offer off, reward-point products free. */
    private JSONObject line(JSONObject line, String valMsg) throws Exception {
        JSONObject p = product(line.getString("spiId"));
        JSONObject inv = Backend.find(p.getJSONArray("inventory"), "spivInvId", line.getString("spivInvId"));
        JSONObject priced = inv == null ? p.getJSONArray("inventory").getJSONObject(0) : inv;
        int qty = line.getInt("qty");
        int stock = inv == null ? 0 : available(p, inv);
        boolean outOfStock = inv != null && qty > stock;
        boolean points = p.getBoolean("isRwdPointProd");
        double sell = priced.getDouble("sellPrice") * qty;
        String code = line.getString("code");
        double codeDisc = code.isEmpty() ? 0 : Math.round(sell * shop.getJSONObject("coupons").getInt(code)) / 100.0;
        double loyaltyDisc = line.getBoolean("isLoyPntUsed") ? p.getDouble("lytDisc") : 0;
        double finalPrice = points ? 0 : Math.max(0, sell - codeDisc - loyaltyDisc);
        String outStkTxt = stock == 0 ? "Out of stock" : "Only " + stock + " left in stock";
        if (outOfStock && valMsg.isEmpty()) {
            valMsg = p.getString("pName") + ": " + outStkTxt + ". Please choose another option or remove it.";
        }
        return new JSONObject().put("crtId", line.get("crtId")).put("spiId", p.get("spiId")).put("pName", p.get("pName"))
                .put("pImg", priced.get("pImg")).put("crtQty", qty).put("avlQty", stock)
                .put("isVariant", p.getJSONArray("options").length() > 0).put("options", options(p, inv))
                .put("isOutStk", outOfStock).put("outStkTxt", outOfStock ? outStkTxt : "").put("valMsg", valMsg)
                .put("code", code).put("codeStr", points ? "" : code.isEmpty() ? "No coupon applied." : "Coupon " + code + " applied.")
                .put("isLoyPntUsed", line.getBoolean("isLoyPntUsed"))
                .put("loyaltyPointStr", p.getInt("lytPnts") > 0 ? "Use " + p.getInt("lytPnts") + " reward points and save $" + money(p.getDouble("lytDisc")) : "")
                .put("custCode", "").put("custCodeStr", "")
                .put("inv", inv(p, priced).put("spivInvId", inv == null ? "-1" : inv.get("spivInvId"))
                        .put("codeDiscStr", money(codeDisc)).put("custCodeDiscStr", money(0)).put("lytpntDiscStr", money(loyaltyDisc))
                        .put("reqLPnts", String.valueOf(points ? p.getInt("reqRwdPoint") * qty : p.getInt("lytPnts")))
                        .put("finalPrice", finalPrice).put("finalPriceStr", money(finalPrice))
                        .put("totRegPrice", priced.getDouble("regPrice") * qty));
    }

    private double subTotal(JSONArray cart) throws Exception {
        double sum = 0;
        for (int i = 0; i < cart.length(); i++) {
            sum += line(cart.getJSONObject(i), "").getJSONObject("inv").getDouble("finalPrice");
        }
        return sum;
    }

    private static double gamePrice(JSONObject p, double sell) throws Exception {
        return Math.round(sell * (100 - p.getInt("inGameDisc"))) / 100.0;
    }

    private static String discount(double reg, double sell) {
        return sell < reg ? Math.round((reg - sell) * 100 / reg) + "% OFF" : "";
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
