/*
 * Binds DataModel seat records to listview_row rows that show zone, section, row, seat and price.
 * Any of the first four values that holds commas is shown one part per line, while the price is
 * shown as given.
 */
package Adapter;

import Model.DataModel;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briveno.R;

import java.util.ArrayList;

public class OrderDetailSectionRowGridAdapter extends BaseAdapter {
    /**
     * Held by reference and read on every call, so it must not be null.
     */
    public ArrayList<DataModel> productList;
    Activity activity;
    private class ViewHolder {
        TextView zone, section, row, seat, price;
    }

    public OrderDetailSectionRowGridAdapter(Activity activity, ArrayList<DataModel> productList) {
        this.activity = activity;
        this.productList = productList;
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int i) {
        return productList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Inflates the row and caches its five TextViews on first use, otherwise reuses the holder
     * stored in the view's tag, then writes all five fields for position i. Each getter must
     * return non-null, since toString is called on it.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        LayoutInflater mInflater = activity.getLayoutInflater();
        if (view == null) {
            view = mInflater.inflate(R.layout.listview_row, null);
            holder = new ViewHolder();
            holder.zone = (TextView) view.findViewById(R.id.zone);
            holder.section
                    = (TextView) view.findViewById(R.id.section);

            holder.row = (TextView) view.findViewById(R.id.row);
            holder.seat = (TextView) view.findViewById(R.id.seat);
            holder.price = (TextView) view.findViewById(R.id.price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final DataModel productModel = productList.get(i);

        // Comma-separated values are shown one per line
        if (productModel.getZone().toString().contains(",")) {
            // E.g. "A,B" becomes "A<br>B", which Html.fromHtml renders as two lines; any other
            // HTML in the value is rendered too.
            String zone = productModel.getZone().toString().replace(",", "<br>");
            holder.zone.setText(Html.fromHtml(zone));
        } else {
            // A value without a comma skips HTML parsing and is shown as plain text.
            holder.zone.setText(productModel.getZone().toString());
        }

        if (productModel.getSection().toString().contains(",")) {
            String section = productModel.getSection().toString().replace(",", "<br>");
            holder.section.setText(Html.fromHtml(section));
        } else {
            holder.section.setText(productModel.getSection().toString());
        }


        if (productModel.getRow().toString().contains(",")) {
            String row = productModel.getRow().toString().replace(",", "<br>");
            holder.row.setText(Html.fromHtml(row));
        } else {
            holder.row.setText(productModel.getRow().toString());
        }

        if (productModel.getSeat().toString().contains(",")) {
            String seat = productModel.getSeat().toString().replace(",", "<br>");
            holder.seat.setText(Html.fromHtml(seat));
        } else {
            holder.seat.setText(productModel.getSeat().toString());
        }

        // The price is never split, even if it contains commas.
        holder.price.setText(productModel.getPrice().toString());

        return view;

    }

}
