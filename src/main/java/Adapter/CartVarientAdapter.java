/*
 * Builds the variant rows for one cart entry: each map in item_variant describes one variant
 * option, holding its name, a JSON array of its values and the current choice. A row shows a
 * "Select:" prompt, the only available value, or the chosen value. Tapping a row with more than
 * one value parses that array into value maps, copies fields of the cart entry at mainPosition and
 * opens a drop-down below the row. Picking a different value writes it back into the variant map,
 * rebuilds CartAdapter.varient_ids from every variant's selected id and asks ShoppableCartActivity
 * for new inventory details. The static fields are shared across every instance.
 */
package Adapter;

import Model.CartModel;
import Model.LocationModel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briveno.R;
import com.briveno.Views.ShoppableCartActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Global;

public class CartVarientAdapter extends BaseAdapter {

    /**
     * One map per variant option, with keys selectedVal, jsonArraylength, vOptName, varValOrg,
     * varValid, selectedValName, selectedValId and jsonArray. The popup writes into these same map
     * objects, so the caller's list sees each new choice.
     */
    private ArrayList<HashMap<String, String>> item_variant;
    private Context mainContext;
    /**
     * Index into mainArray_ of the cart entry whose variants this adapter shows.
     */
    private int mainPosition = 0;
    private String selected_qty = "", selected_varient_id = "";
    private ArrayList<CartModel> mainArray_;
    private PopupWindow popupWindowVarient;
    /**
     * Reset to 0 whenever the popup is dismissed.
     */
    private int headerflag = 0;
    /**
     * Copied from the cart entry at mainPosition each time a row is tapped, just before the popup
     * opens. The popup's selection handler then passes them to the activity's inventory request.
     */
    private String prodId = "", invId = "", isLoyalityPointUsed = "", couponCode = "", cartQty = "", custCode = "";
    private EditText etCouponCode;
    public static ArrayList<String> variant_id = new ArrayList<>();
    /**
     * Shared by all instances: the index in the popup's value list of the last chosen value. The
     * next popup also uses it to prefill selected_qty.
     */
    public static int selected_pos = 0;
    /**
     * Every getView call and row tap overwrite this shared value with the shown row's id or with
     * "Select". It therefore holds the value of the row bound or tapped most recently.
     */
    public  static  String variantId="";
    /**
     * Rebuilt on each tap from the tapped row's JSON array, then handed to popupProdQty.
     */
    private ArrayList<HashMap<String, String>> item_value;

    public CartVarientAdapter(Context context,EditText et,ArrayList<CartModel> allMainArray,ArrayList<HashMap<String, String>> variants, int mainpos) {
        this.mainContext = context;
        this.mainPosition = mainpos;
        this.item_variant = variants;
        this.mainArray_=allMainArray;
        this.etCouponCode=et;
    }

    @Override
    public int getCount() {
        return item_variant.size();
    }

    @Override
    public Object getItem(int i) {
        return item_variant.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Holder viewHolder;
        View rowView = view;

        // The row is inflated and its holder filled only when no recycled view is given; otherwise
        // the holder comes back from the view tag.
        if (view == null) {

            viewHolder = new Holder();
            LayoutInflater inflater = (LayoutInflater) mainContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.varient_item_list, null, true);
            viewHolder.txtVarientName = rowView.findViewById(R.id.txtVarientName);

            viewHolder.txtSelectedVarient = rowView.findViewById(R.id.txtSelectedVarient);
            viewHolder.txtVarientName.setTypeface(Global.setTypefaceGloryExtraBold(mainContext));

            viewHolder.txtSelectedVarientId=rowView.findViewById(R.id.txtSelectedVarientId);
            viewHolder.rl_header = rowView.findViewById(R.id.rl_header);
            viewHolder.iv_selection = rowView.findViewById(R.id.iv_selection);
            rowView.setTag(viewHolder);
        }
        else {
            viewHolder = (Holder) view.getTag();
        }

        // A selectedVal of "0" means no choice is stored yet. With more than one value the row
        // prompts instead; for example jsonArraylength "3" and vOptName "Size" give "Select: Size"
        // and the id text "Select". With a single value, that value and its id are shown directly.
        // jsonArraylength must be a numeric string, or Integer.parseInt throws.
        if(item_variant.get(position).get("selectedVal").equalsIgnoreCase("0")){
            if(Integer.parseInt(item_variant.get(position).get("jsonArraylength"))>1) {
                viewHolder.txtVarientName.setText("Select: " + item_variant.get(position).get("vOptName"));
                viewHolder.txtSelectedVarientId.setText("Select");
                variantId="Select";
            }
            else{
                viewHolder.txtVarientName.setText(item_variant.get(position).get("varValOrg"));
                viewHolder.txtSelectedVarientId.setText(item_variant.get(position).get("varValid"));
                variantId=item_variant.get(position).get("varValid");
            }
        }else{
            viewHolder.txtVarientName.setText(item_variant.get(position).get("selectedValName"));
            viewHolder.txtSelectedVarientId.setText(item_variant.get(position).get("selectedValId"));
            variantId=item_variant.get(position).get("selectedValId");

        }


       Log.e("length cart varients",""+item_variant.get(position).get("jsonArraylength"));
        // Only rows with a choice to make get the arrow and the bordered background. Single-value
        // rows clear the background with resource 0 because a recycled row may still carry the
        // border from an earlier binding.
        if(Integer.parseInt(item_variant.get(position).get("jsonArraylength"))>1) {
            viewHolder.iv_selection.setVisibility(View.VISIBLE);
            setBack(viewHolder.rl_header, mainContext);
        }else{
            viewHolder.iv_selection.setVisibility(View.GONE);
            viewHolder.rl_header.setBackgroundResource(0);
        }
        viewHolder.iv_selection.setBackgroundResource(R.drawable.downarrow);


        // Final copy so the click listener can reach the row's views.
        final Holder finalViewHolder = viewHolder;
        viewHolder.rl_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on single-value rows do nothing.
                if(Integer.parseInt(item_variant.get(position).get("jsonArraylength"))>1) {
                    item_value = new ArrayList<>();

                    try {
                        // Each JSON value becomes a map holding its id, a label "<vOptName>:
                        // <varVal>" and its image. isSelected is "true" when the id matches the
                        // row's selectedValId, ignoring case. If selectedValId is absent, the
                        // inner catch marks the value "false". A parse failure of the array is
                        // swallowed, leaving item_value with the values parsed before it.
                        JSONArray valueArray = new JSONArray(item_variant.get(position).get("jsonArray"));
                        for (int k = 0; k < valueArray.length(); k++) {
                            JSONObject jo_inside = valueArray.getJSONObject(k);
                            HashMap<String, String> m_li = new HashMap<>();

                            m_li.put("slrpiVarValId", jo_inside.optString("slrpiVarValId"));

                            m_li.put("varVal", item_variant.get(position).get("vOptName")+": "+jo_inside.optString("varVal"));
                            m_li.put("varValImg", jo_inside.optString("varValImg"));
                            try
                            {
                                if(item_variant.get(position).get("selectedValId").equalsIgnoreCase(jo_inside.optString("slrpiVarValId")))
                                {
                                    m_li.put("isSelected", "true");
                                }
                                else {
                                    m_li.put("isSelected", "false");
                                }
                            }
                            catch (Exception e)
                            {
                                m_li.put("isSelected", "false");
                            }



                            item_value.add(m_li);
                        }
                    } catch (Exception e) {

                    }

                    // Snapshot of the cart entry's product, inventory, loyalty, coupon, quantity
                    // and customer fields, read later by the popup's selection handler.
                    prodId = mainArray_.get(mainPosition).getMercProdid();
                    invId = mainArray_.get(mainPosition).getSpivInvId();
                    isLoyalityPointUsed = mainArray_.get(mainPosition).getIsLoyPntUsed();
                    couponCode = mainArray_.get(mainPosition).getCode();
                    cartQty = mainArray_.get(mainPosition).getCrtQty();
                    custCode = mainArray_.get(mainPosition).getCustCode();

                    // Takes the current id from the row's hidden id text, which is "Select" until
                    // a value is chosen.
                    variantId=finalViewHolder.txtSelectedVarientId.getText().toString();
                    popupProdQty(mainPosition, position, mainContext, item_value, finalViewHolder.txtVarientName, finalViewHolder.rl_header, finalViewHolder.iv_selection, item_variant.get(position).get("vOptName"));
                }
            }
        });
        return rowView;
    }

    private class Holder {
        private TextView txtVarientName;
        private TextView txtSelectedVarient,txtSelectedVarientId;
        private RelativeLayout rl_header;
        private ImageView iv_selection;
    }

    /**
     * Devices below Jelly Bean use setBackgroundDrawable because setBackground only exists from
     * API 16.
     */
    private void setBack(RelativeLayout layout, Context ctx) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackgroundDrawable(ContextCompat.getDrawable(ctx, R.drawable.bg_dark_blue_border_inner_empty));
        } else {
            layout.setBackground(ContextCompat.getDrawable(ctx, R.drawable.bg_dark_blue_border_inner_empty));
        }
    }

    /**
     * Builds a focusable drop-down with a title header over a list of the given values and shows
     * it under rl_heder, as wide as that row. The window is kept in popupWindowVarient so the
     * click handler can dismiss it, and it is also returned.
     */
    public PopupWindow popupProdQty(final int mainpos, final int pos, final Context context, ArrayList<HashMap<String, String>> values, final TextView selectedVariant, RelativeLayout rl_heder, final ImageView iv_selection, String variantName) {

        final ArrayList<LocationModel> valueList = new ArrayList<>();

        popupWindowVarient = new PopupWindow(context);
        final TextView heading = new TextView(context);
        heading.setText("Select "+variantName);

        final ListView lvlOption = new ListView(context);
        lvlOption.setDivider(null);


        // The value maps are turned into LocationModel objects, with the country name field
        // holding the label and the country id field holding the variant value id.
        // Boolean.parseBoolean makes any isSelected string other than "true" (case ignored) false.
        for (int i = 0; i < values.size(); i++) {


            LocationModel mp = new LocationModel();
            mp.setCountryName(values.get(i).get("varVal"));
            mp.setCountryId(values.get(i).get("slrpiVarValId"));
            mp.setSelected(Boolean.parseBoolean(values.get(i).get("isSelected")));
            valueList.add(mp);
        }

        // The list gets an adapter only when there is at least one value.
        if (valueList.size() > 0) {
            VarientPopUpAdapter mAdapter = new VarientPopUpAdapter(context, valueList);
            lvlOption.setAdapter(mAdapter);

        }
        // Prefills selected_qty from the shared selected_pos. If that index is out of range for
        // this list, the exception is caught and selected_qty keeps its earlier value.
        try {

            if (selected_pos <= valueList.size()) {
                selected_qty = valueList.get(selected_pos).getCountryName();

            }

        } catch (Exception e) {

        }

        lvlOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position > 0) {
                    Log.e("TextView>>>", "" + selectedVariant.getText().toString().trim());
                    // The title header takes list position 0, so position - 1 gives the valueList
                    // index. For example, position 2 selects valueList[1].
                    Log.e("TextView drop>>>", "" + valueList.get(position - 1).getCountryName());

                    // Only a value whose label differs from the row text (trimmed, case ignored)
                    // changes anything. Picking the current value just closes the popup without a
                    // request.
                    if(!selectedVariant.getText().toString().trim().equalsIgnoreCase(valueList.get(position - 1).getCountryName())){
                        selected_pos = position - 1;
                        selected_qty = valueList.get(selected_pos).getCountryName();
                        selected_varient_id = valueList.get(selected_pos).getCountryId();

                        selectedVariant.setText(selected_qty);



                        ////// SET THE VARIANT INDEX TO MAIN HASHMAP
                        CartAdapter.varient_ids.clear();
                        CartAdapter.varient_ids = new ArrayList<String>();

                        // selectedVal is set to the id so it is no longer "0", and getView will
                        // show selectedValName for this row.
                        item_variant.get(pos).put("selectedValId",selected_varient_id);
                        item_variant.get(pos).put("selectedValName",selected_qty);
                        item_variant.get(pos).put("selectedVal", selected_varient_id);
                        // varient_ids gets one entry per variant, in list order, with null for any
                        // variant that has no selectedValId yet. For example, Size chosen as id
                        // "12" and Color never chosen gives ["12", null].
                        for(int i=0;i<item_variant.size();i++){
                            Log.e("Varient ids",""+item_variant.get(i).get("selectedValId"));
                            CartAdapter.varient_ids.add(item_variant.get(i).get("selectedValId"));
                        }

                        // When invId is "-1" and some variant is still unchosen, no request is
                        // sent. Otherwise a progress bar is started and the activity is asked for
                        // inventory details with the cart quantity, variant ids, product,
                        // inventory, coupon, customer and loyalty flag, tagged "Qty".
                        if(invId.equalsIgnoreCase("-1") && CartAdapter.varient_ids.contains(null)){

                        }else{
                            if (ShoppableCartActivity.getInstance() != null) {
                                ShoppableCartActivity.getInstance().startProgressBar();
                            }
                            ShoppableCartActivity.getInstance().getCartInventoryDetail(mainpos, cartQty, CartAdapter.varient_ids, prodId, invId, couponCode, custCode, "" + isLoyalityPointUsed, "Qty");
                        }

                    }
                    // Any click below the header closes the popup, whether or not the value
                    // changed.
                    popupWindowVarient.dismiss();

                }

            }
        });


        popupWindowVarient.setFocusable(true);


        popupWindowVarient.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                Log.e("I am in>", "Dismiss");
                headerflag = 0;


            }
        });

        heading.setTextSize(15.0f);
        heading.setGravity(Gravity.CENTER);
        heading.setTextColor(Color.parseColor("#000000"));
        heading.setTypeface(Global.setTypefaceGlorySemiBold(context), Typeface.BOLD);
        // The heading becomes list position 0, which the click handler skips.
        lvlOption.addHeaderView(heading);
        // The width is taken from the row's current width; the row has been laid out, since the
        // user has just tapped it.
        popupWindowVarient.setWidth(updateSizeInfoAge(rl_heder));
        popupWindowVarient.setContentView(lvlOption);
        popupWindowVarient.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_white_bottomround_corners));
        popupWindowVarient.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


        // Anchors the popup just below the tapped row.
        popupWindowVarient.showAsDropDown(rl_heder);
        return popupWindowVarient;
    }

    private int updateSizeInfoAge(RelativeLayout relInfo) {
        return relInfo.getWidth();
    }
}
