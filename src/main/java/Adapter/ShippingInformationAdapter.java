/*
 * Shows a customer's saved shipping addresses as list rows, each with an edit button and a delete
 * button. getView fills a recycled row from myList and wires both buttons to the row's position.
 * Edit opens UpdateShippingAddressActivity with the address's fields as intent extras. Delete
 * posts the address id to the server through Volley, and the response handler removes the matching
 * entry from myList and refreshes the list. When the list becomes empty, the handler tells
 * ShippingInformationActivity to update its screen. The adapter shares myList with the code that
 * created it, so removals here change that caller's list too.
 */
package Adapter;

import Model.LocationModel;
import Model.SelectUser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.briveno.R;
import com.briveno.ShippingInformationActivity;
import com.briveno.UpdateShippingAddressActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

public class ShippingInformationAdapter extends BaseAdapter {


    /**
     * Kept as an Activity because the click handlers start activities and show dialogs and toasts
     * from it.
     */
    Activity context;
    /**
     * Backs every row and is changed by removeAddress. Entries are read by index at click time, so
     * the list must stay in step with what is on screen.
     */
    ArrayList<LocationModel> myList;
    String TAG = this.getClass().getSimpleName();
    /**
     * Read once in the constructor and sent in the delete request as both sessionIdOrDeviceId and
     * deviceId.
     */
    private String android_id = "";
    /**
     * Supplies the customerId posted with each delete request.
     */
    private SessionManager sessionManager;

    public ShippingInformationAdapter(Activity context, ArrayList<LocationModel> myList) {
        this.context = context;
        this.myList = myList;
        this.android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.sessionManager = new SessionManager(context);
    }


    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int position) {
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the view-holder pattern: child views are looked up and given fonts only when a row is
     * first inflated, and recycled rows get their holder back from the tag. Every value and
     * visibility is set again on each call because a recycled row still shows the previous
     * position's data.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means no row is free for reuse, so a new one is inflated. The null
        // parent means the layout's root layout params are not applied against the list.
        if (convertView == null) {

            convertView = vi.inflate(R.layout.layout_shipping_information_item, null);

            holder.tv_first_name = (TextView) convertView.findViewById(R.id.tv_first_name);
            holder.tv_first_name.setTypeface(Global.setTypefaceGloryMedium(context));

            holder.tv_last_name = (TextView) convertView.findViewById(R.id.tv_last_name);
            holder.tv_last_name.setTypeface(Global.setTypefaceGloryMedium(context));


            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_address.setTypeface(Global.setTypefaceGloryMedium(context));
            holder.tv_address2 = (TextView) convertView.findViewById(R.id.tv_address2);
            holder.tv_address2.setTypeface(Global.setTypefaceGloryMedium(context));

            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.tv_city.setTypeface(Global.setTypefaceGloryMedium(context));

            holder.tv_country = (TextView) convertView.findViewById(R.id.tv_country);
            holder.tv_country.setTypeface(Global.setTypefaceGloryMedium(context));

            holder.rl_item_card = (RelativeLayout) convertView.findViewById(R.id.rl_item_card);

            holder.pencil = (RelativeLayout) convertView.findViewById(R.id.pencil);

            holder.ph_edit = (TextView) convertView.findViewById(R.id.ph_edit);
            holder.ph_edit.setTypeface(Global.setTypefaceGlorySemiBold(context));

            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            holder.delete.setTypeface(Global.setTypefaceGlorySemiBold(context));

            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_state.setTypeface(Global.setTypefaceGloryMedium(context));

            holder.tv_phone_number = (TextView) convertView.findViewById(R.id.tv_phone_number);
            holder.tv_phone_number.setTypeface(Global.setTypefaceGloryMedium(context));


            holder.tv_email_address = (TextView) convertView.findViewById(R.id.tv_email_address);
            holder.tv_email_address.setTypeface(Global.setTypefaceGloryMedium(context));

            holder.rl_delete_shipping_address = (RelativeLayout) convertView.findViewById(R.id.rl_delete_shipping_address);

            // Stores the holder so the else branch can get the looked-up views back without
            // calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_first_name.setText(myList.get(position).getShipping_first_name());
        holder.tv_last_name.setText(myList.get(position).getShipping_last_name());
        // City, state and zip are joined into one line, e.g. city "Springfield", state "IL", zip
        // "62701" gives "Springfield IL, 62701".
        holder.tv_city.setText(myList.get(position).getShipping_city() + " " + myList.get(position).getShipping_state() + ", " + myList.get(position).getShiping_zip_code());
        holder.tv_country.setText(myList.get(position).getShipping_country());
        holder.tv_state.setText(myList.get(position).getShipping_state());
        // The email is hidden when it is null or when it is the literal text "null" in any letter
        // case, and shown otherwise.
        if (myList.get(position).getShipping_email_address() != null) {

            if (myList.get(position).getShipping_email_address().equalsIgnoreCase("null")) {
                holder.tv_email_address.setVisibility(View.GONE);

            } else {
                // Visibility is set back to VISIBLE explicitly because this row may have been
                // recycled from an entry whose email was hidden.
                holder.tv_email_address.setVisibility(View.VISIBLE);
                holder.tv_email_address.setText(myList.get(position).getShipping_email_address());
            }
        } else {
            holder.tv_email_address.setVisibility(View.GONE);
        }

        // A non-empty second address line is appended to the first with a space, e.g. "12 Main St"
        // and "Apt 4" become "12 Main St Apt 4". The second TextView is hidden in both branches,
        // so the address always shows on one line.
        if (myList.get(position).getShipping_address_line_2() != null && myList.get(position).getShipping_address_line_2().length() > 0) {
            holder.tv_address.setText(myList.get(position).getShipping_address_line_1() + " " + myList.get(position).getShipping_address_line_2());
            holder.tv_address2.setVisibility(View.GONE);
        } else {
            holder.tv_address2.setVisibility(View.GONE);
            holder.tv_address.setText(myList.get(position).getShipping_address_line_1());
        }

        // The state already appears in the city line, so its own TextView is filled but kept
        // hidden.
        holder.tv_state.setVisibility(View.GONE);
        holder.tv_phone_number.setText(myList.get(position).getShipping_phone_number());

        // The listener captures the position, not the entry, so it reads myList at click time. If
        // myList changed after binding, it reads whichever entry is at that index then.
        holder.pencil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UpdateShippingAddressActivity.class);
                intent.putExtra("firstName", myList.get(position).getShipping_first_name());
                intent.putExtra("lastName", myList.get(position).getShipping_last_name());
                intent.putExtra("phoneNumber", myList.get(position).getShipping_phone_number());
                intent.putExtra("address", myList.get(position).getShipping_address_line_1());
                intent.putExtra("address_2", myList.get(position).getShipping_address_line_2());
                // The id is sent under two keys, addressId and shippingAddressId, with the same
                // value.
                intent.putExtra("addressId", myList.get(position).getShipping_address_id());
                intent.putExtra("city", myList.get(position).getShipping_city());
                intent.putExtra("countryId", myList.get(position).getShipping_country_id());
                intent.putExtra("countryName", myList.get(position).getShipping_country());
                intent.putExtra("stateName", myList.get(position).getStateName());
                intent.putExtra("shippingState", myList.get(position).getShipping_state());
                intent.putExtra("stateId", myList.get(position).getShipping_state_id());
                intent.putExtra("zipCode", myList.get(position).getShiping_zip_code());
                // As in the display logic, a null or literal "null" email becomes an empty string,
                // so the edit screen gets no "null" text.
                if (myList.get(position).getShipping_email_address() == null
                        || myList.get(position).getShipping_email_address().equalsIgnoreCase("null")) {
                    intent.putExtra("email", "");
                } else {

                    intent.putExtra("email", myList.get(position).getShipping_email_address());
                }
                intent.putExtra("shippingAddressId", myList.get(position).getShipping_address_id());
                context.startActivity(intent);
            }
        });
        holder.rl_delete_shipping_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address id is passed along so that its row can be found and removed from
                // myList once the server confirms.
                removeAddress(context, myList.get(position).getShipping_address_id(), android_id);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views. The holder is created per inflated row and stored as that
     * row's tag.
     */
    class ViewHolder {
        private TextView tv_first_name;
        private TextView tv_last_name;
        private TextView tv_address;
        private TextView tv_address2;
        private TextView tv_city;
        private TextView tv_country;
        private RelativeLayout rl_item_card;
        private RelativeLayout pencil;
        private TextView ph_edit;
        private RelativeLayout rl_delete_shipping_address;

        private TextView delete;
        private TextView tv_state;
        private TextView tv_phone_number;
        private TextView tv_email_address;
    }

    // Removes the shipping address on the server and drops it from the list
    private void removeAddress(final Activity context, final String addressId, final String android_id) {

        // The endpoint is the base URL joined with the remove-address path, and the request is
        // sent as a form POST built by getParams below.
        String url = Global.KEY_BASE_URL + Global.KEY_REMOVE_SHIPPING_ADDRESS;
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "response......................." + response);
                        JSONObject josnObject = null;

                        try {
                            // Volley delivers this on the main thread, so changing myList and
                            // calling notifyDataSetChanged here happen on the thread the ListView
                            // reads from. A body that is not JSON, or that lacks customerAddress
                            // or status, throws JSONException before anything changes, so the list
                            // and views stay as they were and no message appears.
                            josnObject = new JSONObject(response);
                            JSONObject customerAddress = josnObject.getJSONObject("customerAddress");
                            // Parsing json object response
                            // response will be a json object
                            int status = customerAddress.getInt("status");
                            // Only status 1 counts as a successful removal. Any other value shows
                            // the server's message in a dialog and leaves the list unchanged.
                            if (status == 1) {
                                // Removes the row of the address whose id was sent, wherever it
                                // sits now: rows may have moved while the request ran.
                                for (int i = 0; i < myList.size(); i++) {
                                    if (addressId.equals(myList.get(i).getShipping_address_id())) {
                                        myList.remove(i);
                                        break;
                                    }
                                }
                                // optString returns an empty string instead of throwing when there
                                // is no message, so a successful removal is never undone by a
                                // missing message.
                                Toast.makeText(context, customerAddress.optString("message"), Toast.LENGTH_SHORT).show();
                                // Only an empty list triggers the screen update, and only while
                                // the activity instance exists. A null instance skips the call
                                // instead of failing.
                                if (myList.size() == 0) {
                                    if (ShippingInformationActivity.getInstance() != null) {

                                        ShippingInformationActivity.getInstance().updateUi();
                                    }
                                }

                            } else {
                                // getString throws when message is absent. The catch then skips
                                // notifyDataSetChanged, which is harmless here because the list
                                // was not changed.
                                String message = customerAddress.getString("message");
                                Global.alertDialog(context, message, 1, "");
                            }
                            // Runs after either branch so the ListView recounts rows after a
                            // removal.
                            notifyDataSetChanged();
                        } catch (JSONException e) {
                        }

                        SelectUser selectUser = new SelectUser();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts, once retries are used up, show a generic failure
                // dialog and leave the list untouched.
                Global.alertDialog(context, context.getString(R.string.str_request_failed), 1, "");
            }
        }) {

            // Volley calls this when it builds the body, so values are read at send time, not when
            // the request is created.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("sessionIdOrDeviceId", android_id);
                params.put("deviceId", android_id);
                params.put("platForm", "ANDROID");
                // The customer id comes from the session as it is when the request is sent.
                params.put("customerId", sessionManager.getUserId());
                params.put("addressId", addressId);
                params.put("addressType", "SHIPPING_ADDRESS");
                params.put("deviceType", "ANDROID");
                return params;
            }

            // Every request uses the shared API headers built from the context.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(context);
            }

        };
        // The first attempt waits 15000 ms. With Volley's default retry count and backoff
        // multiplier, each retry lengthens the timeout by the current timeout times that
        // multiplier.
        int socketTimeout = 15000; // 15 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue

        Global.getRequestQueue(context).add(strReq);

    }


}
