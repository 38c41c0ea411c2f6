/*
 * Shows the confirmation screen for a placed order. onCreate binds the views, reads the order id
 * from the launching intent's "id" extra and calls getOrderDetail, which POSTs the customer,
 * config and order id and passes the response string to parseMyOrder. parseMyOrder fills the
 * header, payment, shipping and tax labels and builds one CartModel per product for the list
 * adapter. It also collects per-product regular prices, final prices and reward-point values,
 * which itemOrderTotal sums into the "You Saved" label. A static reference to the most recently
 * created instance is exposed through getInstance, and a storage-permission check reports a denial
 * through onRequestPermissionsResult.
 */
package com.briveno.Views;

import Adapter.OrderConfirmProductAdapter;

import Model.CartModel;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.briveno.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.FullLengthListView;
import utils.Global;
import utils.SessionManager;

public class ShoppableOrderConfirmActivity extends AppCompatActivity {
    private FullLengthListView lv_prods;
    private OrderConfirmProductAdapter orderConfirmProductAdapter;
    private TextView txt_OrderNumber, txt_OrderDate, txt_OrderTotal, txt_OrderNoItems,
            txt_paymrentMethod, txt_paymentPrice, tv_shipping_names, txt_shippingCharges,
            tv_shipping_addresses, tv_shipping_addresses2, ph_levels;
    /**
     * Rows handed to the list adapter; rebuilt from scratch on every parse, so it is null until
     * the first response has been parsed.
     */
    private ArrayList<CartModel> products;
    /**
     * Assigned in onCreate and never cleared here, so getInstance returns null before any instance
     * is created and otherwise the last one created.
     */
    public static ShoppableOrderConfirmActivity instance;
    private SessionManager sessionManager;
    private ProgressBar pBarOrderConfirmation;
    /**
     * Raw payment values from the last parsed order; they stay empty strings until a response has
     * been parsed.
     */
    private String sPayType = "", sPayAmt = "", pPayAmt = "", pPayType = "";
    /**
     * Parallel inputs to itemOrderTotal, refilled in parseMyOrder: regular prices, final selling
     * prices and reward-point product values.
     */
    private ArrayList<Double> finalPrice, regularprize, usedLPoints;
    private TextView txt_taxFees, tv_shipping_citys, tv_shipping_countrys,
            tv_shipping_phone_number, tv_shipping_email, ph_OrderStatus, txt_spaymrentMethod,
            ph_OrderSPayments, txt_yousaved;
    private View Sep_spaymentMethod;
    /**
     * Only one permission is listed, so index 0 in onRequestPermissionsResult covers the whole
     * request.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private NestedScrollView mainScroll;
    private TextView phContinueShopping1, phContinueShopping2;
    public static ShoppableOrderConfirmActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppable_order_confirm);
        instance = this;
        // setStatusBarColor exists only from API 21, hence the version gate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
        sessionManager = new SessionManager(this);
        pBarOrderConfirmation = findViewById(R.id.pBarOrderConfirmation);
        lv_prods = findViewById(R.id.lv_prods);
        ph_OrderStatus = findViewById(R.id.ph_OrderStatus);
        Sep_spaymentMethod = findViewById(R.id.Sep_spaymentMethod);
        ph_OrderSPayments = findViewById(R.id.ph_OrderSPayments);
        txt_spaymrentMethod = findViewById(R.id.txt_spaymrentMethod);
        phContinueShopping2 = findViewById(R.id.phContinueShopping2);
        phContinueShopping1 = findViewById(R.id.phContinueShopping1);
        txt_yousaved = findViewById(R.id.txt_yousaved);
        txt_taxFees = findViewById(R.id.txt_taxFees);
        txt_shippingCharges = findViewById(R.id.txt_shippingCharges);
        txt_OrderNoItems = findViewById(R.id.txt_OrderNoItems);
        txt_OrderNumber = findViewById(R.id.txt_OrderNumber);
        txt_OrderDate = findViewById(R.id.txt_OrderDate);
        txt_OrderTotal = findViewById(R.id.txt_OrderTotal);
        txt_paymrentMethod = findViewById(R.id.txt_paymrentMethod);
        txt_paymentPrice = findViewById(R.id.txt_paymentPrice);
        tv_shipping_names = findViewById(R.id.tv_shipping_names);
        tv_shipping_addresses = findViewById(R.id.tv_shipping_addresses);
        tv_shipping_addresses2 = findViewById(R.id.tv_shipping_addresses2);
        tv_shipping_citys = findViewById(R.id.tv_shipping_citys);
        tv_shipping_countrys = findViewById(R.id.tv_shipping_countrys);
        tv_shipping_phone_number = findViewById(R.id.tv_shipping_phone_number);
        tv_shipping_email = findViewById(R.id.tv_shipping_email);
        ph_levels = findViewById(R.id.ph_levels);
        mainScroll = findViewById(R.id.mainScroll);
        // The request starts before the labels and listeners below are set up, but Volley delivers
        // the response later on the main thread, so parseMyOrder never runs before onCreate
        // returns.
        String orderid = getIntent().getStringExtra("id");
        getOrderDetail(orderid);

        ph_levels.setText("Order Confimation");
        ph_levels.setTypeface(Global.setTypefaceGlorySemiBold(this));
        phContinueShopping2.setTypeface(Global.setTypefaceGlorySemiBold(this));
        phContinueShopping1.setTypeface(Global.setTypefaceGlorySemiBold(this));
        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both "continue shopping" buttons set the global flag before closing; the close button
        // above finishes without setting it.
        phContinueShopping2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.orderConfirmCart = "yes";
                finish();
            }
        });

        phContinueShopping1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.orderConfirmCart = "yes";
                finish();
            }
        });

    }

    /**
     * Returns true only when every listed permission is already granted; otherwise it requests the
     * missing ones under REQUEST_CODE_ASK_PERMISSIONS and returns false, and the user's answer
     * arrives later in onRequestPermissionsResult.
     */
    public boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CODE_ASK_PERMISSIONS);
            return false;
        }

        return true;
    }

    /**
     * Any JSON exception jumps to the catch at the end of the first block: labels set before the
     * failing key keep their values, later ones stay as laid out, and the scroll-to-top listener
     * is not installed.
     */
    private void parseMyOrder(String response) {
        try {
            JSONObject jobj = new JSONObject(response);
            JSONObject jordresp = jobj.getJSONObject("orderResp");
            JSONObject jorder = jordresp.getJSONObject("order");
            txt_OrderNumber.setText(jorder.getString("id"));
            txt_OrderDate.setText(jorder.getString("crDateTimeStr"));
            txt_OrderTotal.setText("$" + jorder.getString("netTotStr"));
            // Reward-point payments show the amount before the type, for example "500
            // REWARD_POINTS"; other types show only the type.
            if (jorder.getString("pPayType").equalsIgnoreCase("REWARD_POINTS")) {
                txt_paymrentMethod.setText(jorder.optString("pPayAmtStr") + " " + jorder.getString("pPayType"));
            } else {
                txt_paymrentMethod.setText(jorder.getString("pPayType"));
            }
            txt_paymentPrice.setText(jorder.optString("pPayAmtStr"));
            txt_OrderNoItems.setText(jorder.getString("noOfItems"));
            // A count of exactly "1" picks the singular label; any other string, including "0",
            // picks the plural.
            if (jorder.getString("noOfItems").equalsIgnoreCase("1")) {
                ph_OrderStatus.setText("No Of Item:");
            } else {
                ph_OrderStatus.setText("No Of Items:");

            }
            // getString throws on a missing key, so an order without a primary payment stops
            // parsing at that point. Labels already filled keep their values. The secondary
            // payment may be absent and then reads as "".
            pPayType = jorder.getString("pPayType");
            pPayAmt = jorder.getString("pPayAmt");
            sPayAmt = jorder.optString("sPayAmt");
            sPayType = jorder.optString("sPayType");
            tv_shipping_names.setText(jorder.getString("shFName") + " " + jorder.getString("shLName"));
            tv_shipping_addresses.setText(jorder.getString("shAddr1") + " " + jorder.getString("shAddr2"));
            tv_shipping_addresses2.setVisibility(View.GONE);
            tv_shipping_citys.setText(jorder.getString("shCity") + " " + jorder.getString("shState") + " " + jorder.getString("shZip"));
            tv_shipping_countrys.setText(jorder.getString("shCountry"));
            tv_shipping_phone_number.setText(jorder.getString("shPhone"));
            tv_shipping_email.setText(jorder.getString("shEmail"));
            txt_shippingCharges.setText("$" + jorder.getString("shChargesStr"));
            txt_taxFees.setText("$" + jorder.getString("taxStr"));
            // The secondary payment row and its separator are shown only when sPayAmt exists, is
            // not JSON null and parses to more than zero; absent, null, zero or negative values
            // all hide it.
            if (jorder.has("sPayAmt") && !jorder.isNull("sPayAmt")) {
                if (jorder.getDouble("sPayAmt") > 0) {
                    ph_OrderSPayments.setVisibility(View.VISIBLE);
                    txt_spaymrentMethod.setVisibility(View.VISIBLE);
                    Sep_spaymentMethod.setVisibility(View.VISIBLE);
                    txt_spaymrentMethod.setText(jorder.optString("sPayAmtStr") + " " + jorder.getString("sPayType"));
                } else {
                    ph_OrderSPayments.setVisibility(View.GONE);
                    txt_spaymrentMethod.setVisibility(View.GONE);
                    Sep_spaymentMethod.setVisibility(View.GONE);
                }

            } else {
                ph_OrderSPayments.setVisibility(View.GONE);
                txt_spaymrentMethod.setVisibility(View.GONE);
                Sep_spaymentMethod.setVisibility(View.GONE);
            }
            // Fresh lists on each call, so a repeated response never adds to earlier totals.
            products = new ArrayList<>();
            finalPrice = new ArrayList<>();
            regularprize = new ArrayList<>();
            usedLPoints = new ArrayList<>();
            JSONArray jarray_prods = jorder.getJSONArray("ordProducts");
            Log.e("jarray_prods::", jarray_prods.toString());
            for (int i = 0; i < jarray_prods.length(); i++) {
                CartModel model = new CartModel();
                JSONObject jprods = jarray_prods.getJSONObject(i);
                model.setProdName(jprods.getString("pName"));
                model.setProdVariant(jprods.optString("prodVariant"));
                model.setBuyUnits(jprods.getString("qty"));
                model.setBuyPrice(jprods.getString("fSelPriceStr"));
                model.setShippingStatus(jprods.getString("shippingStatus"));
                model.setExpDelDateStr(jprods.getString("expDelDateStr"));
                model.setShTrackId(jprods.getString("shTrackId"));
                model.setShMethod(jprods.getString("shMethod"));
                model.setProdImgUrl(jprods.getString("pImgUrl"));
                model.setProdType(jprods.optString("prodType"));
                model.setDelFileName(jprods.optString("delFileName"));
                model.setUsedLPnts(jprods.getString("usedLPnts"));
                // A final price is summed only for products whose regular price is positive, so
                // free or unpriced items cannot produce a saving.
                if (jprods.getDouble("regPrice") > 0) {
                    finalPrice.add(jprods.getDouble("fSelPrice"));
                }
                // A reward-point product adds 0 to the regular sum and its regular price to the
                // points list. Its final price, when recorded above, is subtracted from the
                // saving.
                if (jprods.optBoolean("isRwdPointProd")) {
                    regularprize.add(0.00);
                    usedLPoints.add(jprods.getDouble("regPrice"));
                } else {
                    regularprize.add(jprods.getDouble("regPrice"));
                }
                products.add(model);
            }
            // A new adapter replaces any previous one, and making the list unfocusable stops it
            // from taking focus inside the scroll view.
            orderConfirmProductAdapter = new OrderConfirmProductAdapter(this, products);
            lv_prods.setAdapter(orderConfirmProductAdapter);
            lv_prods.setFocusable(false);
            itemOrderTotal(regularprize, finalPrice,usedLPoints);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // Waits for the next layout pass after the list is filled, then scrolls to the top
            // once; the listener removes itself so later layouts do not jump the view back up.
            mainScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mainScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mainScroll.fullScroll(View.FOCUS_UP);
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Saved amount = (sum of regular prices − sum of final prices) + sum of reward-point values.
     * Example: product A has regPrice 20 and fSelPrice 15; reward product B has regPrice 10 and
     * fSelPrice 0. The sums are regular 20, final 15 + 0 = 15 and points 10, so the saving is 5 +
     * 10 = 15.0. Empty lists give 0, which hides the label.
     */
    public void itemOrderTotal(ArrayList<Double> regularprizes, ArrayList<Double> f_price, ArrayList<Double> usedLPoints) {
        double sum_regular = 0.0;
        double sum_final = 0.0;
        double sum_usedLPoints = 0.0;

        for (Double price : regularprizes) {
            sum_regular += price;
        }
        for (Double price : f_price) {
            sum_final += price;
        }

        for (Double points : usedLPoints) {
            sum_usedLPoints += points;
        }

        double savedAmount = (sum_regular -sum_final)+sum_usedLPoints;

        if (savedAmount>0.0){
            // Fixed locale so the decimal separator is always '.'
            String savedText = String.format(Locale.US, "%.2f", savedAmount);
            // Takes the text from the decimal point on, so "15.00" gives ".00" → 0.0 and "12.50"
            // gives ".50" → 0.5.
            double fraction = Double.parseDouble(savedText.substring(savedText.indexOf(".")));
            // A whole-dollar saving is shown without cents, so 15.0 shows as "(You Saved $15)"
            // while 12.5 shows as "(You Saved $12.50)".
            if (fraction == 0.0) {
                int wholeDollars = (int) (savedAmount);
                txt_yousaved.setText("(You Saved $" + wholeDollars + ")");
            } else {
                txt_yousaved.setText("(You Saved $" +String.format("%.2f", savedAmount) + ")");
            }
        }
        else {
            // Zero or negative savings hide the label entirely rather than showing $0.
            txt_yousaved.setVisibility(View.GONE);
        }
    }

    /**
     * Public so other code holding this activity can toggle the loader; nothing in this class
     * calls it.
     */
    public void showProgressBar() {
        pBarOrderConfirmation.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        pBarOrderConfirmation.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty result array, as when the request is interrupted, is treated the same
                // as a denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Global.showToastNoInternetMessage(ShoppableOrderConfirmActivity.this, "Please enable storage permission from settings");
                }
                break;
        }
    }

    /**
     * Errors are only printed, so a failed request leaves every label at its layout default.
     */
    public void getOrderDetail(final String orderid) {
        String url = Global.KEY_BASE_URL + Global.PROD_DETAIL;
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response::", ">>>>>>>" + response);
                parseMyOrder(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("custId", sessionManager.getUserId());
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("platForm", "ANDROID");
                params.put("orderId", orderid);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(ShoppableOrderConfirmActivity.this);
            }

        };

        // 90-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the app's one request queue.
        RequestQueue requestQueue = Global.getRequestQueue(this);
        requestQueue.add(strReq);
    }
}
