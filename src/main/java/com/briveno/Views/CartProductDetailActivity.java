/*
 * Shows one product's details in the cart flow, loads them from the server, and lets the user
 * choose variant options and a quantity before adding the product to the cart. onCreate binds the
 * views, shows the intent's name, price and description, and sends the product-detail request. Its
 * response fills in the prices, the discount and game-discount blocks, the offers, the quantity
 * choices and the variant option list. Picking a variant child sends an inventory request keyed by
 * up to four option value ids. That response refreshes stock, prices, spiId and spivInvId, which
 * addToCart later sends with the displayed quantity. onResume retries a pending add-to-cart after
 * a login round trip keyed by "CartDetail".
 */
package com.briveno.Views;

import Adapter.ProductFilterItemsAdapter;
import Adapter.ProductFilterItemsAdapterCopy;
import Adapter.ProductImageAdapter;
import Adapter.UniversalPopUpAdapter;

import Model.CartModel;
import Model.LocationModel;
import Model.ProductDetailModel;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.briveno.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Global;
import utils.MyExpandableListView;
import utils.SessionManager;

public class CartProductDetailActivity extends AppCompatActivity {
    private SessionManager sessionManager;
    private MyExpandableListView expFiltredOptions;
    private ProductFilterItemsAdapter productFilterItemsAdapter;
    private JSONArray jsonArray_offerList;
    private PopupWindow popupWindowQty;
    /**
     * Set to the activity in onCreate and returned by getInstance; it stays null until the first
     * onCreate runs.
     */
    public static CartProductDetailActivity instance;
    private ArrayList<HashMap<String, String>> cartProd_Variant_option;
    /**
     * Child position of the most recent variant child click, written in the child-click listener.
     */
    public static int childSelection;
    private ImageView prodImgUrl;
    private TextView txtProdName, txtProdDes, txtProdPrize, phProdDes, ph_levels, txtoutOfStock, txtQtyLabel, txtQtyVal;
    private TextView txt_offPer;
    private TextView btnAddToCart;
    private TextView ph_discOfferLabel, ph_discOfferVal;
    private TextView txt_discountPrize;
    private RelativeLayout rldetailQty,ll_gameDiscount,rl_winnerpay;
    private RecyclerView rv_prod_img;
    private RelativeLayout rl_prodQty;
    private TextView phGameDiscount;
    private TextView txt_gameWinnerPrize;
    /**
     * Holds the values "1".."avlQty"; aval_qty_array_text holds the labels "Qty: 1".. at the same
     * indexes, and popupProdQty pairs them by index.
     */
    private ArrayList<String> aval_qty_array;
    private ArrayList<String> aval_qty_array_text;
    private ArrayList<String> prod_img;
    private ProductImageAdapter adapter;
    private String rewardDollars = "";
    /**
     * Read from the "prodId" intent extra and sent with both the detail and the inventory
     * requests.
     */
    private String prodId = "";
    /**
     * opt1..opt4 hold the chosen value ids for option groups 0 to 3. An empty string means none is
     * chosen yet, and each is sent as opValId1..opValId4.
     */
    private String opt1 = "";
    private String opt2 = "";
    private String opt3 = "";
    private String opt4 = "";
    private String selected_qty="";
    /**
     * spivInvId and spiId come from the latest detail or inventory response and are what addToCart
     * sends. They stay empty until a response sets them.
     */
    private String spivInvId = "";
    private String spiId = "";
    private String gameProdDetailDesc="";
    private String inGameDiscStr = "";
    private String inGameDiscPriceStr = "";
    private String reqRwdPointStr = "";
    private ProductFilterItemsAdapterCopy filterAdapter;
    /**
     * Available quantity from the latest response. Zero switches the screen to out-of-stock, and
     * the value sets how many quantity choices are built.
     */
    private int avlQty = 0;
    /**
     * Zero-based index of the last quantity picked in the popup, used to preselect selected_qty
     * when the popup reopens.
     */
    private int selectedPosQty = 0;
    private ListView lvFiltredOptions;
    private View filter_sep;
    private boolean isGameProd=false;
    private boolean isRwdPointProd=false;
    private boolean isVarient=false;
    private ArrayList<HashMap<String, String>> prod_option_hash;
    /**
     * Rebuilt as a new list on every detail response. Its size of 3 or 4 decides which option
     * groups receive default value ids on a child click.
     */
    private ArrayList<ProductDetailModel> product_opt_array;

    public CartProductDetailActivity() {
    }

    /**
     * Returns the activity last stored by onCreate, or null if none has been created.
     */
    public static CartProductDetailActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_product_detail);
        // setStatusBarColor exists only from API 21, so the white status bar is applied only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
        instance = this;
        filter_sep = this.findViewById(R.id.filter_sep);
        phGameDiscount =  this.findViewById(R.id.phGameDiscount);
        txt_gameWinnerPrize = this.findViewById(R.id.txt_gameWinnerPrize);
        rl_winnerpay =  this.findViewById(R.id.rl_winnerpay);
        ll_gameDiscount = this.findViewById(R.id.ll_gameDiscount);
        rv_prod_img = this.findViewById(R.id.rv_prod_img);
        rl_prodQty = this.findViewById(R.id.rl_prodQty);
        prodImgUrl = this.findViewById(R.id.iv_prodImg);
        txtProdName = this.findViewById(R.id.txtProdName);
        txtProdName.setTypeface(Global.setTypefaceGlorySemiBold(CartProductDetailActivity.this));
        txtProdPrize = this.findViewById(R.id.txtProdPrize);
        txtProdPrize.setTypeface(Global.setTypefaceGloryMedium(CartProductDetailActivity.this));
        txtProdDes = this.findViewById(R.id.txtProdDes);
        txtProdDes.setTypeface(Global.setTypefaceGloryRegular(CartProductDetailActivity.this));
        txt_offPer = this.findViewById(R.id.txt_offPer);
        txt_offPer.setTypeface(Global.setTypefaceGloryMedium(CartProductDetailActivity.this));
        ph_levels = this.findViewById(R.id.ph_levels);
        txt_discountPrize = this.findViewById(R.id.txt_discountPrize);
        txt_discountPrize.setTypeface(Global.setTypefaceGloryMedium(CartProductDetailActivity.this));
        expFiltredOptions = this.findViewById(R.id.expFiltredOptionsNew);
        lvFiltredOptions = this.findViewById(R.id.expFiltredOptions);
        txt_discountPrize.setTypeface(Global.setTypefaceGloryMedium(CartProductDetailActivity.this));
        btnAddToCart = this.findViewById(R.id.btnAddToCart);
        btnAddToCart.setTypeface(Global.setTypefaceGloryMedium(CartProductDetailActivity.this));
        txtoutOfStock = this.findViewById(R.id.txtoutOfStock);
        txtoutOfStock.setTypeface(Global.setTypefaceGloryMedium(CartProductDetailActivity.this));
        ph_discOfferVal = this.findViewById(R.id.ph_discOfferVal);
        ph_discOfferVal.setTypeface(Global.setTypefaceGloryRegular(CartProductDetailActivity.this));
        ph_discOfferLabel = this.findViewById(R.id.ph_discOfferLabel);
        ph_discOfferLabel.setTypeface(Global.setTypefaceGlorySemiBold(CartProductDetailActivity.this));
        phProdDes = this.findViewById(R.id.phProdDes);
        phProdDes.setTypeface(Global.setTypefaceGlorySemiBold(CartProductDetailActivity.this));
        rldetailQty = this.findViewById(R.id.rldetailQty);
        txtQtyLabel = this.findViewById(R.id.txtQtyLabel);
        txtQtyLabel.setTypeface(Global.setTypefaceGlorySemiBold(CartProductDetailActivity.this));
        txtQtyVal = this.findViewById(R.id.txtQtyVal);
        txtQtyVal.setTypeface(Global.setTypefaceGlorySemiBold(CartProductDetailActivity.this));
        ph_levels.setText("Product Detail");
        ph_levels.setTypeface(Global.setTypefaceGlorySemiBold(CartProductDetailActivity.this));
        // The intent extras "name", "prize" and "dec" fill the screen right away; the detail
        // response later overwrites name, description and prices.
        txtProdName.setText(getIntent().getStringExtra("name"));
        txtProdPrize.setText("$" + getIntent().getStringExtra("prize"));
        txtProdDes.setText(getIntent().getStringExtra("dec"));
        // Collapses the description to two lines with a "See More" link once the view has been
        // laid out.
        makeTextViewResizable(txtProdDes, 2, "See More", true);
        prodId = getIntent().getStringExtra("prodId");
        // Horizontal image strip. The adapter gets the prod_img list, which the detail response
        // later fills with variant images.
        rv_prod_img.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        prod_img = new ArrayList<>();
        adapter = new ProductImageAdapter(this, prod_img, rv_prod_img);
        rv_prod_img.setAdapter(adapter);
        // The request is asynchronous. The lines after it (quantity lists) run before any response
        // is handled; getParams is read on Volley's thread, so sessionManager is set first.
        sessionManager = new SessionManager(CartProductDetailActivity.this);
        getProductDetail();
        // The detail parser appends to these lists, so they must exist before the response is
        // handled.
        aval_qty_array = new ArrayList<>();
        aval_qty_array_text = new ArrayList<>();
       sessionManager.removeLoginPref();
        rewardDollars = sessionManager.getMyRewardDollars();
        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The listener reads the list fields at click time, so it always sees the lists the latest
        // inventory response put in place.
        findViewById(R.id.rldetailQty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupProdQty(aval_qty_array,aval_qty_array_text);
            }
        });

        // When the user is logged out, Global.alertLogin receives the "CartDetail" key; onResume
        // checks that key to send the add-to-cart once the user returns logged in.
        findViewById(R.id.btnAddToCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.isLoggedIn()) {
                    addToCart();
                }else{
                    Global.alertLogin(CartProductDetailActivity.this,"CartDetail","AddToCart");
                }
            }
        });
        // Shows the game description from the detail response; before that response arrives the
        // text is the empty initial value.
        rl_winnerpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.alertDialog(CartProductDetailActivity.this,gameProdDetailDesc,1,"");
            }
        });

        // Keeps one group open at a time by collapsing the previously expanded group. The list
        // height is then recalculated for the expanded content.
        expFiltredOptions.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    expFiltredOptions.collapseGroup(previousGroup);
                previousGroup = groupPosition;
                Global.setListViewHeightBasedOnItems(expFiltredOptions);
            }
        });

        // Records the tapped value id for its group; groups 0 to 3 map to opt1..opt4 and any other
        // group records nothing. It then fills in defaults, requests inventory for the combination
        // and marks the child as selected.
        expFiltredOptions.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                TextView tv_header_selected = v.findViewById(R.id.header_selected);
                if (groupPosition ==0){
                    opt1 = productFilterItemsAdapter.getChild(0,childPosition).get("slrpiVarValId");
                }
                if (groupPosition ==1){
                    opt2 = productFilterItemsAdapter.getChild(1,childPosition).get("slrpiVarValId");
                }
                if (groupPosition ==2){
                    opt3 = productFilterItemsAdapter.getChild(2,childPosition).get("slrpiVarValId");
                }
                if (groupPosition ==3){
                    opt4 = productFilterItemsAdapter.getChild(3,childPosition).get("slrpiVarValId");
                }

                // For 3 or 4 option groups, each group still unset takes its first child's id. The
                // try blocks skip groups the adapter lacks. Example: with 3 groups and group 1
                // child 2 tapped, opt2 becomes that child's id, and opt1 and opt3 become the first
                // ids of groups 0 and 2.
                if (product_opt_array.size()==3){
                    if (opt1.length()==0){
                        opt1 = productFilterItemsAdapter.getChild(0,0).get("slrpiVarValId");
                    }
                    if (opt2.length()==0){
                        try {
                            opt2 = productFilterItemsAdapter.getChild(1,0).get("slrpiVarValId");
                        }catch (Exception e){
                        }
                    }
                    if (opt3.length()==0){
                        try {
                            opt3 = productFilterItemsAdapter.getChild(2,0).get("slrpiVarValId");
                        }catch (Exception e){
                        }
                    }
                }else if (product_opt_array.size()==4){
                    if (opt1.length()==0){
                        opt1 = productFilterItemsAdapter.getChild(0,0).get("slrpiVarValId");
                    }
                    if (opt2.length()==0){
                        try {
                            opt2 = productFilterItemsAdapter.getChild(1,0).get("slrpiVarValId");
                        }catch (Exception e){
                        }
                    }
                    if (opt3.length()==0){
                        try {
                            opt3 = productFilterItemsAdapter.getChild(2,0).get("slrpiVarValId");
                        }catch (Exception e){
                        }
                    }
                    if (opt4.length()==0){
                        try {
                            opt4 = productFilterItemsAdapter.getChild(3,0).get("slrpiVarValId");
                        }catch (Exception e){

                        }
                    }
                }

                // Only the first still-empty option among opt1..opt4 is defaulted here, and every
                // branch sends the inventory request. Options left empty go out as empty strings.
                if (opt1.length()==0){
                    opt1 = productFilterItemsAdapter.getChild(0,0).get("slrpiVarValId");
                    getInventoryProductDetail(opt1,opt2,opt3,opt4);
                }else if (opt2.length()==0){
                    try {
                        opt2 = productFilterItemsAdapter.getChild(1,0).get("slrpiVarValId");
                    }catch (Exception e){
                    }
                    getInventoryProductDetail(opt1,opt2,opt3,opt4);
                }else if (opt3.length()==0){
                    try {
                        opt3 = productFilterItemsAdapter.getChild(2,0).get("slrpiVarValId");
                    }catch (Exception e){
                    }
                    getInventoryProductDetail(opt1,opt2,opt3,opt4);
                }else if (opt4.length()==0){
                    try {
                        opt4 = productFilterItemsAdapter.getChild(3,0).get("slrpiVarValId");
                    }catch (Exception e){

                    }
                    getInventoryProductDetail(opt1,opt2,opt3,opt4);
                }else {
                    getInventoryProductDetail(opt1,opt2,opt3,opt4);
                }

                // Closes the group that was used and stores it, so the next expand knows which
                // group is open.
                expFiltredOptions.collapseGroup(previousGroup);
                previousGroup = groupPosition;

                CartModel cartModel = new CartModel();
                HashMap<String, String> value;
                // Shows the chosen "name: value" text on the group header. It marks the tapped
                // child "isChecked" and sets "childSelected" on the group's first child, then
                // redraws. Returning false leaves the list's default click handling in place.
                ProductDetailModel detailModel = productFilterItemsAdapter.getGroup(groupPosition);
                value = productFilterItemsAdapter.getChild(groupPosition, childPosition);
                detailModel.setvOptNameValue(value.get("varVal"));
                detailModel.getArray_product_options().get(childPosition).put("isChecked", "true");
                detailModel.getArray_product_options().get(0).put("childSelected", "true");
                childSelection = childPosition;
                productFilterItemsAdapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    /**
     * POSTs clId, custId, configId and prodId with headers from Global.getAPIsHeader. A response
     * goes to parseProductDetailResponse. On failure the trace is only printed, so the intent's
     * values stay on screen.
     */
    public void getProductDetail() {
        String url = Global.KEY_BASE_URL + Global.GET_PRODUCT_DETAIL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response>>>", "::::" + response);
                parseProductDetailResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("clId", Global.saasClId);
                param.put("custId", sessionManager.getUserId());
                param.put("configId", Global.KEY_CONFIG_ID);
                param.put("prodId", prodId);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(CartProductDetailActivity.this);
            }
        };
        // Each attempt waits up to 90000 ms, using Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Global.getRequestQueue(this);
        queue.add(stringRequest);

    }

    /**
     * Expects a "productResp" object. Status 0 shows the error description in a dialog; otherwise
     * it reads "prod", "inv", "avlQty", "offerHdr", "offerList" and "options". A missing required
     * key or bad number throws into the catch, which leaves the views set before the failure as
     * they are.
     */
    private void parseProductDetailResponse(String response) {
        try {
            JSONObject json = new JSONObject(response).getJSONObject("productResp");
            prod_option_hash = new ArrayList<>();
            cartProd_Variant_option = new ArrayList<>();

            if (json.getInt("status") == 0) {
                JSONObject error = json.getJSONObject("error");
                Global.alertDialog(CartProductDetailActivity.this, error.getString("description"), 1, "");
            } else {
                JSONObject prod = json.getJSONObject("prod");
                JSONObject inv = json.getJSONObject("inv");
                spiId = inv.optString("spiId");
                spivInvId = inv.optString("spivInvId");
                txtProdName.setText(prod.getString("pName"));
                // makeTextViewResizable saves the full text in the tag only when the tag is null.
                // Clearing it lets the server's long description become the text that "See More"
                // restores.
                txtProdDes.setTag(null);
                txtProdDes.setText(prod.getString("pLongDesc"));
                //Check is price is display to true
                if (Double.parseDouble(inv.getString("regPrice"))<=0 || !inv.optBoolean("isDispRegPrice")){
                    txtProdPrize.setVisibility(View.GONE);
                    txt_discountPrize.setTypeface(Global.setTypefaceGloryBold(CartProductDetailActivity.this));
                }else {
                    txtProdPrize.setVisibility(View.VISIBLE);
                    txtProdPrize.setText("$" + inv.getString("regPriceStr"));
                    txt_discountPrize.setTypeface(Global.setTypefaceGlorySemiBold(CartProductDetailActivity.this));
                }
                txt_discountPrize.setText("$"+inv.getString("sellPriceStr"));
                // An empty discPerc hides the percent badge; any other value is shown as given.
                if (prod.getString("discPerc").length()==0 || prod.getString("discPerc")==null){
                    txt_offPer.setVisibility(View.GONE);
                } else {
                    txt_offPer.setVisibility(View.VISIBLE);
                    txt_offPer.setText(prod.getString("discPerc"));
                }
                ph_discOfferLabel.setText(json.getString("offerHdr"));
                avlQty = json.getInt("avlQty");
                isGameProd = prod.optBoolean("isGameProd");
                isRwdPointProd = prod.optBoolean("isRwdPointProd");
                isVarient = prod.optBoolean("isVarient");
                inGameDiscPriceStr = inv.getString("inGameDiscPriceStr");
                reqRwdPointStr = inv.optString("reqRwdPointStr");
                inGameDiscStr = inv.getString("inGameDiscStr");
                gameProdDetailDesc = prod.getString("gameProdDetailDesc");

                // For reward-point products, the sell price text is replaced by the
                // required-points string.
                if (isRwdPointProd){
                    txt_discountPrize.setTypeface(Global.setTypefaceGloryBold(CartProductDetailActivity.this));
                    txt_discountPrize.setText(reqRwdPointStr);
                }

                // The game block is shown only for game products whose inGameDiscStr is not JSON
                // null. The winner price then gets a "$" prefix.
                if (isGameProd){
                    ll_gameDiscount.setVisibility(View.VISIBLE);
                    if ((inv.isNull("inGameDiscStr"))) {
                        ll_gameDiscount.setVisibility(View.GONE);
                    }else{
                        ll_gameDiscount.setVisibility(View.VISIBLE);
                        phGameDiscount.setText(inGameDiscStr);
                        phGameDiscount.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_info_small, 0);
                        txt_gameWinnerPrize.setText("$" +inGameDiscPriceStr);
                    }
                }else{
                    ll_gameDiscount.setVisibility(View.GONE);
                }
                // With no stock, the out-of-stock label replaces the description, the add button
                // and the quantity row. Otherwise they are shown and the description is collapsed
                // again.
                if (avlQty == 0) {
                    txtoutOfStock.setVisibility(View.VISIBLE);
                    txtProdDes.setVisibility(View.GONE);
                    phProdDes.setVisibility(View.GONE);
                    btnAddToCart.setVisibility(View.GONE);
                    txtQtyLabel.setVisibility(View.GONE);
                    rl_prodQty.setVisibility(View.GONE);
                } else {
                    txtoutOfStock.setVisibility(View.GONE);
                    txtProdDes.setVisibility(View.VISIBLE);
                    makeTextViewResizable(txtProdDes, 2, "See More", true);
                    phProdDes.setVisibility(View.VISIBLE);
                    btnAddToCart.setVisibility(View.VISIBLE);
                    txtQtyLabel.setVisibility(View.VISIBLE);
                    rl_prodQty.setVisibility(View.VISIBLE);
                }

                // Appends values 1..avlQty without clearing the lists first. Example: avlQty 3
                // gives "1","2","3" and "Qty: 1","Qty: 2","Qty: 3". Zero or a negative value adds
                // nothing.
                for (int i = 1; i <= avlQty; i++) {
                    aval_qty_array.add("" + i);
                    aval_qty_array_text.add("Qty: "+i);
                }

                jsonArray_offerList = json.getJSONArray("offerList");
                StringBuilder offersHtml = new StringBuilder(100);
                // Each offer becomes a bullet line with a blank line after it, e.g. two offers
                // give "&#8226; A<br/><br/>&#8226; B<br/><br/>". An empty offer list hides both
                // the label and the value.
                for (int i = 0; i < jsonArray_offerList.length(); i++) {
                    offersHtml.append("&#8226; " + jsonArray_offerList.get(i) + "<br/><br/>");
                }
                String str = offersHtml.toString();
                if (str.length() > 0) {
                    ph_discOfferVal.setVisibility(View.VISIBLE);
                    ph_discOfferLabel.setVisibility(View.VISIBLE);
                    ph_discOfferVal.setText(Html.fromHtml(offersHtml.toString()));
                    ph_discOfferLabel.setText(json.getString("offerHdr"));
                } else {
                    ph_discOfferVal.setVisibility(View.GONE);
                    ph_discOfferLabel.setVisibility(View.GONE);

                }
                // Glide loads the "pImg" URL from inv into the main product image.
                Glide.with(CartProductDetailActivity.this).load(inv.getString("pImg")).into(prodImgUrl);
                // Adds strike-through to the regular price so it reads as the crossed-out price
                // next to the sell price.
                txtProdPrize.setPaintFlags(txtProdPrize.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Each option becomes one map with its ids, its name, the selected value, the raw
                // values JSON and their count. selectedValName and selectedValId start from the
                // first value. An empty values array throws into the catch.
                JSONArray array = json.getJSONArray("options");
                this.product_opt_array = new ArrayList<ProductDetailModel>();
                CartModel cartModel = new CartModel();
                for (int i = 0; i < array.length(); i++) {

                    prod_option_hash = new ArrayList<>();
                    JSONObject object = array.getJSONObject(i);
                    HashMap<String, String> hashMap_varient = new HashMap<>();

                    hashMap_varient.put("slrpiVarId", object.optString("slrpiVarId"));
                    hashMap_varient.put("spiId", object.optString("spiId"));
                    hashMap_varient.put("vOptName", object.optString("vOptName"));
                    hashMap_varient.put("selectedVal", object.optString("selectedVal"));
                    hashMap_varient.put("jsonArray", object.getJSONArray("values").toString());
                    hashMap_varient.put("jsonArraylength", "" + object.getJSONArray("values").length());

                    JSONArray array_options = object.getJSONArray("values");
                    hashMap_varient.put("selectedValName", object.optString("vOptName") + ": " + array_options.getJSONObject(0).optString("varVal"));
                    hashMap_varient.put("selectedValId", array_options.getJSONObject(0).optString("slrpiVarValId"));
                    HashMap<String, String> hashMap_varient_arrays;
                    // Builds one child map per value, with its text shaped as "vOptName: varVal".
                    // Each non-null value image is added to prod_img, so the strip holds the
                    // images of every option in response order.
                    for (int j = 0; j < array_options.length(); j++) {
                        hashMap_varient_arrays = new HashMap<>();
                        JSONObject object_options = array_options.getJSONObject(j);
                        hashMap_varient_arrays.put("slrpiVarValId", object_options.optString("slrpiVarValId"));
                        hashMap_varient_arrays.put("varVal", object.optString("vOptName") +": "+ object_options.optString("varVal"));
                        hashMap_varient_arrays.put("varValImg", object_options.optString("varValImg"));
                        hashMap_varient_arrays.put("selectedVal", object.optString("selectedVal"));
                        if (object_options.has("varValImg")&& !object_options.isNull("varValImg")){
                            prod_img.add(object_options.getString("varValImg"));
                        }
                        // A value whose id matches selectedVal (ignoring case) replaces the
                        // first-value default. Example: "Size" with values S id 10 and M id 11,
                        // and selectedVal "11", gives "Size: M" and "11".
                        if (object.optString("selectedVal").equalsIgnoreCase(object_options.optString("slrpiVarValId"))) {
                            hashMap_varient.put("selectedValName", object.optString("vOptName") + ": " + object_options.optString("varVal"));
                            hashMap_varient.put("selectedValId", object_options.optString("slrpiVarValId"));
                        }
                        prod_option_hash.add(hashMap_varient_arrays);
                        cartModel.setVariant_array_map(prod_option_hash);
                    }
                    cartProd_Variant_option.add(hashMap_varient);
                }
                // Only variant products show the image strip and the option list, which is backed
                // by ProductFilterItemsAdapterCopy over the parsed option maps. The list height is
                // then set from its children.
                if (isVarient){
                    rv_prod_img.setVisibility(View.VISIBLE);
                    lvFiltredOptions.setVisibility(View.VISIBLE);
                    adapter.updateCardList(prod_img);
                    filterAdapter = new ProductFilterItemsAdapterCopy(this, cartProd_Variant_option);
                    lvFiltredOptions.setAdapter(filterAdapter);
                    Global.setListViewHeightBasedOnChildren(lvFiltredOptions);
                    filter_sep.setVisibility(View.VISIBLE);
                    adapter.updateCardList(prod_img);
                }else{
                    filter_sep.setVisibility(View.GONE);
                    rv_prod_img.setVisibility(View.GONE);
                    lvFiltredOptions.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * POSTs the four option value ids (empty for unchosen options) with configId, custId, platform
     * and prodId. The response goes to parseProductInventoryResponse; on failure the trace is only
     * printed.
     */
    public void getInventoryProductDetail(String opValId1,String opValId2,String opValId3,String opValId4) {
        String url = Global.KEY_BASE_URL + Global.GET_INVENTORY_DETAIL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseProductInventoryResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("configId", Global.KEY_CONFIG_ID);
                param.put("opValId1",opValId1);
                param.put("opValId2", opValId2);
                param.put("opValId3", opValId3);
                param.put("opValId4", opValId4);
                param.put("custId", sessionManager.getUserId());
                param.put("platForm","ANDROID");
                param.put("prodId",prodId);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(CartProductDetailActivity.this);
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Global.getRequestQueue(this);
        queue.add(stringRequest);

    }

    /**
     * Refreshes stock, inventory ids, game discount, prices and badge for the chosen variant
     * combination. No status field is checked, and any exception is swallowed, so views updated
     * before a failing key keep their new values.
     */
    private void parseProductInventoryResponse(String response) {
        try {
            Log.e("response", ">>>>>>>" + response);
            JSONObject json = new JSONObject(response).getJSONObject("productResp");
            JSONObject prod = json.getJSONObject("prod");
            JSONObject inv = json.getJSONObject("inv");
            avlQty = json.getInt("avlQty");
            spiId = inv.optString("spiId");
            // These ids replace the detail response's ids, so addToCart sends the inventory line
            // of the chosen combination.
            spivInvId=inv.optString("spivInvId");
            inGameDiscPriceStr = inv.getString("inGameDiscPriceStr");
            inGameDiscStr = inv.getString("inGameDiscStr");
            isGameProd = prod.optBoolean("isGameProd");
            if (isGameProd){
                ll_gameDiscount.setVisibility(View.VISIBLE);
                if ((inv.isNull("inGameDiscStr"))) {
                    ll_gameDiscount.setVisibility(View.GONE);
                }else{
                    ll_gameDiscount.setVisibility(View.VISIBLE);
                    phGameDiscount.setText(inGameDiscStr);
                    phGameDiscount.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_info_small, 0);
                    txt_gameWinnerPrize.setText("$" +inGameDiscPriceStr);
                }
            }else{
                ll_gameDiscount.setVisibility(View.GONE);
            }
            // Read from the inv object here, while the detail parser reads the flag from prod.
            isRwdPointProd = inv.optBoolean("isRwdPointProd");
            // Unlike the detail parser, this starts from fresh lists, so the popup offers only the
            // chosen variant's stock. Example: avlQty 2 gives "1","2". selectedPosQty is left
            // unchanged.
            aval_qty_array = new ArrayList<>();
            aval_qty_array_text = new ArrayList<>();
            for (int i = 1; i <= avlQty; i++) {
                aval_qty_array.add("" + i);
                aval_qty_array_text.add("Qty: "+i);
            }

            if (avlQty == 0) {
                txtoutOfStock.setVisibility(View.VISIBLE);
                txtProdDes.setVisibility(View.GONE);
                phProdDes.setVisibility(View.GONE);
                btnAddToCart.setVisibility(View.GONE);
                txtQtyLabel.setVisibility(View.GONE);
                rl_prodQty.setVisibility(View.GONE);
                btnAddToCart.setVisibility(View.GONE);
            } else {
                txtoutOfStock.setVisibility(View.GONE);
                txtProdDes.setVisibility(View.VISIBLE);
                phProdDes.setVisibility(View.VISIBLE);
                txtQtyLabel.setVisibility(View.VISIBLE);
                rl_prodQty.setVisibility(View.VISIBLE);
                btnAddToCart.setVisibility(View.VISIBLE);
            }
            //Check is price is display to true
            if (Double.parseDouble(inv.getString("regPrice"))<=0 ||
                    !inv.optBoolean("isDispRegPrice")){
                txtProdPrize.setVisibility(View.GONE);
                txt_discountPrize.setTypeface(Global.setTypefaceGloryBold(CartProductDetailActivity.this));
            }else {
                txtProdPrize.setVisibility(View.VISIBLE);
                txtProdPrize.setText("$" + inv.getString("regPriceStr"));
                txt_discountPrize.setTypeface(Global.setTypefaceGlorySemiBold(CartProductDetailActivity.this));
            }
            txt_discountPrize.setText("$"+inv.getString("sellPriceStr"));
            // Here the discount percent comes from inv, and optString yields "" when the key is
            // absent, which hides the badge.
            if (inv.optString("discPerc").length()==0 || inv.optString("discPerc")==null){
                txt_offPer.setVisibility(View.GONE);
            } else {
                txt_offPer.setVisibility(View.VISIBLE);
                txt_offPer.setText(inv.getString("discPerc"));
            }
            Glide.with(CartProductDetailActivity.this).load(inv.getString("pImg")).into(prodImgUrl);
            txtProdPrize.setPaintFlags(txtProdPrize.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // reqRwdPointStr is not refreshed by this response; the string from the detail
            // response is shown again.
            if (isRwdPointProd){
                txt_discountPrize.setTypeface(Global.setTypefaceGloryBold(CartProductDetailActivity.this));
                txt_discountPrize.setText(reqRwdPointStr);
            }

        }catch (Exception e){

        }
    }

    /**
     * Index of the group last expanded or used; -1 until the first expand.
     */
    int previousGroup = -1;

    /**
     * Wraps each quantity in a LocationModel, with the label as name and the value as id, in a
     * popup list below the quantity row. A "Select Quantity" header view comes first, so list
     * positions are one higher than option indexes.
     */
    public PopupWindow popupProdQty(final ArrayList<String> array_qty_id, final ArrayList<String> array_qty_text) {

        final ArrayList<LocationModel> qtyOptions = new ArrayList<LocationModel>();
        popupWindowQty = new PopupWindow(CartProductDetailActivity.this);
        final ListView listViewOption = new ListView(CartProductDetailActivity.this);

        final TextView header_text = new TextView(CartProductDetailActivity.this);
        header_text.setText("Select Quantity");
        for (int i = 0; i < array_qty_id.size(); i++) {
            LocationModel locationModel = new LocationModel();
            locationModel.setCountryName(array_qty_text.get(i));
            locationModel.setCountryId(array_qty_id.get(i));
            qtyOptions.add(locationModel);
        }
        // The adapter is set only when there is at least one quantity; with avlQty 0 the quantity
        // row is hidden anyway.
        if (qtyOptions.size() > 0) {
            listViewOption.setAdapter(new UniversalPopUpAdapter(CartProductDetailActivity.this, qtyOptions));
        }

        // Preselects the value at selectedPosQty. If that index no longer exists, for example
        // after stock shrank, the exception is caught and selected_qty keeps its previous value.
        try {
            selected_qty = qtyOptions.get(selectedPosQty).getCountryId();
        } catch (Exception e) {
        }

        listViewOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position > 0) {
                    // Converts the list position to an option index. Example: tapping position 3
                    // gives index 2, value "3", which txtQtyVal then shows.
                    selectedPosQty = (position - 1);
                    selected_qty = qtyOptions.get(selectedPosQty).getCountryId();
                    txtQtyVal.setText(selected_qty);
                    popupWindowQty.dismiss();
                }
            }
        });

        // The popup takes input focus, so its list receives the taps.
        popupWindowQty.setFocusable(true);
        header_text.setTextSize(15);
        header_text.setGravity(Gravity.CENTER);
        header_text.setTextColor(Color.parseColor("#000000"));
        header_text.setTypeface(Global.setTypefaceGlorySemiBold(CartProductDetailActivity.this), Typeface.BOLD);
        listViewOption.addHeaderView(header_text);
        // Matches the popup width to the quantity row's current laid-out width.
        popupWindowQty.setWidth(getQtyRowWidth());
        popupWindowQty.setContentView(listViewOption);
        popupWindowQty.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_window_background));
        popupWindowQty.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowQty.showAsDropDown(rldetailQty);
        return popupWindowQty;
    }

    private int getQtyRowWidth() {
        return rldetailQty.getWidth();
    }

    /**
     * POSTs custId, configId, productType, platform, spiId, spivInvId and the quantity text
     * currently shown in txtQtyVal. On success it shows the server message, closes this screen and
     * opens ShoppableCartActivity; status 0 shows the error description instead.
     */
    public void addToCart() {
        String url = Global.KEY_BASE_URL + Global.ADD_PRODUCT;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response).getJSONObject("customerCartResp");
                    if (json.getInt("status") == 0) {
                        JSONObject error = json.getJSONObject("error");
                        Global.showToastNoInternetMessage(CartProductDetailActivity.this, error.optString("description"));
                    } else {
                        Global.showToastNoInternetMessage(CartProductDetailActivity.this, json.optString("message"));
                        // finish only schedules the close, so the following startActivity still
                        // runs with this activity as context.
                        finish();
                       startActivity(new Intent(CartProductDetailActivity.this, ShoppableCartActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("custId", sessionManager.getUserId());
                param.put("configId", Global.KEY_CONFIG_ID);
                param.put("productType", Global.KEY_PRODUCT_TYPE);
                param.put("platForm", "ANDROID");
                param.put("spiId", spiId);
                param.put("qty", txtQtyVal.getText().toString());
                param.put("spivInvId", spivInvId);
                Log.e("Cart Activity>>>","PP"+param);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(CartProductDetailActivity.this);
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Global.getRequestQueue(this);
        queue.add(stringRequest);
    }

    /**
     * Saves the full text in the tag once, then waits for the next layout pass, since line ends
     * are known only after layout. It rewrites the text as a truncated or full version ending in a
     * clickable expandText.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        final int finalEnd = 0;
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                String text;
                int lineEndIndex;
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself on its first run, so each call rewrites the text
                // once.
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    // maxLine 0 cuts at the end of the first line, leaving room for the link.
                    // Example: line end 60 and "See More" (8 chars) keep characters 0..52, then
                    // append " See More".
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    text = tv.getText().subSequence(finalEnd, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText().subSequence(finalEnd, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else {
                    // Used for maxLine -1 or for text shorter than maxLine lines: keeps all
                    // laid-out text and still appends expandText.
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(finalEnd, lineEndIndex) + " " + expandText;
                }
                // The text goes through Html.fromHtml before the clickable span is attached, so
                // the span offsets are computed on the plain displayed text.
                tv.setText(Html.fromHtml(text));
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                tv.setText(
                        addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                viewMore), TextView.BufferType.SPANNABLE);
            }
        });


    }

    /**
     * Finds the first occurrence of the link text and makes it clickable; if the text is absent,
     * it returns the text without a span. Tapping restores the full text from the tag, then either
     * expands it with "See Less" (maxLine -1) or collapses it to 3 lines with "See More".
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int lineEndIndex, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    tv.setLayoutParams(tv.getLayoutParams());
                    tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    if (viewMore) {
                        makeTextViewResizable(tv, -1, "See Less", false);
                    } else {
                        makeTextViewResizable(tv, 3, "See More", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * The status argument is not read; the call only recalculates the expandable list's height.
     */
    public void showHideDiscount(String status) {
        Global.setListViewHeightBasedOnItems(expFiltredOptions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a login started from the add-to-cart button, the "CartDetail" key and a logged-in
        // session send the pending add-to-cart. Clearing the preference right after keeps later
        // resumes from sending it again.
        if (sessionManager!=null && sessionManager.getLoginScreenKey().equalsIgnoreCase("CartDetail") && sessionManager.isLoggedIn()){
            addToCart();
            sessionManager.removeLoginPref();
        }
    }

}
