package Adapter;

import Model.LocationModel;

import android.content.Context;

import java.util.ArrayList;

/**
 * List adapter for the drop-down popups (country codes, age groups, quantities, countries). Each
 * row shows the model's country name, which the callers use as the label.
 */
public class UniversalPopUpAdapter extends VarientPopUpAdapter {

    public UniversalPopUpAdapter(Context context, ArrayList<LocationModel> locationModels) {
        super(context, locationModels);
    }
}
