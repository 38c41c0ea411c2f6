/*
 * Reads the checkout figures that the cart passed as string extras and lays them out on one
 * screen. It then finds the chosen shipping address by matching addressId against the JSON address
 * array passed with them. onCreate does all the work in one pass: it inflates the layout, tints
 * the status bar, binds the views and fills in the text. getShippingAddress is its only helper and
 * gives back an empty string when nothing matches or the JSON cannot be parsed. The close button
 * only finishes the activity.
 */
package com.briveno.Views;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.briveno.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

import utils.Global;

/**
 * Order summary shown after a successful checkout call in ShoppableCartActivity: item count,
 * subtotal, shipping, tax, savings, total and the chosen shipping address, all read from the
 * intent extras. It only shows them; it places no order.
 */
public class CartSummaryActivity extends AppCompatActivity {

    private TextView ph_levels, txt_summaryItems, txt_summarySubtotal, txt_summaryShipping,
            txt_summaryTax, txt_summarySaved, txt_summaryTotal, txt_summaryAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_summary);
        // setStatusBarColor exists only from Lollipop on, and the flag must be set for that colour
        // to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
        ph_levels = (TextView) findViewById(R.id.ph_levels);
        txt_summaryItems = (TextView) findViewById(R.id.txt_summaryItems);
        txt_summarySubtotal = (TextView) findViewById(R.id.txt_summarySubtotal);
        txt_summaryShipping = (TextView) findViewById(R.id.txt_summaryShipping);
        txt_summaryTax = (TextView) findViewById(R.id.txt_summaryTax);
        txt_summarySaved = (TextView) findViewById(R.id.txt_summarySaved);
        txt_summaryTotal = (TextView) findViewById(R.id.txt_summaryTotal);
        txt_summaryAddress = (TextView) findViewById(R.id.txt_summaryAddress);

        ph_levels.setText("Order Summary");
        ph_levels.setTypeface(Global.setTypefaceGlorySemiBold(CartSummaryActivity.this));

        String items = getIntent().getStringExtra("items");
        // The null check guards equalsIgnoreCase, so a missing extra falls to the plural branch.
        // Only exactly "1" is singular, so "0" reads "0 items".
        if (items != null && items.equalsIgnoreCase("1")) {
            txt_summaryItems.setText("1 item");
        } else {
            txt_summaryItems.setText(items + " items");
        }
        // Amounts are shown as sent, with a dollar sign put in front and no reformatting; for
        // example, "12.5" shows as "$12.5".
        txt_summarySubtotal.setText("$" + getIntent().getStringExtra("SubTotalAmt"));
        txt_summaryShipping.setText("$" + getIntent().getStringExtra("shippingChargeStr"));
        txt_summaryTax.setText("$" + getIntent().getStringExtra("taxStr"));
        txt_summaryTotal.setText("$" + getIntent().getStringExtra("TotalAmt"));

        // savedPrize is a double written as a string; nothing saved hides the line.
        double saved = 0;
        try {
            // Double.parseDouble throws on a missing extra or on non-numeric text, so saved stays
            // 0 and the row is hidden.
            saved = Double.parseDouble(getIntent().getStringExtra("savedPrize"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (saved > 0) {
            // Locale.US keeps a dot as the decimal mark, and the format rounds to two places; for
            // example, 3.456 shows as "$3.46".
            txt_summarySaved.setText("$" + String.format(Locale.US, "%.2f", saved));
        } else {
            findViewById(R.id.rl_summarySaved).setVisibility(View.GONE);
        }

        // When no address matches, the helper returns "", so the address field stays blank instead
        // of failing.
        txt_summaryAddress.setText(getShippingAddress(getIntent().getStringExtra("shippingAdd"),
                getIntent().getStringExtra("addressId")));

        findViewById(R.id.close_tv_button).setOnClickListener(v -> finish());
    }

    /**
     * Finds the address with the given id in the customer's address array (the same keys the cart
     * reads) and returns it as lines of text.
     */
    private String getShippingAddress(String shippingAdd, String addressId) {
        try {
            JSONArray addresses = new JSONArray(shippingAdd);
            for (int i = 0; i < addresses.length(); i++) {
                JSONObject address = addresses.getJSONObject(i);
                // A null addressId never matches, because equalsIgnoreCase(null) returns false.
                if (address.optString("id").equalsIgnoreCase(addressId)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(address.optString("firstName")).append(" ").append(address.optString("lastName"));
                    sb.append("\n").append(address.optString("addressLine1"));
                    // optString gives "" for a missing key, and a JSON null reads back as the text
                    // "null", so both skip the optional line.
                    if (address.optString("addressLine2").length() > 0 && !address.optString("addressLine2").equalsIgnoreCase("null")) {
                        sb.append("\n").append(address.optString("addressLine2"));
                    }
                    // City, state and zip code share one line, separated by single spaces.
                    sb.append("\n").append(address.optString("city")).append(" ")
                            .append(address.optString("stateName")).append(" ")
                            .append(address.optString("zipCode"));
                    sb.append("\n").append(address.optString("countryName"));
                    sb.append("\n").append(address.optString("phone1"));
                    if (address.optString("email").length() > 0 && !address.optString("email").equalsIgnoreCase("null")) {
                        sb.append("\n").append(address.optString("email"));
                    }
                    // The method returns at the first match, so if two entries share an id, the
                    // earlier one is shown.
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the array is empty, no id matches, or parsing throws.
        return "";
    }
}
