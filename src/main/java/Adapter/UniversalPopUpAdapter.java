package Adapter;

import Model.LocationModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briveno.R;

import java.util.ArrayList;

import utils.Global;

/**
 * List adapter for the drop-down popups (country codes, age groups, quantities, countries). Each
 * row shows the model's country name, which the callers use as the label.
 */
public class UniversalPopUpAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LocationModel> locationModels;

    public UniversalPopUpAdapter(Context context, ArrayList<LocationModel> locationModels) {
        this.context = context;
        this.locationModels = locationModels;
    }

    @Override
    public int getCount() {
        return locationModels.size();
    }

    @Override
    public Object getItem(int position) {
        return locationModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView txt_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_universal_popup_item, parent, false);
            holder = new ViewHolder();
            holder.txt_name = convertView.findViewById(R.id.txt_name);
            holder.txt_name.setTypeface(Global.setTypefaceGloryMedium(context));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_name.setText(locationModels.get(position).getCountryName());

        return convertView;
    }
}
