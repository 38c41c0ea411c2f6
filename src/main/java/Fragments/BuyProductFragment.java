/*
 * Shows a two-column grid of deal products for the signed-in customer. initView sets up the views,
 * shows the session's reward dollars and attaches a ProductAdapter over an empty list, then calls
 * getCartListing, which POSTs the customer and config ids through the shared Volley queue. The
 * reply goes to parselistingResponse, which either shows the server's error description or builds
 * a fresh CartModel list and hands it to the adapter. A network failure hides the grid and shows
 * the message view, while a parse failure is only printed and leaves the views as they were.
 */
package Fragments;

import Adapter.ProductAdapter;

import Model.CartModel;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.briveno.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

public class BuyProductFragment extends Fragment {
    /**
     * Per-attempt timeout in milliseconds: 90 * 1000 = 90000, or 90 seconds, used as the initial
     * timeout of the retry policy in getCartListing.
     */
    private int MY_SOCKET_TIMEOUT_MS = 90 * 1000;
    private RecyclerView recycler_cartListing;
    private TextView tv_message;
    private ImageView tv_close_button;
    private ProductAdapter productAdapter;
    private TextView ph_levels;
    private TextView txt_rewardPointValue;
    private SessionManager sessionManager;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private ArrayList<CartModel> cart_model_array = new ArrayList<>();
    private String mrktText = "";
    private TextView txtMrktLine;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.buy_product_fragment, container, false);
        Global.hideSoftKeyboard(getActivity());
        // initView ends by sending the listing request, so a new request goes out each time the
        // view is created.
        initView(v);
        return v;
    }

    private void initView(View v) {
        sessionManager=new SessionManager(getActivity());
        txtMrktLine = (TextView) v.findViewById(R.id.txtMrktLine);
        // The marketing line starts empty here and is filled or hidden later by
        // parselistingResponse.
        txtMrktLine.setSelected(true);
        txtMrktLine.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
        tv_close_button = (ImageView) v.findViewById(R.id.close_tv_button);
        tv_close_button.setVisibility(View.GONE);
        tv_message=(TextView)v.findViewById(R.id.tv_message);
        ph_levels = (TextView) v.findViewById(R.id.ph_levels);
        ph_levels.setText("DEALS OF THE DAY");
        ph_levels.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));
        tv_message.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
        mSwipyRefreshLayout=(SwipyRefreshLayout)v.findViewById(R.id.mSwipyRefreshLayout);
        recycler_cartListing=(RecyclerView)v.findViewById(R.id.recycler_cardListing);

        txt_rewardPointValue=(TextView)v.findViewById(R.id.txt_rewardPointValue);
        // Read once when the view is built and prefixed with "$"; the product response does not
        // refresh it.
        txt_rewardPointValue.setText("$" + sessionManager.getMyRewardDollars());
        // Two columns laid out top to bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        recycler_cartListing.setLayoutManager(gridLayoutManager);
        recycler_cartListing.setHasFixedSize(true);
        recycler_cartListing.setDrawingCacheEnabled(true);
        recycler_cartListing.setItemAnimator(new DefaultItemAnimator());
        recycler_cartListing.setLayoutManager(gridLayoutManager);
        // The adapter starts over the still empty list. Later data reaches it through
        // updateCardList, because parselistingResponse assigns a new ArrayList to the field
        // instead of filling this one.
        productAdapter = new ProductAdapter(getActivity(), cart_model_array,recycler_cartListing);
        recycler_cartListing.setAdapter(productAdapter);
        // Sent after the adapter is attached so the response handler always has an adapter to
        // update.
        getCartListing();
    }
    /**
     * Builds a form-encoded POST whose body comes from getParams and whose headers come from
     * Global, then queues it. Success is handed to parselistingResponse on the main thread.
     */
    public void getCartListing() {
        String url = Global.KEY_BASE_URL + Global.GET_PRODUCT_CART;
        Log.e("url>>>>", ">>>>" + url);
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
          new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {

                  parselistingResponse(response);
              }
          },
          new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                  // Any Volley error, including a timeout after the retries, swaps the grid for
                  // the message view. The message view keeps whatever text it already has.
                  recycler_cartListing.setVisibility(View.GONE);
                  tv_message.setVisibility(View.VISIBLE);
                  error.printStackTrace();
              }
          }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("clId", Global.saasClId);
                params.put("custId", sessionManager.getUserId());
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("pfm", "ANDROID");
                Log.e("Cart Activity>>>", "PP" + params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(getActivity());
            }
        };
        // Uses the 90-second timeout with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Global.getRequestQueue(getActivity());
        requestQueue.add(postRequest);
    }


    /**
     * Expects a top-level "productResp" object. A status of 0 means an error with a description,
     * and any other status means a "prods" array to list.
     */
    public void parselistingResponse(String response) {
        try
        {
            JSONObject productRess = new JSONObject(response);
            JSONObject prodObj = productRess.getJSONObject("productResp");

            if (prodObj.getInt("status") == 0)
            {
                JSONObject errorObj = prodObj.getJSONObject("error");
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText(errorObj.getString("description"));
                recycler_cartListing.setVisibility(View.GONE);

            } else {
                // A new list is built for each response, so a reload replaces the old items
                // instead of appending to them.
                cart_model_array=new ArrayList<>();
                mrktText = prodObj.getString("mrktText");
                // When the field is present but JSON null, the marketing line is hidden and the
                // value read above is not shown.
                if (prodObj.has("mrktText") && prodObj.isNull("mrktText")) {
                    txtMrktLine.setVisibility(View.GONE);
                } else {
                    txtMrktLine.setVisibility(View.VISIBLE);
                    txtMrktLine.setText(mrktText);
                }
                JSONArray prodArray = prodObj.getJSONArray("prods");
                // Each entry in prods becomes one CartModel, kept in server order.
                for (int i = 0; i < prodArray.length(); i++) {
                    JSONObject jobjindex = prodArray.getJSONObject(i);
                    Log.e("jobjindex prod", ">>>>" + jobjindex);
                    CartModel prodmodel = new CartModel();
                    // The get* calls throw JSONException when a key is missing, which abandons the
                    // whole list in the catch below. The opt* calls fall back to false, 0 or an
                    // empty string instead.
                    prodmodel.setProdName(jobjindex.getString("pName"));
                    prodmodel.setProdDesc(jobjindex.getString("pDesc"));

                    prodmodel.setBuyPrice(jobjindex.getString("pRegMinPriceStr"));
                    prodmodel.setMinRegPrice(jobjindex.getString("pRegMinPrice"));
                    prodmodel.setBuyUnits(jobjindex.getString("maxCustQty"));
                    prodmodel.setProdImgUrl(jobjindex.getString("pImgUrl"));
                    // spiId fills both the merchant product id and the seller id, and the seller
                    // id is replaced further down by the sellerId field.
                    prodmodel.setMercProdid(jobjindex.getString("spiId"));
                    prodmodel.setSellerId(jobjindex.getString("spiId"));
                    prodmodel.setDiscPerc(jobjindex.getString("discPerc"));
                    prodmodel.setVarient(jobjindex.optBoolean("isVarient"));
                    prodmodel.setpExpDate(jobjindex.getString("pExpDate"));
                    prodmodel.setpLongDesc(jobjindex.getString("pLongDesc"));
                    prodmodel.setPsMinPrice(jobjindex.getString("psMinPriceStr"));
                    prodmodel.setRwdPointProd(jobjindex.optBoolean("isRwdPointProd"));
                    prodmodel.setReqRwdPoint(jobjindex.optInt("reqRwdPoint"));
                    prodmodel.setReqRwdPointStr(jobjindex.optString("reqRwdPointStr"));
                    prodmodel.setSoldOut(jobjindex.optBoolean("isSoldOut"));
                    prodmodel.setStatus(jobjindex.getString("status"));
                    prodmodel.setSellerId(jobjindex.getString("sellerId"));
                    prodmodel.setProdExpDateStr(jobjindex.getString("prodExpDateStr"));
                    prodmodel.setGameProdDesc(jobjindex.getString("gameProdDesc"));
                    // Unlike the other flags, isGameProd is read with getBoolean, so it must be
                    // present as a boolean.
                    prodmodel.setGameProd(jobjindex.getBoolean("isGameProd"));
                    prodmodel.setDispRegPrice(jobjindex.optBoolean("isDispRegPrice"));
                    prodmodel.setProExpStr(jobjindex.getString("proExpStr"));

                    prodmodel.setInGameDiscPriceStr(jobjindex.getString("inGameDiscPriceStr"));
                    prodmodel.setInGameDiscStr(jobjindex.getString("inGameDiscStr"));
                    prodmodel.setGameProdDetailDesc(jobjindex.getString("gameProdDetailDesc"));
                    // Every product starts in the checked state.
                    prodmodel.setChecked(true);
                    cart_model_array.add(prodmodel);
                }
                // An empty prods array shows the message view instead of the grid and leaves the
                // adapter untouched.
                if (cart_model_array.size() > 0) {
                    tv_message.setVisibility(View.GONE);
                    recycler_cartListing.setVisibility(View.VISIBLE);
                    productAdapter.updateCardList(cart_model_array);
                } else {
                    tv_message.setVisibility(View.VISIBLE);
                    recycler_cartListing.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            // Parse errors are only printed, and neither the grid nor the message visibility is
            // changed.
            ex.printStackTrace();
        }
    }


}
