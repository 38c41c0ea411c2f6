/*
 * Shows the country name of each LocationModel as a row in a popup list. Rows follow the
 * view-holder pattern: views are looked up and given a font only when a row is inflated, and the
 * name is set on every call.
 */
package Adapter;

import Model.LocationModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briveno.R;

import java.util.ArrayList;

import utils.Global;

public class VarientPopUpAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LocationModel> locationModels;

    public VarientPopUpAdapter(Context context, ArrayList<LocationModel> locationModels) {
        this.context = context;
        this.locationModels = locationModels;
    }

    @Override
    public int getCount() {
        return locationModels.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null convertView causes a new inflation with no parent; otherwise the holder comes back
     * from the row's tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = vi.inflate(R.layout.layout_varient_popup_item, null);
                holder.selecteditem = (ImageView) convertView.findViewById(R.id.selecteditem);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_name.setTypeface(Global.setTypefaceGloryMedium(context));


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

        // Set outside the inflate branch so recycled rows show the current position's name, not
        // the one they were created for.
        holder.txt_name.setText(locationModels.get(position).getCountryName());

            return convertView;

    }


        /**
         * Created once per inflated row and kept in its tag. selecteditem is looked up but not
         * changed by getView.
         */
        class ViewHolder {
            ImageView selecteditem;
            TextView txt_name;
        }
    }
