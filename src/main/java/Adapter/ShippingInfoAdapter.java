/*
 * Shows a customer's saved shipping addresses as RecyclerView rows and lets the user pick, add,
 * edit or delete them. onBindViewHolder fills each row from a LocationModel and wires its click
 * handlers. Picking a row records it in lastSelectedPosition and the static shippingAddressId. Add
 * and edit are passed on to whichever of ShoppableCartActivity or MyGiftCardsFragment has a live
 * instance. Deleting posts a Volley request, and only a confirming reply removes the row and
 * repairs the selection before a full refresh. The screenType given at construction decides
 * whether rows show a radio button.
 */
package Adapter;

import Fragments.MyGiftCardsFragment;

import Model.LocationModel;
import Model.SelectUser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.briveno.R;
import com.briveno.Views.ShoppableCartActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

public class ShippingInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = ShippingInfoAdapter.class.getSimpleName();

    /**
     * Activity used for fonts, the add-address call, toasts and the delete request's queue,
     * headers and error dialog.
     */
    private Activity mContext;
    /**
     * The adapter holds this list itself, not a copy, so changes made through getList or by the
     * removal code show up in the rows.
     */
    ArrayList<LocationModel> shipping_info_list;
    /**
     * Compared case-insensitively with "review" and "cart"; any other value leaves the radio
     * buttons hidden.
     */
    private String screenType = "";
    private RecyclerView recyclerView;
    private SessionManager sessionManager;
    /**
     * Index of the picked row, or -1 when nothing is picked; rows compare against it on each bind
     * to set their radio button.
     */
    public int lastSelectedPosition = -1;
    /**
     * Static, so one value is shared by every instance of this adapter and can be read without a
     * reference to it. It holds the picked address id, or "" after a reset.
     */
    public static String shippingAddressId = "";

    /**
     * A SessionManager is built once here and supplies the customer id for the edit call and the
     * delete request.
     */
    public ShippingInfoAdapter(Activity context, ArrayList<LocationModel> shipping_info_list, String screenType, RecyclerView recyclerView) {
        mContext = context;
        this.shipping_info_list = shipping_info_list;
        this.screenType = screenType;
        this.recyclerView = recyclerView;
        sessionManager = new SessionManager(context);

    }

    /**
     * Takes the new list by reference and clears both the row index and the static id, since an
     * old index could point at a different address in the new list. A full refresh then rebinds
     * every row.
     */
    public void updateList(ArrayList<LocationModel> list) {
        shipping_info_list = list;
        lastSelectedPosition = -1;
        shippingAddressId = "";
        notifyDataSetChanged();
    }

    /**
     * There is one view type, so every row is inflated from the same layout without attaching it
     * to the parent.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shipping_info_items, parent, false);
        return new UserViewHolder(view);
    }

    /**
     * The same views are reused for other rows, so each branch below sets visibility both ways
     * rather than only hiding or showing.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        UserViewHolder userViewHolder = (UserViewHolder) holder;
        Log.e("name", ">>>>" + shipping_info_list.get(position).getShipping_first_name());
        // The last name must be non-null for trim(). Example: "Ann" and "Lee" give "Ann, Lee"; a
        // last name of only spaces gives just "Ann".
        if (shipping_info_list.get(position).getShipping_last_name().trim().length() == 0) {
            userViewHolder.tvName.setText(shipping_info_list.get(position).getShipping_first_name());
        } else {
            userViewHolder.tvName.setText(shipping_info_list.get(position).getShipping_first_name() + ", " + shipping_info_list.get(position).getShipping_last_name());
        }
        // Only "review" and "cart" screens tick the radio button of the row at
        // lastSelectedPosition; other screen types leave its checked state as it was.
        if (screenType.equalsIgnoreCase("review")) {
            userViewHolder.rd_selectShippingInfo.setChecked(lastSelectedPosition == position);
        }
        if (screenType.equalsIgnoreCase("cart")) {
            userViewHolder.rd_selectShippingInfo.setChecked(lastSelectedPosition == position);
            userViewHolder.rl_Add_shipping_address.setVisibility(View.VISIBLE);
        } else {
            userViewHolder.rl_Add_shipping_address.setVisibility(View.VISIBLE);

        }

        if (shipping_info_list.get(position).getShipping_address_line_2() != null && shipping_info_list.get(position).getShipping_address_line_2().length() > 0) {
            userViewHolder.tv_address2.setVisibility(View.GONE);
            userViewHolder.tv_address.setText(shipping_info_list.get(position).getShipping_address_line_1() + " " + shipping_info_list.get(position).getShipping_address_line_2());
        } else {
            userViewHolder.tv_address2.setVisibility(View.GONE);
            userViewHolder.tv_address.setText(shipping_info_list.get(position).getShipping_address_line_1());
        }


        // A null email, or the literal text "null", hides the field; any other value, even an
        // empty one, is shown.
        if (shipping_info_list.get(position).getShipping_email_address() != null) {
            if (shipping_info_list.get(position).getShipping_email_address().equalsIgnoreCase("null")) {
                userViewHolder.tv_shipping_email.setVisibility(View.GONE);
            } else {
                userViewHolder.tv_shipping_email.setVisibility(View.VISIBLE);
                userViewHolder.tv_shipping_email.setText(shipping_info_list.get(position).getShipping_email_address());

            }
        } else {
            userViewHolder.tv_shipping_email.setVisibility(View.GONE);

        }


        // The phone is also hidden when empty. The country dialling code and the number go in two
        // views that are shown or hidden together.
        if (shipping_info_list.get(position).getShipping_phone_number() != null) {
            if (shipping_info_list.get(position).getShipping_phone_number().equalsIgnoreCase("null") || shipping_info_list.get(position).getShipping_phone_number().length() == 0) {
                userViewHolder.tv_shipping_phone_number.setVisibility(View.GONE);
                userViewHolder.ph_shipping_phone_number.setVisibility(View.GONE);

            } else {
                userViewHolder.tv_shipping_phone_number.setVisibility(View.VISIBLE);
                userViewHolder.ph_shipping_phone_number.setVisibility(View.VISIBLE);
                userViewHolder.ph_shipping_phone_number.setText(shipping_info_list.get(position).getCtyPhCode());
                userViewHolder.tv_shipping_phone_number.setText(shipping_info_list.get(position).getShipping_phone_number());

            }
        } else {
            userViewHolder.tv_shipping_phone_number.setVisibility(View.GONE);
            userViewHolder.ph_shipping_phone_number.setVisibility(View.GONE);

        }

        // City, state, zip code and country are joined with ", " and not checked for null.
        userViewHolder.tv_city.setText(shipping_info_list.get(position).getShipping_city() + ", " + shipping_info_list.get(position).getShipping_state() + ", " + shipping_info_list.get(position).getShiping_zip_code()
                + ", " + shipping_info_list.get(position).getShipping_country());


        // The position captured here is used; every selection calls notifyDataSetChanged, which
        // rebinds all rows so each listener gets its current position.
        userViewHolder.rl_billing_info_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is recorded only while the cart activity or the gift-cards fragment
                // has an instance. If both do, the same selection is simply set twice.
                if (ShoppableCartActivity.getInstance() != null) {
                    lastSelectedPosition = position;
                    shippingAddressId = shipping_info_list.get(lastSelectedPosition).getShipping_address_id();
                    notifyDataSetChanged();
                }
                if (MyGiftCardsFragment.getInstance() != null) {
                    lastSelectedPosition = position;
                    shippingAddressId = shipping_info_list.get(lastSelectedPosition).getShipping_address_id();
                    notifyDataSetChanged();
                }
            }
        });

        userViewHolder.rl_Add_shipping_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most five addresses are allowed. Example: with 4 rows the add form opens;
                // with 5 a toast is shown and nothing else happens.
                if (shipping_info_list.size() < 5) {
                    if (ShoppableCartActivity.getInstance() != null) {
                        // The cart screen opens its address form for a new shipping address; the
                        // gift-cards screen has its own form.
                        ShoppableCartActivity.getInstance().showBillingInfo(mContext, "SHIPPING_ADDRESS", "Save", "");
                    }
                    if (MyGiftCardsFragment.getInstance() != null) {
                        MyGiftCardsFragment.getInstance().showBillingAddress();
                    }
                } else {
                    Global.showToastNoInternetMessage(mContext, "You can add max 5 shipping address");
                }
            }
        });
        userViewHolder.rl_edit_shipping_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row position goes to the cart screen; the gift-cards screen also gets
                // the customer id from the session.
                if (ShoppableCartActivity.getInstance() != null) {
                    ShoppableCartActivity.getInstance().updateShippingAddress(position);
                }
                if (MyGiftCardsFragment.getInstance() != null) {
                    MyGiftCardsFragment.getInstance().updateShippingAddress(position, sessionManager.getUserId());
                }
                Log.e(TAG, "array_shipping_address......" + shipping_info_list);
            }
        });
        userViewHolder.rl_delete_shipping_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion waits for the server; the row stays on screen until removeAddress gets
                // a confirming reply.
                removeAddress(mContext, shipping_info_list.get(position).getShipping_address_id(), "");
            }
        });
    }


    /**
     * Counts the current list, which must not be null.
     */
    @Override
    public int getItemCount() {
        return shipping_info_list.size();
    }

    /**
     * Returns the list the adapter holds, so callers can read, and change, what the rows show.
     */
    public List<LocationModel> getList() {
        return shipping_info_list;
    }

    //-------------------------------------------Removed Address Automatically from Server, when User Click on Remove Button-----------------
    private void removeAddress(Activity activity, String addressId, String android_id) {
        // The endpoint is the base URL joined to the removal path, both taken from Global.
        String url = Global.KEY_BASE_URL + Global.KEY_REMOVE_SHIPPING_ADDRESS;
        StringRequest removeAddressRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Reads the nested "customerAddress" object; malformed JSON or a missing key
                    // ends in the catch, so the list and selection stay as they were.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jObject = jsonObject.getJSONObject("customerAddress");
                    int status = jObject.getInt("status");
                    // The row is removed only when the server answers status 1. It is found by its
                    // address id, as rows may have moved while the request ran, and the selection
                    // follows the address it was on.
                    if (status == 1) {
                        for (int i = 0; i < shipping_info_list.size(); i++) {
                            if (addressId.equals(shipping_info_list.get(i).getShipping_address_id())) {
                                shipping_info_list.remove(i);
                                // Example: with lastSelectedPosition 2, removing row 0 moves it to
                                // 1, removing row 2 clears it to -1, and removing row 3 leaves it
                                // at 2.
                                if (i < lastSelectedPosition) {
                                    lastSelectedPosition--;
                                } else if (i == lastSelectedPosition) {
                                    lastSelectedPosition = -1;
                                }
                                break;
                            }
                        }
                        // The static id is checked apart from the index, since it may still name
                        // this address after updateList or a rebind.
                        if (addressId.equals(shippingAddressId)) {
                            shippingAddressId = "";
                        }
                        // Only the cart screen is told when the last address is gone, so it can
                        // offer its add-new-address button.
                        if (shipping_info_list.size() == 0) {
                            if (ShoppableCartActivity.getInstance() != null){
                                ShoppableCartActivity.getInstance().ShowAddNewAddressButton();
                            }
                        }
                    }
                    // Runs whatever status came back, so the rows are refreshed even when nothing
                    // was removed.
                    notifyDataSetChanged();
                } catch (JSONException e) {

                }
                SelectUser selectUser = new SelectUser();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error an alert with the request-failed text is shown and
                // the list is left untouched.
                Global.alertDialog(activity, activity.getString(R.string.str_request_failed), 1, "");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields. The customer id is read from the session when Volley builds
                // the request, and the address type tells the server this is a shipping address.
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("sessionIdOrDeviceId", android_id);
                params.put("deviceId", android_id);
                params.put("platForm", "ANDROID");
                params.put("customerId", sessionManager.getUserId());
                params.put("addressId", addressId);
                params.put("addressType", "SHIPPING_ADDRESS");
                params.put("deviceType", "ANDROID");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers come from Global, the same source used for the app's other API calls.
                return Global.getAPIsHeader(mContext);
            }
        };


        // Waits 15000 ms per attempt; Volley's default retry count and backoff multiplier are
        // used.
        removeAddressRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Sent through the app's one request queue.
        Global.getRequestQueue(activity).add(removeAddressRequest);
    }


    /**
     * Looks up each row's views once and sets their fonts. For review and cart screens it also
     * shows the radio button and gives it a selection listener.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        private ArrayList<String> countryName;
        private ArrayList<String> countryCode;
        private String spinnerText = "";
        private TextView tvName, tv_last_name, tv_address, tv_address2, tv_city, tv_shipping_state, tv_country, tv_billing_zipcode,
                ph_shipping_phone_number,
                tv_shipping_phone_number, tv_shipping_email, ph_remove, ph_edit;
        private RadioButton rd_selectShippingInfo;
        private Spinner spinner;
        private RelativeLayout rl_billing_info_value, rl_Add_shipping_address, rl_edit_shipping_address, rl_delete_shipping_address;

        public UserViewHolder(View view) {
            super(view);
            ph_remove = view.findViewById(R.id.ph_remove);
            ph_remove.setTypeface(Global.setTypefaceGlorySemiBold(mContext));

            ph_edit = view.findViewById(R.id.ph_edit);
            ph_edit.setTypeface(Global.setTypefaceGlorySemiBold(mContext));

            tvName = view.findViewById(R.id.tv_name);
            tvName.setTypeface(Global.setTypefaceGloryMedium(mContext));

            tv_last_name = view.findViewById(R.id.tv_last_name);
            tv_last_name.setTypeface(Global.setTypefaceGloryMedium(mContext));

            tv_address = view.findViewById(R.id.tv_address);
            tv_address.setTypeface(Global.setTypefaceGloryMedium(mContext));

            tv_address2 = view.findViewById(R.id.tv_address2);
            tv_address2.setTypeface(Global.setTypefaceGloryMedium(mContext));

            tv_city = view.findViewById(R.id.tv_city);
            tv_city.setTypeface(Global.setTypefaceGloryMedium(mContext));

            tv_shipping_state = view.findViewById(R.id.tv_shipping_state);
            tv_shipping_state.setTypeface(Global.setTypefaceGloryMedium(mContext));

            tv_country = view.findViewById(R.id.tv_country);
            tv_country.setTypeface(Global.setTypefaceGloryMedium(mContext));

            tv_billing_zipcode = view.findViewById(R.id.tv_billing_zipcode);
            tv_billing_zipcode.setTypeface(Global.setTypefaceGloryMedium(mContext));

            rl_billing_info_value = view.findViewById(R.id.rl_billing_info_value);
            rl_Add_shipping_address = view.findViewById(R.id.rl_Add_shipping_address);
            rl_edit_shipping_address = view.findViewById(R.id.rl_edit_shipping_address);
            rl_delete_shipping_address = view.findViewById(R.id.rl_delete_shipping_address);

            tv_shipping_phone_number = view.findViewById(R.id.tv_shipping_phone_number);
            tv_shipping_phone_number.setTypeface(Global.setTypefaceGloryMedium(mContext));

            tv_shipping_email = view.findViewById(R.id.tv_shipping_email);

            ph_shipping_phone_number = view.findViewById(R.id.ph_shipping_phone_number);
            ph_shipping_phone_number.setTypeface(Global.setTypefaceGloryMedium(mContext));

            rd_selectShippingInfo = view.findViewById(R.id.rd_selectShippingInfo);
            // Hidden by default so that reused rows on other screens never show a radio button.
            rd_selectShippingInfo.setVisibility(View.GONE);

            if (screenType.equalsIgnoreCase("review")) {
                rd_selectShippingInfo.setVisibility(View.VISIBLE);
                rd_selectShippingInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the holder's current adapter position instead of a bind-time value,
                        // then stores that row's address id and rebinds all rows so only one radio
                        // button stays ticked.
                        lastSelectedPosition = getAdapterPosition();
                        shippingAddressId = shipping_info_list.get(lastSelectedPosition).getShipping_address_id();
                        notifyDataSetChanged();
                    }
                });
            }

            // The cart screen gets the same radio behaviour as the review screen.
            if (screenType.equalsIgnoreCase("cart")) {
                rd_selectShippingInfo.setVisibility(View.VISIBLE);
                rd_selectShippingInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lastSelectedPosition = getAdapterPosition();
                        shippingAddressId = shipping_info_list.get(lastSelectedPosition).getShipping_address_id();
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
