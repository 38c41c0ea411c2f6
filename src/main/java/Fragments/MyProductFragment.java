/*
 * Loads and lists the signed-in customer's orders. On every resume it shows the spinner and POSTs
 * the customer id and app config values; a response with status "1" is turned into one CartModel
 * per order and handed to a fresh MyProductAdapter. A non-"1" status, a parse error or a network
 * error hides the list and shows the no-order layout instead. The raw orders array is kept so
 * getOrderForIndex can return the full JSON behind a row. The static instance, set in
 * onCreateView, lets other screens reach the live fragment.
 */
package Fragments;

import Adapter.MyProductAdapter;

import Model.CartModel;

import android.content.Context;
import android.content.Intent;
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
import com.briveno.Views.HomeTabActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ConnectionDetector;
import utils.Global;
import utils.SessionManager;

public class MyProductFragment extends Fragment {

    /**
     * Bundle key under which newInstance(int) stores the page number in the fragment's arguments.
     */
    public static final String ARG_PAGE = "Acc_PAGE_gift";
    private String TAG = MyProductFragment.class.getSimpleName();

    private Context ctx;
    /**
     * Orders array from the latest response whose status was "1", replaced on each such response;
     * it stays null until the first one, so getOrderForIndex needs a successful load first.
     */
    private JSONArray jsonArray;
    private ListView lv_my_tickets_orders;
    private RelativeLayout ticketsListLayout,rl_no_order;
    private MyProductAdapter adapter;
    private List<CartModel> prodOrderList;
    private SessionManager sessionManager;
    private ProgressBar progressBar;
    /**
     * Points at the fragment whose view was created most recently; getInstance returns null until
     * some instance has run onCreateView.
     */
    public static MyProductFragment instance;
    private ArrayList<HashMap<String, String>> array_card_detail_hash;
    /**
     * status keeps the "status" string of the last parsed response, so it reflects only the newest
     * load.
     */
    String status = "", customerId = "", description = "";
    private ConnectionDetector detector;
    private int eventScroll = 1;
    Date cur_Date, date_curDate, date_previous;
    TextView ph_if_no_order;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    /**
     * Returns whatever onCreateView last stored, which is not necessarily a fragment that is still
     * attached.
     */
    public static MyProductFragment getInstance() {
        return instance;
    }

    /**
     * Wraps the page number in an arguments Bundle so it is kept when the system recreates the
     * fragment.
     */
    public static MyProductFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        MyProductFragment fragment = new MyProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MyProductFragment newInstance() {
        return new MyProductFragment();
    }

    /**
     * Fragment lifecycle runs onCreateView before onResume, so the views and sessionManager are
     * already bound here; reloading on each resume refreshes the list after returning from another
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        reloadOrders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_gift_cards, container, false);

        sessionManager = new SessionManager(getActivity());
        // Publishes this fragment for getInstance as soon as its views exist.
        instance = this;

        lv_my_tickets_orders = v.findViewById(R.id.lv_my_gift_card_orders);
        progressBar = v.findViewById(R.id.progressBar);
        ticketsListLayout = v.findViewById(R.id.mygiftcardticketsListLayout);
        rl_no_order = v.findViewById(R.id.rl_no_order);
        ph_if_no_order = v.findViewById(R.id.ph_if_no_order);

        // The empty-state label gets the shared semi-bold typeface from Global.
        ph_if_no_order.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));
        detector = new ConnectionDetector(getContext());

        return v;
    }

    /**
     * Switches to the no-order layout only while Global.isContestStarted is true; otherwise
     * visibility is left unchanged.
     */
    public void showErrorMessage() {
        if (Global.isContestStarted) {
            rl_no_order.setVisibility(View.VISIBLE);
            lv_my_tickets_orders.setVisibility(View.GONE);

        }
    }

    /**
     * Builds and queues the order request; Volley runs both callbacks on the main thread, so they
     * can touch views directly.
     */
    public void getAllCustomerOrders() {
        String url = Global.KEY_BASE_URL + Global.MY_CART_ORDER;
        StringRequest stringrequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Every outcome of the response callback hides the spinner, including the
                // parse-failure branch below.
                progressBar.setVisibility(View.GONE);
                // A new list on each response means rows are rebuilt from scratch, never appended
                // to the previous load.
                prodOrderList = new ArrayList<>();
                try {

                    JSONObject jsonObj = new JSONObject(response);
                    // A missing "orderResp" throws JSONException, which the catch below turns into
                    // the empty layout.
                    JSONObject jsonOrderRes = jsonObj.getJSONObject("orderResp");
                    status = jsonOrderRes.getString("status");

                    // Only the exact string "1" counts as success; any other value, "0" or "true"
                    // included, takes the error branch.
                    if (status.equals("1")) {

                        jsonArray = jsonOrderRes.getJSONArray("orders");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            CartModel prodEnt = new CartModel();
                            // optString yields "" for a missing key, so one absent field leaves a
                            // blank cell instead of aborting the whole list.
                            prodEnt.setOrderNumber(jsonObject.optString("id"));

                            prodEnt.setOrderTotal(jsonObject.optString("netTotStr"));
                            prodEnt.setOrderItems(jsonObject.optString("noOfItems"));
                            prodEnt.setOrderRewardDollars(jsonObject.optString("sPayAmt"));
                            prodEnt.setActualOrders(jsonObject.optString("pPayAmt"));
                            prodEnt.setOrderStatus(jsonObject.optString("delvStatus"));

                            prodEnt.setOrderExpectedDate(jsonObject.optString("delvDateStr"));
                            prodEnt.setCrDateStr(jsonObject.optString("crDateStr"));
                            prodEnt.setOrderImgUrl(jsonObject.optString("pImgUrl"));

                            jsonObject.optJSONArray("ordProducts");
                            prodOrderList.add(prodEnt);
                        }

                        // A successful response with an empty orders array still shows the
                        // no-order layout, just like an error.
                        if (prodOrderList.size() > 0) {
                            ticketsListLayout.setVisibility(View.VISIBLE);
                            rl_no_order.setVisibility(View.GONE);
                            lv_my_tickets_orders.setVisibility(View.VISIBLE);
                            // A new adapter is bound on each load rather than updating the old
                            // one, so the list always matches prodOrderList.
                            adapter = new MyProductAdapter(getActivity(), prodOrderList);
                            lv_my_tickets_orders.setAdapter(adapter);
                        } else {
                            rl_no_order.setVisibility(View.VISIBLE);
                            lv_my_tickets_orders.setVisibility(View.GONE);
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        rl_no_order.setVisibility(View.VISIBLE);
                        lv_my_tickets_orders.setVisibility(View.GONE);

                        // If "err" or "desc" is missing, getJSONObject/getString throw into the
                        // catch, and no dialog is shown.
                        JSONObject json = jsonOrderRes.getJSONObject("err");
                        String errorDesc = json.getString("desc");

                        // The server's error text is shown only to a logged-in user; a logged-out
                        // user just sees the empty layout.
                        if (sessionManager.isLoggedIn()) {
                            Global.alertDialog(getActivity(), errorDesc, 1, "");
                        }
                    }

                } catch (Exception e) {
                    // Reached for any exception thrown while parsing or binding; the screen falls
                    // back to the no-order state without a message.
                    progressBar.setVisibility(View.GONE);
                    rl_no_order.setVisibility(View.VISIBLE);
                    lv_my_tickets_orders.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Timeouts and HTTP failures look the same to the user as an empty order history.
                progressBar.setVisibility(View.GONE);
                rl_no_order.setVisibility(View.VISIBLE);
                lv_my_tickets_orders.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("custId", sessionManager.getUserId());
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("platForm", "ANDROID");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(getActivity());
            }
        };
        // Initial timeout 90000 ms, one retry, multiplier 1.0: Volley grows the timeout by timeout
        // times multiplier, so the retry waits 90000 + 90000 = 180000 ms, about 4.5 minutes in the
        // worst case.
        stringrequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        // Uses the app-wide queue from Global rather than creating one per call.
        RequestQueue requestQueue = Global.getRequestQueue(getContext());
        requestQueue.add(stringrequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        super.onActivityResult(requestCode, resultCode, data);

        if (Global.orderConfirmCart.equalsIgnoreCase("yes")) {
            Global.orderConfirmCart = "";

            if (HomeTabActivity.getInstance() != null) {
                HomeTabActivity.getInstance().prodDeals();
            }
        }
    }


    /**
     * Shows the spinner before queuing the request; whichever callback runs later hides it again.
     */
    public void reloadOrders() {
        progressBar.setVisibility(View.VISIBLE);
        getAllCustomerOrders();
    }

    /**
     * Rows are built in array order, so a list position maps straight to this index; an index
     * outside the array throws JSONException.
     */
    public JSONObject getOrderForIndex(int index) throws JSONException {
        return jsonArray.getJSONObject(index);

    }
}
