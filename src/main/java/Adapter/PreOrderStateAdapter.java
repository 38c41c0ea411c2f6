/*
 * Supplies spinner rows for a list of state maps, each row showing the map's "statename" entry.
 */
package Adapter;

import Model.LocationModel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briveno.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PreOrderStateAdapter extends BaseAdapter {

    Context context;
    ArrayList<LocationModel> objects;
    ArrayList<HashMap<String, String>> state_items;


    Typeface tf_regular;

    /**
     * The list is kept by reference. The context must be an Activity because getView casts it to
     * obtain the layout inflater.
     */
    public PreOrderStateAdapter(Context context, ArrayList<HashMap<String, String>> stateItems){

        this.context = context;
        state_items = stateItems;

    }

    @Override
    public int getCount() {
        return state_items.size();
    }

    @Override
    public Object getItem(int i) {
        return state_items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Inflates a new spinner_rows view on every call and ignores the recycled view passed in. A
     * map without "statename" yields null, which the TextView shows as empty text.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        view = inflater.inflate(R.layout.spinner_rows, viewGroup, false);

        TextView tv = (TextView) view.findViewById(R.id.stateCountry);
        tv.setText(state_items.get(i).get("statename"));

        return view;
    }

}
