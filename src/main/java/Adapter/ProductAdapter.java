/*
 * Shows a list of cart products in a RecyclerView and can post an add-to-cart request to the
 * server. onCreateViewHolder inflates product_list_item, and CartViewHolder looks up its views and
 * sets their fonts once. onBindViewHolder then fills one row from the CartModel at that position.
 * It picks which price, discount and game-discount views are shown and wires taps that open
 * CartProductDetailActivity or a detail alert. addProductToCart builds a Volley form POST from the
 * product, merchant and session user IDs and reports the server's answer as a toast.
 */
package Adapter;

import Model.CartModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.briveno.Views.CartProductDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

/**
 * The row list is held by reference, and updateCardList can swap it. mContext is also the Activity
 * used to start the detail screen.
 */
public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private ArrayList<CartModel> array_item;
    private SessionManager sessionManager;
    private RecyclerView recyclerView;

    /**
     * The session manager is created once here so that addProductToCart can read the logged-in
     * user's ID for every request. The passed RecyclerView is only stored.
     */
    public ProductAdapter(Activity context, ArrayList<CartModel> productArryList, RecyclerView supportrecycler) {
        Log.e("LatestPostsAdapter:::", "LatestPostsAdapter:::");
        this.mContext = context;
        this.array_item = productArryList;
        sessionManager = new SessionManager(mContext);
        this.recyclerView = supportrecycler;
    }

    /**
     * Replaces the list reference instead of copying it, then redraws every row, because
     * notifyDataSetChanged gives no per-item change information.
     */
    public void updateCardList(ArrayList<CartModel> productArryList) {
        this.array_item = productArryList;
        notifyDataSetChanged();
    }

    /**
     * inflating product item layout and return to view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, parent, false);
        return new CartViewHolder(rootView);
    }

    /**
     * binding data to product list items
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rholder, final int position) {

        Log.e("onBindViewHolder:::", "onBindViewHolder:::");
        if (rholder instanceof CartViewHolder) {
            final CartViewHolder holder = (CartViewHolder) rholder;
            // A non-recyclable holder is not returned to RecyclerView's pool. Each row's
            // visibility, typeface and listener changes therefore stay with its own holder.
            holder.setIsRecyclable(false);

            holder.txtProdName.setText(array_item.get(position).getProdName());
            holder.txtProdDes.setText(array_item.get(position).getProdDesc());
            // Double.parseDouble throws on null or non-numeric text, so getMinRegPrice must hold a
            // number. For example, with "0.00" the regular price is hidden. With "12.50" and
            // isDispRegPrice true, the buy price is shown struck through.
            if (!(Double.parseDouble(array_item.get(position).getMinRegPrice()) <= 0) && array_item.get(position).isDispRegPrice()) {
                holder.txt_gameWinnerPrize.setTypeface(Global.setTypefaceGlorySemiBold(mContext));
                holder.txt_discountPrize.setGravity(Gravity.RIGHT);
                holder.txtProdPrize.setVisibility(View.VISIBLE);
                holder.txtProdPrize.setText("$" + array_item.get(position).getBuyPrice());
                // OR-ing in the strike-through flag keeps the TextView's existing paint flags.
                holder.txtProdPrize.setPaintFlags(holder.txtProdPrize.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.txtProdPrize.setVisibility(View.INVISIBLE);
                holder.txt_gameWinnerPrize.setTypeface(Global.setTypefaceGloryBold(mContext));
            }
            // The discount price is written for every row first, so that reward-point products can
            // overwrite it with their points text below.
            holder.txt_discountPrize.setText("$" + array_item.get(position).getPsMinPrice());

            if (array_item.get(position).isRwdPointProd()) {
                holder.txt_gameWinnerPrize.setTypeface(Global.setTypefaceGloryBold(mContext));
                holder.txt_discountPrize.setText(array_item.get(position).getReqRwdPointStr());
            } else {
                holder.txt_offPer.setVisibility(View.VISIBLE);
            }
            // This check decides txt_offPer's final visibility, whatever the branch above did.
            // Null or empty discount text hides the badge, and any other text is shown as it
            // stands.
            if (array_item.get(position).getDiscPerc() == null || array_item.get(position).getDiscPerc().length() == 0) {
                holder.txt_offPer.setVisibility(View.GONE);
            } else {
                holder.txt_offPer.setVisibility(View.VISIBLE);
                holder.txt_offPer.setText(array_item.get(position).getDiscPerc());
            }
            holder.txtExpiryDate.setText(array_item.get(position).getProExpStr());
            holder.phGameDiscount.setText(array_item.get(position).getInGameDiscStr());
            holder.phGameDiscount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_info_small, 0);

            holder.txt_gameWinnerPrize.setText("$" + array_item.get(position).getInGameDiscPriceStr());
            // Sold-out rows swap the detail button for the remove button. The row-tap listener
            // below also ignores taps on them.
            if (array_item.get(position).isSoldOut()) {
                holder.btnRemoveItem.setVisibility(View.VISIBLE);
                holder.btnItemDetail.setVisibility(View.GONE);
            } else {
                holder.btnRemoveItem.setVisibility(View.GONE);
                holder.btnItemDetail.setVisibility(View.VISIBLE);
            }
            Log.e("isGme>>>", "" + array_item.get(position).isGameProd());
            Log.e("isGme1111>>>", "" + array_item.get(position).getGameProdDesc());

            // The game-discount block is shown only for game products whose discount string is
            // non-null, non-empty and not the literal "null" in any case. INVISIBLE keeps its
            // space in the layout, so rows line up. txtGameShowItem ends up GONE in all three
            // branches.
            if (array_item.get(position).isGameProd()) {
                if ((array_item.get(position).getInGameDiscStr() != null && !array_item.get(position).getInGameDiscStr().equalsIgnoreCase("") && !array_item.get(position).getInGameDiscStr().equalsIgnoreCase("null"))) {
                    holder.ll_gameDiscount.setVisibility(View.VISIBLE);
                    holder.txtGameShowItem.setVisibility(View.GONE);
                    holder.txtGameShowItem.setText(array_item.get(position).getGameProdDesc());
                } else {
                    holder.ll_gameDiscount.setVisibility(View.INVISIBLE);
                    holder.txtGameShowItem.setVisibility(View.GONE);
                }
            } else {
                holder.ll_gameDiscount.setVisibility(View.INVISIBLE);
                holder.txtGameShowItem.setVisibility(View.GONE);
            }
            Log.e(":::", ":::");
            // Glide loads the image asynchronously into the holder's ImageView, tied to the
            // Activity's lifecycle.
            Glide.with(mContext).load(array_item.get(position).getProdImgUrl()).into(holder.iv_prodImg);

            // Tapping the winner-pay area opens a dialog with the product's detailed game
            // description.
            holder.rl_winnerpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.alertDialog(mContext, array_item.get(position).getGameProdDetailDesc(), 1, "");
                }
            });

            // open product detail via the detail button
            holder.btnItemDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The product image, name, long description, buy price, units and merchant
                    // product ID are passed as string extras under these keys.
                    Intent intent = new Intent(mContext, CartProductDetailActivity.class);
                    intent.putExtra("img", array_item.get(position).getProdImgUrl());
                    intent.putExtra("name", array_item.get(position).getProdName());
                    intent.putExtra("dec", array_item.get(position).getpLongDesc());
                    intent.putExtra("prize", array_item.get(position).getBuyPrice());
                    intent.putExtra("unit", array_item.get(position).getBuyUnits());
                    intent.putExtra("prodId", array_item.get(position).getMercProdid());
                    mContext.startActivity(intent);
                }
            });

            // open product detail via the row, unless sold out
            holder.rl_firstClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sold-out rows do nothing on a row tap, while the detail button is hidden for
                    // them.
                    if (!array_item.get(position).isSoldOut()) {
                        Intent intent = new Intent(mContext, CartProductDetailActivity.class);
                        intent.putExtra("img", array_item.get(position).getProdImgUrl());
                        intent.putExtra("name", array_item.get(position).getProdName());
                        intent.putExtra("dec", array_item.get(position).getpLongDesc());
                        intent.putExtra("prize", array_item.get(position).getBuyPrice());
                        intent.putExtra("unit", array_item.get(position).getBuyUnits());
                        intent.putExtra("prodId", array_item.get(position).getMercProdid());
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count is simply the current list size, so an empty list shows no rows.
        Log.e("sizeeee>>>", ">>>>>" + array_item.size());
        return array_item.size();
    }

    /**
     * This is an inner, non-static class, so initializeViews can reach the adapter's mContext to
     * load typefaces.
     */
    private class CartViewHolder extends RecyclerView.ViewHolder {

        private TextView btnItemDetail;
        private RelativeLayout rl_winnerpay;
        private RelativeLayout ll_gameDiscount;
        private TextView phGameDiscount;
        private TextView txt_gameWinnerPrize;
        private ImageView iv_gameDiscount;
        private TextView txtExpiryDate;
        private TextView txtGameShowItem;
        private TextView txtProdName;
        private TextView txtProdPrize;
        private TextView txt_discountPrize;
        private TextView txtProdDes;
        private ImageView iv_prodImg;
        private TextView btnRemoveItem;
        private RelativeLayout rl_firstClick;
        private TextView txt_offPer;

        public CartViewHolder(View view) {
            super(view);
            initializeViews(view);
        }

        /**
         * initialize product item's views
         */
        private void initializeViews(View view) {
            // Each view is found once per holder, and fixed fonts are set here rather than on
            // every bind. onBindViewHolder later overrides txt_gameWinnerPrize's typeface
            // depending on the price case.
            rl_firstClick = (RelativeLayout) view.findViewById(R.id.rl_firstClick);
            rl_winnerpay = (RelativeLayout) view.findViewById(R.id.rl_winnerpay);
            ll_gameDiscount = (RelativeLayout) view.findViewById(R.id.ll_gameDiscount);
            phGameDiscount = (TextView) view.findViewById(R.id.phGameDiscount);
            phGameDiscount.setTypeface(Global.setTypefaceGloryMedium(mContext));
            txt_gameWinnerPrize = (TextView) view.findViewById(R.id.txt_gameWinnerPrize);
            txt_gameWinnerPrize.setTypeface(Global.setTypefaceGlorySemiBold(mContext));
            iv_gameDiscount = (ImageView) view.findViewById(R.id.iv_gameDiscount);
            txtExpiryDate = (TextView) view.findViewById(R.id.txtExpiryDate);
            txtExpiryDate.setTypeface(Global.setTypefaceGloryMedium(mContext));
            txtGameShowItem = (TextView) view.findViewById(R.id.txtGameShowItem);
            txtGameShowItem.setTypeface(Global.setTypefaceGloryMedium(mContext));
            txtProdName = (TextView) view.findViewById(R.id.txtProdName);
            txtProdName.setTypeface(Global.setTypefaceGlorySemiBold(mContext));
            // The field txtProdPrize is bound to the layout's txtProdRegPrize view, the regular
            // price that is shown struck through.
            txtProdPrize = (TextView) view.findViewById(R.id.txtProdRegPrize);
            txtProdPrize.setTypeface(Global.setTypefaceGloryMedium(mContext));
            txt_discountPrize = (TextView) view.findViewById(R.id.txt_discountPrize);
            txt_discountPrize.setTypeface(Global.setTypefaceGloryMedium(mContext));
            txtProdDes = (TextView) view.findViewById(R.id.txtProdDes);
            txtProdDes.setTypeface(Global.setTypefaceGloryRegular(mContext));
            iv_prodImg = (ImageView) view.findViewById(R.id.iv_prodImg);
            btnItemDetail = (TextView) view.findViewById(R.id.btnItemDetail);
            btnItemDetail.setTypeface(Global.setTypefaceGloryMedium(mContext));
            btnRemoveItem = (TextView) view.findViewById(R.id.btnRemoveItem);
            txt_offPer = (TextView) view.findViewById(R.id.txt_offPer);
            txt_offPer.setTypeface(Global.setTypefaceGloryMedium(mContext));
        }
    }


    /**
     * Posts a form-encoded add-to-cart request. Success and server errors both show as toasts.
     * Network failures are only printed to the stack trace, so the user sees nothing for them.
     */
    public void addProductToCart(final String prodId, final String mercId, final Context context) {
        String url = Global.KEY_BASE_URL + Global.ADD_PRODUCT;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Add To Respose>>>", ">>>>>>" + response);
                        try {
                            JSONObject resp = new JSONObject(response);
                            JSONObject custCartDetailResp = resp.getJSONObject("custCartDetailResp");
                            // optInt returns 0 when "status" is missing or not a number, so any
                            // status other than 1 takes the error path.
                            if (custCartDetailResp.optInt("status") == 1) {
                                Global.showToastNoInternetMessage(context, custCartDetailResp.getString("message"));
                            } else {
                                // Throws when there is no "error" object; the catch below tells
                                // the user that the request failed.
                                JSONObject error = custCartDetailResp.getJSONObject("error");
                                Global.showToastNoInternetMessage(context, error.optString("description"));
                            }
                        } catch (Exception e) {
                            // JSON error
                            Global.showToastNoInternetMessage(context, context.getString(R.string.str_request_failed));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {

            // Volley calls this when it encodes the POST body. custId is read from the session at
            // send time, not when the request is created.
            @Override
            protected Map<String, String> getParams() {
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

            // Headers come from Global for the given context, so the request carries the same API
            // headers as the app's other calls.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(context);
            }
        };

        // This sets a 90000 ms timeout with one retry and a backoff of 1.0. After the first
        // timeout, Volley raises the timeout by 90000 × 1.0, so the retry waits up to 180000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                90000,
                1,
                1.0f));
        // Sent through the app's one request queue.
        RequestQueue requestQueue = Global.getRequestQueue(context);
        requestQueue.add(postRequest);
    }
}
