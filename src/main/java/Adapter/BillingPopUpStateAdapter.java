/*
 * Supplies the rows of a popup list of states, one row per map in hashTag_arrlist, each row
 * showing that map's "statename" value in the medium typeface. The map list alone gives the row
 * count, the items and the text shown.
 */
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
import java.util.HashMap;

import utils.Global;

public class BillingPopUpStateAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<LocationModel> locationModels;
    private ArrayList<HashMap<String, String>> hashTag_arrlist;
    public BillingPopUpStateAdapter(Context context,ArrayList<LocationModel> locationModels,ArrayList<HashMap<String, String>> hashTag_arrlist) {
        this.context = context;
        this.locationModels=locationModels;
        this.hashTag_arrlist=hashTag_arrlist;
    }

    @Override
    public int getCount() {
        // The row count comes from the map list, so an empty list shows no rows.
        return hashTag_arrlist.size();
    }

    @Override
    public Object getItem(int position) {
        return hashTag_arrlist.get(position);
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

        ViewHolder holder = new ViewHolder();
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated and its typeface set only when there is no recycled row; a
        // recycled row keeps its typeface and gets its holder back from the view tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_billing_popup, null);
            holder.txt_name = convertView.findViewById(R.id.txt_name);
            holder.txt_name.setTypeface(Global.setTypefaceGloryMedium(context));
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The label is read from the "statename" key of the map at this position.
        final HashMap<String, String> map = hashTag_arrlist.get(position);
        String statename=map.get("statename");

        holder.txt_name.setText(statename);

        return convertView;
    }
}
