/*
 * Shows the confirmation details of one order, either a ticket order or a redeemed gift card,
 * fetched from a server by a form-encoded POST. initView binds the views and sets their typefaces,
 * initData reads the intent extras, switches between the gift card and ticket layouts and then
 * sends the request, and initListener wires the close and download buttons. When the response
 * arrives, its fields are copied into many String fields of the activity and then written into the
 * views. The download button's click handler reads buttonOption, progressPopupMsg,
 * ticketDownloadUrl and myTicketTypes from that response, so until it arrives those fields hold
 * their defaults and a tap does nothing.
 */
package com.briveno.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.briveno.Base.BaseActivity;
import com.briveno.DownloadableTicketTypes;
import com.briveno.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

/**
 * Builds its screen through the initView, initData, initListener and getContextView hooks of
 * BaseActivity; initData touches views found in initView, so initView has to run first.
 */
public class OrderConfirmationCopyActivity extends BaseActivity {

    /**
     * Log tag for the close and back handlers, taken from the class's simple name.
     */
    public String TAG = OrderConfirmationCopyActivity.class.getSimpleName();

    /**
     * Divider next to the reward-dollars row; the response handler hides it in both of its
     * branches.
     */
    private View Sep_reward;
    private TextView txt_rewardDollarRedeemed, txt_deliveryMethods, tv_sub_act_header_title, txt_OrderNumber, txt_OrderDate, txt_OrderQTY;
    private TextView ph_OrderQTY, ph_rewarddollarRedemmed, ph_shippingInfo, ph_OrderNumber, ph_OrderDate;
    private TextView tvorderDescription, ph_ticketInfo;
    private TextView tv_shipping_email, ph_shipping_phone_number, tv_shipping_phone_number;
    private TextView tv_shipping_names, tv_shipping_addresses, tv_shipping_citys, tv_shipping_addresses2, tv_shipping_countrys;
    private TextView tv_artists, tv_year, tv_month, tv_day, tv_venue, tv_venue_time, tv_date, btn_download, btn_OrderCancelled;
    private TextView tv_rewards_title, tv_rewards_amount, tv_rewards_qty;
    private ImageView iv_redeem_image;
    /**
     * Every field starts as "" so that reads before the response arrives get an empty string
     * rather than null. Android's optString returns "" for a missing key and the text "null" for a
     * JSON null, which is why later checks compare against the word "null".
     */
    private String orderId = "", isFavoriteEvent = "", eventId = "", eventName = "", section = "", sectionDescription = "",
            eventDate = "", eventTime = "", venueName = "",
            ticketPrice = "", qty = "", taxes = "", desktopShareLinkUrl = "", shippingMethod = "",
            billingAddress1 = "", billingCity = "", billing_state = "", billingZipCode = "",
            billingFirstName = "", billingLastName = "", billingPhone1 = "",
            shippingAddress1 = "", shippingCity = "", shippingCountry = "",
            shippingFirstName = "", shippingLastName = "", shippingPhone1 = "", shippingState = "", shippingZipCode = "",
            cardType = "", cardTransactionType = "", cardCustomerName = "", pointsEarned = "", billing_country = "",
            cardNo = "", balanceRewardPoints = "", venueCity = "", venueState = "", venueCountry = "", primaryPaymentMethod = "",
            svgWebViewUrl = "", svgKey = "", pointsSpent = "", secondaryPaymentMethod = "",
            fedExTrackingNo = "", orderDeliveryNote = "", ticketDownloadUrl = "", buttonOption = "", showInfoButton = "", deliveryInfo = "";
    private String shippingAddress2 = "", billingAddress2 = "", shippingEmail = "", billingEmail = "", orderNumber = "", orderTotal = "",
            createDate = "", cjeOrderInfo = "", cjeOrderNo = "", thirdPaymentMethod = "", actualSection = "", actualRow = "", actualSeat = "", discountedTixPrice = "",
            discountedTixPriceStr = "", normalTixPrice = "", normalTixPriceStr = "", promotionalCodeMessage = "", normalMsg = "",
            shareRTFUrl = "", shareErrorMessage = "", orderType = "", shippingRequiredMsg = "", progressPopupMsg = "";

    /**
     * Attachment rows of the order, one map per attachment with the keys id, type, extension,
     * downloadUrl, fileName, position and trxType. Stays null until a successful response and is
     * rebuilt for each order in the response.
     */
    ArrayList<HashMap<String, String>> myTicketTypes;
    /**
     * Shared Universal Image Loader instance, used only to show the gift card image on the rewards
     * screen.
     */
    ImageLoader imageLoader;
    private RelativeLayout shippingDescription, rlticketdescription, rlRedeemRewardsAmount;
    private SessionManager sessionManager;
    /**
     * url is the endpoint taken from the orderUrl extra. rewardsActivity names the calling screen:
     * "rewards" turns on the gift card layout, and "rewards" or "myTicket" changes how the
     * quantity is shown.
     */
    private String screenType = "", url, rewardsActivity = "";
    private String gfCardValue = "", redeemText = "";
    /**
     * Status code from the last response; 1 means success and selects the rendering path.
     */
    private int status = 0;
    /**
     * Fulfilment flag from the last order parsed; it is written but never read in this class.
     */
    private boolean isOrderFullFilled = false;

    @Override
    protected void initView() {

        // Source of the user id that getParams sends as cId.
        sessionManager = new SessionManager(this);
        imageLoader = ImageLoader.getInstance();
        rlRedeemRewardsAmount = findViewById(R.id.rlRedeemRewardsAmount);
        rlticketdescription = findViewById(R.id.rlticketdescription);
        tv_artists = findViewById(R.id.tv_artists);
        tv_artists.setTypeface(Global.setTypefaceGloryBold(this));

        tv_venue_time = findViewById(R.id.tv_venue_time);
        tv_venue_time.setTypeface(Global.setTypefaceGloryMedium(this));

        tv_venue = findViewById(R.id.tv_venue);
        tv_venue.setTypeface(Global.setTypefaceGloryMedium(this));

        btn_download = findViewById(R.id.btn_download);
        btn_download.setTypeface(Global.setTypefaceGloryMedium(this));

        btn_OrderCancelled = findViewById(R.id.btn_OrderCancelled);
        btn_OrderCancelled.setTypeface(Global.setTypefaceGloryMedium(this));

        txt_OrderNumber = findViewById(R.id.txt_OrderNumber);
        txt_OrderNumber.setTypeface(Global.setTypefaceGlorySemiBold(this));

        txt_OrderDate = findViewById(R.id.txt_OrderDate);
        txt_OrderDate.setTypeface(Global.setTypefaceGlorySemiBold(this));

        txt_OrderQTY = findViewById(R.id.txt_OrderQTY);
        txt_OrderQTY.setTypeface(Global.setTypefaceGlorySemiBold(this));

        ph_OrderQTY = findViewById(R.id.ph_OrderQTY);
        ph_OrderQTY.setTypeface(Global.setTypefaceGloryMedium(this));

        ph_rewarddollarRedemmed = findViewById(R.id.ph_rewarddollarRedemmed);
        ph_rewarddollarRedemmed.setTypeface(Global.setTypefaceGloryMedium(this));
        ph_shippingInfo = findViewById(R.id.ph_shippingInfo);
        ph_shippingInfo.setTypeface(Global.setTypefaceGloryMedium(this));

        txt_rewardDollarRedeemed = findViewById(R.id.txt_rewardDollarRedeemed);
        txt_rewardDollarRedeemed.setTypeface(Global.setTypefaceGlorySemiBold(this));
        txt_deliveryMethods = findViewById(R.id.txt_deliveryMethods);


        // The header title comes from the view with id ph_levels, and its text is fixed here
        // rather than taken from the response.
        tv_sub_act_header_title = findViewById(R.id.ph_levels);
        tv_sub_act_header_title.setTypeface(Global.setTypefaceGlorySemiBold(this));
        tv_sub_act_header_title.setText("ORDER CONFIRMATION");

        ph_OrderNumber = findViewById(R.id.ph_OrderNumber);
        ph_OrderNumber.setTypeface(Global.setTypefaceGloryMedium(this));
        ph_OrderDate = findViewById(R.id.ph_OrderDate);
        ph_OrderDate.setTypeface(Global.setTypefaceGloryMedium(this));

        //email id display
        tv_shipping_email = findViewById(R.id.tv_shipping_email);
        tv_shipping_email.setTypeface(Global.setTypefaceGlorySemiBold(this));
        ph_shipping_phone_number = findViewById(R.id.ph_shipping_phone_number);
        ph_shipping_phone_number.setTypeface(Global.setTypefaceGlorySemiBold(this));
        tv_shipping_phone_number = findViewById(R.id.tv_shipping_phone_number);
        tv_shipping_phone_number.setTypeface(Global.setTypefaceGlorySemiBold(this));
        tv_shipping_names = findViewById(R.id.tv_shipping_names);
        tv_shipping_names.setTypeface(Global.setTypefaceGlorySemiBold(this));
        tv_shipping_addresses = findViewById(R.id.tv_shipping_addresses);
        tv_shipping_addresses.setTypeface(Global.setTypefaceGlorySemiBold(this));
        tv_shipping_citys = findViewById(R.id.tv_shipping_citys);
        tv_shipping_citys.setTypeface(Global.setTypefaceGlorySemiBold(this));
        tv_shipping_addresses2 = findViewById(R.id.tv_shipping_addresses2);
        tv_shipping_addresses2.setTypeface(Global.setTypefaceGlorySemiBold(this));
        tv_shipping_countrys = findViewById(R.id.tv_shipping_countrys);
        tv_shipping_countrys.setTypeface(Global.setTypefaceGlorySemiBold(this));

        tv_rewards_title = findViewById(R.id.tv_rewards_title);
        tv_rewards_title.setTypeface(Global.setTypefaceGloryBold(this));
        tv_rewards_amount = findViewById(R.id.tv_rewards_amount);
        tv_rewards_amount.setTypeface(Global.setTypefaceGloryMedium(this));
        tv_rewards_qty = findViewById(R.id.tv_rewards_qty);
        tv_rewards_qty.setTypeface(Global.setTypefaceGloryMedium(this));

        // The gift card image is filled in by the image loader once the response arrives; it has
        // no typeface to set.
        iv_redeem_image = findViewById(R.id.iv_redeem_image);

        ph_ticketInfo = findViewById(R.id.ph_ticketInfo);
        // Holds the orderDescription extra; its container becomes visible only on the rewards
        // path.
        tvorderDescription = findViewById(R.id.tvorderDescription);
        tvorderDescription.setTypeface(Global.setTypefaceGloryMedium(this));
        shippingDescription = findViewById(R.id.shippingDescription);
        Sep_reward = findViewById(R.id.Sep_reward);
    }

    @Override
    protected void initData() {

        try {
            // getStringExtra returns null for a missing extra, so orderId, screenType or url can
            // be null. A null orderId is still sent as oId in the request.
            orderId = getIntent().getStringExtra("orderId");
            screenType = getIntent().getStringExtra("screenType");
            url = getIntent().getStringExtra("orderUrl");
            // If the rewardsActivity extra is missing, the field becomes null and the equals call
            // below throws. The outer NullPointerException catch then skips both layout branches,
            // so the XML's default visibility stays in place.
            try {
                rewardsActivity = getIntent().getStringExtra("rewardsActivity");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rewards path: shows the redeem amount block, hides the ticket block and relabels the
            // section as gift card info. If orderDescription is missing, isEmpty throws, the outer
            // catch ends the block, and the relabel below never runs.
            if (rewardsActivity.equals("rewards")) {

                rlRedeemRewardsAmount.setVisibility(View.VISIBLE);
                rlticketdescription.setVisibility(View.GONE);
                String orderDescription = getIntent().getStringExtra("orderDescription");
                // An empty description leaves shippingDescription at its layout default instead of
                // hiding it.
                if (!orderDescription.isEmpty()) {

                    shippingDescription.setVisibility(View.VISIBLE);
                    tvorderDescription.setText(orderDescription);

                }
                ph_ticketInfo.setText("GIFT CARD INFO");

            } else {

                // Ticket path, taken for any non-null value other than "rewards", "myTicket"
                // included.
                rlRedeemRewardsAmount.setVisibility(View.GONE);
                rlticketdescription.setVisibility(View.VISIBLE);
                shippingDescription.setVisibility(View.GONE);

            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

        // Called outside the try block, so the request goes out even when reading the extras
        // failed partway through.
        getOrderConfirmationDetail(orderId, url);

    }

    @Override
    protected void initListener() {
        // Closes the screen with a slide-back animation. overridePendingTransition runs after
        // finish so that the animation applies to this exit.
        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "rl_back_header clicked.......");
                OrderConfirmationCopyActivity.this.finish();
                final int enter_anim_back = R.anim.pull_in_left;
                final int exit_anim_back = R.anim.push_out_right;
                overridePendingTransition(enter_anim_back, exit_anim_back);
            }
        });

        // The action depends on buttonOption from the last response. PROGRESS shows
        // progressPopupMsg in a dialog of type 7. FEDEX opens ticketDownloadUrl in whatever app
        // handles the URI. Any other value, DL included, opens the attachment list, but only when
        // it has at least one entry, so an order with no attachments makes a tap do nothing.
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonOption.equalsIgnoreCase("PROGRESS")) {
                    Global.alertDialog(OrderConfirmationCopyActivity.this, progressPopupMsg, 7, "");
                } else if (buttonOption.equalsIgnoreCase("FEDEX")) {
                    // An empty ticketDownloadUrl parses to an empty Uri, and startActivity throws
                    // if no app can handle it.
                    Uri myUri = Uri.parse(ticketDownloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
                    // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task rather than on top
                    // of this activity's stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (myTicketTypes != null && myTicketTypes.size() > 0) {

                    Intent intent = new Intent(OrderConfirmationCopyActivity.this, DownloadableTicketTypes.class);
                    // The list goes over as a Serializable extra, because ArrayList and HashMap
                    // both implement Serializable.
                    intent.putExtra("myTicketlist", myTicketTypes);
                    // Opened for a result with request code 500, using a slide-forward animation
                    // that mirrors the one used on close.
                    startActivityForResult(intent, 500);
                    int enter_anim = R.anim.pull_in_right;
                    int exit_anim = R.anim.push_out_left;
                    overridePendingTransition(enter_anim, exit_anim);
                }
            }
        });
    }

    /**
     * Sends the POST, with params from getParams and headers from Global.getAPIsHeader, through
     * the app's shared Volley queue. On success it fills the fields and views on the main thread,
     * where Volley delivers responses. On a network failure it shows the request-failed string in
     * a dialog. Any exception while parsing or rendering is printed and swallowed, so a malformed
     * reply leaves the screen as it is and shows no message.
     */
    private void getOrderConfirmationDetail(final String orderId, String url) {
        StringRequest strRequest = new StringRequest(Request.Method.POST,url,
                new Response.Listener<String>() {
                    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
                    @Override
                    public void onResponse(String response) {

                        try {

                            // Non-JSON text makes the constructor throw, which lands in the outer
                            // catch. A missing customerOrderResponse object gives null, and the
                            // optInt call then throws the same way.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject customerOrderResponse = jsonObject.optJSONObject("customerOrderResponse");

                            // A missing status key gives 0, which takes the error branch.
                            status = customerOrderResponse.optInt("status");

                            if (status == 1) {

                                // A missing customerOrders array gives null, so length throws and
                                // nothing is rendered. An empty array skips the loop, and the
                                // views are then filled with the default "" values.
                                JSONArray customerOrders = customerOrderResponse.optJSONArray("customerOrders");
                                if (customerOrders.length() > 0) {
                                    // Each pass overwrites the same fields and replaces
                                    // myTicketTypes, so only the last order survives. With two
                                    // orders, the screen and the download list both reflect the
                                    // second one.
                                    for (int j = 0; j < customerOrders.length(); j++) {
                                        myTicketTypes = new ArrayList<>();
                                        JSONObject jSonCustomerOrders = customerOrders.optJSONObject(j);

                                        // Both results are thrown away; these calls only read the
                                        // keys.
                                        jSonCustomerOrders.opt("isPromoCodeApplied");
                                        jSonCustomerOrders.opt("showDiscPriceArea");
                                        isOrderFullFilled = jSonCustomerOrders.optBoolean("isOrderFullFilled");
                                        cjeOrderInfo = jSonCustomerOrders.optString("cjeOrderInfo");
                                        cjeOrderNo = jSonCustomerOrders.optString("cjeOrderNo");
                                        isFavoriteEvent = jSonCustomerOrders.optString("isFavoriteEvent");
                                        eventId = jSonCustomerOrders.optString("eventId");
                                        eventName = jSonCustomerOrders.optString("eventName");
                                        orderNumber = jSonCustomerOrders.optString("id");
                                        section = jSonCustomerOrders.optString("section");
                                        sectionDescription = jSonCustomerOrders.optString("sectionDescription");
                                        eventDate = jSonCustomerOrders.optString("eventDate");
                                        eventTime = jSonCustomerOrders.optString("eventTimeStr");
                                        venueName = jSonCustomerOrders.optString("venueName");
                                        venueCity = jSonCustomerOrders.optString("venueCity");
                                        venueState = jSonCustomerOrders.optString("venueState");
                                        venueCountry = jSonCustomerOrders.optString("venueCountry");
                                        ticketPrice = jSonCustomerOrders.optString("ticketPrice");
                                        taxes = jSonCustomerOrders.optString("taxes");
                                        primaryPaymentMethod = jSonCustomerOrders.optString("primaryPaymentMethod");
                                        secondaryPaymentMethod = jSonCustomerOrders.optString("secondaryPaymentMethod");
                                        thirdPaymentMethod = jSonCustomerOrders.optString("thirdPaymentMethod");
                                        qty = jSonCustomerOrders.optString("qty");

                                        desktopShareLinkUrl = jSonCustomerOrders.optString("desktopShareLinkUrl");
                                        shippingMethod = jSonCustomerOrders.optString("shippingMethod");
                                        svgKey = jSonCustomerOrders.optString("svgKey");
                                        fedExTrackingNo = jSonCustomerOrders.optString("fedExTrackingNo");
                                        orderDeliveryNote = jSonCustomerOrders.optString("orderDeliveryNote");
                                        progressPopupMsg = jSonCustomerOrders.optString("progressPopupMsg");
                                        createDate = jSonCustomerOrders.optString("createDate");
                                        buttonOption = jSonCustomerOrders.optString("buttonOption");
                                        ticketDownloadUrl = jSonCustomerOrders.optString("ticketDownloadUrl");
                                        showInfoButton = jSonCustomerOrders.optString("showInfoButton");
                                        deliveryInfo = jSonCustomerOrders.optString("deliveryInfo");
                                        orderTotal = jSonCustomerOrders.optString("orderTotal");

                                        // gfCardValue and redeemText feed the gift card amount
                                        // line and the reward-dollars row.
                                        gfCardValue = jSonCustomerOrders.optString("gfCardValue");
                                        redeemText = jSonCustomerOrders.optString("redeemText");


                                        // The instanceof check returns false for a missing key, a
                                        // JSON null or a non-array value, so the attachment list
                                        // stays empty in those cases instead of throwing.
                                        if ((jSonCustomerOrders.opt("invoiceTicketAttachment") instanceof JSONArray)) {
                                            JSONArray invoiceTicketAttachment = jSonCustomerOrders.optJSONArray("invoiceTicketAttachment");
                                            for (int k = 0; k < invoiceTicketAttachment.length(); k++) {
                                                // An element that is not an object gives null here,
                                                // and the optString call then throws into the outer
                                                // catch, ending rendering before any view is set.
                                                JSONObject jSonInvoiceTicketAttachment = invoiceTicketAttachment.optJSONObject(k);

                                                HashMap<String, String> hMap = new HashMap<>();
                                                hMap.put("id", jSonInvoiceTicketAttachment.optString("id"));
                                                hMap.put("type", jSonInvoiceTicketAttachment.optString("type"));
                                                hMap.put("extension", jSonInvoiceTicketAttachment.optString("extension"));
                                                hMap.put("downloadUrl", jSonInvoiceTicketAttachment.optString("downloadUrl"));
                                                hMap.put("fileName", jSonInvoiceTicketAttachment.optString("fileName"));
                                                hMap.put("position", jSonInvoiceTicketAttachment.optString("position"));
                                                hMap.put("trxType", jSonInvoiceTicketAttachment.optString("trxType"));
                                                myTicketTypes.add(hMap);
                                            }
                                        }

                                        // A separate try block, so a missing customerOrderDetail
                                        // only skips the shipping fields and the loop goes on.
                                        // Those fields then keep whatever an earlier order or the
                                        // defaults left in them.
                                        try {
                                            JSONObject customerOrderDetail = jSonCustomerOrders.optJSONObject("customerOrderDetail");

                                            shippingAddress1 = customerOrderDetail.optString("shippingAddress1");
                                            shippingAddress2 = customerOrderDetail.optString("shippingAddress2");
                                            shippingCity = customerOrderDetail.optString("shippingCity");
                                            shippingEmail = customerOrderDetail.optString("shippingEmail");
                                            shippingZipCode = customerOrderDetail.optString("shippingZipCode");
                                            shippingFirstName = customerOrderDetail.optString("shippingFirstName");
                                            shippingLastName = customerOrderDetail.optString("shippingLastName");
                                            shippingPhone1 = customerOrderDetail.optString("shippingPhone1");
                                            shippingState = customerOrderDetail.optString("shippingState");
                                            shippingCountry = customerOrderDetail.optString("shippingCountry");


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                tv_artists.setText(eventName);
                                // Joins the venue parts with a space before the first comma, for
                                // example "Hall , City, State, Country". Html.fromHtml then turns
                                // any HTML entities or tags in the server values into styled text.
                                String value = venueName + " , " + venueCity + ", " + venueState + ", " + venueCountry;
                                tv_venue.setText(Html.fromHtml(value));
                                // The comparison ignores case, so "tbd" also matches. The label is
                                // joined to eventTime with no space, so an eventTime of "8:00 PM"
                                // shows as "TBD8:00 PM".
                                if (eventDate.equalsIgnoreCase("TBD")) {
                                    try {
                                        tv_venue_time.setText("TBD" + eventTime);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {

                                    try {
                                        // An empty eventDate skips the formatting and leaves the
                                        // venue time text unchanged.
                                        if (eventDate.length() > 0) {

                                            // Parses a month/day/four-digit-year string using
                                            // English rules. The output uses the device's default
                                            // locale, so it shows a localized short month name,
                                            // the day, a comma and the year with no space after
                                            // the comma, followed by a space and eventTime. A date
                                            // that fails to parse throws ParseException, which is
                                            // caught, and the text stays as it was.
                                            SimpleDateFormat serverFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                                            Date dateConvert = serverFormat.parse(eventDate);
                                            SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd,yyyy");
                                            String myDate = displayFormat.format(dateConvert);
                                            tv_venue_time.setText(myDate + " " + eventTime);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // PROGRESS, FEDEX and DL all show the download button labelled
                                // with orderDeliveryNote. Only OC swaps it for the cancelled
                                // label. The final else shows the download button but leaves the
                                // cancelled label's visibility as the layout set it.
                                if (buttonOption.equalsIgnoreCase("PROGRESS")) {

                                    btn_download.setVisibility(View.VISIBLE);
                                    btn_OrderCancelled.setVisibility(View.GONE);
                                    btn_download.setText(orderDeliveryNote);

                                } else if (buttonOption.equalsIgnoreCase("FEDEX")) {

                                    btn_download.setVisibility(View.VISIBLE);
                                    btn_OrderCancelled.setVisibility(View.GONE);
                                    btn_download.setText(orderDeliveryNote);

                                } else if (buttonOption.equalsIgnoreCase("DL")) {

                                    btn_download.setVisibility(View.VISIBLE);
                                    btn_OrderCancelled.setVisibility(View.GONE);
                                    btn_download.setText(orderDeliveryNote);
                                } else if (buttonOption.equalsIgnoreCase("OC")) {

                                    btn_download.setVisibility(View.GONE);
                                    btn_OrderCancelled.setVisibility(View.VISIBLE);
                                    btn_OrderCancelled.setText(orderDeliveryNote);
                                } else {
                                    btn_download.setVisibility(View.VISIBLE);
                                    btn_download.setText(orderDeliveryNote);
                                }

                                txt_OrderNumber.setText(orderNumber);
                                try {
                                    if (createDate.length() > 0) {

                                        // The server sends createDate as month/day/year with a
                                        // 12-hour time and an AM/PM marker, parsed with English
                                        // rules so the marker is recognised. It is shown with a
                                        // short month name, "dd, yyyy" and the same time style. An
                                        // empty or unparseable value leaves the date text
                                        // unchanged.
                                        SimpleDateFormat serverFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH);
                                        Date dateConvert = serverFormat.parse(createDate);
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
                                        String myDate = displayFormat.format(dateConvert);
                                        txt_OrderDate.setText(myDate);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Set before the visibility check below, so even the "null" text
                                // is set on a row that the else branch then hides.
                                txt_rewardDollarRedeemed.setText(redeemText + "");
                                txt_deliveryMethods.setText(shippingMethod + "");

                                // optString never returns null, but a JSON null arrives as the
                                // text "null". The text is compared after trimming, so an address
                                // made only of spaces also hides the row.
                                if (shippingEmail != null) {
                                    if (!shippingEmail.trim().equalsIgnoreCase("null") && shippingEmail.trim().length() != 0) {
                                        tv_shipping_email.setVisibility(View.VISIBLE);
                                        tv_shipping_email.setText(shippingEmail);
                                    } else {
                                        tv_shipping_email.setVisibility(View.GONE);
                                    }
                                } else {
                                    tv_shipping_email.setVisibility(View.GONE);
                                }

                                // The row and its label appear only when redeemText is non-empty
                                // and not the text "null". The separator is hidden either way.
                                if (redeemText != null && !redeemText.isEmpty() && !redeemText.equals("null")) {

                                    Sep_reward.setVisibility(View.GONE);
                                    ph_rewarddollarRedemmed.setVisibility(View.VISIBLE);
                                    txt_rewardDollarRedeemed.setVisibility(View.VISIBLE);
                                } else {
                                    txt_rewardDollarRedeemed.setText(redeemText + "");
                                    Sep_reward.setVisibility(View.GONE);
                                    ph_rewarddollarRedemmed.setVisibility(View.GONE);
                                    txt_rewardDollarRedeemed.setVisibility(View.GONE);
                                }

                                // The phone label and value are shown or hidden together. Unlike
                                // the email check, this value is not trimmed, so a phone made only
                                // of spaces still shows.
                                if (shippingPhone1 != null) {
                                    if (!shippingPhone1.equalsIgnoreCase("null") && shippingPhone1.length() != 0) {
                                        ph_shipping_phone_number.setVisibility(View.VISIBLE);
                                        tv_shipping_phone_number.setVisibility(View.VISIBLE);
                                        tv_shipping_phone_number.setText(shippingPhone1);
                                    } else {
                                        ph_shipping_phone_number.setVisibility(View.GONE);
                                        tv_shipping_phone_number.setVisibility(View.GONE);
                                    }
                                } else {
                                    ph_shipping_phone_number.setVisibility(View.GONE);
                                    tv_shipping_phone_number.setVisibility(View.GONE);
                                }

                                // The first name is always shown. The last name is appended after
                                // a space only when it is present and not "null", so a missing
                                // last name gives the first name alone with no trailing space.
                                if (shippingLastName != null) {
                                    if (!shippingLastName.equalsIgnoreCase("null") && shippingLastName.length() != 0) {
                                        tv_shipping_names.setText(shippingFirstName + " " + shippingLastName);
                                    } else {
                                        tv_shipping_names.setText(shippingFirstName);
                                    }
                                } else {
                                    tv_shipping_names.setText(shippingFirstName);
                                }


                                // These lines are not checked for "null", so a JSON null shows as
                                // the word itself, and empty parts leave stray separators such as
                                // ", ".
                                tv_shipping_addresses.setText(shippingAddress1);
                                tv_shipping_citys.setText(shippingCity + ", " + shippingState);
                                tv_shipping_countrys.setText(shippingCountry + ", " + shippingZipCode);

                                // The second address line is hidden when it is missing or "null",
                                // so the layout does not keep an empty row.
                                if (shippingAddress2 != null) {
                                    if (!shippingAddress2.equalsIgnoreCase("null") && shippingAddress2.length() != 0) {
                                        tv_shipping_addresses2.setVisibility(View.VISIBLE);
                                        tv_shipping_addresses2.setText(shippingAddress2);
                                    } else {
                                        tv_shipping_addresses2.setVisibility(View.GONE);
                                    }
                                } else {
                                    tv_shipping_addresses2.setVisibility(View.GONE);
                                }

                                // Sets the same text as the earlier call, so the visible result
                                // does not change.
                                tv_shipping_countrys.setText(shippingCountry + ", " + shippingZipCode);


                                try {

                                    // The myTicket and rewards callers show the bare quantity. Any
                                    // other caller shows the bare quantity for "1" and adds a
                                    // suffix otherwise, so qty "3" becomes "3 Tickets Seated
                                    // Together". A null rewardsActivity throws here, the catch
                                    // below skips the rest of the block, and the quantity text is
                                    // never set.
                                    if (rewardsActivity.equals("myTicket")) {
                                        txt_OrderQTY.setText(qty + "");
                                    } else if (rewardsActivity.equals("rewards")) {
                                        txt_OrderQTY.setText(qty + "");
                                    } else if (qty.equals("1")) {
                                        txt_OrderQTY.setText(qty + "");
                                    } else {
                                        txt_OrderQTY.setText(qty + " Tickets Seated Together");
                                    }

                                    // On the gift card layout, the card's name, amount and
                                    // quantity go into the rewards block. The image comes from
                                    // desktopShareLinkUrl.
                                    if (rewardsActivity.equals("rewards")) {
                                        tv_rewards_title.setText(eventName);
                                        tv_rewards_amount.setText("AMT : " + gfCardValue);
                                        tv_rewards_qty.setText(" " + qty);

                                        // displayImage binds the URL to the view directly, and
                                        // loadImage fetches the same URL again and sets the bitmap
                                        // when it finishes, so the image is applied twice.
                                        imageLoader.displayImage(desktopShareLinkUrl, iv_redeem_image);
                                        imageLoader.loadImage(desktopShareLinkUrl, new SimpleImageLoadingListener() {

                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                iv_redeem_image.setImageBitmap(loadedImage);
                                            }
                                        });
                                    }
                                } catch (NullPointerException npe) {
                                    npe.printStackTrace();
                                }
                            } else {
                                // Non-success path: a missing error object gives null, and the
                                // optString call then throws into the outer catch, so no dialog
                                // appears. A missing description shows an empty message in a
                                // dialog of type 1.
                                JSONObject errorObject = customerOrderResponse.optJSONObject("error");
                                String errorDiscription = errorObject.optString("description");
                                Global.alertDialog(OrderConfirmationCopyActivity.this, errorDiscription, 1, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called for Volley failures such as timeouts, connection errors and error HTTP
                // status codes. It always shows the same fixed string, regardless of the cause.
                Global.alertDialog(OrderConfirmationCopyActivity.this, OrderConfirmationCopyActivity.this.getString(R.string.str_request_failed), 1, "");
            }
        }) {
            @Override

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("pfm", "ANDROID");
                params.put("cId", sessionManager.getUserId());
                params.put("oId", orderId);
                params.put("deviceId", Global.getDeviceId(OrderConfirmationCopyActivity.this));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request carries the shared header set built by Global for this activity.
                return Global.getAPIsHeader(OrderConfirmationCopyActivity.this);
            }
        };
        // Add the request to the RequestQueue.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        // Sent through the app's one request queue.
        Global.getRequestQueue(this).add(strRequest);
    }

    /**
     * Builds a full-screen-styled dialog with no title and a transparent window background.
     * Touching outside the dialog does not close it. It tells the user they are being sent to the
     * home page, and its OK button finishes the given activity.
     */
    private void alertDialog(final Activity context) {

        final Dialog dialog_new = new Dialog(context);
        dialog_new.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_new.setContentView(R.layout.custom_error_alert_dialog);
        dialog_new.setCanceledOnTouchOutside(false);
        // The transparent background lets the rounded or custom shape in the layout show without
        // the default dialog frame.
        dialog_new.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_ok = (TextView) dialog_new.findViewById(R.id.btn_ok);
        TextView tv_alert2 = (TextView) dialog_new.findViewById(R.id.tv_alert2);


        tv_alert2.setText("You are being redirected to the home page");

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishes the activity before dismissing the dialog, and ignores any exception
                // from dismiss so the slide-back animation below still runs.
                context.finish();
                try {
                    dialog_new.dismiss();
                } catch (Exception e) {

                }

                final int enter_anim_back = R.anim.pull_in_left;
                final int exit_anim_back = R.anim.push_out_right;
                context.overridePendingTransition(enter_anim_back, exit_anim_back);

            }
        });


        try {
            // show throws if the activity's window is already gone; the exception is swallowed, so
            // in that case no dialog appears.
            dialog_new.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {

        Log.e(TAG, "onBackPressed clicked.......");
        this.finish();
        final int enter_anim_back = R.anim.pull_in_left;
        final int exit_anim_back = R.anim.push_out_right;
        overridePendingTransition(enter_anim_back, exit_anim_back);
    }


    @Override
    protected int getContextView() {
        // Layout inflated for this screen; every id that initView looks up must exist in it, or
        // findViewById returns null and the typeface calls throw.
        return R.layout.activity_order_confirmation_copy;
    }
}
