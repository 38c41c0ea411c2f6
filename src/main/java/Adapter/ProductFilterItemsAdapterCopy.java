/*
 * Shows one dropdown row per product variant option, built from the caller's item_variant maps.
 * Each row shows the option's chosen value name. A row whose jsonArraylength is above one gets an
 * arrow and a border. Tapping such a row parses that option's jsonArray and opens a PopupWindow
 * under the row, listing the values beneath a "Select <option>" header. Picking a value writes it
 * back into the row's map, gathers the selectedValId of every row in list order into up to four
 * option values, and passes them to
 * CartProductDetailActivity.getInstance().getInventoryProductDetail. The static selected_pos and
 * variantId are shared by all instances.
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
import android.view.WindowManager;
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
import com.briveno.Views.CartProductDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Global;

public class ProductFilterItemsAdapterCopy extends BaseAdapter {
    private Context mainContext;
    /**
     * Rebuilt on each row tap from that row's jsonArray. Each map holds slrpiVarValId, varValImg,
     * and varVal prefixed with the option name, so vOptName "Size" and varVal "M" give "Size: M".
     */
    private ArrayList<HashMap<String, String>> item_value;
    private PopupWindow popupWindowVarient;
    private ArrayList<String> varient_ids = new ArrayList<String>();
    private ArrayList<CartModel> mainArray_;
    /**
     * The caller's list, stored as given. Rows read selectedValName, selectedValId,
     * jsonArraylength, jsonArray and vOptName from it, and the popup writes the pick back into the
     * same maps, so the caller's list reflects the selection.
     */
    private ArrayList<HashMap<String, String>> item_variant;
    private String selected_qty = "";
    private String selected_varient_id = "";
    /**
     * Static, so one value is shared by every instance and every popup. It holds the valueList
     * index of the last pick and seeds selected_qty when the next popup opens.
     */
    public static int selected_pos;
    private String prodId = "";
    private String invId = "";
    private String isLoyalityPointUsed = "";
    private String couponCode = "";
    private String cartQty = "";
    private String custCode = "";


    private EditText etCouponCode;

    /**
     * These keep values from earlier picks: only the first N are reassigned when N rows exist. The
     * rest keep what they held before, which starts as an empty string.
     */
    private String optVal1 = "";
    private String optVal2 = "";
    private String optVal3 = "";
    private String optVal4 = "";
    /**
     * Static, and overwritten by every getView call, so after a layout pass it holds the id of the
     * last row bound, not of any particular row.
     */
    public static String variantId = "";

    private int headerflag = 0;

    /**
     * Caches one row's child views on the row via setTag, so a recycled row skips the findViewById
     * lookups.
     */
    private class Holder {
        private TextView txtVarientName;
        private TextView txtSelectedVarient;
        private ImageView iv_selection;
        private RelativeLayout rl_header;
        private TextView txtSelectedVarientId;
    }

    /**
     * A constructor
     *
     * @param mainContext
     */
    public ProductFilterItemsAdapterCopy(Context mainContext, ArrayList<HashMap<String, String>> item_varient) {
        this.mainContext = mainContext;
        this.item_variant = item_varient;

    }

    @Override
    public int getCount() {
        return item_variant.size();
    }

    @Override
    public Object getItem(int position) {
        return item_variant.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // A new row is inflated only when the list has no recycled view to hand back; otherwise
        // the cached Holder is reused.
        if (convertView == null) {
            holder = new Holder();
            LayoutInflater vi = (LayoutInflater) mainContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.varient_item_list, null, true);
            holder.txtVarientName = (TextView) convertView.findViewById(R.id.txtVarientName);
            holder.txtSelectedVarient = (TextView) convertView.findViewById(R.id.txtSelectedVarient);
            holder.txtVarientName.setTypeface(Global.setTypefaceGloryExtraBold(mainContext));
            holder.txtSelectedVarientId = (TextView) convertView.findViewById(R.id.txtSelectedVarientId);
            holder.rl_header = (RelativeLayout) convertView.findViewById(R.id.rl_header);
            holder.iv_selection = (ImageView) convertView.findViewById(R.id.iv_selection);

            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();

        // Text, arrow and listener are rebound on every call because a recycled row may have shown
        // a different option before.
        holder.txtVarientName.setText(item_variant.get(position).get("selectedValName"));
        holder.txtSelectedVarientId.setText(item_variant.get(position).get("selectedValId"));
        variantId = item_variant.get(position).get("selectedValId") ;
        Log.e("length:::",""+item_variant.get(position).get("jsonArraylength"));

        holder.iv_selection.setBackgroundResource(R.drawable.downarrow);
        // jsonArraylength must be a decimal integer string; a missing or non-numeric value makes
        // parseInt throw. For example "3" shows the arrow and the border, while "1" hides the
        // arrow and clears the background.
        if (Integer.parseInt(item_variant.get(position).get("jsonArraylength")) > 1) {
            holder.iv_selection.setVisibility(View.VISIBLE);
            setBack(holder.rl_header, mainContext);
        } else {
            holder.iv_selection.setVisibility(View.GONE);
            holder.rl_header.setBackgroundResource(0);
        }
        // A fresh listener is set on each bind so that it captures this call's position and
        // holder, not those of the row's earlier use.
        holder.rl_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("dropdownValue>>>", ":::" + item_variant.get(position).get("jsonArray"));
                item_value = new ArrayList<>();
                // Any JSON error is swallowed, so item_value keeps whatever entries were added
                // before the failure, possibly none.
                try {
                    JSONArray jsonArray = new JSONArray(item_variant.get(position).get("jsonArray"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("slrpiVarValId", jsonObject.optString("slrpiVarValId"));
                        hashMap.put("varVal", item_variant.get(position).get("vOptName")+": "+jsonObject.optString("varVal"));
                        hashMap.put("varValImg", jsonObject.optString("varValImg"));
                        item_value.add(hashMap);
                    }
                } catch (Exception e) {
                }

                // The popup opens only when more than one value was actually parsed, so a row
                // whose stored length says 3 but whose JSON fails to parse hides its arrow on tap
                // instead.
                if (item_value.size() > 1) {
                    variantId = item_variant.get(position).get("selectedValId") ;
                    holder.iv_selection.setVisibility(View.VISIBLE);
                    popupProdQty(position, mainContext, item_value, holder.txtVarientName, holder.rl_header, holder.iv_selection,item_variant.get(position).get("vOptName"));
                } else {
                    holder.iv_selection.setVisibility(View.GONE);
                }
            }
        });
        return convertView;
    }

    /**
     * Creates a new PopupWindow on each call, replacing the field reference, and fills a ListView
     * with the given values under a title header. It anchors the popup below rlHeader at that
     * header's width and returns it. The click handler writes into item_variant at pos, so pos
     * must index that list.
     */
    public PopupWindow popupProdQty(final int pos, Context mContext, ArrayList<HashMap<String, String>> values, final TextView selectedVariant, RelativeLayout rlHeader, final ImageView iv_selection, String title) {

        final ArrayList<LocationModel> valueList = new ArrayList<LocationModel>();

        popupWindowVarient = new PopupWindow(mContext);

        TextView textView = new TextView(mContext);
        textView.setText("Select " + title);


        ListView listView = new ListView(mContext);
        listView.setDivider(null);

        // Each value map becomes a LocationModel, with the country name field carrying the label
        // and the country id field carrying the value id, because VarientPopUpAdapter works on
        // that model.
        for (int i = 0; i < values.size(); i++) {
            LocationModel valueModel = new LocationModel();
            valueModel.setCountryName(values.get(i).get("varVal"));
            valueModel.setCountryId(values.get(i).get("slrpiVarValId"));
            valueList.add(valueModel);
        }
        if (valueList.size() > 0) {
            listView.setAdapter(new VarientPopUpAdapter(mContext, valueList));
        }
        // Preselects the label at the shared selected_pos left by any earlier pick, possibly in
        // another option's popup. Any exception here is ignored.
        try {
            if (selected_pos <= valueList.size()) {
                selected_qty = valueList.get(selected_pos).getCountryName();
            }
        } catch (Exception e) {

        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // position 0 is the title header
                if (position > 0) {
                    // The header takes list position 0. Tapping position 3 therefore picks
                    // valueList index 2.
                    selected_pos = position - 1;
                    selected_qty = valueList.get(selected_pos).getCountryName();
                    selected_varient_id = valueList.get(selected_pos).getCountryId();
                    selectedVariant.setText(selected_qty);
                    varient_ids.clear();
                    varient_ids = new ArrayList<>();
                    // Writing into the row's own map makes the next getView show the new name, and
                    // makes later taps and the id collection below see it.
                    item_variant.get(pos).put("selectedValId", selected_varient_id);
                    item_variant.get(pos).put("selectedValName", selected_qty);
                    item_variant.get(pos).put("selectedVal", selected_varient_id);
                    // Ids are gathered from every row in list order, so optVal1 always comes from
                    // the first row, optVal2 from the second, and so on.
                    for (int i = 0; i < item_variant.size(); i++) {
                        varient_ids.add(item_variant.get(i).get("selectedValId"));
                    }

                    // For example, three rows with ids a, b and c set optVal1 to a, optVal2 to b
                    // and optVal3 to c, while optVal4 keeps its previous value. With five or more
                    // rows only the first four ids are passed on.
                    if (varient_ids.size() == 1) {
                        optVal1 = (varient_ids.get(0));
                    } else if (varient_ids.size() == 2) {
                        optVal1 = (varient_ids.get(0));
                        optVal2 = (varient_ids.get(1));
                    } else if (varient_ids.size() == 3) {
                        optVal1 = (varient_ids.get(0));
                        optVal2 = (varient_ids.get(1));
                        optVal3 = (varient_ids.get(2));
                    } else {
                        optVal1 = (varient_ids.get(0));
                        optVal2 = (varient_ids.get(1));
                        optVal3 = (varient_ids.get(2));
                        optVal4 = (varient_ids.get(3));
                    }
                    // Hands the chosen option ids to the detail screen through its static
                    // instance, then closes the dropdown.
                    CartProductDetailActivity.getInstance().getInventoryProductDetail(optVal1, optVal2, optVal3, optVal4);
                    popupWindowVarient.dismiss();
                }

            }
        });
        // Being focusable lets the popup take input focus from the window beneath it.
        popupWindowVarient.setFocusable(true);
        popupWindowVarient.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.e("I am in>", "Dismiss");
                headerflag = 0;
            }
        });

        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTypeface(Global.setTypefaceGlorySemiBold(mContext), Typeface.BOLD);
        listView.addHeaderView(textView);
        // Matches the dropdown width to the tapped row so that its edges line up with the header.
        popupWindowVarient.setWidth(updateSizeInfoAge(rlHeader));
        popupWindowVarient.setContentView(listView);
        popupWindowVarient.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_white_bottomround_corners));
        popupWindowVarient.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Shows the popup directly below the tapped row's header layout.
        popupWindowVarient.showAsDropDown(rlHeader);
        return popupWindowVarient;
    }

    /**
     * Returns the layout's current measured width in pixels.
     */
    private int updateSizeInfoAge(RelativeLayout rl_country) {
        return rl_country.getWidth();
    }

    /**
     * Applies the same border drawable through setBackgroundDrawable below API 16, and through
     * setBackground from API 16 on.
     */
    private void setBack(RelativeLayout rl_parent, Context mContext) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            rl_parent.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_dark_blue_border_inner_empty));
        } else {
            rl_parent.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_dark_blue_border_inner_empty));

        }


    }
}
