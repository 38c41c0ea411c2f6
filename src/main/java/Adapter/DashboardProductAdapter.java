/*
 * Turns a list of CartModel products into dashboard cards in a RecyclerView, showing no more than
 * the first four, and also posts add-to-cart requests. The adapter keeps the list it was given,
 * and updateCardList swaps that list and redraws the cards. onCreateViewHolder inflates one card
 * layout, and CartViewHolder looks up its views once. onBindViewHolder then fills in the prices,
 * the discount, the sold-out buttons and the game section from the item at that position. It also
 * wires clicks that open CartProductDetailActivity or an info dialog. addProductToCart runs apart
 * from binding: it sends a Volley POST with the session's user id and shows the server's reply as
 * a toast.
 */
package Adapter;

import Model.CartModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.briveno.R;
import com.briveno.Views.CartProductDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

public class DashboardProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list by reference rather than a copy. The constructor and updateCardList
     * both replace it, and the click listeners read from it when tapped, so changes made to that
     * list elsewhere need a notify call before the screen shows them.
     */
    List<CartModel> items_list = new ArrayList<CartModel>();
    private Context context;
    private SessionManager sessionManager;
    private RecyclerView recyclerView;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    int custom_layout_id;

    /**
     * The context is kept for fonts, Glide, dialogs and starting activities. The info-dialog click
     * casts it to Activity, so it must be an Activity for that click to work. A null list makes
     * getItemCount throw.
     */
    public DashboardProductAdapter(@NonNull Context context, ArrayList<CartModel> items_list, RecyclerView recyclerView) {
        this.items_list = items_list;
        this.context = context;
        this.sessionManager = new SessionManager(this.context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));

        // Image options: the launcher icon is shown for an empty URI or a failed load, results are
        // cached in memory and on disk, the view is cleared before each load, and bitmaps use the
        // 16-bit RGB_565 format.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.launcher_icon)
                .showImageOnFail(R.drawable.launcher_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        this.recyclerView = recyclerView;
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so the visible cards are rebound.
     * There is no per-item change notice, so updating one product also redraws the others.
     */
    public void updateCardList(ArrayList<CartModel> items_list) {
        this.items_list = items_list;
        notifyDataSetChanged();
    }


    // The dashboard shows at most four products.
    @Override
    public int getItemCount() {
        Log.e("sizeeee>>>",">>>>>"+items_list.size());
        // Example: seven products give a count of 4, so only positions 0 to 3 are bound. Three
        // products give 3, and an empty list gives 0 with no cards.
        if (items_list.size() >4 ) {
            return 4;
        } else {
            return items_list.size();
        }

    }

    /**
     * The only holder type, used for every card. It looks up each child view of product_list_item
     * once, so binding does not search the view tree again.
     */
    private class CartViewHolder extends RecyclerView.ViewHolder {
        private TextView txtProdName, txt_offPer, txtProdPrize, txtProdDes, txtGameShowItem, txtExpiryDate, txt_gameWinnerPrize, phGameDiscount, txt_discountPrize,btnItemDetail,btnRemoveItem;
        private ImageView iv_prodImg, iv_gameDiscount;
        private RelativeLayout rl_winnerpay;
        private RelativeLayout ll_gameDiscount;
        private RelativeLayout rl_firstClick;


        public CartViewHolder(View v) {
            super(v);
            initializeViews(v);
        }

        /**
         * Each id must exist in product_list_item, because the setTypeface calls that follow would
         * throw on a null view. When a view gets setTypeface more than once, the last call wins,
         * so txtProdName and txt_discountPrize both end in the medium face.
         */
        private void initializeViews(View v) {

            rl_firstClick = v.findViewById(R.id.rl_firstClick);
            rl_winnerpay = v.findViewById(R.id.rl_winnerpay);
            ll_gameDiscount = v.findViewById(R.id.ll_gameDiscount);

            phGameDiscount = v.findViewById(R.id.phGameDiscount);
            phGameDiscount.setTypeface(Global.setTypefaceGloryMedium(context));
            txt_gameWinnerPrize = v.findViewById(R.id.txt_gameWinnerPrize);
            txt_gameWinnerPrize.setTypeface(Global.setTypefaceGlorySemiBold(context));
            txtProdName = v.findViewById(R.id.txtProdName);
            iv_gameDiscount = v.findViewById(R.id.iv_gameDiscount);
            txtExpiryDate = v.findViewById(R.id.txtExpiryDate);
            txtExpiryDate.setTypeface(Global.setTypefaceGloryMedium(context));
            txtGameShowItem = v.findViewById(R.id.txtGameShowItem);
            txtGameShowItem.setTypeface(Global.setTypefaceGloryMedium(context));
            txtProdName.setTypeface(Global.setTypefaceGlorySemiBold(context));
            txtProdPrize = v.findViewById(R.id.txtProdRegPrize);
            txtProdName.setTypeface(Global.setTypefaceGloryMedium(context));
            txt_discountPrize = v.findViewById(R.id.txt_discountPrize);
            txt_discountPrize.setTypeface(Global.setTypefaceGloryMedium(context));
            txtProdDes = v.findViewById(R.id.txtProdDes);
            txt_discountPrize.setTypeface(Global.setTypefaceGloryRegular(context));
            iv_prodImg = v.findViewById(R.id.iv_prodImg);
            btnItemDetail = v.findViewById(R.id.btnItemDetail);
            txt_discountPrize.setTypeface(Global.setTypefaceGloryMedium(context));
            btnRemoveItem = v.findViewById(R.id.btnRemoveItem);
            txt_offPer = v.findViewById(R.id.txt_offPer);
            txt_discountPrize.setTypeface(Global.setTypefaceGloryMedium(context));
        }
    }

    /**
     * viewType is ignored because there is a single layout. Each new holder has its fonts set but
     * no data; onBindViewHolder supplies the data.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, parent, false);
        return new CartViewHolder(view);
    }

    /**
     * Steps here overwrite earlier ones, so their order matters. For example, reward-point
     * products replace the dollar discount text, and the discount check replaces the visibility of
     * txt_offPer. setIsRecyclable(false) stops RecyclerView from reusing this holder for another
     * position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e("onBindViewHolder:::", "onBindViewHolder:::");

        if (holder instanceof CartViewHolder) {

            ((CartViewHolder) holder).setIsRecyclable(false);
            ((CartViewHolder) holder).txtProdName.setText(items_list.get(position).getProdName());
            ((CartViewHolder) holder).txtProdDes.setText(items_list.get(position).getProdDesc());


            // The minimum regular price arrives as a string and is parsed here; null or
            // non-numeric text throws and stops the bind. Example: "0" or "-2" hides the regular
            // price and makes the winner price bold. "15.00" with isDispRegPrice true shows "$"
            // plus the buy price, struck through, and makes the winner price semi-bold.
            if (!(Double.parseDouble(items_list.get(position).getMinRegPrice()) <= 0)) {
                // The strike-through flag is added with a bitwise OR and is not cleared on the
                // branches that hide the price, so once set it stays on this TextView.
                if (items_list.get(position).isDispRegPrice()) {
                    ((CartViewHolder) holder).txt_gameWinnerPrize.setTypeface(Global.setTypefaceGlorySemiBold(context));
                    ((CartViewHolder) holder).txtProdPrize.setVisibility(View.VISIBLE);
                    ((CartViewHolder) holder).txtProdPrize.setText("$" + items_list.get(position).getBuyPrice());
                    ((CartViewHolder) holder).txtProdPrize.setPaintFlags(((CartViewHolder) holder).txtProdPrize.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    ((CartViewHolder) holder).txtProdPrize.setVisibility(View.GONE);
                    ((CartViewHolder) holder).txt_gameWinnerPrize.setTypeface(Global.setTypefaceGloryBold(context));
                }
            } else {
                ((CartViewHolder) holder).txtProdPrize.setVisibility(View.GONE);
                ((CartViewHolder) holder).txt_gameWinnerPrize.setTypeface(Global.setTypefaceGloryBold(context));
            }

            ((CartViewHolder) holder).txt_discountPrize.setText("$" + items_list.get(position).getPsMinPrice());
            Log.e(":::", ":::");
            // This must run after the dollar text is set above, because reward-point products
            // overwrite it with the points string. For other products, the regular price keeps
            // the visibility that the check above gave it.
            if (items_list.get(position).isRwdPointProd()) {

                ((CartViewHolder) holder).txt_discountPrize.setGravity(Gravity.LEFT);
                ((CartViewHolder) holder).txt_gameWinnerPrize.setTypeface(Global.setTypefaceGloryBold(context));
                ((CartViewHolder) holder).txt_discountPrize.setText(items_list.get(position).getReqRwdPointStr());
            } else {
                ((CartViewHolder) holder).txt_offPer.setVisibility(View.VISIBLE);
            }


            // Runs after the reward-point block and decides txt_offPer for every bound product,
            // overriding the VISIBLE set there. Example: "20% OFF" is shown as that text, while
            // null or "" hides the view with GONE.
            if (items_list.get(position).getDiscPerc() != null && items_list.get(position).getDiscPerc().length() != 0) {
                ((CartViewHolder) holder).txt_offPer.setVisibility(View.VISIBLE);
                ((CartViewHolder) holder).txt_offPer.setText(items_list.get(position).getDiscPerc());

            } else {
                ((CartViewHolder) holder).txt_offPer.setVisibility(View.GONE);
            }


            // A sold-out product shows the remove button in place of the detail button. The
            // whole-card click below also checks isSoldOut, so a sold-out card opens no detail
            // screen from either control.
            if (items_list.get(position).isSoldOut()) {
                ((CartViewHolder) holder).btnRemoveItem.setVisibility(View.VISIBLE);
                ((CartViewHolder) holder).btnItemDetail.setVisibility(View.GONE);
            } else {
                ((CartViewHolder) holder).btnRemoveItem.setVisibility(View.GONE);
                ((CartViewHolder) holder).btnItemDetail.setVisibility(View.VISIBLE);
            }
            ((CartViewHolder) holder).txtExpiryDate.setText(items_list.get(position).getProExpStr());

            ((CartViewHolder) holder).phGameDiscount.setText(items_list.get(position).getInGameDiscStr());
            ((CartViewHolder) holder).phGameDiscount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_info_small, 0);
            ((CartViewHolder) holder).txt_gameWinnerPrize.setText("$" + items_list.get(position).getInGameDiscPriceStr());


            Log.e("isGme>>>", "" + items_list.get(position).isGameProd());
            Log.e("isGme1111>>>", "" + items_list.get(position).getGameProdDesc());

            // A game product shows the discount block only when its in-game discount string is
            // usable: not null, not empty and not the text "null" in any letter case. Otherwise
            // the block is INVISIBLE, which keeps its layout space. txtGameShowItem ends GONE in
            // all three branches, though the first branch still sets its text.
            if (items_list.get(position).isGameProd()) {
                if (items_list.get(position).getInGameDiscStr() != null && !items_list.get(position).getInGameDiscStr().equalsIgnoreCase("") && !items_list.get(position).getInGameDiscStr().equalsIgnoreCase("null")) {
                    ((CartViewHolder) holder).ll_gameDiscount.setVisibility(View.VISIBLE);
                    ((CartViewHolder) holder).txtGameShowItem.setVisibility(View.GONE);
                    ((CartViewHolder) holder).txtGameShowItem.setText(items_list.get(position).getGameProdDesc());
                } else {
                    ((CartViewHolder) holder).ll_gameDiscount.setVisibility(View.INVISIBLE);
                    ((CartViewHolder) holder).txtGameShowItem.setVisibility(View.GONE);

                }

            } else {
                ((CartViewHolder) holder).ll_gameDiscount.setVisibility(View.INVISIBLE);
                ((CartViewHolder) holder).txtGameShowItem.setVisibility(View.GONE);
            }



            Log.e(":::", ":::");


            // Glide loads the item's image URL into iv_prodImg, with the load scoped to the
            // context given to the adapter.
            Glide
                    .with(context)
                    .load(items_list.get(position).getProdImgUrl()).into(((CartViewHolder) holder).iv_prodImg);


            ((CartViewHolder) holder).rl_winnerpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener keeps the position from this bind and reads the item from
                    // items_list when tapped, so the dialog shows that item's game detail text.
                    // The cast requires the adapter's context to be an Activity.
                    Global.alertDialog((Activity) context, items_list.get(position).getGameProdDetailDesc(), 1,""
                    );
                }
            });

            ((CartViewHolder) holder).btnItemDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the detail screen with the image, name, long description, buy price
                    // and merchant product id as extras. Unlike the whole-card click below, it
                    // sends no "unit" extra.
                    Intent intent = new Intent(context, CartProductDetailActivity.class);
                    intent.putExtra("img",items_list.get(position).getProdImgUrl());
                    intent.putExtra("name",items_list.get(position).getProdName());
                    intent.putExtra("dec",items_list.get(position).getpLongDesc());
                    intent.putExtra("prize",items_list.get(position).getBuyPrice());
                    intent.putExtra("prodId",items_list.get(position).getMercProdid());
                    context.startActivity(intent);
                }
            });

            ((CartViewHolder) holder).rl_firstClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole card opens the same detail screen, but only for a product that is
                    // not sold out, and it also passes the buy units under "unit".
                    if (!items_list.get(position).isSoldOut()){
                        Intent intent = new Intent(context, CartProductDetailActivity.class);
                        intent.putExtra("img",items_list.get(position).getProdImgUrl());
                        intent.putExtra("name",items_list.get(position).getProdName());
                        intent.putExtra("dec",items_list.get(position).getpLongDesc());
                        intent.putExtra("prize",items_list.get(position).getBuyPrice());
                        intent.putExtra("unit",items_list.get(position).getBuyUnits());
                        intent.putExtra("prodId",items_list.get(position).getMercProdid());
                        context.startActivity(intent);
                    }

                }
            });


        }

    }

    /**
     * Posts one product to the customer's cart and reports the result in a toast. It neither
     * changes items_list nor refreshes any card. The context parameter shadows the adapter's
     * field, so the listeners, the request-failed string and the headers all use the context
     * passed in here.
     */
    public void addProductToCart(String prodId, String mercId, Context context) {

        // The endpoint is the global base URL followed by the add-product path.
        String add_prod_Url = Global.KEY_BASE_URL + Global.ADD_PRODUCT;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                add_prod_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Add To Respose>>>", ">>>>>>" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The reply must be JSON containing a "custCartDetailResp" object;
                            // otherwise parsing throws and the catch shows the request-failed
                            // string. Example:
                            // {"custCartDetailResp":{"status":1,"message":"Added"}} shows the
                            // toast "Added".
                            JSONObject jsonObjectResult = jsonObject.getJSONObject("custCartDetailResp");
                            // A missing or non-numeric status reads as 0 and takes the error
                            // branch. If the "error" object is also missing, getJSONObject throws,
                            // and the catch tells the user that the request failed.
                            if (jsonObjectResult.optInt("status") == 1) {
                                // With status 1, a missing "message" makes getString throw, which
                                // also ends in the request-failed toast.
                                String msg = jsonObjectResult.getString("message");
                                Global.showToastNoInternetMessage(context, msg);
                            } else {
                                JSONObject jsonObjectError = jsonObjectResult.getJSONObject("error");
                                // optString returns an empty string when "description" is absent,
                                // so the user then sees an empty toast rather than the failure
                                // text.
                                String msg = jsonObjectError.optString("description");
                                Global.showToastNoInternetMessage(context, msg);

                            }
                        } catch (Exception e) {
                            Global.showToastNoInternetMessage(context, context.getString(R.string.str_request_failed));
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network failures, timeouts and HTTP error codes end here and are only
                        // printed to the log. Unlike parse failures above, they show no toast.
                        error.printStackTrace();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                // Volley calls getParams when it builds the POST body and sends the map
                // form-encoded. The user id is therefore read from the session at send time, not
                // when addProductToCart is called.
                Map<String, String> params = new HashMap<String, String>();
                params.put("prodId", prodId);
                params.put("custId", sessionManager.getUserId());
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("mercId", mercId);
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("platForm", "ANDROID");
                Log.e("Cart Activity>>>", "PP" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request carries the shared API headers that Global builds for this context.
                return Global.getAPIsHeader(context);
            }
        };
        // The first attempt may wait up to 90 seconds before it times out. Volley's default retry
        // count and backoff multiplier then govern any retry, and each retry sends the same
        // parameters again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Sent through the app's one request queue.
        Global.getRequestQueue(context).add(stringRequest);
    }



}
