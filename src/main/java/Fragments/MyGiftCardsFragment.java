package Fragments;

import Adapter.MyGiftCardAdapter;

import Model.MyGiftcardModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

/**
 * Shows the signed-in customer's gift card orders in a ListView, the way MyProductFragment shows
 * product orders. The list is fetched again on every resume, and an empty-state layout replaces it
 * when there are no orders or the request fails. It also hands the address actions of
 * ShippingInfoAdapter on to its MyGiftCardAdapter.
 */
public class MyGiftCardsFragment extends Fragment implements MyGiftCardAdapter.ListAdapterListener {

    private ListView lv_my_gift_card_orders;
    private RelativeLayout giftCardsListLayout, rl_no_order;
    private MyGiftCardAdapter adapter;
    private List<MyGiftcardModel> giftCardOrderList;
    private SessionManager sessionManager;
    private ProgressBar progressBar;
    private TextView ph_if_no_order;
    /**
     * Holds this fragment only while it is resumed, so that the shipping address dialogs of other
     * screens (the cart) do not reach a gift card list that is not on screen.
     */
    public static MyGiftCardsFragment instance;

    public static MyGiftCardsFragment getInstance() {
        return instance;
    }

    public static MyGiftCardsFragment newInstance() {
        return new MyGiftCardsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_gift_cards, container, false);

        sessionManager = new SessionManager(getActivity());

        lv_my_gift_card_orders = v.findViewById(R.id.lv_my_gift_card_orders);
        progressBar = v.findViewById(R.id.progressBar);
        giftCardsListLayout = v.findViewById(R.id.mygiftcardticketsListLayout);
        rl_no_order = v.findViewById(R.id.rl_no_order);
        ph_if_no_order = v.findViewById(R.id.ph_if_no_order);

        ph_if_no_order.setText("You have no gift card orders yet.");
        ph_if_no_order.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));

        return v;
    }

    /**
     * Reloads on every resume so that returning from an order or download screen shows current
     * orders.
     */
    @Override
    public void onResume() {
        super.onResume();
        instance = this;

        reloadOrders();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Shows the spinner and starts the request at once; the response and error callbacks hide the
     * spinner again. This needs onCreateView to have run.
     */
    public void reloadOrders() {
        progressBar.setVisibility(View.VISIBLE);
        getGiftCardOrders();
    }

    /**
     * Opens the add-address form of the list's adapter (ShippingInfoAdapter's add row).
     */
    public void showBillingAddress() {
        if (adapter != null) {
            adapter.showBillingInfo(getActivity(), "SHIPPING_ADDRESS", "Save", "");
        }
    }

    /**
     * Opens the edit form of the list's adapter for the saved address at pos (ShippingInfoAdapter's
     * edit row).
     */
    public void updateShippingAddress(int pos, String userId) {
        if (adapter != null) {
            adapter.updateShippingAddress(pos, userId);
        }
    }

    /**
     * Called back by a row of the list: the orders are fetched again.
     */
    @Override
    public void onClickAtOKButton(int position) {
        reloadOrders();
    }

    /**
     * POSTs the customer id and config to the gift card order list endpoint. Every outcome hides
     * the progress bar, and only status 1 with at least one order shows the list. The orders have
     * the same fields as those of v1/ViewGiftCardOrder.json.
     */
    public void getGiftCardOrders() {
        String url = Global.KEY_BASE_URL + "GetGiftCardOrders.json";
        StringRequest stringrequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                // A new list per response, so a reload replaces the earlier orders.
                giftCardOrderList = new ArrayList<>();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONObject customerOrderResponse = jsonObj.getJSONObject("customerOrderResponse");
                    int status = customerOrderResponse.optInt("status");

                    if (status == 1) {
                        JSONArray customerOrders = customerOrderResponse.optJSONArray("customerOrders");
                        if (customerOrders != null) {
                            for (int i = 0; i < customerOrders.length(); i++) {
                                JSONObject order = customerOrders.getJSONObject(i);

                                MyGiftcardModel model = new MyGiftcardModel();
                                model.setId(order.optString("id"));
                                model.setEventName(order.optString("eventName"));
                                model.setOrderTotal(order.optString("orderTotal"));
                                model.setQty(order.optString("qty"));
                                model.setConvRateString(order.optString("convRateString"));
                                model.setButtonOption(order.optString("buttonOption"));
                                model.setOrderDeliveryNote(order.optString("orderDeliveryNote"));
                                model.setDesktopShareLinkUrl(order.optString("desktopShareLinkUrl"));
                                model.setDescription(order.optString("description"));
                                model.setTicketDownloadUrl(order.optString("ticketDownloadUrl"));
                                model.setProgressPopupMsg(order.optString("progressPopupMsg"));

                                // Same keys as the attachment maps OrderConfirmationCopyActivity
                                // builds, since both go to DownloadableTicketTypes.
                                ArrayList<HashMap<String, String>> cards = new ArrayList<>();
                                JSONArray attachments = order.optJSONArray("invoiceTicketAttachment");
                                if (attachments != null) {
                                    for (int k = 0; k < attachments.length(); k++) {
                                        JSONObject attachment = attachments.optJSONObject(k);
                                        HashMap<String, String> hMap = new HashMap<>();
                                        hMap.put("id", attachment.optString("id"));
                                        hMap.put("type", attachment.optString("type"));
                                        hMap.put("extension", attachment.optString("extension"));
                                        hMap.put("downloadUrl", attachment.optString("downloadUrl"));
                                        hMap.put("fileName", attachment.optString("fileName"));
                                        hMap.put("position", attachment.optString("position"));
                                        hMap.put("trxType", attachment.optString("trxType"));
                                        cards.add(hMap);
                                    }
                                }
                                model.setArray_regular_card_data(cards);

                                giftCardOrderList.add(model);
                            }
                        }

                        if (giftCardOrderList.size() > 0) {
                            giftCardsListLayout.setVisibility(View.VISIBLE);
                            rl_no_order.setVisibility(View.GONE);
                            lv_my_gift_card_orders.setVisibility(View.VISIBLE);
                            adapter = new MyGiftCardAdapter(getActivity(), giftCardOrderList, MyGiftCardsFragment.this);
                            lv_my_gift_card_orders.setAdapter(adapter);
                        } else {
                            rl_no_order.setVisibility(View.VISIBLE);
                            lv_my_gift_card_orders.setVisibility(View.GONE);
                        }
                    } else {
                        rl_no_order.setVisibility(View.VISIBLE);
                        lv_my_gift_card_orders.setVisibility(View.GONE);

                        String errorDesc = customerOrderResponse.getJSONObject("error").getString("description");
                        // As for product orders, the server's error text is shown only to a
                        // signed-in user; signed-out users see just the empty layout.
                        if (sessionManager.isLoggedIn()) {
                            Global.alertDialog(getActivity(), errorDesc, 1, "");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    rl_no_order.setVisibility(View.VISIBLE);
                    lv_my_gift_card_orders.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressBar.setVisibility(View.GONE);
                rl_no_order.setVisibility(View.VISIBLE);
                lv_my_gift_card_orders.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("pfm", "ANDROID");
                params.put("cId", sessionManager.getUserId());
                params.put("deviceId", Global.getDeviceId(getActivity()));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(getActivity());
            }
        };
        stringrequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        RequestQueue requestQueue = Global.getRequestQueue(getContext());
        requestQueue.add(stringrequest);
    }
}
