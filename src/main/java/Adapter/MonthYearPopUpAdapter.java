/*
 * Adapts a list of strings for a list view, one text row per string, reusing a recycled row
 * through the holder stored in its tag.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briveno.R;

import java.util.List;

public class MonthYearPopUpAdapter extends BaseAdapter {

    private Context context;
    private List<String> array_month_year_list;

    public MonthYearPopUpAdapter(Context context, List<String> array_month_year_list) {
        this.context = context;
        this.array_month_year_list = array_month_year_list;
    }

    @Override
    public int getCount() {
        return this.array_month_year_list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.array_month_year_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call, but it is replaced by the tagged one when a row is
        // reused.
        ViewHolder holder = new ViewHolder();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a fresh row is inflated and has its text view looked up.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_card_month_item, null);

            holder.tv_month = convertView.findViewById(R.id.tv_month);

            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

            // Runs for both new and reused rows despite its indent, since the else covers only the
            // line above.
            holder.tv_month.setText(array_month_year_list.get(position));

        return convertView;
    }

    class ViewHolder {
        TextView tv_month;
    }
}
