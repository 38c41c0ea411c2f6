/*
 * Lists the user's gift card orders and runs the flow that attaches a shipping address to orders
 * still waiting for one. getView binds each MyGiftcardModel and uses the row's button option to
 * wire taps to the order screen, a download or tracking link, or that flow. The flow uses three
 * dialogs: a selection dialog that confirms through createOrder, and new and update forms that
 * post through addCustomerInfo. After either post, parseAddressUpdationInfo reopens the selection
 * dialog. Saved addresses, the countries with their states, and the chosen country and state ids
 * sit in shared fields, several of them static, which network callbacks and AsyncTask parsers
 * replace while dialogs read them.
 */
package Adapter;

import Fragments.MyGiftCardsFragment;

import Model.LocationModel;
import Model.MyGiftcardModel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.briveno.DownloadableTicketTypes;
import com.briveno.R;
import com.briveno.Views.OrderConfirmationCopyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

/**
 * BaseAdapter whose rows are the entries of ticketsList. The list is held by reference, not
 * copied, so after changing it the caller must call notifyDataSetChanged for the ListView to see
 * the new count and contents.
 */
public class MyGiftCardAdapter extends BaseAdapter{

    /**
     * Adapter of the address list inside the selection dialog. Each showSippingAddress call that
     * finds saved addresses builds a new one, and parseAddressUpdationInfo refreshes it after a
     * successful save.
     */
    private ShippingInfoAdapter allUserAdapter;
    private String TAG=MyGiftCardAdapter.class.getSimpleName();
    private Activity context;
    private List<MyGiftcardModel> ticketsList;
    private ListAdapterListener mListener;
    ImageLoader imageLoader;
    private SessionManager sessionManager;
    /**
     * Saved shipping addresses of the signed-in customer. The shown code only ever replaces the
     * whole list: loadCustomerContactInfoData does so after each customer-info reply, and
     * parseAddressUpdationInfo after a successful save. When the list is empty, a GETSHIPPING tap
     * opens the new-address form instead of the selection dialog.
     */
    public ArrayList<LocationModel> array_shipping_address = new ArrayList<LocationModel>();
    public static MyGiftCardAdapter instance;
    /**
     * String copies of the chosen country and state ids, written when an existing address is
     * loaded for editing.
     */
    private String country_id_value="";
    private String state_id_value="";
    /**
     * Progress bar of the selection dialog that showSippingAddress built most recently. Both forms
     * also show it on submit, and the try blocks around those calls catch the failure while it is
     * still null because no selection dialog has been built yet.
     */
    private ProgressBar pbar_confirmOrder;
    private PopupWindow popupWindow;
    private ImageView pBar_eventDetaill;
    /**
     * New-address form built by showBillingInfo. When the save fails on the network,
     * addCustomerInfo shows this form again for any action other than Update.
     */
    Dialog dialog;
    /**
     * Selection dialog and update form. Every build replaces the field, and other methods dismiss
     * whatever the field holds at that moment.
     */
    private Dialog dialog_shipping_add,dialog_updateShippingAdd;
    /**
     * Progress bar of whichever form was built last. The country/state request and the zip lookup
     * hide it when they finish, even if a newer form has replaced the one that started them.
     */
    private ProgressBar p_bar_shipping;
    /**
     * Country and state labels of the form built last. The popups, the zip lookup and the update
     * prefill all write them; the update form validates on their text, while the new form
     * validates on the static ids.
     */
    private TextView txt_pop_up_country_;
    private TextView txt_pop_up_state_;
    public static Spinner txt_pop_up_country;
    /**
     * Chosen state id, with 0 meaning none. Because it is static, one value is shared by every
     * adapter instance and every form, and it carries over from one form to the next. The country
     * popup resets it to 0; the state popup, the zip lookup and the update prefill set it.
     */
    public static int selected_state_id;
    /**
     * Index into array_shipping_address of the address being edited, set by updateShippingAddress
     * before the update form opens.
     */
    public static int selected_shipping_pos;
    /**
     * Chosen country id, with 0 meaning none, shared statically like selected_state_id.
     * popupWindowStates uses it to find which country's states to list.
     */
    public static int selected_country_id;
    /**
     * Row last picked in the country popup, as an index into state_country_item at the moment of
     * the pick.
     */
    public static int selected_country_pos;
    public static Spinner txt_pop_up_state;
    /**
     * Position handed to the last addCustomerInfo call. parseAddressUpdationInfo passes it back
     * into showSippingAddress, and from there it reaches createOrder unchanged.
     */
    private int selected_pos=0;
    /**
     * Countries with their state lists from the last country/state reply, read by both popups and
     * by getIndexCountry.
     */
    private ArrayList<LocationModel> state_country_item = new ArrayList<>();
    private String eventId="";
    private String ticket_id="";
    public static MyGiftCardAdapter getInstance(){
        return instance;
    }
    /**
     * City, state and country names from the last zip lookup that found its code.
     */
    private String zip_city_name="";
    private String zip_state_name="";
    private String zip_country_name="";
    /**
     * Working list for parseStateCountryResult. A fresh list is made for each country, so each
     * LocationModel keeps its own states.
     */
    private ArrayList<HashMap<String,String>> array_state_list = new ArrayList<>();

    /**
     * Keeps the activity for dialogs and result-returning launches. The session manager supplies
     * the user id sent in the customer-info and order requests, and, from the new-address form, in
     * address saves.
     */
    public MyGiftCardAdapter(Activity context, List<MyGiftcardModel> ticketsList, ListAdapterListener listener) {
        this.context = context;
        this.ticketsList = ticketsList;
        this.mListener = listener;
        this.imageLoader = ImageLoader.getInstance();
        this.array_shipping_address=array_shipping_address;
        sessionManager=new SessionManager(context);
    }


    @Override
    public int getCount() {
        // Row count follows ticketsList.size() on every call, so adding or removing orders takes
        // effect at the next notifyDataSetChanged.
        return ticketsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the order model; code that needs the order must
        // index ticketsList directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions too, so an id refers to a slot in the list, not to a particular order,
        // and shifts when the list changes.
        return position;
    }

    private String selectedQtyParam="";
    /**
     * Binds one order row. A view is inflated only when the ListView has none to recycle; a
     * recycled view brings its ViewHolder back through the tag. Text, visibilities and click
     * listeners are then set again from ticketsList at this position, and each listener captures
     * that position, so a recycled view acts on the order it now shows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Used only for a freshly inflated view; for a recycled view it is replaced by the holder
        // stored in the tag.
        ViewHolder holder = new ViewHolder();

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_my_giftcart_item, null);

            // Sends one customer-info request per newly inflated row, not one per bind, and
            // recycled rows send none. Each reply replaces array_shipping_address, so whichever
            // reply arrives last decides the list.
            getCustomerInfo();

            holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
            holder.giftcardName = (TextView) convertView.findViewById(R.id.textViewGiftcardTitle);
            holder.giftcardAmount = (TextView) convertView.findViewById(R.id.textViewGiftcardAmount);
            holder.giftcardAmount.setTypeface(Global.setTypefaceGloryMedium(context));
            holder.giftcardQty = (TextView) convertView.findViewById(R.id.txtGiftcardqtyValue);
            holder.giftcardQty.setTypeface(Global.setTypefaceGloryMedium(context));
            holder.txtInfo = (TextView) convertView.findViewById(R.id.ButtonProgressGiftcard);
            holder.imageViewgiftcardcardss = (ImageView) convertView.findViewById(R.id.imageViewgiftcardcardss);
            holder.rl_iv = (RelativeLayout) convertView.findViewById(R.id.rl_iv);
            holder.rl_popular_like = (RelativeLayout) convertView.findViewById(R.id.rl_popular_like);
            holder.textViewconversionRate = (TextView) convertView.findViewById(R.id.textViewconversionRate);
            holder.textViewGiftcardOrderNumber = (TextView) convertView.findViewById(R.id.textViewGiftcardOrderNumber);
            holder.movetoOrderConfirmationActivity=(LinearLayout) convertView.findViewById(R.id.movetoOrderConfirmationActivity);
            holder.ph_view_order=(Button)convertView.findViewById(R.id.ph_view_order);
            holder.ph_view_order.setTypeface(Global.setTypefaceGlorySemiBold(context));
            holder.viewOrderLinearLayout=(LinearLayout)convertView.findViewById(R.id.viewOrderLinearLayout);
            holder.ph_download_text=(TextView)convertView.findViewById(R.id.ph_download_text);
            holder.ph_download_text.setTypeface(Global.setTypefaceGlorySemiBold(context));
            holder.rl_venue=(RelativeLayout)convertView.findViewById(R.id.rl_venue);
            holder.viewOrderGoneGetShippingOrder=(LinearLayout)convertView.findViewById(R.id.viewOrderGoneGetShippingOrder);
            holder.viewOrderGoneGetShippingOrders=(LinearLayout)convertView.findViewById(R.id.viewOrderGoneGetShippingOrders);
            holder.ph_download_texts=(TextView)convertView.findViewById(R.id.ph_download_texts);
            holder.ph_download_texts.setTypeface(Global.setTypefaceGlorySemiBold(context));
            holder.rl_venues=(RelativeLayout)convertView.findViewById(R.id.rl_venues);

            // Storing the holder on the tag lets the else branch skip every findViewById call when
            // this view comes back for another position.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.giftcardName.setText(ticketsList.get(position).getEventName());
        holder.giftcardName.setTypeface(Global.setTypefaceGlorySemiBold(context));
        holder.textViewGiftcardOrderNumber.setText("Order Number : "+ticketsList.get(position).getId());
        holder.textViewGiftcardOrderNumber.setTypeface(Global.setTypefaceGloryMedium(context));
        // The row shows "AMT : " followed by the raw total. The order screen later receives the
        // same total with a "$" added.
        holder.giftcardAmount.setText("AMT : "+ticketsList.get(position).getOrderTotal());
        holder.giftcardQty.setText(ticketsList.get(position).getQty());
        holder.textViewconversionRate.setText(ticketsList.get(position).getConvRateString());
        // GETSHIPPING rows hide both view-order blocks and show the shipping block, which is
        // tapped through rl_venues; every other option shows the view-order blocks and hides the
        // shipping block. Both branches put the delivery note into ph_download_texts.
        if(ticketsList.get(position).getButtonOption().equalsIgnoreCase("GETSHIPPING")){
            holder.viewOrderLinearLayout.setVisibility(View.GONE);
            holder.viewOrderGoneGetShippingOrder.setVisibility(View.GONE);
            holder.viewOrderGoneGetShippingOrders.setVisibility(View.VISIBLE);
            holder.ph_download_texts.setText(ticketsList.get(position).getOrderDeliveryNote());
        }
        else{
            holder.viewOrderLinearLayout.setVisibility(View.VISIBLE);
            holder.viewOrderGoneGetShippingOrder.setVisibility(View.VISIBLE);
            holder.viewOrderGoneGetShippingOrders.setVisibility(View.GONE);
            holder.ph_download_texts.setText(ticketsList.get(position).getOrderDeliveryNote());
        }
        // Picks the status area. PROGRESS, OC and any option not listed all hide rl_iv and show
        // the delivery note in txtInfo. FEDEX and DL hide txtInfo and rl_popular_like and put the
        // note in ph_download_text, and DL also shows rl_iv. Each branch sets only the views it
        // names, so the others keep the state the recycled view last had.
        if(ticketsList.get(position).getButtonOption().equalsIgnoreCase("PROGRESS")){
            holder.rl_iv.setVisibility(View.GONE);
            holder.txtInfo.setVisibility(View.VISIBLE);
            holder.txtInfo.setText(ticketsList.get(position).getOrderDeliveryNote());
        }else if(ticketsList.get(position).getButtonOption().equalsIgnoreCase("FEDEX")){
            holder.rl_popular_like.setVisibility(View.GONE);
            holder.txtInfo.setVisibility(View.GONE);
            holder.ph_download_text.setText(ticketsList.get(position).getOrderDeliveryNote());
        }else if(ticketsList.get(position).getButtonOption().equalsIgnoreCase("DL")){
            holder.rl_popular_like.setVisibility(View.GONE);
            holder.rl_iv.setVisibility(View.VISIBLE);
            holder.txtInfo.setVisibility(View.GONE);
            holder.ph_download_text.setText(ticketsList.get(position).getOrderDeliveryNote());
        }else if(ticketsList.get(position).getButtonOption().equalsIgnoreCase("OC")){
            holder.rl_iv.setVisibility(View.GONE);
            holder.txtInfo.setVisibility(View.VISIBLE);
            holder.txtInfo.setText(ticketsList.get(position).getOrderDeliveryNote());
        }else {
            holder.rl_iv.setVisibility(View.GONE);
            holder.txtInfo.setVisibility(View.VISIBLE);
            holder.txtInfo.setText(ticketsList.get(position).getOrderDeliveryNote());
        }


        // Copy for the image callback below, since holder is reassigned in the else branch and an
        // inner class can only capture an effectively final local.
        ViewHolder finalHolder = holder;
        // Opens the order screen with request code 500, so the activity's onActivityResult sees
        // the return. The row's id, name, quantity, image URL and description go along, and
        // orderUrl points that screen at the gift card order endpoint.
        holder.ph_view_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderConfirmationCopyActivity.class);
                intent.putExtra("orderId", ticketsList.get(position).getId());
                intent.putExtra("screenType", "myGiftCard");
                intent.putExtra("rewardsActivity", "rewards");
                intent.putExtra("rewardsOrderName", ticketsList.get(position).getEventName());
                intent.putExtra("rewardsOrderAmount", "AMT : $" + ticketsList.get(position).getOrderTotal());
                intent.putExtra("rewardsOrderQty", ticketsList.get(position).getQty());
                intent.putExtra("rewardsOrderimage", ticketsList.get(position).getDesktopShareLinkUrl());
                intent.putExtra("orderUrl", Global.KEY_BASE_URL + "v1/ViewGiftCardOrder.json");
                intent.putExtra("orderDescription",ticketsList.get(position).getDescription());
                context.startActivityForResult(intent, 500);
                context.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        holder.rl_venue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Orders with regular card data either open their download URL in a browser
                // (FEDEX) or list the cards in DownloadableTicketTypes with trxType GFC. Without
                // card data, only PROGRESS reacts, by showing the progress popup message; every
                // other option ignores the tap.
                if(ticketsList.get(position).getArray_regular_card_data().size() >0){

                    if (ticketsList.get(position).getButtonOption().equalsIgnoreCase("FEDEX")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ticketsList.get(position).getTicketDownloadUrl()));
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(browserIntent);
                    }else {
                        Intent intent = new Intent(context, DownloadableTicketTypes.class);
                        intent.putExtra("myTicketlist", ticketsList.get(position).getArray_regular_card_data());
                        intent.putExtra("trxType", "GFC");
                        // Same request code 500 as the order screen, so the host cannot tell from
                        // the code alone which screen returned.
                        context.startActivityForResult(intent, 500);
                        context.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    }
                }else {
                    if(ticketsList.get(position).getButtonOption().equalsIgnoreCase("PROGRESS")) {

                        Global.alertDialog(context, ticketsList.get(position).getProgressPopupMsg(), 7, "");
                    }
                }
            }
        });
        holder.rl_venues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only GETSHIPPING rows act. The order id is saved to selected_id first, because
                // after an address save parseAddressUpdationInfo reopens the selection dialog for
                // this order. With no saved addresses the new-address form opens; a null list
                // leaves the tap without effect.
                if(ticketsList.get(position).getButtonOption().equalsIgnoreCase("GETSHIPPING") ){

                    selected_id=ticketsList.get(position).getId();

                    if(array_shipping_address!=null){
                        if(array_shipping_address.size()==0){
                            showBillingInfo(context,"SHIPPING_ADDRESS","Save","");

                        }else {

                            showSippingAddress(position,ticketsList.get(position).getId());
                        }
                    }
                }

            }
        });


        // displayImage binds the URL to the ImageView. loadImage fetches the same URL again and,
        // when done, sets the bitmap on the image view of the holder captured above.
        imageLoader.displayImage(ticketsList.get(position).getDesktopShareLinkUrl(), holder.imageViewgiftcardcardss);
        imageLoader.loadImage(ticketsList.get(position).getDesktopShareLinkUrl(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                finalHolder.imageViewgiftcardcardss.setImageBitmap(loadedImage);
            }
        });
        return convertView;
    }

    public static interface ListAdapterListener {
        void onClickAtOKButton(int position);
    }

    /**
     * Caches a row's child views so a recycled row can be rebound without searching the view tree.
     */
    class ViewHolder{
        private LinearLayout ll_main;
        private TextView giftcardName;
        private TextView  giftcardQty;
        private TextView giftcardAmount;
        private TextView txtInfo;
        private ImageView imageViewgiftcardcardss;
        private RelativeLayout rl_iv;
        private RelativeLayout rl_popular_like;
        private TextView textViewconversionRate;
        private TextView textViewGiftcardOrderNumber;
        private LinearLayout movetoOrderConfirmationActivity;
        private Button ph_view_order;
        private LinearLayout viewOrderLinearLayout;
        private TextView ph_download_text;
        private RelativeLayout rl_venue;
        private LinearLayout viewOrderGoneGetShippingOrder;
        private LinearLayout viewOrderGoneGetShippingOrders;
        private TextView ph_download_texts;
        private RelativeLayout rl_venues;


    }
    //Shipping address selection dialog------------------------------------------------------------>
    public void showSippingAddress(int position, String id ){

        // Builds a new selection dialog on each call and stores it in dialog_shipping_add,
        // replacing the earlier one. Back and outside touches cannot close it; only the close
        // icon, a finished createOrder, showBillingInfo, updateShippingAddress or the update
        // form's submit dismiss it. position and id pass unchanged into createOrder.
        dialog_shipping_add=new Dialog(context);
        dialog_shipping_add.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_shipping_add.setContentView(R.layout.custom_shipping_info_dialog);
        dialog_shipping_add.setCancelable(false);
        dialog_shipping_add.setCanceledOnTouchOutside(false);
        dialog_shipping_add.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        TextView tv_submit=(TextView)dialog_shipping_add.findViewById(R.id.tv_submit);
        tv_submit.setTypeface(Global.setTypefaceGlorySemiBold(context));

        TextView tv_confirmOrderMain=(TextView)dialog_shipping_add.findViewById(R.id.tv_confirmOrder);
        tv_confirmOrderMain.setTypeface(Global.setTypefaceGlorySemiBold(context));
        tv_confirmOrderMain.setText("Confirm Order");

        TextView ph_billing_header=(TextView)dialog_shipping_add.findViewById(R.id.ph_billing_header);
        ph_billing_header.setText("SELECT SHIPPING ADDRESS");
        ph_billing_header.setTypeface(Global.setTypefaceGlorySemiBold(context));

        RecyclerView rvAllShippingInfo=(RecyclerView) dialog_shipping_add.findViewById(R.id.rvAllShippingInfo);

        final RelativeLayout rl_add_new_address=(RelativeLayout) dialog_shipping_add.findViewById(R.id.rl_add_new_address);
        // The add-new row starts hidden, and a view with visibility GONE receives no clicks, so
        // the listener below stays idle until something shows the row. In the shown code, new
        // addresses come from a GETSHIPPING tap when none are saved.
        rl_add_new_address.setVisibility(View.GONE);

        final ImageView iv_dismissDialog = (ImageView) dialog_shipping_add.findViewById(R.id.iv_dismissDialog);
        iv_dismissDialog.setVisibility(View.VISIBLE);

        // Overwriting the field here makes the forms' later pbar_confirmOrder calls reach this
        // dialog's bar.
        pbar_confirmOrder=(ProgressBar)dialog_shipping_add.findViewById(R.id.pbar_confirmOrder);
        final RelativeLayout rl_confirmOrder=(RelativeLayout) dialog_shipping_add.findViewById(R.id.rl_confirmOrder);
        rl_confirmOrder.setVisibility(View.VISIBLE);

        //set data and list adapter
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvAllShippingInfo.setLayoutManager(llm);

        // A new ShippingInfoAdapter is built only when addresses exist. With an empty or null
        // list, the dialog still opens with an empty list and a toast asks for a new address.
        if (array_shipping_address != null) {
            if (array_shipping_address.size() > 0) {
                allUserAdapter = new ShippingInfoAdapter(context, array_shipping_address, "review",rvAllShippingInfo);
                rvAllShippingInfo.setAdapter(allUserAdapter);
                allUserAdapter.notifyDataSetChanged();

            } else {
                Global.showToastNoInternetMessage(context,"Please add new shipping address");
            }


        }else{
            Global.showToastNoInternetMessage(context,"Please add new shipping address");

        }

        //Add new address
        rl_add_new_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps saved addresses at 5: with 4 saved the form opens, and with 5 the toast
                // shows instead. Opening the form closes this dialog.
                if (array_shipping_address.size()<5) {
                    showBillingInfo(context,"SHIPPING_ADDRESS","Save","");

                    dialog_shipping_add.dismiss();

                }else{
                    Global.showToastNoInternetMessage(context,"You can add max 5 shipping address");

                }

            }
        });

        //Confirm order with the selected address
        rl_confirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice is read from the static ShippingInfoAdapter.shippingAddressId; the
                // code treats length 0 as no address picked yet.
                String shipping_address_id=ShippingInfoAdapter.shippingAddressId;

                if(shipping_address_id.length()==0){
                    Global.showToastNoInternetMessage(context,"Please Select Shipping Address");
                }else {
                    pbar_confirmOrder.setVisibility(View.VISIBLE);
                    // The button stays disabled while the request runs, so a second tap cannot
                    // send a second order update. createOrder's two status branches and its error
                    // listener enable it again and hide the bar.
                    rl_confirmOrder.setEnabled(false);
                    createOrder(pbar_confirmOrder,rl_confirmOrder,shipping_address_id,id,position);

                }


            }
        });




        //Dismiss Dialog
        iv_dismissDialog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Clearing the shared selection means the next selection dialog starts with
                // nothing picked, so confirm refuses until an address is tapped again.
                try{
                    ShippingInfoAdapter.shippingAddressId="";
                }catch (Exception e){

                }
                dialog_shipping_add.dismiss();

            }
        });
        // Exceptions from show are swallowed, so the call returns quietly when the dialog cannot
        // be displayed.
        try{
            dialog_shipping_add.show();
        }catch (Exception e){}


    }
    /**
     * Sends the chosen shipping address for gift card order id. cId falls back to an empty string
     * when there is no stored user id. A network error hides the bar, enables the button again and
     * tells the user; parse failures change nothing on screen.
     */
    public void createOrder(final ProgressBar pbar_confirmOrder, final RelativeLayout rl_confirmOrder, final String shipping_address_id, final  String id , final int position){

        // The endpoint receives the form fields pfm, oId, sId and cId built in getParams below.
        String url = Global.KEY_BASE_URL + "UpdateGiftCardOrder.json";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "CreateGiftCardOrder_response......" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                     // The reply is read from rtfOrderConfirmation. Status 1 stores the returned
                     // oId, closes the dialog, toasts msg and asks MyGiftCardsFragment to reload,
                     // so the order list is rebuilt from the server. Any other status also closes
                     // the dialog and shows error.description in an alert.
                     JSONObject main = jsonObject.getJSONObject("rtfOrderConfirmation");
                     int status=main.getInt("status");
                    if(status==1){
                        orderId =main.getString("oId");
                        try{
                            dialog_shipping_add.dismiss();
                        }catch (Exception e){

                        }
                        pbar_confirmOrder.setVisibility(View.GONE);
                        rl_confirmOrder.setEnabled(true);
                        Global.showToastNoInternetMessage(context,main.getString("msg"));
                        MyGiftCardsFragment.getInstance().reloadOrders();

                    }else {
                        pbar_confirmOrder.setVisibility(View.GONE);
                        rl_confirmOrder.setEnabled(true);
                        try{
                            dialog_shipping_add.dismiss();
                        }catch (Exception e){

                        }
                       String error_msg= main.getJSONObject("error").getString("description");

                        // The dialog has already been dismissed, so after this alert the user must
                        // tap the row again to pick another address.
                        Global.alertDialog(context,error_msg,1,"");
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves the selection dialog open with its choice intact, so
                // confirm can be tapped again at once.
                pbar_confirmOrder.setVisibility(View.GONE);
                rl_confirmOrder.setEnabled(true);
                Global.alertDialog(context, context.getString(R.string.str_request_failed), 1, "");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("pfm", "ANDROID");
                params.put("oId", id);
                params.put("sId", shipping_address_id);
                if (sessionManager.getUserId()!=null)
                    params.put("cId", sessionManager.getUserId());
                else
                    params.put("cId", "");
                Log.e(TAG, "CreateGiftCardOrder_ params_......" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(context);
            }
        };
        // Volley's DefaultRetryPolicy gets 90000 ms, one retry and multiplier 1.0. The retry's
        // timeout grows by itself times the multiplier, to 180000 ms, so a server that never
        // answers keeps the bar up about 270 seconds before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        // Sent through the app's one request queue.
        RequestQueue requestQueue = Global.getRequestQueue(context);
        requestQueue.add(stringRequest);
    }
    //BillingInfo ---------------------------------------------------------------------------------->
    public void showBillingInfo(final Context context, String address_Type, String action, String address_id){

        // Opens the form for a new address. address_Type picks the header and is sent as
        // addressType; action and address_id go to addCustomerInfo unchanged. The selection dialog
        // is closed first so the two dialogs never stack; a reply to the save reopens it.
        if(dialog_shipping_add!=null){
            if(dialog_shipping_add.isShowing()){
                dialog_shipping_add.dismiss();

            }
        }
        // The field is replaced on each call, and addCustomerInfo's error listener shows whichever
        // form it holds at that time.
        dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_billing_info_save);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Keeps the keyboard closed when the dialog opens, until the user taps a field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        final RelativeLayout submitLayout=(RelativeLayout)dialog.findViewById(R.id.rl_submit);
        RelativeLayout rl_pop_up_country=(RelativeLayout) dialog.findViewById(R.id.rl_pop_up_country);
       final RelativeLayout mainLayout=(RelativeLayout) dialog.findViewById(R.id.rl_main);
        ImageView iv_close_icon=(ImageView) dialog.findViewById(R.id.iv_dismissDialog);
        RelativeLayout rl_pop_up_state=(RelativeLayout) dialog.findViewById(R.id.rl_pop_up_state);
        // Reassigning these shared fields points the popups and the zip lookup at this form's
        // labels.
        txt_pop_up_country_=(TextView) dialog.findViewById(R.id.txt_pop_up_country_);
        txt_pop_up_state_ =(TextView) dialog.findViewById(R.id.txt_pop_up_state_);

        TextView tv_address_header=(TextView)dialog.findViewById(R.id.tv_address_header);
        tv_address_header.setVisibility(View.VISIBLE);

        if(address_Type.equalsIgnoreCase("BILLING_ADDRESS")){
            tv_address_header.setText(context.getResources().getString(R.string.str_billing_address_));
        }else {
            tv_address_header.setText(context.getResources().getString(R.string.str_shipping_address_));
        }


        p_bar_shipping=(ProgressBar)dialog.findViewById(R.id.p_bar_shipping);
        final EditText et_first_name=(EditText)dialog.findViewById(R.id.et_first_name);
        final EditText et_last_name=(EditText)dialog.findViewById(R.id.et_last_name);

        final EditText et_phone_number=(EditText)dialog.findViewById(R.id.et_phone_number);
        // Phone input stops at 12 characters, and longer pasted text is cut to its first 12.
        et_phone_number.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });



        final EditText et_address=(EditText)dialog.findViewById(R.id.et_address);
        final EditText et_address2=(EditText)dialog.findViewById(R.id.et_address2);
        final EditText et_city=(EditText)dialog.findViewById(R.id.et_city);
        final EditText et_zip_code=(EditText)dialog.findViewById(R.id.et_zip_code);
        final EditText et_email=(EditText)dialog.findViewById(R.id.et_email);

        try{
            p_bar_shipping.setVisibility(View.VISIBLE);
        }catch (Exception e){

        }

        // The country and state list is fetched on each opening. Before the first reply,
        // state_country_item is empty and the country popup opens with no rows; on later openings
        // the previous list shows until parsing replaces it.
        String countryURL =  Global.KEY_BASE_URL + Global.KEY_GET_STATE_COUNTRY_URL;

        requestCountryStateAPI(countryURL);


        rl_pop_up_country.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                popupWindowCountries(rl_pop_up_country);

            }
        });
        rl_pop_up_state.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                // The state popup lists the states of the country matching selected_country_id,
                // which the country popup, the zip lookup or an earlier form may have set.
                popupWindowStates(selected_country_pos,rl_pop_up_state);

            }
        });

        et_zip_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // On leaving the zip field, a lookup runs even for an empty code. The bar is shown
                // only for a non-empty code, and the reply hides it either way. A found code fills
                // city, state and country and sets both static ids.
                if(!hasFocus){

                    if(et_zip_code.getText().toString().trim().length()>0){
                        try{
                            p_bar_shipping.setVisibility(View.VISIBLE);
                        }catch (Exception e){

                        }
                    }

                    getSearchZipList(et_zip_code.getText().toString().trim(),p_bar_shipping,(Activity) context,et_city,txt_pop_up_state_, txt_pop_up_country_,et_zip_code);
                }
            }
        });

        iv_close_icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        submitLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // Checks run in this order and stop at the first failure with one alert. State and
                // country are judged by the static ids, not the labels, so an id left by an
                // earlier form, popup or lookup passes. Email is optional but must be valid when
                // typed.
                if(et_first_name.getText().toString().trim().length()==0){

                    Global.alertDialog((Activity) context,""+context.getResources().getString(R.string.str_billing_info_enter_first_name),1,"");
                }else if(et_last_name.getText().toString().trim().length()==0){
                    Global.alertDialog((Activity) context,context.getResources().getString(R.string.str_billing_info_enter_last_name),1,"");

                }else if(et_address.getText().toString().trim().length()==0){
                    Global.alertDialog((Activity) context,context.getResources().getString(R.string.str_billing_info_enter_valid_address),1,"");

                } else if(et_city.getText().toString().trim().length()==0){
                    Global.alertDialog((Activity) context,context.getResources().getString(R.string.str_billing_info_enter_valid_city),1,"");

                } else if(selected_state_id==0){

                    Global.alertDialog((Activity) context,context.getResources().getString(R.string.str_billing_info_enter_valid_state),1,"");
                } else if(selected_country_id==0){
                    Global.alertDialog((Activity) context,context.getResources().getString(R.string.str_billing_info_enter_valid_country),1,"");

                } else if(et_zip_code.getText().toString().trim().length()==0){
                    Global.alertDialog((Activity) context,context.getResources().getString(R.string.str_billing_info_enter_valid_zip_code),1,"");

                } else if(et_phone_number.getText().toString().trim().length()==0){
                    Global.alertDialog((Activity) context,context.getResources().getString(R.string.str_billing_info_enter_phone_number),1,"");

                }
                else if (et_email.getText().toString().trim().length()>0 && !Global.isValidEmail(et_email.getText().toString().trim())) {

                    Global.alertDialog((Activity) context,"Please enter your valid Email",1,"");

                    return;
                }

                else {
                    try{
                        // This bar belongs to the last selection dialog built; the try covers the
                        // case where none has been built yet.
                        pbar_confirmOrder.setVisibility(View.VISIBLE);
                    }catch (Exception e){

                    }

                    // Passes the field selected_pos as the position, and addCustomerInfo stores it
                    // back unchanged, so it keeps whatever an earlier save left. State and country
                    // go as the static ids in decimal text, for example 12 becomes "12".
                    addCustomerInfo(address_Type,et_first_name.getText().toString().trim(),
                                et_last_name.getText().toString().trim(),
                                et_address.getText().toString().trim(),
                                et_address2.getText().toString().trim(),
                                et_city.getText().toString().trim(),
                                String.valueOf(selected_state_id),
                                String.valueOf(selected_country_id),
                                et_zip_code.getText().toString().trim(),
                                et_phone_number.getText().toString().trim(), action,address_id,et_email.getText().toString(),sessionManager.getUserId()    ,selected_pos);
                    try{
                        // The form closes as soon as the request is queued.
                        // parseAddressUpdationInfo shows the result and reopens the selection
                        // dialog; a network error shows the form again.
                        dialog.dismiss();

                    }catch (Exception e){

                    }

                }
            }
        });



        try{
            // A show failure is swallowed, leaving the country/state request already queued with
            // nothing visible.
            dialog.show();
        }catch (Exception e){

        }
    }
    //Update of an existing address ---------------------------------------------------------------->
    private void updateBillingInfo(final Context context, final String address_Type, final String action, final String address_id,
                                   String first_name, String last_name, String phone_number, String address_line_1,
                                   String address_line_2, String city, String country_id, String state_id,
                                   String zip_code, String state_name, String country_name, final String email,
                                   final String userId, final int pos){

        // Builds the update form from the new-address layout, prefilled with the stored address,
        // and keeps it in dialog_updateShippingAdd. Submit sends action Update with address_id,
        // userId and pos through addCustomerInfo.
        dialog_updateShippingAdd=new Dialog(context);
        dialog_updateShippingAdd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_updateShippingAdd.setContentView(R.layout.layout_billing_info_save);
        dialog_updateShippingAdd.setCanceledOnTouchOutside(true);
        dialog_updateShippingAdd.setCancelable(true);
        dialog_updateShippingAdd.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog_updateShippingAdd.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        final RelativeLayout submitLayout=(RelativeLayout)dialog_updateShippingAdd.findViewById(R.id.rl_submit);
        RelativeLayout rl_pop_up_country=(RelativeLayout) dialog_updateShippingAdd.findViewById(R.id.rl_pop_up_country);
        final RelativeLayout mainLayout=(RelativeLayout) dialog_updateShippingAdd.findViewById(R.id.rl_main);
        RelativeLayout rl_pop_up_state=(RelativeLayout) dialog_updateShippingAdd.findViewById(R.id.rl_pop_up_state);
        txt_pop_up_country_=(TextView) dialog_updateShippingAdd.findViewById(R.id.txt_pop_up_country_);
        txt_pop_up_state_ =(TextView) dialog_updateShippingAdd.findViewById(R.id.txt_pop_up_state_);

        TextView tv_address_header=(TextView)dialog_updateShippingAdd.findViewById(R.id.tv_address_header);
        TextView ph_billing_header=(TextView)dialog_updateShippingAdd.findViewById(R.id.ph_billing_header);
        // Only this form retitles ph_billing_header, and its address header is fixed English text,
        // while the new form reads string resources.
        ph_billing_header.setText("Update Address");
        tv_address_header.setVisibility(View.VISIBLE);

        if(address_Type.equalsIgnoreCase("BILLING_ADDRESS")){
            tv_address_header.setText("(Billing Address)");
        }else {
            tv_address_header.setText("(Shipping Address)");
        }

        p_bar_shipping=(ProgressBar)dialog_updateShippingAdd.findViewById(R.id.p_bar_shipping);
        final EditText et_first_name=(EditText)dialog_updateShippingAdd.findViewById(R.id.et_first_name);
        et_first_name.setText(first_name);
        final EditText et_last_name=(EditText)dialog_updateShippingAdd.findViewById(R.id.et_last_name);
        et_last_name.setText(last_name);

        final EditText et_phone_number=(EditText)dialog_updateShippingAdd.findViewById(R.id.et_phone_number);
        et_phone_number.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
        et_phone_number.setText(phone_number);

        final EditText et_address2=(EditText)dialog_updateShippingAdd.findViewById(R.id.et_address2);
        et_address2.setText(address_line_2);
        final EditText et_address=(EditText)dialog_updateShippingAdd.findViewById(R.id.et_address);
        et_address.setText(address_line_1);
        final EditText et_city=(EditText)dialog_updateShippingAdd.findViewById(R.id.et_city);
        et_city.setText(city);
        final EditText et_zip_code=(EditText)dialog_updateShippingAdd.findViewById(R.id.et_zip_code);
        et_zip_code.setText(zip_code);
        final EditText et_email=(EditText)dialog_updateShippingAdd.findViewById(R.id.et_email);
        et_email.setText(email);
        ImageView iv_close_icon=(ImageView) dialog_updateShippingAdd.findViewById(R.id.iv_dismissDialog);

        // Preselect the stored state and country
        if(state_id.length()>0){
            // Both ids must be decimal integers, otherwise Integer.parseInt throws before the form
            // is shown. When state_id is empty, the static ids keep their earlier values and both
            // labels stay blank.
            selected_state_id=Integer.parseInt(state_id);
            selected_country_id=Integer.parseInt(country_id);
            country_id_value=String.valueOf(selected_country_id);
            state_id_value=String.valueOf(selected_state_id);
            txt_pop_up_state_.setText(state_name);
            txt_pop_up_country_.setText(country_name);
        }

        try{
            p_bar_shipping.setVisibility(View.VISIBLE);
        }catch (Exception e){

        }

        // Fetched again here, so the country popup reflects the server's current list.
        requestCountryStateAPI(Global.KEY_BASE_URL + Global.KEY_GET_STATE_COUNTRY_URL);

        et_zip_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // Unlike the new form, an empty zip code sends no lookup here.
                if(!hasFocus && et_zip_code.getText().toString().trim().length()>0){
                    try{
                        p_bar_shipping.setVisibility(View.VISIBLE);
                    }catch (Exception e){

                    }

                    getSearchZipList(et_zip_code.getText().toString().trim(),p_bar_shipping,(Activity) context,et_city,txt_pop_up_state_, txt_pop_up_country_,et_zip_code);
                }
            }
        });

        rl_pop_up_country.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                popupWindowCountries(rl_pop_up_country);

            }
        });
        rl_pop_up_state.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                popupWindowStates(selected_country_pos,rl_pop_up_state);

            }
        });

        submitLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // Same order as the new form except that country and state are checked by their
                // label text, country first. The ids actually sent are still the static ones,
                // which the labels normally mirror.
                if(et_first_name.getText().toString().trim().length()==0){
                    Global.alertDialog((Activity) context,context.getResources().getString(R.string.str_billing_info_enter_first_name),1,"");

                }else if(et_last_name.getText().toString().trim().length()==0){
                    Global.alertDialog((Activity) context,context.getResources().getString(R.string.str_billing_info_enter_last_name),1,"");

                }else if(et_address.getText().toString().trim().length()==0){
                    Global.alertDialog((Activity) context,context.getResources().getString(R.string.str_billing_info_enter_valid_address),1,"");

                } else if(et_city.getText().toString().trim().length()==0){
                    Global.alertDialog((Activity) context,context.getResources().getString(R.string.str_billing_info_enter_valid_city),1,"");

                } else if(txt_pop_up_country_.getText().toString().trim().length()==0){
                    Global.alertDialog((Activity) context,context.getResources().getString(R.string.str_billing_info_enter_valid_country),1,"");

                } else if(txt_pop_up_state_.getText().toString().trim().length()==0){
                    Global.alertDialog((Activity) context,context.getResources().getString(R.string.str_billing_info_enter_valid_state),1,"");

                } else if(et_zip_code.getText().toString().trim().length()==0){
                    Global.alertDialog((Activity) context,context.getResources().getString(R.string.str_billing_info_enter_valid_zip_code),1,"");

                } else if(et_phone_number.getText().toString().trim().length()==0){
                    Global.alertDialog((Activity) context,context.getResources().getString(R.string.str_billing_info_enter_phone_number),1,"");

                }
                else if (et_email.getText().toString().trim().length()>0 && !Global.isValidEmail(et_email.getText().toString().trim())) {

                    Global.alertDialog((Activity) context,"Please enter your valid Email",1,"");
                }

                else {
                    try{
                        pbar_confirmOrder.setVisibility(View.VISIBLE);
                    }catch (Exception e){

                    }

                    // userId and pos come from the caller, not from the session, so the save is
                    // attributed to the customer updateShippingAddress was given.
                    addCustomerInfo(address_Type,et_first_name.getText().toString().trim(),
                            et_last_name.getText().toString().trim(),
                            et_address.getText().toString().trim(),
                            et_address2.getText().toString().trim(),
                            et_city.getText().toString().trim(),
                            String.valueOf(selected_state_id),
                            String.valueOf(selected_country_id),
                            et_zip_code.getText().toString().trim(),
                            et_phone_number.getText().toString().trim(), action,address_id,et_email.getText().toString(),userId,pos);
                    // Both the update form and the selection dialog close.
                    // parseAddressUpdationInfo reopens the selection dialog once the save's reply
                    // has been read.
                    try{
                        dialog_updateShippingAdd.dismiss();
                    }catch (Exception e){

                    }
                    try{
                        dialog_shipping_add.dismiss();
                    }catch (Exception e){

                    }

                }
            }
        });

        iv_close_icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try{
                    dialog_updateShippingAdd.dismiss();
                }catch (Exception e){

                }
            }
        });

        try{
            dialog_updateShippingAdd.show();
        }catch (Exception e){

        }
    }
    /**
     * Stores pos into selected_pos before posting, so the reply handler reopens the selection
     * dialog with it. The reply goes to parseAddressUpdationInfo off the main thread; action and
     * addressId are sent as given.
     */
    private void addCustomerInfo(final String address_type, final String firstName, final String lastName, final String addressLine1, final String addressLine2, final String city, final String state, final String country, final String postalCode, final  String phone1, final String action, final String addressId, final String email, final String userId, int pos){
        selected_pos=pos;
        String url= Global.KEY_BASE_URL + Global.KEY_ADD_CUSTOMER_URL;
        try{
            pBar_eventDetaill.setVisibility(View.VISIBLE);
        }catch (Exception e){

        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                //Parse the updated address list
                new parseAddressUpdationInfo().execute(response);




            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    pbar_confirmOrder.setVisibility(View.GONE);
                }catch (Exception e){

                }
                // The form closed on submit: it shows again with what was typed, so the address
                // can be sent again.
                try{
                    (action.equalsIgnoreCase("Update") ? dialog_updateShippingAdd : dialog).show();
                }catch (Exception e){

                }
                Global.alertDialog(context, context.getString(R.string.str_request_failed), 1, "");
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // All fields travel as form parameters, with state and country as id strings.
                // addressId is sent even for a new address, where showBillingInfo passes an empty
                // string.
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId",Global.KEY_CONFIG_ID);
                params.put("platForm","ANDROID");
                params.put("customerId",userId);
                params.put("addressType",address_type);
                params.put("firstName",firstName);
                params.put("lastName",lastName);
                params.put("addressLine1",addressLine1);
                params.put("addressLine2",addressLine2);
                params.put("city",city);
                params.put("state",state);
                params.put("postalCode",postalCode);
                params.put("country",country);
                params.put("phone1",phone1);
                params.put("action",action);
                params.put("addressId",addressId);
                params.put("email",email);
                params.put("deviceType","ANDROID");
                params.put("deviceId",Global.getDeviceId(context));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(context);
            }
        };
        // Same timeout, retry and backoff as createOrder.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        RequestQueue requestQueue = Global.getRequestQueue(context);
        requestQueue.add(stringRequest);
    }
    /**
     * A new popup is built on each tap. Choosing a country clears the state label and the chosen
     * state id, because the states listed afterwards depend on the country.
     */
    public PopupWindow popupWindowCountries(final RelativeLayout layout) {

        // initialize a pop up window type
        popupWindow = new PopupWindow(context);

        // the drop down list is a list view
        final ListView listView = new ListView(context);

        // set our adapter and pass our pop up window contents
        if (state_country_item != null) {
            // The adapter is attached only when countries are loaded. An empty list gives a popup
            // with no rows, which an outside tap closes because the popup is focusable and has a
            // background.
            if (state_country_item.size() > 0) {
                StateCountryAdapter popupWindowAdapter = new StateCountryAdapter(context, state_country_item);
                listView.setAdapter(popupWindowAdapter);
            }
        }

        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // set the item click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                String countryName="";

                // pos indexes state_country_item as it stands at tap time. Country ids arrive as
                // strings and must parse as integers here.
                selected_country_id=Integer.parseInt(state_country_item.get(pos).getCountryId());
                countryName=state_country_item.get(pos).getCountryName();

               txt_pop_up_country_.setText(countryName);
                selected_country_pos=pos;
                // The empty label and zero id make both forms refuse submit until a state is
                // picked: the new form checks the id, the update form the label.
                txt_pop_up_state_.setText("");
                selected_state_id=0;
                // Dismisses through the field, which holds the popup most recently built by either
                // popup method.
                popupWindow.dismiss();
            }
        });

        // some other visual settings
        popupWindow.setFocusable(true);
        // The width matches the anchor row, the height wraps the list, and the popup drops down
        // below the anchor.
        popupWindow.setWidth(layout.getWidth());

        // set the list view as pop up window content
        popupWindow.setContentView(listView);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_up_window_background));

        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(layout);

        return popupWindow;
    }

    /**
     * Opens the update form for the saved address at pos in array_shipping_address. pos must be a
     * valid index into that list, or get throws. userId is forwarded and sent as customerId.
     */
    public void updateShippingAddress(int pos,String userId){

    selected_shipping_pos=pos;
        if(dialog_shipping_add!=null){
            if(dialog_shipping_add.isShowing()){
                dialog_shipping_add.dismiss();

            }
        }
        // When the address has a country id, both static ids are set from it first, so a submit
        // that never touches the popups sends the stored location. For example, country id "1" and
        // state id "5" become selected_country_id 1 and selected_state_id 5.
        if(array_shipping_address.get(selected_shipping_pos).getShipping_country_id().length()>0){

            selected_country_id=Integer.parseInt(array_shipping_address.get(selected_shipping_pos).getShipping_country_id());
            country_id_value=String.valueOf(selected_country_id);

            selected_state_id=Integer.parseInt(array_shipping_address.get(selected_shipping_pos).getShipping_state_id());
            state_id_value=String.valueOf(selected_state_id);

        }

        updateBillingInfo(context,"SHIPPING_ADDRESS","Update",
                array_shipping_address.get(selected_shipping_pos).getShipping_address_id(),
                array_shipping_address.get(selected_shipping_pos).getShipping_first_name(),
                array_shipping_address.get(selected_shipping_pos).getShipping_last_name(),
                array_shipping_address.get(selected_shipping_pos).getShipping_phone_number(),
                array_shipping_address.get(selected_shipping_pos).getShipping_address_line_1(),
                array_shipping_address.get(selected_shipping_pos).getShipping_address_line_2(),
                array_shipping_address.get(selected_shipping_pos).getShipping_city(),
                array_shipping_address.get(selected_shipping_pos).getShipping_country_id(),
                array_shipping_address.get(selected_shipping_pos).getShipping_state_id(),
                array_shipping_address.get(selected_shipping_pos).getShiping_zip_code(),
                array_shipping_address.get(selected_shipping_pos).getShipping_state(),
                array_shipping_address.get(selected_shipping_pos).getShipping_country(),
                array_shipping_address.get(selected_shipping_pos).getShipping_email_address(),userId,
                selected_shipping_pos);


    }
    /**
     * Builds a new state popup on each tap, for the country matching selected_country_id.
     * getIndexCountry returns 0 when no country matches, for example while selected_country_id is
     * still 0 on a fresh form, and then the first country's states are listed.
     */
    public PopupWindow popupWindowStates(final int pos, RelativeLayout layout) {


        // initialize a pop up window type
        popupWindow = new PopupWindow(context);

        // the drop down list is a list view
        final ListView listView = new ListView(context);

        // set our adapter and pass our pop up window contents; until the country list has
        // arrived the popup opens empty
        if (state_country_item.size() > 0 && state_country_item.get(getIndexCountry(txt_pop_up_country,String.valueOf(selected_country_id))).getArray_state_country_data() != null) {
            if (state_country_item.get(getIndexCountry(txt_pop_up_country,String.valueOf(selected_country_id))).getArray_state_country_data().size() > 0) {

                PreOrderStateAdapter stateAdapter = new PreOrderStateAdapter(
                        context, state_country_item.get(getIndexCountry(txt_pop_up_country,String.valueOf(selected_country_id))).getArray_state_country_data());
                layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                listView.setAdapter(stateAdapter);
            }

        }

        // set the item click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                String stateName="";

                // states listed belong to the currently selected country
                int countryIndex=getIndexCountry(txt_pop_up_country,String.valueOf(selected_country_id));
                // The country index is recomputed at tap time from the current id. It matches the
                // rows shown as long as the country has not changed while the popup was open.
                selected_state_id=Integer.parseInt(state_country_item.get(countryIndex).getArray_state_country_data().get(position).get("stateid"));
                stateName=state_country_item.get(countryIndex).getArray_state_country_data().get(position).get("statename");

               txt_pop_up_state_.setText(stateName);

                popupWindow.dismiss();


            }
        });


        popupWindow.setFocusable(true);
        popupWindow.setWidth(layout.getWidth());

        // set the list view as pop up window content
        popupWindow.setContentView(listView);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_up_window_background));

        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(layout);

        return popupWindow;
    }

    // Index of the country with the given id, 0 when not found
    private int getIndexCountry(Spinner spinner, String countryId){

        // Linear scan comparing ids as strings, ignoring case, where the first match wins. A
        // result of 0 cannot be told apart from a real match in the first row.
        int index = 0;
        for(int i=0;i<state_country_item.size();i++){
            if(state_country_item.get(i).getCountryId().equalsIgnoreCase(countryId)){
                index=i;
                break;
            }
        }

        return index;
    }
    /**
     * Fetches every country with its states. parseStateCountryResult parses the reply off the main
     * thread, and its onPostExecute hides p_bar_shipping; on a network error the bar is hidden
     * here and the failure alert shows.
     */
    private void requestCountryStateAPI(String url) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                new parseStateCountryResult().execute(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                p_bar_shipping.setVisibility(View.GONE);
                Global.alertDialog(context, context.getString(R.string.str_request_failed), 1, "");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("deviceType", "ANDROID");
                params.put("platForm", "ANDROID");
                params.put("deviceId", Global.getDeviceId(context));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(context);
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        RequestQueue requestQueue = Global.getRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    //zipcode Code
    public void getSearchZipList(String zipCode,final ProgressBar pbar, Activity activityInside, final EditText et_city, final TextView state, final TextView country, final EditText zip_text) {
        // Looks up a zip code and fills the given city field and the state and country labels. The
        // ids go into the static fields rather than anything passed in.
        String prodConfigURL = Global.KEY_BASE_URL + Global.KEY_ZIP_CODE_API;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, prodConfigURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The bar is hidden before parsing, so it goes away even when the reply
                        // cannot be read.
                        pbar.setVisibility(View.GONE);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject main = jsonObject.getJSONObject("cityDetails");
                            int status = main.getInt("status");
                             // Only status 1 changes anything. With noZipCode false, city, names
                             // and both ids come from cityObj. With noZipCode true, the three
                             // fields are cleared and the static ids are left as they were. Parse
                             // errors change nothing.
                             if(status==1){
                                 // VALID ZIP CODE.
                                  if(!main.getBoolean("noZipCode")){

                                      JSONObject cityObj = main.getJSONObject("cityObj");


                                      zip_city_name = cityObj.getString("city");
                                      zip_state_name = cityObj.getString("stateFullName");
                                      zip_country_name = cityObj.getString("countryFullName");
                                      selected_state_id = cityObj.getInt("stateId");
                                      selected_country_id = cityObj.getInt("countryId");



                                      et_city.setText(zip_city_name);
                                      state.setText(zip_state_name);
                                      country.setText(zip_country_name);


                                  }else {
                                      //invalid zip code
                                      et_city.setText("");
                                      state.setText("");
                                      country.setText("");

                                  }

                            }

                        } catch (Exception e) {

                        }
                    }


                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed lookup only hides the bar; the fields keep what the user typed.
                pbar.setVisibility(View.GONE);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("zipCode", zipCode);
                params.put("deviceType", "ANDROID");
                params.put("platForm", "ANDROID");
                params.put("deviceId", Global.getDeviceId(context));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(context);
            }

        };
        // 900000 ms is ten times the other requests' timeout. With one retry and multiplier 1.0,
        // the second try waits 1800000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(900000, 1, 1.0f));
        RequestQueue requestQueue = Global.getRequestQueue(activityInside);
        requestQueue.add(stringRequest);

    }
    /**
     * Fetches the signed-in customer's details and hands the raw reply to
     * loadCustomerContactInfoData, which replaces array_shipping_address. A network error is
     * ignored, so the list keeps its previous value.
     */
    private void getCustomerInfo(){
        try{
            pBar_eventDetaill.setVisibility(View.VISIBLE);
        }catch (Exception e){

        }
        String url= Global.KEY_BASE_URL + Global.KEY_GET_CUSTOMER_INFO_URL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Parsing Data
               new loadCustomerContactInfoData().execute(response);




            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId",Global.KEY_CONFIG_ID);
                params.put("platForm","ANDROID");
                params.put("customerId",sessionManager.getUserId());
                params.put("deviceType","ANDROID");
                params.put("deviceId",Global.getDeviceId(context));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Global.getAPIsHeader(context);
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        RequestQueue requestQueue = Global.getRequestQueue(context);
        requestQueue.add(stringRequest);
    }
    /**
     * Order id of the last tapped GETSHIPPING row. parseAddressUpdationInfo passes it to
     * showSippingAddress, so the confirm step after an address save updates this order.
     */
    private String selected_id="";
    /**
     * oId returned by the last successful order update.
     */
    private String orderId="";
    /**
     * Shows message in the custom error layout. Html.fromHtml(...).toString() turns markup into
     * plain text, so tags are dropped rather than styled. An outside touch does not close it; only
     * OK does.
     */
    private void alertDialog(Activity activity, String message){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_error_alert_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        TextView tv_alert2 = (TextView) dialog.findViewById(R.id.tv_alert2);
        tv_alert2.setText(Html.fromHtml(message).toString());

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    dialog.dismiss();

                }catch (Exception e){

                }

            }
        });
        try{

            dialog.show();


        }catch (Exception e){

        }

    }
    /**
     * Parses a customer-info reply into LocationModel addresses. status stays 0 unless the reply
     * carries one, and the result string is that status.
     */
    class loadCustomerContactInfoData extends AsyncTask<String, Void, String> {
        int status=0;
        ArrayList<LocationModel> addresses;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // Parsing fills this task's own list on the worker thread; it replaces the shared
            // address list on the UI thread when the task ends. A failed status or a parse error
            // leaves it empty or partly filled.
            addresses = new ArrayList<LocationModel>();
            try{
                JSONObject jsonObject = new JSONObject(args[0]);
               // Only status 1 yields addresses, taken from customer.shippingAddress. Each entry
               // must carry every key read below, since getString and getJSONObject throw on a
               // missing key and end the loop there.
               JSONObject customerDetails = jsonObject.getJSONObject("customerDetails");
                status = customerDetails.getInt("status");


                if(status==1){
                   JSONObject customer = customerDetails.getJSONObject("customer");
                    JSONArray shippingAddress = customer.getJSONArray("shippingAddress");

                    if (shippingAddress.length()>0){

                        for(int i=0;i<shippingAddress.length();i++){
                           JSONObject object = shippingAddress.getJSONObject(i);
                            LocationModel my_address_item = new LocationModel();
                            my_address_item.setShipping_address_id(object.getString("id"));
                            my_address_item.setShipping_first_name(object.getString("firstName"));
                            my_address_item.setShipping_last_name(object.getString("lastName"));
                            my_address_item.setShipping_address_line_1(object.getString("addressLine1"));
                            my_address_item.setShipping_address_line_2(object.getString("addressLine2"));
                            my_address_item.setShipping_city(object.getString("city"));
                            my_address_item.setShipping_email_address(object.getString("email"));

                            // State and country ids and codes come from nested objects, while
                            // their display names are read from the address object itself as
                            // stateName and countryName.
                            JSONObject state = object.getJSONObject("state");

                            my_address_item.setShipping_state_code(state.getString("shortDesc"));
                            my_address_item.setShipping_state_id(state.getString("id"));
                            my_address_item.setShipping_state(object.getString("stateName"));
                            JSONObject country = object.getJSONObject("country");

                            my_address_item.setShipping_country_id(country.getString("id"));
                            my_address_item.setShipping_country_code(country.getString("shortDesc"));
                            my_address_item.setShipping_country(object.getString("countryName"));

                            my_address_item.setShiping_zip_code(object.getString("zipCode"));
                            my_address_item.setShipping_phone_number(object.getString("phone1"));

                            addresses.add(my_address_item);

                        }

                    }

                }

            }catch (Exception e){
                e.printStackTrace();
            }
            return String.valueOf(status);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Assigned on the main thread, where every reader of array_shipping_address in this
            // class runs.
            array_shipping_address=addresses;
        }
    }
    /**
     * Parses the reply to an address save. It reads status and message from customerAddress;
     * status 1 also carries the customer's full address list, and any other status carries an
     * error description.
     */
    class parseAddressUpdationInfo extends AsyncTask<String, Void, String> {
        int status=0;
        String message="";
        String error_message="";
        ArrayList<LocationModel> addresses;
        @Override
        protected String doInBackground(String... args) {
            addresses = new ArrayList<LocationModel>();
            try{
                JSONObject jsonObject = new JSONObject(args[0]);
               JSONObject customerDetails = jsonObject.getJSONObject("customerAddress");
                status = customerDetails.getInt("status");
                // optString gives an empty string when message is absent, so the success toast can
                // be blank.
                message =customerDetails.optString("message");


                if(status==1){

                    // doInBackground runs off the main thread, so the success toast is posted to
                    // the UI thread. It appears before the address list has been parsed.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Global.showToastNoInternetMessage(context,message);
                        }
                    });
                    JSONObject customer = customerDetails.getJSONObject("customer");
                    JSONArray shippingAddress = customer.getJSONArray("shippingAddress");

                    if (shippingAddress.length()>0){

                        for(int i=0;i<shippingAddress.length();i++){
                           JSONObject object = shippingAddress.getJSONObject(i);
                            LocationModel my_address_item = new LocationModel();
                            my_address_item.setShipping_address_id(object.getString("id"));
                            my_address_item.setShipping_first_name(object.getString("firstName"));
                            my_address_item.setShipping_last_name(object.getString("lastName"));
                            my_address_item.setShipping_address_line_1(object.getString("addressLine1"));
                            my_address_item.setShipping_address_line_2(object.getString("addressLine2"));
                            my_address_item.setShipping_city(object.getString("city"));
                            my_address_item.setShipping_email_address(object.getString("email"));

                           JSONObject state = object.getJSONObject("state");

                            my_address_item.setShipping_state_code(state.getString("shortDesc"));
                            my_address_item.setShipping_state_id(state.getString("id"));
                            my_address_item.setShipping_state(object.getString("stateName"));
                            JSONObject country = object.getJSONObject("country");

                            my_address_item.setShipping_country_code(country.getString("shortDesc"));
                            my_address_item.setShipping_country_id(country.getString("id"));
                            my_address_item.setShipping_country(object.getString("countryName"));

                            my_address_item.setShiping_zip_code(object.getString("zipCode"));
                            my_address_item.setShipping_phone_number(object.getString("phone1"));

                            addresses.add(my_address_item);

                        }


                    }


                }else{
                    // A failed save is expected to carry error.description. If it is missing, the
                    // exception is swallowed and the alert below shows an empty message.
                    JSONObject error = customerDetails.getJSONObject("error");
                     error_message = error.getString("description");
                }

            }catch (Exception e){

            }
            return String.valueOf(status);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try{
                pBar_eventDetaill.setVisibility(View.GONE);
            }catch (Exception e){

            }
            try {
                pbar_confirmOrder.setVisibility(View.GONE);
            }catch (Exception e){

            }
            // Only a successful save replaces the shared address list; on failure it keeps the
            // saved addresses.
            if(result.equalsIgnoreCase("1")){
                array_shipping_address=addresses;
            }
            // The selection dialog is reopened whether the save succeeded or failed, using the
            // order id and position stored when the row was tapped, and the error alert shows on
            // top of it on failure.
            showSippingAddress(selected_pos,selected_id);
            // By now showSippingAddress has rebuilt allUserAdapter from the new list whenever that
            // list is non-empty. updateList then points it at the same list; with an empty list it
            // reaches an older adapter or none.
            if(result.equalsIgnoreCase("1")){
                if (allUserAdapter!=null){
                    LocationModel shippingInfoContactItems= new LocationModel();
                    allUserAdapter.updateList(array_shipping_address);
                    allUserAdapter.notifyDataSetChanged();
                }

            }else {
                // When the reply could not be read at all, status stays 0 and this alert shows an
                // empty message on top of the reopened dialog.
                Global.alertDialog(context,error_message,1,"");
            }
        }
    }
    /**
     * Builds state_country_item from stateCountryDetails.countryList: one LocationModel per
     * country with its id and name, plus a list of maps keyed stateid and statename. For example,
     * {id "1", countryName "A", stateList [{id "5", name "B"}]} becomes countryId "1" with one map
     * {stateid "5", statename "B"}.
     */
    class parseStateCountryResult extends AsyncTask<String, Void, String> {

        String  status;

        @Override
        protected String doInBackground(String... args) {


            // The new list is assigned before parsing, so the shared field is empty at first and
            // grows while this task runs.
            state_country_item = new ArrayList<LocationModel>();

            // A parse error ends the loop, leaving the countries already added in the list.
            try{

                JSONObject jsonObj = new JSONObject(args[0]);
                jsonObj=jsonObj.getJSONObject("stateCountryDetails");
                JSONArray json_array = jsonObj.getJSONArray("countryList");


                for(int j= 0; j <json_array.length(); j++) {
                     array_state_list = new ArrayList<>();
                    JSONObject countryObject = json_array.getJSONObject(j);
                    LocationModel countryItems = new LocationModel();
                    countryItems.setCountryId(countryObject.getString("id"));
                    countryItems.setCountryName(countryObject.getString("countryName"));
                    // When stateList is not an array, setArray_state_country_data is never called.
                    // An empty array never calls it either, because the setter sits inside the
                    // loop. Either way the country keeps LocationModel's default state data, which
                    // popupWindowStates treats as no states when it is null.
                    Object stateList = countryObject.get("stateList");
                    if (stateList instanceof JSONArray)
                    {

                        JSONArray array = countryObject.getJSONArray("stateList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("stateid", jsonObject.getString("id"));
                            map.put("statename", jsonObject.getString("name"));

                            array_state_list.add(map);
                            countryItems.setArray_state_country_data(array_state_list);

                        }
                    }

                    // Countries are added in reply order, which is the order the country popup
                    // shows them.
                    state_country_item.add(countryItems);



                }

            }catch (Exception e){

            }




            return status;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hides the bar of the form built last, which may differ from the form that started
            // this request.
            p_bar_shipping.setVisibility(View.GONE);


        }

    }

}
