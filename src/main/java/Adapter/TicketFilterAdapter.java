/*
 * Lists ticket-count filter choices with a check mark on the selected one. The selection lives in
 * a static field, so every instance and every caller share it. Position 0 always reads "All
 * Tickets", and the other positions show their list value with a singular or plural label chosen
 * by position.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briveno.R;

import java.util.List;

public class TicketFilterAdapter extends BaseAdapter {

    private List<String> array_qty_list;
    private Context context;
    /**
     * Static and shared by all instances. It starts at 0, so "All Tickets" is checked until a
     * caller stores another position and the list redraws.
     */
    public static int selected_position_ticket;

    public TicketFilterAdapter(Context context, List<String> array_qty_list) {
        this.context                = context;
        this.array_qty_list         = array_qty_list;
    }

    @Override
    public int getCount() {
        return array_qty_list.size();
    }

    @Override
    public Object getItem(int position) {
        return array_qty_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reports one view type per row, while getItemViewType keeps the base class's value.
     */
    @Override
    public int getViewTypeCount() {

        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = vi.inflate(R.layout.layout_card_month_item, null);

            holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
            holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // The label is chosen by index, not by value. For example, the list ["x", "1", "2"] gives
        // "All Tickets", "1 ticket", "2 tickets", so whatever value sits at index 1 gets the
        // singular word.
        if (position==0){
            holder.tv_month.setText("All Tickets");
        }else if (position==1){
            holder.tv_month.setText(array_qty_list.get(position)+" ticket");
        }
        else {
            holder.tv_month.setText(array_qty_list.get(position)+" tickets");
        }
        // Visibility is set in both branches so a recycled row does not keep a check mark from
        // another position.
        if (selected_position_ticket == position) {

            holder.iv_selected.setVisibility(View.VISIBLE);

        } else {
            holder.iv_selected.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_selected;
        TextView tv_month;
    }
}
