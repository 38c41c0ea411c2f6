/*
 * Backs an expandable list of product variant choices, one group per ProductDetailModel, with the
 * option maps in its product-options list as children. The group row shows the option name and its
 * chosen value. Expanding a group asks the current CartProductDetailActivity instance to update
 * its discount display. Each child row shows its option and value, with a yellow check on the
 * chosen entry. The "childSelected" flag stored on a group's first child decides how the chosen
 * entry is found.
 */
package Adapter;

import Model.ProductDetailModel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briveno.R;
import com.briveno.Views.CartProductDetailActivity;

import java.util.HashMap;
import java.util.List;

import utils.Global;

public class ProductFilterItemsAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<ProductDetailModel> header;

    /**
     * The list is kept by reference, so changes made by the caller appear on the next redraw.
     */
    public ProductFilterItemsAdapter(Context context, List<ProductDetailModel> header) {
        this._context = context;
        this.header = header;
    }

    @Override
    public HashMap<String, String> getChild(int groupPosition, int childPosition) {

        // Each child is a string map read by the keys "option", "varVal" and "childSelected".
        return header.get(groupPosition).getArray_product_options().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        HashMap<String, String> childM = getChild(groupPosition, childPosition);

        // A recycled row is reused as is, so every bound field below must be reset on each call.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.product_item, parent, false);

        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.child);
        final ImageView ivSelected = (ImageView) convertView.findViewById(R.id.selecteditem);
        txtListChild.setText(childM.get("option") + ": " + childM.get("varVal").toString());

        // with nothing chosen yet the first option is marked, otherwise the one this group's
        // header shows as chosen
        if (getChild(groupPosition, 0).get("childSelected").equals("false")) {
            if (childPosition == 0) {
                ivSelected.setImageDrawable(_context.getResources().getDrawable(R.drawable.check_yellow_selector));
            } else {

                ivSelected.setImageDrawable(_context.getResources().getDrawable(R.drawable.check_white));
            }
        } else {
            if (childM.get("varVal").equals(getGroup(groupPosition).getvOptNameValue())) {
                ivSelected.setImageDrawable(_context.getResources().getDrawable(R.drawable.check_yellow_selector));
            } else {

                ivSelected.setImageDrawable(_context.getResources().getDrawable(R.drawable.check_white));
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return header.get(groupPosition).getArray_product_options().size();
    }

    @Override
    public ProductDetailModel getGroup(int groupPosition) {
        return header.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return header.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ProductDetailModel headerTitle = getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.product_header, parent, false);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.header);
        TextView lblListHeaderSecond = (TextView) convertView.findViewById(R.id.header_selected);

        ImageView iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);

        // The header shows the option name and the chosen value, for example "Size: M".
        lblListHeader.setText(headerTitle.getvOptName() + ": " + headerTitle.getvOptNameValue());
        if (isExpanded) {
            lblListHeader.setTypeface(Global.setTypefaceGlorySemiBold(_context), Typeface.BOLD);
            iv_expand.setBackgroundResource(R.drawable.downarrow);
            // Each time an expanded group is drawn, the activity's single instance is called with
            // an empty string. That instance must exist while this list is shown.
            CartProductDetailActivity.getInstance().showHideDiscount("");
        } else {
            lblListHeader.setTypeface(Global.setTypefaceGloryRegular(_context), Typeface.NORMAL);
            iv_expand.setBackgroundResource(R.drawable.downarrow);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child can be selected, so the list delivers child click events for all options.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
