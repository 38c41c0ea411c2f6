/*
 * Shows the signed-in customer's cart, keeps it in step with the server, collects a shipping
 * address and starts checkout. onCreate shows a full-screen overlay and calls getCustomerInfo. Its
 * parse task fills array_shipping_address and then always calls getCartListing, whose response
 * parselistingResponse turns into cart_model_array plus the per-item lists buyPrize, regularPrize
 * and cartQty, all kept at the same index as the cart. Removing or repricing an item must update
 * every one of these lists at one position, and itemOrderTotal then redraws the subtotal and item
 * count. Proceed checks variants and stock, then opens either the new-address form or the address
 * list; confirming the list calls checkOutCartItem, which opens CartSummaryActivity. Country,
 * state and address selections live in static fields, and the current activity is exposed through
 * getInstance.
 */
package com.briveno.Views;

import Adapter.CartAdapter;
import Adapter.PreOrderStateAdapter;
import Adapter.ShippingInfoAdapter;
import Adapter.StateCountryAdapter;

import Model.CartModel;
import Model.LocationModel;
import Model.ProductDetailModel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.briveno.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

/**
 * Network callbacks and AsyncTask onPostExecute run on the main thread, but each AsyncTask
 * doInBackground assigns fields such as state_country_item and array_shipping_address from a
 * worker thread. The new list is visible to the UI while it is still being filled.
 */
public class ShoppableCartActivity extends AppCompatActivity {

    private RecyclerView recycler_cartListing;
    private TextView txtNoProduct;
    private CartAdapter cartAdapter;
    /**
     * Ninety seconds, used as the first-attempt timeout of most requests here. The zip lookup uses
     * ten times this, 900000 ms.
     */
    private int MY_SOCKET_TIMEOUT_MS=90000;
    private RelativeLayout rlsubTotal;
    /**
     * Holds each item's numeric finalPrice at the same index as cart_model_array. Removal and
     * repricing change it by position so the two lists stay aligned.
     */
    private ArrayList<Double> buyPrize;
    private Button btn_proceed;



    private TextView txtitemCount,phitemSubtotal,txtitemSubtotal,ph_levels,txtContinueShopping,phoutOfStock;
    private ProgressBar pBar_cartDetaill,pbar_confirmOrder;
    /**
     * spiId of each item reported out of stock. Entries are added and removed by value, and
     * ArrayList.remove(Object) drops only the first match.
     */
    private ArrayList<String> stockProdIds;
    /**
     * One "true"/"false" string per cart item, rebuilt on each Proceed tap. It tells the confirm
     * handler whether every item is a reward-point product.
     */
    private ArrayList<String> isRwdPointArray;

    /**
     * Static, so its value survives between activity instances. The cart parse only ever sets it
     * to true; removal and item repricing reset it.
     */
    public static Boolean isOutStock = false;
    /**
     * Server subTotalStr. The checkout handler passes it to Double.parseDouble, so it must be a
     * plain decimal number at that point.
     */
    private String orderTotal = "";
    private String itemTxt = "";
    private String zip_city_name = "";
    private String zip_state_name = "";
    private String zip_country_name = "";
    /**
     * Validation message from the most recent out-of-stock item. Proceed shows it when any item is
     * out of stock; removal clears it.
     */
    private String valMsg = "";
    /**
     * Decimal-string copies of selected_country_id and selected_state_id, written when an address
     * is opened for editing.
     */
    private String country_id_value="";
    private String state_id_value="";
    /**
     * Becomes "true" only when no cart item reported false for isRwdPointProd. It is recomputed at
     * each address confirmation.
     */
    private String isRwdPointOrderOnly="";


    /**
     * Scratch list for one country's states. The parser creates a new one per country, so each
     * LocationModel keeps its own list.
     */
    private ArrayList<HashMap<String, String>> array_state_list;
    /**
     * Countries with their states, or null until the first country/state response is parsed. Both
     * popups read it.
     */
    private ArrayList<LocationModel> state_country_item;
    private PopupWindow popupWindow;


    /**
     * Zero means no choice has been made. showBillingInfo resets both ids to zero, and its submit
     * rejects zero. A country pick, a state pick, a zip lookup or opening an address for editing
     * sets them.
     */
    public static int selected_state_id = 0;
    public static int selected_country_id = 0;
    /**
     * Position of the last country tapped in the country popup. The state popup receives it but
     * finds the country by selected_country_id instead.
     */
    public static int selected_country_pos = 0;
    /**
     * Index into array_shipping_address of the address last opened for editing.
     */
    public static int selected_shipping_pos=0;
    private SessionManager sessionManager;


    private LinearLayoutManager linearLayoutManager;

    /**
     * Static labels of whichever address form was opened last. Each form reassigns them, so the
     * popups and zip lookup write into the newest form.
     */
    public static TextView txt_pop_up_country_;
    public static TextView txt_pop_up_state_;

    public static Spinner txt_pop_up_country, txt_pop_up_state;
    public static ProgressBar p_bar_shipping;
    private RelativeLayout rl_add_new_address;
    /**
     * Set in onCreate, so it points at the most recently created cart screen.
     */
    public static  ShoppableCartActivity instance;
    private ShippingInfoAdapter allUserAdapter;

    /**
     * Replaced with a new list by every customer-info or address-save parse. Its size picks the
     * form-or-list path on Proceed and caps saved addresses at five.
     */
    private ArrayList<LocationModel> array_shipping_address = new ArrayList<>();
    private Dialog dialog_shipping_add,dialog_updateShippingAdd;
    private RelativeLayout rl_showProgressBar;
    private ArrayList<ProductDetailModel> product_opt_array;
    /**
     * Shipping address id taken from ShippingInfoAdapter.shippingAddressId when the address list
     * is confirmed. It is sent to checkout and forwarded to the summary screen.
     */
    String addressId="";
    /**
     * Each item's totRegPrice at the cart index, or 0.0 for a reward-point product. Its rounded
     * sum becomes usableRwd.
     */
    private ArrayList<Double> regularPrize;
    /**
     * Quantity of each cart line at the cart index. itemOrderTotal sums it into noOfItems.
     */
    private ArrayList<Integer> cartQty;
    /**
     * Removal guards its index against the list size, so a shorter list does not throw.
     */
    private ArrayList<String> itemOutOfStock = new ArrayList<>();
    private String subTotal = "";
    /**
     * Sum of regularPrize rounded to two decimals. It is forwarded as "regularPrize" and feeds
     * savedPrize at checkout.
     */
    private  double usableRwd=0;
    /**
     * Total units in the cart, not the number of lines. For example, quantities 2 and 3 give 5.
     */
    private int noOfItems=0;
    /**
     * One when the last inventory response carried a non-empty valMsg, zero otherwise.
     */
    private int flag_valMsg=0;
    private ArrayList<String>varinetId;
    /**
     * Raw shippingAddress array from the last customer or address response, or null before one
     * arrives. It reaches the summary screen as a string.
     */
    private JSONArray jarry_shipping_info = null;
    private String jsonProds = "";
    /**
     * Both totals are recomputed on Proceed only when saved addresses exist, just before the
     * address list opens. sumOfusedLPnts is added into savedPrize at checkout.
     */
    private int sumOfLPnts=0;
    private double sumOfusedLPnts=0;

    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Per-option and per-item scratch lists. The parser creates fresh ones for each option and
     * each item, so every model gets lists of its own.
     */
    private ArrayList<HashMap<String, String>> cartProd_option_hash;
    private ArrayList<HashMap<String, String>> cartProd_Variant_option;
    private ArrayList<CartModel> cart_model_array=new ArrayList<>();

    /**
     * loyalityPoints, isOutStockArray and lpPointUsed are rebuilt from cart_model_array on every
     * Proceed tap.
     */
    private ArrayList<Integer> loyalityPoints;
    private ArrayList<String>isOutStockArray;
    private ArrayList<Double>lpPointUsed;
    private DecimalFormat df =new DecimalFormat("#.00");


    /**
     * Returns the last activity that ran onCreate, or null if none has.
     */
    public static ShoppableCartActivity getInstance(){
        return instance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppable_cart);
        // Setting the status bar colour needs API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
        // Set before any request is queued, so callbacks that reach the activity through
        // getInstance find it.
        instance = this;
        sessionManager = new SessionManager(ShoppableCartActivity.this);

        txtNoProduct = (TextView)findViewById(R.id.txtNoProduct);
        recycler_cartListing=(RecyclerView) findViewById(R.id.recycler_cartListing);
        phitemSubtotal = (TextView)findViewById(R.id.phitemSubtotal);
        phitemSubtotal.setTypeface(Global.setTypefaceGloryExtraBold(ShoppableCartActivity.this));
        btn_proceed = (Button)findViewById(R.id.btn_proceed);
        btn_proceed.setTypeface(Global.setTypefaceGloryMedium(ShoppableCartActivity.this));
        rl_showProgressBar = (RelativeLayout) findViewById(R.id.rl_showProgressBar);
        txtContinueShopping = (TextView)findViewById(R.id.txtContinueShopping);
        txtContinueShopping.setVisibility(View.VISIBLE);
        txtContinueShopping.setTypeface(Global.setTypefaceGloryMedium(ShoppableCartActivity.this));
        ph_levels = (TextView)findViewById(R.id.ph_levels);
        rlsubTotal = (RelativeLayout)findViewById(R.id.rlsubTotal);
        rlsubTotal.setVisibility(View.GONE);
        txtitemSubtotal = (TextView)findViewById(R.id.txtitemSubtotal);
        txtitemSubtotal.setTypeface(Global.setTypefaceGloryExtraBold(ShoppableCartActivity.this));

        txtitemCount = (TextView)findViewById(R.id.txtitemCount);
        phoutOfStock = (TextView) findViewById(R.id.phoutOfStock);
        phoutOfStock.setVisibility(View.GONE);
        txtitemCount.setText("You have 0 item in your cart.");
        txtitemCount.setTypeface(Global.setTypefaceGloryMedium(ShoppableCartActivity.this));
        pBar_cartDetaill=(ProgressBar)findViewById(R.id.pBar_cartDetaill);
        ph_levels.setText("Cart");
        ph_levels.setTypeface(Global.setTypefaceGlorySemiBold(ShoppableCartActivity.this));
        txtContinueShopping.setTypeface(Global.setTypefaceGlorySemiBold(ShoppableCartActivity.this));

        linearLayoutManager = new LinearLayoutManager(ShoppableCartActivity.this);
        recycler_cartListing.setLayoutManager(linearLayoutManager);
        recycler_cartListing.setHasFixedSize(true);
        recycler_cartListing.setDrawingCacheEnabled(true);
        recycler_cartListing.setItemAnimator(new DefaultItemAnimator());
        recycler_cartListing.setLayoutManager(linearLayoutManager);
        // The adapter starts with the empty initial list. Each cart parse builds a new list and
        // passes it in through updateCardList.
        cartAdapter =new CartAdapter(ShoppableCartActivity.this,cart_model_array,recycler_cartListing);
        recycler_cartListing.setAdapter(cartAdapter);
        // The overlay stays up until the cart parse, or a failed request, hides it. Customer info
        // loads first and triggers the cart request.
        rl_showProgressBar.setVisibility(View.VISIBLE);
        getCustomerInfo();



        // Closes the cart without changing any state.
        findViewById(R.id.close_tv_button).setOnClickListener(v -> {
            finish();
        });
        txtContinueShopping.setOnClickListener(v -> {
            // Sets the global orderConfirmCart flag to "yes" before closing; the cart itself is
            // left untouched.
            Global.orderConfirmCart = "yes";

            finish();
        });
       // Checks run in a fixed order: unselected variants, then an empty cart, then out-of-stock
       // items, then saved addresses. Only the first failing check reports.
       btn_proceed.setOnClickListener(view -> {

           // Flattens every option's selectedVal across all items. The parser leaves "0" for an
           // option with no chosen value, unless the option has a single value.
           varinetId = new ArrayList<>();
           ShippingInfoAdapter.shippingAddressId="";
           for (int i = 0; i < cart_model_array.size(); i++) {
               // Only reaches the server data while variant arrays were set by the parse. Items
               // whose options array was empty would return whatever the model's default variant
               // list is.
               for (int x = 0; x < cart_model_array.get(i).getVariant_array().size(); x++) {
                   varinetId.add(cart_model_array.get(i).getVariant_array().get(x).get("selectedVal"));
               }
           }
           loyalityPoints=new ArrayList<>();
           isOutStockArray=new ArrayList<>();
           isRwdPointArray=new ArrayList<>();
           lpPointUsed=new ArrayList<>();
           // Builds the per-item lists from the current models, so edits made by inventory
           // responses are included.
           for (int i=0;i<cart_model_array.size();i++){
               isRwdPointArray.add(String.valueOf(cart_model_array.get(i).isRwdPointProd()));
               if(cart_model_array.get(i).getIsLoyPntUsed().equalsIgnoreCase("true")){
                   // reqLPnts must parse as an int here; Integer.parseInt throws on anything else.
                   loyalityPoints.add(Integer.parseInt(cart_model_array.get(i).getReqLPnts()));

               }if(cart_model_array.get(i).isOutStk().equalsIgnoreCase("true")){
                   isOutStockArray.add("1");
               }
               if(cart_model_array.get(i).isRwdPointProd()){
                   // Reward-point products contribute their totRegPrice; usedLPointsTotal sums
                   // these into sumOfusedLPnts.
                   lpPointUsed.add(cart_model_array.get(i).getTotRegPrice());

               }
           }
           Log.e("LoyalityPOints>>>",">>>>>>"+varinetId);
           // A "0" anywhere means some option on some item has no chosen value. For example,
           // options "12" and "0" block checkout.
           if (varinetId.contains("0")) {
               Global.alertDialog(ShoppableCartActivity.this, "Please select variants for product", 1, "");

           }else if (cart_model_array.size()>0){
               if (isOutStockArray.size()>0) {
                   // Shows valMsg, the message of the last out-of-stock item seen by a parse or
                   // inventory response.
                   Global.alertDialog(ShoppableCartActivity.this, valMsg, 1, "");
               }else{
                   if (array_shipping_address.size()== 0) {
                       // With no saved address, the new-address form opens directly. Saving it
                       // reopens the address list through parseAddressUpdationInfo.
                       showBillingInfo(ShoppableCartActivity.this, "SHIPPING_ADDRESS", "Save", "");
                   }else {
                       // Totals are taken from the lists just built, before the address dialog can
                       // lead to checkout.
                       sumOfLPnts=loyalityPointsTotal();
                        sumOfusedLPnts=usedLPointsTotal();

                       showSippingAddress();
                   }

               }

           }else{
               // An empty cart hides the subtotal row and the item count instead of continuing.
               rlsubTotal.setVisibility(View.GONE);
               txtitemCount.setVisibility(View.GONE);
           }


        });



    }


    /**
     * Builds a new address-list dialog on every call; it can be closed only by its close icon or
     * by confirming. The add-address row is hidden here.
     */
    private void showSippingAddress() {
        dialog_shipping_add = new Dialog(ShoppableCartActivity.this);
        dialog_shipping_add.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_shipping_add.setContentView(R.layout.custom_shipping_info_dialog);
        dialog_shipping_add.setCancelable(false);
        dialog_shipping_add.setCanceledOnTouchOutside(false);
        Window window = dialog_shipping_add.getWindow();
        window.getDecorView().setBackgroundResource(android.R.color.transparent);
        TextView ph_billing_header = (TextView) dialog_shipping_add.findViewById(R.id.ph_billing_header);
        TextView tv_confirmOrder = (TextView) dialog_shipping_add.findViewById(R.id.tv_confirmOrder);
        tv_confirmOrder.setTypeface(Global.setTypefaceGlorySemiBold(ShoppableCartActivity.this));
        TextView tv_submit = (TextView) dialog_shipping_add.findViewById(R.id.tv_submit);
        tv_confirmOrder.setTypeface(Global.setTypefaceGlorySemiBold(ShoppableCartActivity.this));
        ph_billing_header.setTypeface(Global.setTypefaceGlorySemiBold(ShoppableCartActivity.this));
        ph_billing_header.setText("Select Shipping Address");
        RecyclerView rvAllShippingInfo= (RecyclerView) dialog_shipping_add.findViewById(R.id.rvAllShippingInfo);
        rl_add_new_address = (RelativeLayout) dialog_shipping_add.findViewById(R.id.rl_add_new_address);
        rl_add_new_address.setVisibility(View.GONE);
        ImageView iv_dismissDialog = (ImageView) dialog_shipping_add.findViewById(R.id.iv_dismissDialog);
        iv_dismissDialog.setVisibility(View.VISIBLE);
        tv_submit.setTypeface(Global.setTypefaceGlorySemiBold(ShoppableCartActivity.this));
        pbar_confirmOrder = (ProgressBar) dialog_shipping_add.findViewById(R.id.pbar_confirmOrder);
        final RelativeLayout rl_confirmOrder = (RelativeLayout) dialog_shipping_add.findViewById(R.id.rl_confirmOrder);
        rl_confirmOrder.setVisibility(View.VISIBLE);
        // Reassigns the shared field to the dialog's new manager. The cart RecyclerView keeps the
        // manager it was given in onCreate.
        linearLayoutManager = new LinearLayoutManager(ShoppableCartActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvAllShippingInfo.setLayoutManager(linearLayoutManager);

        // With no addresses only a toast appears; the dialog still opens, with an empty list.
        if (array_shipping_address != null) {
            if (array_shipping_address.size() > 0) {
                allUserAdapter = new ShippingInfoAdapter(ShoppableCartActivity.this,array_shipping_address,"cart",rvAllShippingInfo);
                rvAllShippingInfo.setAdapter(allUserAdapter);


            }else
                Global.showToastNoInternetMessage(ShoppableCartActivity.this, "Please add new shipping address");
        }else
            Global.showToastNoInternetMessage(ShoppableCartActivity.this, "Please add new shipping address");

        rl_add_new_address.setOnClickListener(view -> {
            // Allows at most five saved addresses. At five, the tap only shows a toast.
            if (array_shipping_address.size()<5 ) {
                if (array_shipping_address.size() > 0) {
                    array_shipping_address.size();
                }
                showBillingInfo(ShoppableCartActivity.this, "SHIPPING_ADDRESS", "Save", "");
                dialog_shipping_add.dismiss();
            }else
                Global.showToastNoInternetMessage(ShoppableCartActivity.this, "You can add max 5 shipping address");

        });

        // The adapter's static shippingAddressId holds the row the user tapped. An empty id means
        // no choice; the dialog closes in both cases.
        rl_confirmOrder.setOnClickListener(view -> {
            addressId=ShippingInfoAdapter.shippingAddressId;
            if (addressId.length()==0) {
                Global.showToastNoInternetMessage(ShoppableCartActivity.this, "Please Select Shipping Address");
            }else {
                rl_showProgressBar.setVisibility(View.VISIBLE);
                // Disabled so a second tap cannot send a second checkout from this dialog.
                rl_confirmOrder.setEnabled(false);
                // Any non-reward item makes the order a normal one. For example, items
                // "true","false" give "false", and "true","true" give "true".
                if(isRwdPointArray.contains("false")){
                    isRwdPointOrderOnly="false";
                }
                else {
                    isRwdPointOrderOnly="true";
                }
                // Sends the server subtotal, total units, the chosen address and the loyalty-point
                // sum from itemLoyalityTotal.
                checkOutCartItem(orderTotal, ""+noOfItems, addressId,""+itemLoyalityTotal(),isRwdPointOrderOnly);
            }
            dialog_shipping_add.dismiss();


        });

        iv_dismissDialog.setOnClickListener(v -> {
            try{
                // Clearing the static selection means a reopened list starts with nothing chosen.
                ShippingInfoAdapter.shippingAddressId = "";
            }catch (Exception e){

            }
            dialog_shipping_add.dismiss();
        });
        try {
            // Any exception from showing the dialog is swallowed, so nothing reaches the user.
            dialog_shipping_add.show();
        } catch (Exception e) {

        }
    }

    /**
     * Copies the stored address into the static selections, then opens the edit form with the
     * stored field values.
     */
    public void updateShippingAddress(int i) {
        selected_shipping_pos = i;
        // When the country id is non-empty, the state id must also be a parseable int;
        // Integer.parseInt throws otherwise.
        if (array_shipping_address.get(i).getShipping_country_id().length() > 0) {
            selected_country_id = Integer.parseInt(array_shipping_address.get(i).getShipping_country_id());
            country_id_value = String.valueOf(selected_country_id);
            selected_state_id = Integer.parseInt(array_shipping_address.get(i).getShipping_state_id());
            state_id_value = String.valueOf(selected_state_id);

        }
        updateBillingInfo(ShoppableCartActivity.this, "SHIPPING_ADDRESS", "Update", array_shipping_address.get(i).getShipping_address_id(), array_shipping_address.get(i).getShipping_first_name(), array_shipping_address.get(i).getShipping_last_name(), array_shipping_address.get(i).getShipping_phone_number(), array_shipping_address.get(i).getShipping_address_line_1(), array_shipping_address.get(i).getShipping_address_line_2(), array_shipping_address.get(i).getShipping_city(), array_shipping_address.get(i).getShipping_country_id(), array_shipping_address.get(i).getShipping_state_id(), array_shipping_address.get(i).getShiping_zip_code(),array_shipping_address.get(i).getShipping_state(),array_shipping_address.get(i).getShipping_country(),array_shipping_address.get(i).getShipping_email_address());
    }





    /**
     * Edit form for an existing address, sent as action "Update" with its address id. Unlike the
     * new-address form, submit checks the country and state labels rather than the ids, and email
     * may be left empty.
     */
    public void updateBillingInfo(Context context, String addressType, String action, String address_id, String first_name, String last_name, String address_phone, String address_line1, String address_line2, String city, String country_id, String state_id, String postal_code,String statename,String countryname,String email) {
        dialog_updateShippingAdd = new Dialog(context);
        dialog_updateShippingAdd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_updateShippingAdd.setContentView(R.layout.layout_billing_info_save);
        dialog_updateShippingAdd.setCanceledOnTouchOutside(true);
        dialog_updateShippingAdd.setCancelable(true);
        // Keeps the keyboard closed when the form first appears.
        dialog_updateShippingAdd.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Window dialogWindow = dialog_updateShippingAdd.getWindow();
        dialogWindow.getDecorView().setBackgroundResource(android.R.color.transparent);

        final RelativeLayout submitLayout = (RelativeLayout) dialog_updateShippingAdd.findViewById(R.id.rl_submit);
        RelativeLayout rl_pop_up_country = (RelativeLayout) dialog_updateShippingAdd.findViewById(R.id.rl_pop_up_country);
        RelativeLayout mainLayout = (RelativeLayout) dialog_updateShippingAdd.findViewById(R.id.rl_main);
        RelativeLayout rl_pop_up_state = (RelativeLayout) dialog_updateShippingAdd.findViewById(R.id.rl_pop_up_state);

        txt_pop_up_country_ = (TextView) dialog_updateShippingAdd.findViewById(R.id.txt_pop_up_country_);
        txt_pop_up_state_ = (TextView) dialog_updateShippingAdd.findViewById(R.id.txt_pop_up_state_);

        TextView tv_address_header = (TextView) dialog_updateShippingAdd.findViewById(R.id.tv_address_header);
        TextView ph_billing_header = (TextView) dialog_updateShippingAdd.findViewById(R.id.ph_billing_header);
        ph_billing_header.setText("Update Address");
        tv_address_header.setVisibility(View.VISIBLE);

        // Case-insensitive, so any spelling of BILLING_ADDRESS labels the form as billing and
        // everything else as shipping.
        if (addressType.equalsIgnoreCase("BILLING_ADDRESS")){
            tv_address_header.setText("(Billing Address)");
        }else {
            tv_address_header.setText("(Shipping Address)");
        }


        ph_billing_header.setTypeface(Global.setTypefaceGlorySemiBold(context));
        tv_address_header.setTypeface(Global.setTypefaceGlorySemiBold(context));
        final TextView txt_countryName = (TextView) dialog_updateShippingAdd.findViewById(R.id.txt_countryName);
        txt_countryName.setTypeface(Global.setTypefaceGloryMedium(context));

        p_bar_shipping = (ProgressBar) dialog_updateShippingAdd.findViewById(R.id.p_bar_shipping);

        final EditText et_first_name = (EditText) dialog_updateShippingAdd.findViewById(R.id.et_first_name);
        et_first_name.setText(first_name);
        et_first_name.setTypeface(Global.setTypefaceGloryMedium(context));

        final EditText et_last_name = (EditText) dialog_updateShippingAdd.findViewById(R.id.et_last_name);
        et_last_name.setText(last_name);
        et_last_name.setTypeface(Global.setTypefaceGloryMedium(context));

        final EditText et_phone_number = (EditText) dialog_updateShippingAdd.findViewById(R.id.et_phone_number);
        // Caps phone input at 12 characters.
        et_phone_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        et_phone_number.setTypeface(Global.setTypefaceGloryMedium(context));
        et_phone_number.setText(address_phone);

        final EditText et_address2 = (EditText) dialog_updateShippingAdd.findViewById(R.id.et_address2);
        et_address2.setText(address_line2);
        et_address2.setTypeface(Global.setTypefaceGloryMedium(context));

        final EditText et_address = (EditText) dialog_updateShippingAdd.findViewById(R.id.et_address);
        et_address.setText(address_line1);
        et_address.setTypeface(Global.setTypefaceGloryMedium(context));

        final EditText et_city = (EditText) dialog_updateShippingAdd.findViewById(R.id.et_city);
        et_city.setText(city);
        et_city.setTypeface(Global.setTypefaceGloryMedium(context));

        final EditText et_zip_code = (EditText) dialog_updateShippingAdd.findViewById(R.id.et_zip_code);
        et_zip_code.setText(postal_code);
        et_zip_code.setTypeface(Global.setTypefaceGloryMedium(context));

        final EditText et_email=(EditText)dialog_updateShippingAdd.findViewById(R.id.et_email);
        et_email.setText(email);
        et_email.setTypeface(Global.setTypefaceGloryMedium(context));

        ImageView iv_dismissDialog = (ImageView) dialog_updateShippingAdd.findViewById(R.id.iv_dismissDialog);

        // Only a stored state id triggers this; country_id must then also be a parseable int. The
        // labels show the stored names, not names looked up from the country list.
        if(state_id.length()>0){
            selected_state_id = Integer.parseInt(state_id);
            selected_country_id = Integer.parseInt(country_id);
            country_id_value = String.valueOf(selected_country_id);
            state_id_value = String.valueOf(selected_state_id);
            txt_pop_up_state_.setText(statename);
            txt_pop_up_country_.setText(countryname);

        }

        try {
            // The spinner stays until the country/state parse finishes; a failed request leaves it
            // showing.
            p_bar_shipping.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
        // Reloads the full country/state list every time the form opens, replacing
        // state_country_item.
        requestCountryStateAPI(Global.KEY_BASE_URL + Global.KEY_GET_STATE_COUNTRY_URL);

        // Losing focus with a non-empty zip starts a lookup that may overwrite the city, the
        // labels and both selected ids.
        et_zip_code.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {    // on focus off
                if (et_zip_code.getText().toString().trim().length() > 0) {
                    try {
                        p_bar_shipping.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                    getSearchZipList(et_zip_code.getText().toString().trim(), p_bar_shipping, ShoppableCartActivity.this, et_city, txt_pop_up_state_, txt_pop_up_country_, et_zip_code);
                }
            }
        });


        rl_pop_up_country.setOnClickListener(v -> popupWindowCountries(rl_pop_up_country));
        // The state popup needs state_country_item loaded first, because it indexes that list
        // directly.
        rl_pop_up_state.setOnClickListener(v -> popupWindowStates(selected_country_pos, rl_pop_up_state));
        // The first failing check shows its alert and stops; the request is sent only when every
        // field passes.
        submitLayout.setOnClickListener(view -> {
            if (et_first_name.getText().toString().trim().length() == 0) {
                Global.alertDialog(ShoppableCartActivity.this, context.getResources().getString(R.string.str_billing_info_enter_first_name), 1, "");
            }else if (et_last_name.getText().toString().trim().length() == 0) {
                Global.alertDialog(ShoppableCartActivity.this, context.getResources().getString(R.string.str_billing_info_enter_last_name), 1, "");
            }else if (et_address.getText().toString().trim().length() == 0) {
                Global.alertDialog(ShoppableCartActivity.this, context.getResources().getString(R.string.str_billing_info_enter_valid_address), 1, "");
            }else if (et_city.getText().toString().trim().length() == 0) {
                Global.alertDialog(ShoppableCartActivity.this, context.getResources().getString(R.string.str_billing_info_enter_valid_city), 1, "");
            }else if (txt_pop_up_country_.getText().toString().trim().length() == 0) {
                Global.alertDialog(ShoppableCartActivity.this, context.getResources().getString(R.string.str_billing_info_enter_valid_country), 1, "");
            }else if (txt_pop_up_state_.getText().toString().trim().length() == 0) {
                Global.alertDialog(ShoppableCartActivity.this, context.getResources().getString(R.string.str_billing_info_enter_valid_state), 1, "");
            }else if (et_zip_code.getText().toString().trim().length() == 0) {
                Global.alertDialog(ShoppableCartActivity.this, context.getResources().getString(R.string.str_billing_info_enter_valid_zip_code), 1, "");
            }else if (et_phone_number.getText().toString().trim().length() == 0) {
                Global.alertDialog(ShoppableCartActivity.this, context.getResources().getString(R.string.str_billing_info_enter_phone_number), 1, "");
            }else if((et_email.getText().toString().trim().length()>0) && !(Global.isValidEmail(et_email.getText().toString().trim()))){
                Global.alertDialog(ShoppableCartActivity.this,"Please enter your valid Email",1,"");
            }
            else {
                try {
                    // pbar_confirmOrder belongs to the address-list dialog. If that dialog was
                    // never built, the field is null and the exception is swallowed.
                    pbar_confirmOrder.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                // Sends the selected ids rather than the label texts, so a label typed over by zip
                // lookup is sent as the ids that lookup stored.
                addCustomerInfo(addressType,et_first_name.getText().toString().trim(), et_last_name.getText().toString().trim(), et_address.getText().toString().trim(), et_address2.getText().toString().trim(), et_city.getText().toString().trim(), String.valueOf(selected_state_id), String.valueOf(selected_country_id), et_zip_code.getText().toString().trim(), et_phone_number.getText().toString().trim(), action, address_id,et_email.getText().toString().trim());

                try {
                    dialog_updateShippingAdd.dismiss();
                } catch (Exception e) {

                }
                // The list dialog is also closed; parseAddressUpdationInfo reopens it with the
                // saved result.
                try {
                    dialog_shipping_add.dismiss();
                } catch (Exception e) {

                }

            }


        });
        iv_dismissDialog.setOnClickListener(v -> {
            try {
                dialog_updateShippingAdd.dismiss();
            } catch (Exception e) {

            }
        });
        try {
            dialog_updateShippingAdd.show();
        } catch (Exception e) {

        }
    }


    /**
     * New-address form sent with the given action and id. Both selected ids reset to zero, so the
     * user must pick a country and state or have the zip lookup set them.
     */
    public void showBillingInfo(Context context, String addressType, String action, String address_id) {
        selected_country_id = 0;
        selected_state_id = 0;

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_billing_info_save);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setBackgroundResource(android.R.color.transparent);

        final RelativeLayout submitLayout = (RelativeLayout) dialog.findViewById(R.id.rl_submit);
        RelativeLayout rl_pop_up_country = (RelativeLayout) dialog.findViewById(R.id.rl_pop_up_country);
        RelativeLayout mainLayout = (RelativeLayout) dialog.findViewById(R.id.rl_main);

        ImageView iv_dismissDialog = (ImageView) dialog.findViewById(R.id.iv_dismissDialog);

        RelativeLayout rl_pop_up_state = (RelativeLayout) dialog.findViewById(R.id.rl_pop_up_state);

        txt_pop_up_country_ = (TextView) dialog.findViewById(R.id.txt_pop_up_country_);
        txt_pop_up_state_ = (TextView) dialog.findViewById(R.id.txt_pop_up_state_);
        TextView ph_billing_header = (TextView) dialog.findViewById(R.id.ph_billing_header);




        TextView tv_address_header = (TextView) dialog.findViewById(R.id.tv_address_header);
        tv_address_header.setVisibility(View.VISIBLE);
        if (addressType.equalsIgnoreCase("BILLING_ADDRESS")){
            tv_address_header.setText(context.getResources().getString(R.string.str_billing_address_));
        }else {
            tv_address_header.setText(context.getResources().getString(R.string.str_shipping_address_));
        }
        ph_billing_header.setTypeface(Global.setTypefaceGlorySemiBold(ShoppableCartActivity.this));
        tv_address_header.setTypeface(Global.setTypefaceGlorySemiBold(ShoppableCartActivity.this));
        p_bar_shipping = (ProgressBar) dialog.findViewById(R.id.p_bar_shipping);

        final EditText et_first_name = (EditText) dialog.findViewById(R.id.et_first_name);
        et_first_name.setTypeface(Global.setTypefaceGloryMedium(context));
        final EditText et_last_name = (EditText) dialog.findViewById(R.id.et_last_name);
        et_last_name.setTypeface(Global.setTypefaceGloryMedium(context));
        final EditText et_phone_number = (EditText) dialog.findViewById(R.id.et_phone_number);
        et_phone_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        et_phone_number.setTypeface(Global.setTypefaceGloryMedium(context));

        final EditText et_address = (EditText) dialog.findViewById(R.id.et_address);
        et_address.setTypeface(Global.setTypefaceGloryMedium(context));

        final EditText et_address2 = (EditText) dialog.findViewById(R.id.et_address2);
        et_address2.setTypeface(Global.setTypefaceGloryMedium(context));
        final EditText et_city = (EditText) dialog.findViewById(R.id.et_city);
        et_city.setTypeface(Global.setTypefaceGloryMedium(context));

        final EditText et_zip_code = (EditText) dialog.findViewById(R.id.et_zip_code);
        et_zip_code.setTypeface(Global.setTypefaceGloryMedium(context));
        final EditText et_email=(EditText)dialog.findViewById(R.id.et_email);
        et_email.setTypeface(Global.setTypefaceGloryMedium(context));

        final TextView txt_countryName = (TextView) dialog.findViewById(R.id.txt_countryName);
        txt_countryName.setTypeface(Global.setTypefaceGloryMedium(context));
        TextView tv_submit = (TextView) dialog.findViewById(R.id.tv_submit);
        tv_submit.setTypeface(Global.setTypefaceGlorySemiBold(ShoppableCartActivity.this));

        RelativeLayout rl_countryCode = (RelativeLayout) dialog.findViewById(R.id.rl_countryCode);

        try {
            p_bar_shipping.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
        // Country/state list load is requested fresh for this form, as in the edit form.
        requestCountryStateAPI(Global.KEY_BASE_URL + Global.KEY_GET_STATE_COUNTRY_URL);

        rl_pop_up_country.setOnClickListener(v -> popupWindowCountries(rl_pop_up_country));

        rl_pop_up_state.setOnClickListener(v -> popupWindowStates(selected_country_pos, rl_pop_up_state));

        // Same zip lookup as the edit form: a hit fills city, labels and ids, a miss clears the
        // three texts.
        et_zip_code.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {    // on focus off
                if (et_zip_code.getText().toString().trim().length() > 0) {
                    try {
                        p_bar_shipping.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }

                getSearchZipList(et_zip_code.getText().toString().trim(), p_bar_shipping, ShoppableCartActivity.this, et_city, txt_pop_up_state_, txt_pop_up_country_, et_zip_code);
                }
            }
        });
        iv_dismissDialog.setOnClickListener(v -> dialog.dismiss());



        // The ids must be non-zero, and an email is required and must be valid.
        submitLayout.setOnClickListener(view -> {

                if (et_first_name.getText().toString().trim().length() == 0) {
                    Global.alertDialog(ShoppableCartActivity.this, context.getResources().getString(R.string.str_billing_info_enter_first_name), 1, "");
                }else if (et_last_name.getText().toString().trim().length() == 0) {
                    Global.alertDialog(ShoppableCartActivity.this, context.getResources().getString(R.string.str_billing_info_enter_last_name), 1, "");
                }else if (et_address.getText().toString().trim().length() == 0) {
                    Global.alertDialog(ShoppableCartActivity.this, context.getResources().getString(R.string.str_billing_info_enter_valid_address), 1, "");
                }else if (et_city.getText().toString().trim().length() == 0) {
                    Global.alertDialog(ShoppableCartActivity.this, context.getResources().getString(R.string.str_billing_info_enter_valid_city), 1, "");
                }else if (selected_country_id==0) {
                    Global.alertDialog(ShoppableCartActivity.this, context.getResources().getString(R.string.str_billing_info_enter_valid_country), 1, "");
                }else if (selected_state_id==0) {
                    Global.alertDialog(ShoppableCartActivity.this, context.getResources().getString(R.string.str_billing_info_enter_valid_state), 1, "");
                }else if (et_zip_code.getText().toString().trim().length() == 0) {
                    Global.alertDialog(ShoppableCartActivity.this,context.getResources().getString(R.string.str_billing_info_enter_valid_zip_code), 1, "");
                }else if (et_phone_number.getText().toString().trim().length() == 0) {
                    Global.alertDialog(ShoppableCartActivity.this, context.getResources().getString(R.string.str_billing_info_enter_phone_number), 1, "");
                }else if((et_email.getText().toString().trim().length()==0) || !(Global.isValidEmail(et_email.getText().toString().trim()))){
                    Global.alertDialog(ShoppableCartActivity.this,"Please enter your valid Email",1,"");
                }
                else {

                    try {

                        pbar_confirmOrder.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                    addCustomerInfo(addressType,et_first_name.getText().toString().trim(), et_last_name.getText().toString().trim(), et_address.getText().toString().trim(), et_address2.getText().toString().trim(), et_city.getText().toString().trim(), String.valueOf(selected_state_id), String.valueOf(selected_country_id), et_zip_code.getText().toString().trim(), et_phone_number.getText().toString().trim(), action, address_id,et_email.getText().toString());
                    try {
                        // The form closes as soon as the request is queued; success or failure is
                        // reported by the address parse.
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                }
        });

        try {
            dialog.show();
        } catch (Exception e) {

        }

    }


    /**
     * Sends the address as given. showBillingInfo passes "Save" with an empty id, and the edit
     * form passes "Update" with the address id. The response goes to parseAddressUpdationInfo;
     * a network error hides the overlay and tells the user.
     */
    private void addCustomerInfo(String address_type,String first_name, String last_name, String address1, String address2, String city, String stateId, String countryId, String postal_code, String phone_number, String action, String address_id,String email) {
        // One endpoint serves both save and update; the action parameter tells them apart.
        String myUrl = Global.KEY_BASE_URL + Global.KEY_ADD_CUSTOMER_URL;
        try {
            rl_showProgressBar.setVisibility(View.VISIBLE);
        }catch (Exception e){

        }

        StringRequest postRequest = new StringRequest(Request.Method.POST, myUrl,
                response -> {

                    // Parsing runs on an AsyncTask so the address list is rebuilt off the main
                    // thread.
                    new parseAddressUpdationInfo().execute(response);
                },
                error -> {
                    rl_showProgressBar.setVisibility(View.GONE);
                    Global.alertDialog(ShoppableCartActivity.this, ShoppableCartActivity.this.getString(R.string.str_request_failed), 1, "");
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("platForm", "ANDROID");
                params.put("customerId", sessionManager.getUserId());
                params.put("addressType",address_type);
                params.put("firstName", first_name);
                params.put("lastName", last_name);
                params.put("addressLine1", address1);
                params.put("addressLine2", address2);
                params.put("city", city);
                params.put("state", stateId);
                params.put("postalCode", postal_code);
                params.put("country", countryId);
                params.put("phone1", phone_number);
                params.put("action", action);
                params.put("addressId", address_id);
                params.put("email", email);
                params.put("deviceType", "ANDROID");
                params.put("deviceId", Global.getDeviceId(ShoppableCartActivity.this));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return Global.getAPIsHeader(ShoppableCartActivity.this);
            }
        };
        // Volley gives one retry and grows the timeout by the multiplier times itself. With 1f the
        // retry waits 180000 ms after a first 90000 ms attempt.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1f));

        RequestQueue queue = Global.getRequestQueue(ShoppableCartActivity.this);
        queue.add(postRequest);
    }

    /**
     * First link of the load chain. A successful response leads to the cart load through
     * loadCustomerContactInfoData; a network error stops the chain, so the cart is not requested.
     */
    private void getCustomerInfo() {
        try {
            rl_showProgressBar.setVisibility(View.VISIBLE);
        }catch (Exception e){

        }

        String myUrl = Global.KEY_BASE_URL + Global.KEY_GET_CUSTOMER_INFO_URL;
        StringRequest postRequest = new StringRequest(Request.Method.POST, myUrl,
                response -> {

                    // The parse's onPostExecute calls getCartListing whatever status the response
                    // carried.
                    new loadCustomerContactInfoData().execute(response);
                },
                error -> {
                    rl_showProgressBar.setVisibility(View.GONE);
                    Global.alertDialog(ShoppableCartActivity.this, ShoppableCartActivity.this.getString(R.string.str_request_failed), 1, "");
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("platForm", "ANDROID");
                params.put("customerId", sessionManager.getUserId());
                params.put("deviceType", "ANDROID");
                params.put("deviceId", Global.getDeviceId(ShoppableCartActivity.this));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return Global.getAPIsHeader(ShoppableCartActivity.this);
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1f));

        RequestQueue queue = Global.getRequestQueue(ShoppableCartActivity.this);
        queue.add(postRequest);
    }



    /**
     * Fetches every country with its states. Errors are dropped without a message, so
     * p_bar_shipping stays visible and state_country_item keeps its old value.
     */
    private void requestCountryStateAPI(String myUrl) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, myUrl,
                response -> {
                    new parseStateCountryResult().execute(response);
                },
                error -> {

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("deviceType", "ANDROID");
                params.put("platForm", "ANDROID");
                params.put("deviceId", Global.getDeviceId(ShoppableCartActivity.this));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return Global.getAPIsHeader(ShoppableCartActivity.this);
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1f));

        RequestQueue queue = Global.getRequestQueue(ShoppableCartActivity.this);
        queue.add(postRequest);
    }

    /**
     * With no loaded countries the popup opens with an empty list. Its width follows the anchor
     * row's current width.
     */
    public PopupWindow popupWindowCountries(RelativeLayout rl_popUp_mainLayout) {
        popupWindow = new PopupWindow(ShoppableCartActivity.this);
        ListView listView = new ListView(ShoppableCartActivity.this);
        if (state_country_item != null && state_country_item.size() > 0) {
            StateCountryAdapter stateCountryAdapter = new StateCountryAdapter(ShoppableCartActivity.this, state_country_item);
            listView.setAdapter(stateCountryAdapter);
        }
        rl_popUp_mainLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Picking a country clears the state label and the state id.
            selected_country_id = Integer.parseInt(state_country_item.get(position).getCountryId());
            selected_state_id = 0;
            String countryName = state_country_item.get(position).getCountryName();
            txt_pop_up_country_.setText(countryName);
            // Saved for callers, but the state popup finds its country from selected_country_id.
            selected_country_pos = position;
            txt_pop_up_state_.setText("");

            popupWindow.dismiss();

        });
        popupWindow.setFocusable(true);
        popupWindow.setWidth(rl_popUp_mainLayout.getWidth());
        popupWindow.setContentView(listView);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_window_background));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(rl_popUp_mainLayout);
        return popupWindow;
    }

    /**
     * The list is looked up from selected_country_id through getIndexCountry, so an unknown id
     * falls back to the first country.
     */
    public PopupWindow popupWindowStates(int countryIndex, RelativeLayout rl_popUp_mainLayout) {
        popupWindow = new PopupWindow(ShoppableCartActivity.this);
        ListView listView = new ListView(ShoppableCartActivity.this);
        // The list shown and a tap both use the country of selected_country_id. state_country_item
        // must be loaded and non-empty before this opens.
        if (state_country_item.get(getIndexCountry(txt_pop_up_country, String.valueOf(selected_country_id))).getArray_state_country_data() != null && state_country_item.get(getIndexCountry(txt_pop_up_country, String.valueOf(selected_country_id))).getArray_state_country_data().size() > 0) {
            PreOrderStateAdapter stateAdapter = new PreOrderStateAdapter(ShoppableCartActivity.this, state_country_item.get(getIndexCountry(txt_pop_up_country, String.valueOf(selected_country_id))).getArray_state_country_data());
            rl_popUp_mainLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            listView.setAdapter(stateAdapter);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {

            // Reads the "stateid" and "statename" keys written by parseStateCountryResult.
            selected_state_id = Integer.parseInt(state_country_item.get(getIndexCountry(txt_pop_up_country, String.valueOf(selected_country_id))).getArray_state_country_data().get(position).get("stateid"));

            String stateName = state_country_item.get(getIndexCountry(txt_pop_up_country, String.valueOf(selected_country_id))).getArray_state_country_data().get(position).get("statename");

            txt_pop_up_state_.setText(stateName);
            popupWindow.dismiss();

        });
        popupWindow.setFocusable(true);
        popupWindow.setWidth(rl_popUp_mainLayout.getWidth());
        popupWindow.setContentView(listView);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_window_background));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(rl_popUp_mainLayout);
        return popupWindow;
    }

    /**
     * Looks up a zip and fills the given city field and state/country labels. Status 1 with
     * noZipCode false also overwrites both selected ids; noZipCode true clears the three texts but
     * leaves the ids as they were. Parse errors are ignored.
     */
    public void getSearchZipList(String selectedText, final ProgressBar progressBar, Activity activity, EditText city_, TextView state, TextView country, EditText et_zipCode) {
        String zipCodeUrl = Global.KEY_BASE_URL + Global.KEY_ZIP_CODE_API;
        StringRequest postRequest = new StringRequest(Request.Method.POST, zipCodeUrl,
                response -> {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject responseObj = jsonObject.getJSONObject("cityDetails");
                        int status = responseObj.getInt("status");
                        if (status == 1) {
                            Boolean noZipCode = responseObj.getBoolean("noZipCode");
                            if (noZipCode == false) {
                                JSONObject cityObj = responseObj.getJSONObject("cityObj");
                                zip_city_name = cityObj.getString("city");
                                zip_state_name = cityObj.getString("stateFullName");
                                zip_country_name = cityObj.getString("countryFullName");
                                // These ids are what showBillingInfo's submit checks and what
                                // addCustomerInfo sends.
                                selected_state_id = cityObj.getInt("stateId");
                                selected_country_id = cityObj.getInt("countryId");
                                city_.setText(zip_city_name);
                                state.setText(zip_state_name);
                                country.setText(zip_country_name);
                            } else {
                                city_.setText("");
                                state.setText("");
                                country.setText("");
                            }
                        }
                    } catch (Exception e) {

                    }
                },
                error -> progressBar.setVisibility(View.GONE)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("zipCode", selectedText);
                params.put("deviceType", "ANDROID");
                params.put("platForm", "ANDROID");
                params.put("deviceId", Global.getDeviceId(ShoppableCartActivity.this));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return Global.getAPIsHeader(ShoppableCartActivity.this);
            }
        };
        // 900000 ms for the first attempt, and with the 1f multiplier 1800000 ms for the single
        // retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS * 10, 1, 1f));

        // Queued through the passed activity's queue, whereas the other requests use this
        // activity's.
        RequestQueue queue = Global.getRequestQueue(activity);
        queue.add(postRequest);
    }

    /**
     * Linear case-insensitive match on country id. It returns 0 when nothing matches, which is
     * also the index of a real first country.
     */
    private int getIndexCountry(Spinner spinner, String id) {
        int index = 0;
        for (int i = 0; i < state_country_item.size(); i++) {
            if (state_country_item.get(i).getCountryId().equalsIgnoreCase(id)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Rebuilds the country/state list from the response. The field is replaced before parsing, so
     * a parse error leaves a partial or empty list.
     */
    class parseStateCountryResult extends AsyncTask<String, Void, String> {

        String status;

        @Override
        protected String doInBackground(String... params) {

            state_country_item = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(params[0]);
                JSONObject stateCountryDetails = jsonObject.getJSONObject("stateCountryDetails");
                JSONArray countryList = stateCountryDetails.getJSONArray("countryList");
                for (int i = 0; i < countryList.length(); i++) {
                    // A country whose stateList is empty or not an array never gets a state list
                    // set.
                    array_state_list = new ArrayList<>();
                    JSONObject countryObject = countryList.getJSONObject(i);
                    LocationModel locationModel = new LocationModel();
                    locationModel.setCountryId(countryObject.getString("id"));
                    locationModel.setCountryName(countryObject.getString("countryName"));
                    // get() throws when the stateList key is missing, which ends the whole parse
                    // at that country.
                    if (countryObject.get("stateList") instanceof JSONArray) {
                        JSONArray stateList = countryObject.getJSONArray("stateList");
                        for (int j = 0; j < stateList.length(); j++) {
                            JSONObject stateObject = stateList.getJSONObject(j);
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("stateid", stateObject.getString("id"));
                            hashMap.put("statename", stateObject.getString("name"));
                            array_state_list.add(hashMap);
                            locationModel.setArray_state_country_data(array_state_list);
                        }
                    }
                    state_country_item.add(locationModel);
                }
            } catch (Exception e) {

            }

            return status;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Hides the spinner of whichever form opened last, whether or not parsing worked.
            p_bar_shipping.setVisibility(View.GONE);
        }
    }

    /**
     * Parses saved shipping addresses for the customer, then starts the cart load.
     */
    class loadCustomerContactInfoData extends AsyncTask<String, Void, String> {
        int status = 0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            // Replaced before parsing, so a failure midway leaves only the addresses read so far.
            array_shipping_address = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(strings[0]);
                JSONObject jsonObjects = jsonObject.getJSONObject("customerDetails");
                status = jsonObjects.getInt("status");
                if (status == 1) {
                    JSONObject customerObj = jsonObjects.getJSONObject("customer");
                    // A JSON null for shippingAddress leaves the list empty and
                    // jarry_shipping_info unchanged.
                    if (!customerObj.isNull("shippingAddress")) {

                        jarry_shipping_info = customerObj.getJSONArray("shippingAddress");
                        if (jarry_shipping_info.length() > 0) {
                            for (int i = 0; i < jarry_shipping_info.length(); i++) {
                                JSONObject objectAddressInfo = jarry_shipping_info.getJSONObject(i);
                                LocationModel locationModel = new LocationModel();
                                locationModel.setShipping_address_id(objectAddressInfo.getString("id"));
                                locationModel.setShipping_first_name(objectAddressInfo.getString("firstName"));
                                locationModel.setShipping_last_name(objectAddressInfo.getString("lastName"));
                                locationModel.setShipping_address_line_1(objectAddressInfo.getString("addressLine1"));
                                locationModel.setShipping_address_line_2(objectAddressInfo.getString("addressLine2"));
                                locationModel.setShipping_city(objectAddressInfo.getString("city"));
                                locationModel.setShipping_email_address(objectAddressInfo.getString("email"));
                                JSONObject objectStateInfo = objectAddressInfo.getJSONObject("state");
                                locationModel.setShipping_state_code(objectStateInfo.getString("shortDesc"));
                                locationModel.setShipping_state_id(objectStateInfo.getString("id"));
                                locationModel.setShipping_state(objectAddressInfo.getString("stateName"));
                                JSONObject objectCountryInfo = objectAddressInfo.getJSONObject("country");
                                locationModel.setShipping_country_id(objectCountryInfo.getString("id"));
                                locationModel.setShipping_country_code(objectCountryInfo.getString("shortDesc"));
                                locationModel.setShipping_country(objectAddressInfo.getString("countryName"));
                                locationModel.setShiping_zip_code(objectAddressInfo.getString("zipCode"));
                                locationModel.setShipping_phone_number(objectAddressInfo.getString("phone1"));
                                // Unlike the address-save parse, this also stores ctyPhCode.
                                locationModel.setCtyPhCode(objectAddressInfo.getString("ctyPhCode"));
                                array_shipping_address.add(locationModel);
                            }

                        }


                    }

                }

            } catch (Exception e) {
                e.printStackTrace();

            }
            return String.valueOf(status);
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("on post","post execute");

            // Chained here, so the cart always loads after the address parse, even when status is
            // not 1.
            getCartListing();


        }
    }

    /**
     * Handles a save or update reply. Status 1 replaces the address list and shows the server
     * message; any other status keeps the old list and shows the error description.
     */
    class parseAddressUpdationInfo extends AsyncTask<String, Void, String> {
        int status = 0;
        String message="";
        String error_message="";
        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject jsonObject = new JSONObject(params[0]);
                JSONObject jsonObjects = jsonObject.getJSONObject("customerAddress");
                status = jsonObjects.getInt("status");
                message=jsonObjects.optString("message");
                if (status == 1) {
                    array_shipping_address = new ArrayList<>();
                    // doInBackground runs on a worker thread, so the toast is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.showToastNoInternetMessage(ShoppableCartActivity.this,message);
                        }
                    });
                    JSONObject customerObj = jsonObjects.getJSONObject("customer");
                    // Both names refer to the same array from the response.
                    JSONArray shippingAddressArray = customerObj.getJSONArray("shippingAddress");
                    jarry_shipping_info = customerObj.getJSONArray("shippingAddress");
                    if (shippingAddressArray.length() > 0) {
                        for (int i = 0; i < shippingAddressArray.length(); i++) {
                            JSONObject objectAddressInfo = shippingAddressArray.getJSONObject(i);
                            LocationModel locationModel = new LocationModel();
                            locationModel.setShipping_address_id(objectAddressInfo.getString("id"));
                            locationModel.setShipping_first_name(objectAddressInfo.getString("firstName"));
                            locationModel.setShipping_last_name(objectAddressInfo.getString("lastName"));
                            locationModel.setShipping_address_line_1(objectAddressInfo.getString("addressLine1"));
                            locationModel.setShipping_address_line_2(objectAddressInfo.getString("addressLine2"));
                            locationModel.setShipping_city(objectAddressInfo.getString("city"));
                            locationModel.setShipping_email_address(objectAddressInfo.getString("email"));
                            JSONObject objectStateInfo = objectAddressInfo.getJSONObject("state");
                            locationModel.setShipping_state_code(objectStateInfo.getString("shortDesc"));
                            locationModel.setShipping_state_id(objectStateInfo.getString("id"));
                            locationModel.setShipping_state(objectAddressInfo.getString("stateName"));
                            JSONObject objectCountryInfo = objectAddressInfo.getJSONObject("country");
                            locationModel.setShipping_country_code(objectCountryInfo.getString("shortDesc"));
                            locationModel.setShipping_country_id(objectCountryInfo.getString("id"));
                            locationModel.setShipping_country(objectAddressInfo.getString("countryName"));
                            locationModel.setShiping_zip_code(objectAddressInfo.getString("zipCode"));
                            locationModel.setShipping_phone_number(objectAddressInfo.getString("phone1"));
                            array_shipping_address.add(locationModel);
                        }
                    }


                }else{
                    JSONObject errorObject=jsonObjects.getJSONObject("error");
                    error_message=errorObject.getString("description");
                }

            } catch (Exception e) {

            }
            return String.valueOf(status);
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                rl_showProgressBar.setVisibility(View.GONE);
            }catch (Exception e){

            }

            try {
                pbar_confirmOrder.setVisibility(View.GONE);
            } catch (Exception e) {

            }
            if (dialog_shipping_add != null && dialog_shipping_add.isShowing())
                dialog_shipping_add.dismiss();

            // The list dialog is rebuilt after every reply, success or not, so the user returns to
            // address selection.
            showSippingAddress();
            if (s.equalsIgnoreCase("1")) {
                // New dialog's adapter gets the freshly parsed list; after a failure the earlier
                // list stays.
                if (allUserAdapter != null)
                    allUserAdapter.updateList(array_shipping_address);

            }else{
                Global.alertDialog(ShoppableCartActivity.this,error_message,1,"");
            }
        }
    }



    /**
     * Loads the cart; parselistingResponse rebuilds all per-item lists from it. A network error
     * hides the overlay and tells the user.
     */
    public void getCartListing(){
        // Overlay must already be visible; both the parse and the error handler hide it.
        String Url=Global.KEY_BASE_URL+Global.GET_CUST_CART;

        StringRequest cartListing=new StringRequest(Request.Method.POST, Url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Cart Respose>>>",">>>>>>"+response);
                parselistingResponse(response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
                rl_showProgressBar.setVisibility(View.GONE);
                Global.alertDialog(ShoppableCartActivity.this, ShoppableCartActivity.this.getString(R.string.str_request_failed), 1, "");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String>params=new HashMap<>();
                params.put("custId", sessionManager.getUserId());
                params.put("configId",Global.KEY_CONFIG_ID);
                params.put("productType",Global.KEY_PRODUCT_TYPE);
                params.put("platForm","ANDROID");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return Global.getAPIsHeader(ShoppableCartActivity.this);
            }


        };
        // Uses Volley's default retry count and backoff multiplier with the 90000 ms timeout.
        cartListing.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Global.getRequestQueue(ShoppableCartActivity.this);
        requestQueue.add(cartListing);

    }


    /**
     * pos is the item's index in cart_model_array. Only status 1 changes anything: the item leaves
     * every per-item list at that same index and the subtotal is taken from the server.
     */
    public void removeCartItem(String id,String varId,int pos){
        String Url=Global.KEY_BASE_URL+Global.REMOVE_CART_ITEM;
        StringRequest removeRequest=new StringRequest(Request.Method.POST, Url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Cart Respose>>>",">>>>>>"+response);
                try {
                    JSONObject mainObj = new JSONObject(response);
                    JSONObject object = mainObj.getJSONObject("customerCartResp");
                    int status = object.getInt("status");
                    if (status == 1) {
                        // Each per-item list loses its entry at the same position. With int pos,
                        // remove(int) removes by index, not by value, keeping the lists aligned.
                        cart_model_array.remove(pos);
                        buyPrize.remove(pos);
                        regularPrize.remove(pos);
                        cartQty.remove(pos);
                        if(pos < itemOutOfStock.size())
                            itemOutOfStock.remove(pos);
                        subTotal=object.optString("subTotalStr");
                        // The server subtotal is shown; item count and reward total are recomputed
                        // from the trimmed lists.
                        itemOrderTotal(object.optString("subTotalStr"));
                        cartAdapter.notifyDataSetChanged();
                        // Cleared after any removal, even if other items are still out of stock,
                        // until the next parse or inventory response sets it again.
                        isOutStock=false;
                        valMsg = "";
                        Log.e("sizwwww", ">>>>>" + cart_model_array.size());


                        if(cart_model_array.size() == 0)
                        {
                            rlsubTotal.setVisibility(View.GONE);
                            phitemSubtotal.setVisibility(View.GONE);
                            phoutOfStock.setVisibility(View.GONE);
                        }
                        try {
                            rl_showProgressBar.setVisibility(View.GONE);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Lifts the touch block that startProgressBar set.
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                }
                            });

                        }catch (Exception e){

                        }
                        Global.alertDialog(ShoppableCartActivity.this,object.optString("message"),1,"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                rl_showProgressBar.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Global.alertDialog(ShoppableCartActivity.this, ShoppableCartActivity.this.getString(R.string.str_request_failed), 1, "");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String>params=new HashMap<>();
                params.put("custId",sessionManager.getUserId());
                params.put("configId",Global.KEY_CONFIG_ID);
                params.put("platForm","ANDROID");
                params.put("productType",Global.KEY_PRODUCT_TYPE);
                // The item's spiId and inventory id tell the server which line to remove.
                params.put("spiId",id);
                params.put("spivInvId",varId);



                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return Global.getAPIsHeader(ShoppableCartActivity.this);
            }


        };
        removeRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Global.getRequestQueue(ShoppableCartActivity.this);
        requestQueue.add(removeRequest);
    }

    /**
     * Rebuilds the cart from a server listing. All per-item lists are reset before the status is
     * read, so status 0 shows an empty cart. A missing required key throws, leaving the parse
     * unfinished and the overlay showing.
     */
    public void parselistingResponse(String response){
        try{

            JSONObject mainObj=new JSONObject(response);
            JSONObject cartResp=mainObj.getJSONObject("customerCartResp");
            cart_model_array=new ArrayList<>();
            cartProd_option_hash = new ArrayList<HashMap<String, String>>();
            cartProd_Variant_option=new ArrayList<HashMap<String, String>>();
            stockProdIds=new ArrayList<>();
            buyPrize=new ArrayList<>();
            regularPrize=new ArrayList<>();
            cartQty=new ArrayList<>();
            int status=cartResp.getInt("status");

            if(status==0){
                // The adapter gets the fresh empty list before the error text is shown.
                cartAdapter.updateCardList(cart_model_array);
                rlsubTotal.setVisibility(View.GONE);
                txtitemCount.setVisibility(View.GONE);
                phoutOfStock.setVisibility(View.GONE);
                rl_showProgressBar.setVisibility(View.GONE);

                JSONObject errorObj=cartResp.getJSONObject("error");

                // The list was just reset, so the server's error description appears in
                // txtNoProduct.
                if(cart_model_array.size()==0){
                    txtNoProduct.setVisibility(View.VISIBLE);
                    phoutOfStock.setVisibility(View.GONE);
                    txtNoProduct.setText(errorObj.optString("description"));

                }else{
                    Global.showToastNoInternetMessage(ShoppableCartActivity.this,errorObj.optString("description"));
                }
            }else{
                    // Kept for the checkout extras and passed to itemOrderTotal at the end of the
                    // parse.
                    subTotal=cartResp.optString("subTotalStr");

              rlsubTotal.setVisibility(View.VISIBLE);
              txtitemCount.setVisibility(View.VISIBLE);


                JSONArray cartItems=cartResp.getJSONArray("list");


                for (int i=0;i<cartItems.length();i++){
                    cartProd_Variant_option=new ArrayList<HashMap<String, String>>();
                    JSONObject cart_obj=cartItems.getJSONObject(i);

                    CartModel model=new CartModel();
                    model.setProdName(cart_obj.getString("pName"));
                    model.setCrtQty(cart_obj.getString("crtQty"));
                    // crtQty is read twice: as a string for the model and as an int for the
                    // item-count sum.
                    cartQty.add(cart_obj.getInt("crtQty"));
                    JSONObject inv=cart_obj.getJSONObject("inv");

                    // A JSON null avlQty becomes 0; a missing avlQty reaches getInt and throws.
                    if(cart_obj.has("avlQty") && cart_obj.isNull("avlQty")){
                        model.setAvlQty(0);
                    }else{
                        model.setAvlQty(cart_obj.getInt("avlQty"));
                    }

                    model.setRwdPointProd(inv.optBoolean("isRwdPointProd"));
                    model.setReqRwdPointStr(inv.optString("reqRwdPointStr"));
                    model.setDispRegPrice(inv.optBoolean("isDispRegPrice"));

                    model.setSpivInvId(inv.getString("spivInvId"));
                    model.setBuyPrice(inv.getString("regPriceStr"));
                    model.setMinRegPrice(inv.getString("regPrice"));
                    model.setDiscPerc(inv.getString("discPerc"));
                    model.setPsMinPrice(inv.getString("sellPriceStr"));

                    model.setBuyUnits(cart_obj.getString("avlQty"));

                    model.setProdImgUrl(cart_obj.getString("pImg"));
                    model.setMercProdid(cart_obj.getString("spiId"));
                    model.setCartId(cart_obj.getString("crtId"));
                    model.setLoyaltyPointStr(cart_obj.getString("loyaltyPointStr"));
                    model.setCustCodeStr(cart_obj.getString("custCodeStr"));
                    model.setCodeDiscStr(inv.getString("codeDiscStr"));
                    model.setCustCodeDiscStr(inv.getString("custCodeDiscStr"));
                    model.setLytpntDiscStr(inv.getString("lytpntDiscStr"));
                    model.setReqLPnts(inv.getString("reqLPnts"));

                    model.setFinalPrice(inv.getString("finalPriceStr"));
                    model.setIsLoyPntUsed(cart_obj.getString("isLoyPntUsed"));
                    model.setOutStk(cart_obj.getString("isOutStk"));
                    model.setOutStkTxt(cart_obj.getString("outStkTxt"));
                    model.setValMsg(cart_obj.getString("valMsg"));
                    model.setCodeStr(cart_obj.getString("codeStr"));
                    model.setCode(cart_obj.getString("code"));
                    model.setVarient(cart_obj.optBoolean("isVariant"));
                    model.setCustCode(cart_obj.getString("custCode"));
                    model.setChecked(false);
                    // The numeric finalPrice goes to buyPrize at this item's index; the model
                    // keeps the formatted finalPriceStr.
                    buyPrize.add(inv.getDouble("finalPrice"));

                    model.setTotRegPrice(inv.getDouble("totRegPrice"));
                    // Reward-point products add 0.0, so only regular products count toward
                    // usableRwd.
                    if(inv.optBoolean("isRwdPointProd")){
                        regularPrize.add(0.0);
                    }else {
                        regularPrize.add(inv.getDouble("totRegPrice"));
                    }
                    // One out-of-stock item is enough to flag the cart; valMsg keeps the message
                    // of the last such item.
                    if(cart_obj.getString("isOutStk").equalsIgnoreCase("true")){
                            isOutStock=true;
                            valMsg=cart_obj.getString("valMsg");
                            stockProdIds.add(cart_obj.getString("spiId"));

                    }

                    JSONArray arry_options=cart_obj.getJSONArray("options");
                    // Option count as sent, including options with no values.
                    model.setNumberOfVarient(arry_options.length());
                    for (int j=0;j<arry_options.length();j++){

                        // A new values list per option. After the loop, the model's
                        // variant_array_map holds the values of the last option.
                        cartProd_option_hash = new ArrayList<HashMap<String, String>>();
                        JSONObject optionobj=arry_options.getJSONObject(j);
                        HashMap<String,String> variant_data_hash=new HashMap<>();

                        variant_data_hash.put("slrpiVarId",optionobj.optString("slrpiVarId"));
                        variant_data_hash.put("spiId",optionobj.optString("spiId"));
                        variant_data_hash.put("vOptName",optionobj.optString("vOptName"));
                        // The values array is also kept as JSON text with its length, for later
                        // parsing.
                        variant_data_hash.put("jsonArray",optionobj.getJSONArray("values").toString());
                        variant_data_hash.put("jsonArraylength",""+optionobj.getJSONArray("values").length());

                        JSONArray arr_varVal=optionobj.getJSONArray("values");

                        for(int k=0; k<arr_varVal.length(); k++) {
                            HashMap<String,String> variant_option_hash=new HashMap<>();
                            JSONObject varVal=arr_varVal.getJSONObject(k);
                            variant_option_hash.put("slrpiVarValId", varVal.optString("slrpiVarValId"));
                            variant_option_hash.put("varVal",optionobj.optString("vOptName")+": "+varVal.optString("varVal") );
                            variant_option_hash.put("varValImg", varVal.optString("varValImg"));

                            // a single unselected value is preselected
                            if(optionobj.optString("selectedVal").equalsIgnoreCase("0") && arr_varVal.length()==1){
                                // Example: selectedVal "0" with a single value whose slrpiVarValId
                                // is "57" stores "57", so Proceed does not flag this option.
                                variant_data_hash.put("selectedVal",varVal.optString("slrpiVarValId"));


                            }else{
                                variant_data_hash.put("selectedVal",optionobj.optString("selectedVal"));

                            }
                            // Overwritten for each value, so these end as the option's last value.
                            variant_data_hash.put("varValOrg",optionobj.optString("vOptName")+": "+varVal.optString("varVal"));
                            variant_data_hash.put("varValid",varVal.optString("slrpiVarValId"));
                            // selectedValName and selectedValId are set only for the value
                            // matching selectedVal, or for the sole value of an unselected option.
                            if( optionobj.optString("selectedVal").equalsIgnoreCase(varVal.optString("slrpiVarValId"))){
                                variant_data_hash.put("selectedValName",optionobj.optString("vOptName")+": "+varVal.optString("varVal"));
                                variant_data_hash.put("selectedValId",varVal.optString("slrpiVarValId"));
                            }else if(optionobj.optString("selectedVal").equalsIgnoreCase("0") && arr_varVal.length()==1){
                                variant_data_hash.put("selectedValName",optionobj.optString("vOptName")+": "+varVal.optString("varVal"));
                                variant_data_hash.put("selectedValId",varVal.optString("slrpiVarValId"));
                            }

                            cartProd_option_hash.add(variant_option_hash);
                            model.setVariant_array_map(cartProd_option_hash);
                        }


                        cartProd_Variant_option.add(variant_data_hash);
                        // Every option is added to this item's own list, so the model ends with
                        // all its options in server order.
                        model.setVariant_array(cartProd_Variant_option);
                    }

                    cart_model_array.add(model);

                }
                // orderTotal and subTotal take the same server string here.
                orderTotal=cartResp.optString("subTotalStr");

                cartAdapter.updateCardList(cart_model_array);
                rl_showProgressBar.setVisibility(View.GONE);
                // Hidden briefly, then shown again below when the cart has items.
                txtitemCount.setVisibility(View.GONE);
               itemOrderTotal(subTotal);

                if(cart_model_array.size()==0){
                    rlsubTotal.setVisibility(View.GONE);
                    txtitemCount.setVisibility(View.GONE);
                    phoutOfStock.setVisibility(View.GONE);

                }else{
                    rlsubTotal.setVisibility(View.VISIBLE);
                    txtitemCount.setVisibility(View.VISIBLE);
                    phoutOfStock.setVisibility(View.VISIBLE);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Edits stockProdIds by value; remove drops only the first matching spiId.
     */
    public void removeCartProdIds(String mercProdid) {
        stockProdIds.remove(mercProdid);
    }
    public void addCartProdIds(String mercProdid) {
        stockProdIds.add(mercProdid);
    }
    /**
     * The double is boxed, so remove(Object) drops the first entry equal in value wherever it
     * sits, and add appends at the end. Positions can then differ from cart_model_array.
     */
    public void removeCartBuyIds(double prize) {
        buyPrize.remove(prize);
    }
    public void addCartBuyIds(double prize) {
        buyPrize.add(prize);
    }

    /**
     * Same by-value remove and append-at-end rules as the buy-price pair.
     */
    public void removeCartRewardIds(double prize) {
        regularPrize.remove(prize);
    }
    public void addCartRewardIds(double prize) {
        regularPrize.add(prize);
    }

    /**
     * Joins entries with commas and drops the trailing one. For example, ["a","b"] gives "a,b",
     * and an empty list gives "".
     */
    public String toCSV(ArrayList<String> list){
        String csv="";
        if (list.size() > 0) {
            StringBuilder sb = new StringBuilder();

            for(String s : list)
                sb.append(s).append(",");

            sb.deleteCharAt(sb.length()-1);
            csv= sb.toString();


        }

        return csv;
    }

    /**
     * Shows the server subtotal with a "$" prefix and stores it as orderTotal. It recomputes
     * usableRwd from regularPrize and noOfItems from cartQty.
     */
    public void itemOrderTotal(String orderT){
        double sum=0;
        for (double value:buyPrize){
            sum+=value;
        }

        txtitemSubtotal.setText("$"+orderT);
        orderTotal=orderT;

        double totalrewardPrize=0;
        for (double value:regularPrize){
            totalrewardPrize+=value;
        }
        // Locale.US keeps the decimal point a dot so parseDouble reads it back. For example, 10.5
        // + 3.25 gives "13.75" and then 13.75.
        usableRwd = Double.parseDouble(String.format(Locale.US, "%.2f", totalrewardPrize));
        int itemCount=0;
        for (int q:cartQty){
            itemCount=itemCount+q;
        }
        noOfItems=itemCount;
        // One unit uses the singular, and so does zero: "You have 0 item in your cart".
        if(itemCount>1)
            txtitemCount.setText("You have "+itemCount+" items in your cart");
        else
            txtitemCount.setText("You have "+itemCount+" item in your cart");
    }
    /**
     * Sums reqLPnts over items that use loyalty points or are reward-point products. For example,
     * 200 and 150 give 350, sent as loyaltyPoints at checkout. Each reqLPnts must parse as an int.
     */
    private int itemLoyalityTotal(){

        ArrayList<Integer>loypoint=new ArrayList<>();
        int sum=0;

        for (int k=0;k<cart_model_array.size();k++){
            if (cart_model_array.get(k).getIsLoyPntUsed().equalsIgnoreCase("true") || cart_model_array.get(k).isRwdPointProd()) {
                loypoint.add(Integer.parseInt(cart_model_array.get(k).getReqLPnts()));
            }
        }

        for (int value:loypoint){
            sum+=value;
        }
       return sum;
    }

    /**
     * Replaces the model at index position only; buyPrize, regularPrize and cartQty are left as they
     * are.
     */
    public void updateCartArray(int position,CartModel cartModel){
        // Position must already exist; set replaces the model and never grows the list.
        cart_model_array.set(position,cartModel);

    }

    /**
     * Lets code outside the activity close it.
     */
    public void finishShoppableCart() {

        finish();
    }

    /**
     * Asks the server to reprice one cart line after a quantity, variant, code or loyalty change;
     * pos is its cart index. The parse uses the tag, where "code" makes a validation message block
     * the update.
     */
    public void getCartInventoryDetail(final int pos, final String crtQty, final ArrayList<String> varId, final String spiid,
                                       final String spivInvid,final String coupenCode, final String custCode,final String isloyPnt,final String tag) {

        String inventoryUrl = Global.KEY_BASE_URL + Global.GET_CUST_CART_INVENTORY_DETAIL;
        StringRequest postRequest = new StringRequest(Request.Method.POST, inventoryUrl,
                response -> parseProductInventoryResponse(pos,response,tag),
                error -> {
                    error.printStackTrace();
                    rl_showProgressBar.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    Global.alertDialog(ShoppableCartActivity.this, ShoppableCartActivity.this.getString(R.string.str_request_failed), 1, "");
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("custId", sessionManager.getUserId());
                params.put("configId",Global.KEY_CONFIG_ID);
                params.put("productType",Global.KEY_PRODUCT_TYPE);
                // Up to four variant ids are sent as opValId1 to opValId4. Nulls become empty
                // strings, and entries past the fourth are not sent.
                if (varId.size()>0){
                    if (varId.size()==1){
                        if (varId.get(0)!=null) {
                            params.put("opValId1",varId.get(0));
                        }else{
                            params.put("opValId1","");

                        }


                    }else if (varId.size()==2){
                        if (varId.get(0)!=null) {
                            params.put("opValId1", varId.get(0));
                        }else{
                            params.put("opValId1","");

                        }
                        if (varId.get(1)!=null) {
                            params.put("opValId2", varId.get(1));
                        }else{
                            params.put("opValId2","");

                        }

                    }else if (varId.size()==3){
                        if (varId.get(0)!=null) {
                            params.put("opValId1", varId.get(0));
                        }else{
                            params.put("opValId1","");

                        }
                        if (varId.get(1)!=null) {
                            params.put("opValId2", varId.get(1));
                        }else{
                            params.put("opValId2","");

                        }
                        if (varId.get(2)!=null) {
                            params.put("opValId3", varId.get(2));
                        }else{
                            params.put("opValId3","");

                        }

                    }else{
                        // Any size of four or more lands here, so a list must hold at least four
                        // entries to reach this branch safely.
                        if (varId.get(0)!=null) {
                            params.put("opValId1", varId.get(0));
                        }else{
                            params.put("opValId1","");

                        }
                        if (varId.get(1)!=null) {
                            params.put("opValId2", varId.get(1));
                        }else{
                            params.put("opValId2","");

                        }
                        if (varId.get(2)!=null) {
                            params.put("opValId3", varId.get(2));
                        }else{
                            params.put("opValId3","");

                        }
                        if (varId.get(3)!=null) {
                            params.put("opValId4", varId.get(3));
                        }else{
                            params.put("opValId4","");

                        }


                    }
                }

                params.put("prodId",spiid);
                params.put("qty",crtQty);
                params.put("custId", sessionManager.getUserId());
                params.put("platForm","ANDROID");
                params.put("invId",spivInvid);
                // The literal string "null" is sent as an empty code; the same applies to
                // custCode.
                if(!coupenCode.equalsIgnoreCase("null") && coupenCode!=null)
                {params.put("code",coupenCode);}else {
                    params.put("code","");
                }
                if(!custCode.equalsIgnoreCase("null") && custCode!=null)
                {params.put("custCode",custCode);}else {
                    params.put("custCode","");
                }
                // Anything but a case-insensitive "true" is sent as "false".
                if(isloyPnt.equalsIgnoreCase("true")){
                    params.put("isLoyPntUsed",isloyPnt);
                }else {
                    params.put("isLoyPntUsed","false");
                }
                Log.e("Cart Activity INV>>>","PP"+params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(ShoppableCartActivity.this);
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1f));
        RequestQueue queue = Global.getRequestQueue(ShoppableCartActivity.this);
        queue.add(postRequest);
    }

    /**
     * Status 1 updates the item at itemPosition and every per-item list at that index, then
     * redraws totals. Other statuses show the server error in the local alert, whose OK reloads
     * the cart.
     */
    private void parseProductInventoryResponse(int itemPosition, String response,String tag) {
        try {

            Log.e("response inv",">>>>"+response);
            JSONObject mainObj = new JSONObject(response);
            JSONObject object = mainObj.getJSONObject("customerCartResp");
            int cartInvStatus = object.getInt("status");
            if (cartInvStatus == 1) {
                JSONObject cartObject=object.getJSONObject("cart");
                JSONObject inv=cartObject.getJSONObject("inv");
                // A non-empty valMsg other than the text "null" is shown as a toast and raises
                // flag_valMsg.
                if(cartObject.getString("valMsg")!=null && !cartObject.getString("valMsg").equalsIgnoreCase("") && !cartObject.getString("valMsg").equalsIgnoreCase("null")){
                    flag_valMsg=1;
                    valMsg=cartObject.getString("valMsg");
                    Global.showToastNoInternetMessage(ShoppableCartActivity.this,valMsg);
                }else{
                    flag_valMsg=0;
                }

                // a rejected code leaves the cart item unchanged
                if(flag_valMsg==1 && tag.equalsIgnoreCase("code")){

                }else{
                    // Updated in place on the existing model, so the cart index stays the same.
                    cart_model_array.get(itemPosition).setProdImgUrl(inv.getString("pImg"));
                    cart_model_array.get(itemPosition).setAvlQty(cartObject.getInt("avlQty"));
                    cart_model_array.get(itemPosition).setSpivInvId(inv.getString("spivInvId"));
                    cart_model_array.get(itemPosition).setBuyPrice(inv.getString("regPriceStr"));
                    cart_model_array.get(itemPosition).setPsMinPrice(inv.getString("sellPriceStr"));
                    cart_model_array.get(itemPosition).setBuyUnits(cartObject.getString("avlQty"));
                    cart_model_array.get(itemPosition).setRwdPointProd(inv.optBoolean("isRwdPointProd"));
                    cart_model_array.get(itemPosition).setReqRwdPointStr(inv.optString("reqRwdPointStr"));

                    cart_model_array.get(itemPosition).setReqLPnts(inv.getString("reqLPnts"));
                    cart_model_array.get(itemPosition).setFinalPrice(inv.getString("finalPriceStr"));
                    cart_model_array.get(itemPosition).setIsLoyPntUsed(cartObject.getString("isLoyPntUsed"));
                    cart_model_array.get(itemPosition).setCode(cartObject.getString("code"));
                    cart_model_array.get(itemPosition).setLoyaltyPointStr(cartObject.getString("loyaltyPointStr"));
                    cart_model_array.get(itemPosition).setCustCodeStr(cartObject.getString("custCodeStr"));
                    cart_model_array.get(itemPosition).setCustCodeDiscStr(inv.getString("custCodeDiscStr"));
                    cart_model_array.get(itemPosition).setCodeDiscStr(inv.getString("codeDiscStr"));
                    cart_model_array.get(itemPosition).setCodeStr(cartObject.getString("codeStr"));
                    cart_model_array.get(itemPosition).setLytpntDiscStr(inv.getString("lytpntDiscStr"));
                    cart_model_array.get(itemPosition).setOutStk(cartObject.getString("isOutStk"));
                    cart_model_array.get(itemPosition).setOutStkTxt(cartObject.getString("outStkTxt"));

                    // optDouble yields NaN when finalPrice is absent, and NaN carries into any sum
                    // over buyPrize.
                    buyPrize.set(itemPosition,inv.optDouble("finalPrice"));
                    cart_model_array.get(itemPosition).setTotRegPrice(inv.getDouble("totRegPrice"));
                    // Same rule as the full parse: reward-point products add 0.0 to the reward
                    // sum.
                    if(inv.optBoolean("isRwdPointProd")){
                        regularPrize.set(itemPosition,0.0);
                    }else {
                        regularPrize.set(itemPosition,inv.optDouble("totRegPrice"));

                    }
                    // A missing crtQty becomes 0 through optInt and then counts as zero units.
                    cartQty.set(itemPosition,cartObject.optInt("crtQty"));

                    // The cart-wide flag follows only this item, so an in-stock result clears it
                    // even if others are out of stock.
                    if(cartObject.getString("isOutStk").equalsIgnoreCase("true")){
                        isOutStock=true;
                        stockProdIds.add(cart_model_array.get(itemPosition).getMercProdid());
                        valMsg=cartObject.getString("valMsg");
                    }
                    else{
                        isOutStock=false;
                        stockProdIds.remove(cart_model_array.get(itemPosition).getMercProdid());

                    }
                    subTotal=object.optString("subTotalStr");
                    // The server subtotal replaces the total; counts and reward sums come from the
                    // updated lists.
                    itemOrderTotal(object.optString("subTotalStr"));
                    cartAdapter.updateCardList(cart_model_array);
                }
                try {
                    Global.hideSoftKeyboard(ShoppableCartActivity.this);
                } catch (Exception e) {

                }

            } else {
               // Uses the local alert, whose OK triggers a full cart reload.
               alertDialog(ShoppableCartActivity.this,object.getJSONObject("error").optString("description"),1,"");
            }
            // Runs after both branches; a JSON exception skips it and leaves the overlay and touch
            // block in place.
            rl_showProgressBar.setVisibility(View.GONE);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders HTML when tag is 7 or a button name is given, and relabels the button only for tag
     * 8. OK shows the overlay and reloads the whole cart; the close icon only dismisses.
     */
    @SuppressLint("SetTextI18n")
    private void alertDialog(Activity activity, String data, int tag, String btnName) {
        final Dialog dialog_new = new Dialog(activity);
        dialog_new.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_new.setContentView(R.layout.custom_error_alert_dialog);
        dialog_new.setCanceledOnTouchOutside(false);
        dialog_new.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView iv_cancel = (ImageView) dialog_new.findViewById(R.id.iv_cancel);
        TextView ph_alert = (TextView) dialog_new.findViewById(R.id.ph_alert);
        ph_alert.setTypeface(Global.setTypefaceGloryMedium(activity));
        TextView btn_ok = (TextView) dialog_new.findViewById(R.id.btn_ok);
        btn_ok.setTypeface(Global.setTypefaceGlorySemiBold(activity));

        TextView tv_alert2 = (TextView) dialog_new.findViewById(R.id.tv_alert2);
        tv_alert2.setTypeface(Global.setTypefaceGloryMedium(activity));
        if (tag == 7) {
            tv_alert2.setText(Html.fromHtml(data));
        } else if (btnName.length() > 0) {

            tv_alert2.setText(Html.fromHtml(data));
        } else {
            tv_alert2.setText(data);
        }

        if (tag == 8) {
            btn_ok.setText(btnName);
        }
        iv_cancel.setOnClickListener(v -> {
            try {
                dialog_new.dismiss();


            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        btn_ok.setOnClickListener(v -> {
            rl_showProgressBar.setVisibility(View.VISIBLE);
            getCartListing();

            try {
                dialog_new.dismiss();


            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        try {
            dialog_new.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to check out and, on status 1, opens CartSummaryActivity with tax, shipping,
     * product and address data. The orderTotal parameter hides the field of the same name.
     */
    public void checkOutCartItem(final String orderTotal,final String noOfItem,final String shipAddId,final String loyaltyPoints,final String rwdPointOrderOnly){
        String Url=Global.KEY_BASE_URL+Global.PROD_CHECKOUT;
        StringRequest checkOutRequest=new StringRequest(Request.Method.POST, Url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("checkout Respose>>>",">>>>>>"+response);
                try{
                    String tax,taxStr,shipppingCharge,shippingChargeStr;
                    double savedPrize=0;
                    JSONObject mainObj=new JSONObject(response);
                    JSONObject checkOutobj=mainObj.getJSONObject("checkoutResp");
                    int status=checkOutobj.getInt("status");
                    if (status==1) {

                        tax=checkOutobj.getString("tax");
                        taxStr=checkOutobj.getString("taxStr");
                        shipppingCharge=checkOutobj.getString("shippingCharge");
                        shippingChargeStr=checkOutobj.getString("shippingChargeStr");
                        JSONArray prodArray=checkOutobj.getJSONArray("prods");
                        jsonProds=prodArray.toString();
                        // Example: usableRwd 120.00, orderTotal "95.50" and sumOfusedLPnts 0 give
                        // savedPrize 24.5.
                        savedPrize=usableRwd-Double.parseDouble(orderTotal)+sumOfusedLPnts;

                        rl_showProgressBar.setVisibility(View.GONE);
                        // The summary screen gets the server's final total string, distinct from
                        // the cart subtotal.
                        String totalAmount=checkOutobj.optString("orderTotalStr");
                        Intent intent=new Intent(ShoppableCartActivity.this,CartSummaryActivity.class);
                        intent.putExtra("TotalAmt",totalAmount);
                        intent.putExtra("SubTotalAmt",subTotal);
                        intent.putExtra("regularPrize",usableRwd);
                        intent.putExtra("addressId",addressId);
                        intent.putExtra("loyalityPoints",loyaltyPoints);
                        intent.putExtra("shippingAdd",jarry_shipping_info.toString());
                        intent.putExtra("items",""+noOfItem);
                        intent.putExtra("shippingCharge",shipppingCharge);
                        intent.putExtra("shippingChargeStr",shippingChargeStr);
                        intent.putExtra("tax", tax);
                        intent.putExtra("taxStr", taxStr);
                        intent.putExtra("savedPrize",""+savedPrize);
                        intent.putExtra("pointOrder",""+rwdPointOrderOnly);
                        intent.putExtra("jsonProds",""+jsonProds);
                        // The cart screen stays on the back stack under the summary.
                        startActivity(intent);
                    }else {

                        JSONObject errorObj=checkOutobj.getJSONObject("error");
                        Global.alertDialog(ShoppableCartActivity.this,errorObj.getString("description"),1,"");
                    }
                    // Hides the overlay for both statuses; an exception in parsing skips it
                    // silently.
                    rl_showProgressBar.setVisibility(View.GONE);

                }catch (Exception e){

                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
                rl_showProgressBar.setVisibility(View.GONE);
                Global.alertDialog(ShoppableCartActivity.this, ShoppableCartActivity.this.getString(R.string.str_request_failed), 1, "");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String>params=new HashMap<>();
                params.put("custId", sessionManager.getUserId());
                params.put("configId",Global.KEY_CONFIG_ID);
                params.put("platForm","ANDROID");
                params.put("productType",Global.KEY_PRODUCT_TYPE);
                // loyaltyPoints is the itemLoyalityTotal sum passed in as a string.
                params.put("loyaltyPoints",loyaltyPoints);
                params.put("shipAddId",shipAddId);
                params.put("noOfItem",noOfItem);
                params.put("orderTotal",orderTotal);



                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return Global.getAPIsHeader(ShoppableCartActivity.this);
            }


        };
        checkOutRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Global.getRequestQueue(ShoppableCartActivity.this);
        requestQueue.add(checkOutRequest);
    }

    /**
     * Reloads customer info, which also reloads the cart through the parse chain, then opens the
     * new-address form and closes the list dialog.
     */
    public void  ShowAddNewAddressButton(){
        getCustomerInfo();
        showBillingInfo(ShoppableCartActivity.this, "SHIPPING_ADDRESS", "Save", "");
        try {
            dialog_shipping_add.dismiss();
        } catch (Exception e) {

        }

    }

    /**
     * Shows the overlay and blocks all touches on the window. Removal, an inventory response or
     * Back clears the block.
     */
    public void startProgressBar(){
        try{
            rl_showProgressBar.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * super finishes the activity first; the overlay and touch block are then cleared.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        rl_showProgressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Sums the points Proceed collected for items using loyalty points; it needs loyalityPoints
     * built by that handler.
     */
    private int loyalityPointsTotal(){
        int result=0;
        for (Integer number : loyalityPoints) {
            result += number;
        }
        return result;
    }

    /**
     * Sums totRegPrice of reward-point products collected by Proceed; the result becomes
     * sumOfusedLPnts.
     */
    private double usedLPointsTotal(){
        double result=0;
        for (Double number : lpPointUsed) {
            result += number;
        }
        return result;
    }
}
