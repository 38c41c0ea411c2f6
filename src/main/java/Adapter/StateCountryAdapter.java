/*
 * Fills a spinner with one row per LocationModel, showing each model's country name. A new row is
 * inflated on every call, so recycled views are not reused.
 */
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

public class StateCountryAdapter extends BaseAdapter {

    Context context;
    ArrayList<LocationModel> objects;

    public StateCountryAdapter(Context context, ArrayList<LocationModel> objects) {
        this.context = context;
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int i) {
        return objects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The context must be an Activity because getLayoutInflater is reached through a cast.
     * Inflating with the parent and false applies the parent's layout params without attaching the
     * row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LocationModel model = objects.get(position);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View row = inflater.inflate(R.layout.spinner_rows, parent, false);
        TextView label = (TextView) row.findViewById(R.id.stateCountry);
        // Every row shows getCountryName, whatever kind of location the model holds.
        label.setText(model.getCountryName());

        return row;
    }
}
