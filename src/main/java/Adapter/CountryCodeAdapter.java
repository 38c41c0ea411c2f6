/*
 * Supplies the rows of a spinner of country codes: each row inflates spinner_rows and shows
 * getCountryCode() of the CountryModel at that position. The model list gives both the count and
 * the items.
 */
package Adapter;

import Model.CountryModel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briveno.R;

import java.util.ArrayList;

public class CountryCodeAdapter extends BaseAdapter {

    Context context;
    ArrayList<CountryModel> objects;

    public CountryCodeAdapter(Context context,ArrayList<CountryModel> countryModels){
        this.context=context;
        this.objects=countryModels;
    }
    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryModel model = objects.get(position);
        // The context must be an Activity, or this cast throws ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // A new row is inflated on every call and any recycled convertView is discarded.
        // attachToRoot is false because the spinner adds the returned row itself.
        convertView = inflater.inflate(R.layout.spinner_rows, parent, false);
        TextView names = (TextView) convertView.findViewById(R.id.stateCountry);
        names.setText(model.getCountryCode());
        return convertView;
    }
}
