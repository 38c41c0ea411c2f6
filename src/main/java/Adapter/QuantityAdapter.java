package Adapter;

import Model.LocationModel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briveno.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Custom Adapter class to set quant_items to a textView
 * @getCount() is used for retrieving the number of quant_items to feed into textView
 * @getView is used to set quant_items to textview etc.
 */
public class QuantityAdapter extends BaseAdapter {

    //Objects
    Context c;
    ArrayList<LocationModel> objects;
    ArrayList<HashMap<String, String>> quant_items;
    /**
     * Constructor class for the Adapter class
     * @param context - Context of the calling activity from where it's called
     * @param quant_items - Content of the quant_items in the Form of Array List
     */
    public QuantityAdapter(Context context, ArrayList<HashMap<String, String>> quant_items) {

        this.c = context;
        this.quant_items = quant_items;
    }

    /**
     * Returns the size of the array list quant_items
     * @return - size of quant_items
     */
    @Override
    public int getCount() {
        return quant_items.size();
    }

    /**
     * @param position - position of the item in the complete array
     */
    @Override
    public Object getItem(int position) {
        return quant_items.get(position);
    }

    /**
     * Id of the individual quant_items, which is its position
     * @param position - position of the element
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Method to get the individual view so that, array elements can be set to the TextView
     * @param position - position of the individual element from the array
     * @param view - view to reuse (not used)
     * @param parent - parent the row is inflated into
     * @return - row view populated with data
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The context must be an Activity, or this cast throws ClassCastException. The view
        // argument is ignored and a fresh row is inflated on every call.
        LayoutInflater inflater = ((Activity) c).getLayoutInflater();
        View row = inflater.inflate(R.layout.spinner_rows, parent, false);
        TextView names = (TextView) row.findViewById(R.id.stateCountry);
        // Each map is read by its "quantity" key. A missing key gives null, which TextView shows
        // as empty text.
        names.setText(quant_items.get(position).get("quantity"));
        return row;
    }
}
