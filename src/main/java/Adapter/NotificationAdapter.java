/*
 * Lists notification types by name, each with a switch that is on when the name is not in
 * DashboardContestsFragment's tagsListing. A user toggle maps to OneSignal tags: switching off
 * sends a tag named after the type, and switching on deletes it. Either way the fragment is then
 * asked to reload its tag listing. A present tag therefore marks a type that is turned off.
 */
package Adapter;

import Fragments.DashboardContestsFragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.OneSignal;
import com.briveno.R;

import java.util.ArrayList;
import java.util.List;

import utils.Global;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<String> dataSet;
    /**
     * Value stored with every tag that sendTag sends.
     */
    private String tagValue = "NotificationType";

    public NotificationAdapter(Context context, List<String> notificationListing) {
        this.context = context;
        // The cast requires an ArrayList; any other List type throws ClassCastException here.
        this.dataSet = (ArrayList<String>) notificationListing;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewNotiTitle;
        ImageView imageViewIcon;
        Switch swOnOffNoti;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.textViewNotiTitle = itemView.findViewById(R.id.txtNotificationHeader);
            this.swOnOffNoti = itemView.findViewById(R.id.sw_onOffNoti);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_notification_items, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        TextView textViewNotiTitle = holder.textViewNotiTitle;

        Switch swOnOffNoti = holder.swOnOffNoti;
        Log.e("onBind", "called>>>>>");

        textViewNotiTitle.setText(dataSet.get(listPosition));
        textViewNotiTitle.setTypeface(Global.setTypefaceGloryMedium(context));

        if (DashboardContestsFragment.getInstance().tagsListing.contains(dataSet.get(listPosition))) {
            swOnOffNoti.setChecked(false);
        } else {
            swOnOffNoti.setChecked(true);
        }

        swOnOffNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only presses count: a recycled holder still carries the listener from its
                // earlier bind, which setChecked above can fire, and this check keeps that from
                // sending or deleting a tag.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        Log.e("Remove Tag", ">>>>");
                        deleteTag(dataSet.get(listPosition));
                    } else {
                        Log.e("Send Tag", ">>>>");
                        sendTag(dataSet.get(listPosition));
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    /**
     * The fragment reload runs only when its instance exists.
     */
    private void sendTag(String tag) {
        OneSignal.sendTag(tag, tagValue);
        if (DashboardContestsFragment.getInstance() != null) {
            DashboardContestsFragment.getInstance().getTagsListing();
        }
    }

    private void deleteTag(String tag) {
        OneSignal.deleteTag(tag);
        if (DashboardContestsFragment.getInstance() != null) {
            DashboardContestsFragment.getInstance().getTagsListing();
        }
    }
}
