/*
 * Binds a list of dashboard contest entries to RecyclerView cards. Each card is inflated from one
 * layout and sized from the device width that DashboardContestsFragment reports. Market and
 * message entries get a plain card showing their name on a fixed background. Other entries get the
 * next game time, an optional host image, a play button on the first row only, share and
 * notification-settings handlers, and a reminder switch. The switch mirrors the fragment's tag
 * list, which this adapter holds by reference, together with the OneSignal tags; the constructor
 * requires DashboardContestsFragment.getInstance() to be non-null.
 */
package Adapter.Trivia;

import Fragments.DashboardContestsFragment;

import Model.Trivia.DashBoardInfoModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.onesignal.OneSignal;
import com.briveno.R;

import java.util.ArrayList;

import utils.AutoResizeTextView;
import utils.Global;
import utils.SessionManager;

public class DashboardContestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The only view type: getItemViewType returns it for every position, and onCreateViewHolder
     * ignores viewType, so every row uses the same holder and the bind step decides the layout.
     */
    private static final int TYPE_ITEM = 2;
    /**
     * Cached SDK level, used to choose setBackgroundDrawable below Jelly Bean and setBackground
     * otherwise.
     */
    private int sdk;
    private Context context;
    private ArrayList<DashBoardInfoModel> dashboardInfoArray;
    /**
     * The contest IDs whose reminder is off. An ID in this list means its switch is bound
     * unchecked.
     */
    private ArrayList<String> tagList;


    private SessionManager sessionManager;

    public DashboardContestAdapter(Context context, ArrayList<DashBoardInfoModel> dashboardInfoArray) {
        this.context = context;
        this.dashboardInfoArray = dashboardInfoArray;
        sessionManager = new SessionManager(context);
        sdk = Build.VERSION.SDK_INT;
        tagList = new ArrayList<>();

        // This is the fragment's own list object, not a copy, so adds and removes made by the
        // switch listener are seen by the fragment too.
        tagList = DashboardContestsFragment.getInstance().tagsListing;
    }

    /**
     * Swaps the backing list reference without copying it. notifyDataSetChanged then rebinds every
     * visible row.
     */
    public void updateContestList(ArrayList<DashBoardInfoModel> dashBoardInfoModel, int nextGameInteger) {
        dashboardInfoArray = dashBoardInfoModel;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.contest_list_items, parent, false);
        // Cards are 40 px narrower than the device and wrap their height. For example, a 1080 px
        // wide device gives 1040 px cards.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(DashboardContestsFragment.getInstance().getDeviceWidth() - 40, ViewGroup.LayoutParams.WRAP_CONTENT);

        itemview.setLayoutParams(params);
        return new ItemViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemViewHolder) {

            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // The type match ignores case, so "market" or "Message" also takes the plain card. The
            // plain card hides the main view, reminder, switch and host face.
            if (dashboardInfoArray.get(position).getType().equalsIgnoreCase("MARKET") || dashboardInfoArray.get(position).getType().equalsIgnoreCase("MESSAGE")) {
                itemViewHolder.rl_mainView.setVisibility(View.GONE);
                itemViewHolder.rl_marketCard.setVisibility(View.VISIBLE);
                itemViewHolder.rl_reminder.setVisibility(View.GONE);
                itemViewHolder.normal_switchCard.setVisibility(View.GONE);
                itemViewHolder.rl_hostFace.setVisibility(View.GONE);
                itemViewHolder.txt_price_ticketFor_marketcard.setText(dashboardInfoArray.get(position).getContestName());
                // Below Jelly Bean only setBackgroundDrawable exists, so the same drawable is
                // applied through it.
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    itemViewHolder.imageView_marketCard.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sept_bg));
                } else {
                    itemViewHolder.imageView_marketCard.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_sept_bg));
                }

            } else {

                itemViewHolder.rl_mainView.setVisibility(View.VISIBLE);
                itemViewHolder.rl_marketCard.setVisibility(View.GONE);

                itemViewHolder.txt_nextContestDateTime.setVisibility(View.VISIBLE);
                // A literal "null" string is treated like a missing time. The text is cleared
                // rather than the view hidden, because a recycled row may still show an older
                // time.
                if (dashboardInfoArray.get(position).getNextGameTime() == null || dashboardInfoArray.get(position).getNextGameTime().equalsIgnoreCase("null")) {
                    itemViewHolder.txt_nextContestDateTime.setText("");
                } else {
                    itemViewHolder.txt_nextContestDateTime.setText(dashboardInfoArray.get(position).getNextGameTime());
                }

                // With no image the contest details are centred and the host face is hidden. With
                // an image, the host face shows again and the image loads asynchronously through
                // Glide.
                if (dashboardInfoArray.get(position).getImageUrl() == null || dashboardInfoArray.get(position).getImageUrl().equalsIgnoreCase("") || dashboardInfoArray.get(position).getImageUrl().equalsIgnoreCase("null")) {
                    itemViewHolder.rl_contestdetail.setGravity(Gravity.CENTER);
                    itemViewHolder.rl_hostFace.setVisibility(View.GONE);
                } else {
                    itemViewHolder.rl_hostFace.setVisibility(View.VISIBLE);
                    Glide.with(context).load(dashboardInfoArray.get(position).getImageUrl()).into(itemViewHolder.iv_hostface);
                    itemViewHolder.txtHostName.setText(dashboardInfoArray.get(position).getHostedBy());
                }

                // Only hides the bell when notifications are already enabled. It never makes it
                // visible.
                setReminderStatus(itemViewHolder.rl_notifcationNormal);

                itemViewHolder.btn_join.setVisibility(View.GONE);
                itemViewHolder.txt_price_ticketFor.setText(dashboardInfoArray.get(position).getContestName());
                itemViewHolder.txt_price_ticketFor.setTypeface(Global.setTypefaceGloryExtraBold(context));
                itemViewHolder.txt_nextContestDateTime.setTypeface(Global.setTypefaceGlorySemiBold(context));
                Log.e("contest id str>>>", ">>>>>>>>" + dashboardInfoArray.get(position).getContestIdStr());
                // The values null, "null", "-1" and "0" all count as no contest. Such rows lose
                // the switch, the reminder and the host face, even if an image was just shown
                // above. The share button stays hidden in both branches.
                if (dashboardInfoArray.get(position).getContestIdStr() == null || dashboardInfoArray.get(position).getContestIdStr().equalsIgnoreCase("null")
                        || dashboardInfoArray.get(position).getContestIdStr().equalsIgnoreCase("-1") || dashboardInfoArray.get(position).getContestIdStr().equalsIgnoreCase("0")) {
                    itemViewHolder.rl_share_contest.setVisibility(View.GONE);
                    itemViewHolder.normal_switchCard.setVisibility(View.GONE);
                    itemViewHolder.rl_reminder.setVisibility(View.GONE);
                    itemViewHolder.rl_hostFace.setVisibility(View.GONE);
                } else {
                    itemViewHolder.rl_share_contest.setVisibility(View.GONE);
                    itemViewHolder.normal_switchCard.setVisibility(View.VISIBLE);
                    itemViewHolder.rl_reminder.setVisibility(View.VISIBLE);
                }

                // The play button appears only on the first row, and only when Global.playBtnText
                // holds real text, that is, not null, empty or "null".
                if (position != 0 || Global.playBtnText == null ||
                        Global.playBtnText.equalsIgnoreCase("") || Global.playBtnText.equalsIgnoreCase("null")) {
                    itemViewHolder.btn_join.setVisibility(View.GONE);
                } else {
                    itemViewHolder.btn_join.setVisibility(View.VISIBLE);
                    itemViewHolder.btn_join.setText(Global.playBtnText);
                    itemViewHolder.txt_price_ticketFor.setText(dashboardInfoArray.get(position).getContestName());
                }

                try {
                    // showImages uses the adapter position as an index into the fragment's
                    // resource list. It catches its own failures, so a shorter list leaves the
                    // row's previous background in place.
                    showImages(position, itemViewHolder.imageView_main);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener captures the bind-time position. startContest receives that entry's
                // type and the button. A logged-out user gets the login alert instead, and this
                // path casts context to Activity.
                itemViewHolder.btn_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sessionManager.isLoggedIn()) {
                            if (DashboardContestsFragment.getInstance() != null)
                                DashboardContestsFragment.getInstance().startContest(dashboardInfoArray.get(position).getType(), itemViewHolder.btn_join);
                        } else {
                            Global.alertLogin((Activity) context, "join", "join");
                        }
                    }
                });



                // A contest listed in the tags has its reminder switched off
                if (tagList.contains(dashboardInfoArray.get(position).getContestIdStr())) {
                    // On a recycled holder, the previous bind's change listener is still attached
                    // at this point. That listener is only replaced further down, so the isPressed
                    // guard is what stops this call from changing tags.
                    itemViewHolder.normal_switchCard.setChecked(false);
                } else {
                    itemViewHolder.normal_switchCard.setChecked(true);

                }


                itemViewHolder.rl_share_contest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            // Every "USERID" in the share text is replaced with the trivia user
                            // ID. replaceAll treats the replacement as a regex replacement string,
                            // so a '$' or '\' in the ID would be interpreted. Any exception, such
                            // as null share text, is caught and printed.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, dashboardInfoArray.get(position).getShareText().replaceAll("USERID", sessionManager.getTriviaUserId()));
                            sendIntent.setType("text/plain");
                            context.startActivity(Intent.createChooser(sendIntent, ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                itemViewHolder.rl_notifcationNormal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // Opens the app's notification settings
                            Intent intent = new Intent();

                            // Both the older app_package and app_uid extras and the newer
                            // EXTRA_APP_PACKAGE key are supplied, so the notification settings
                            // screen opens across Android versions. Any failure to start it is
                            // silently ignored.
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            intent.putExtra("app_package", context.getPackageName());
                            intent.putExtra("app_uid", context.getApplicationInfo().uid);
                            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());

                            context.startActivity(intent);


                        } catch (Exception e) {
                        }
                    }
                });

                itemViewHolder.normal_switchCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Only a user's touch changes tags. Programmatic setChecked during binding
                        // leaves isPressed false and is ignored, so rebinding a row never touches
                        // the stored tags. The touch also updates tagList, which the next bind
                        // reads.
                        if (buttonView.isPressed()) {
                            // Checked means the reminder is on: the OneSignal tag keyed by the
                            // contest ID is deleted and the ID is removed from the list. Unchecked
                            // sends that tag and records the ID. The next bind then restores the
                            // switch from tagList.
                            if (isChecked) {
                                deleteTag(dashboardInfoArray.get(position).getContestIdStr());
                                tagList.remove(dashboardInfoArray.get(position).getContestIdStr());
                            } else {
                                sendTag(dashboardInfoArray.get(position).getContestIdStr(), "ContestID");
                                tagList.add(dashboardInfoArray.get(position).getContestIdStr());

                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * From Lollipop on, the bell is hidden when the app's notifications are enabled. Below
     * Lollipop it is always hidden. Otherwise its visibility is left as the layout or an earlier
     * bind set it.
     */
    private void setReminderStatus(ImageView rl_notification) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                rl_notification.setVisibility(View.GONE);
            }
        } else {
            rl_notification.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up the drawable ID at the same index as the adapter row. An out-of-range index or a
     * bad resource is caught and printed, so the image view keeps whatever background it had.
     */
    private void showImages(int position, ImageView image_view) {
        try {


            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                image_view.setBackgroundDrawable(ContextCompat.getDrawable(context, DashboardContestsFragment.getResourceFile().get(position)));

            } else {
                image_view.setBackground(ContextCompat.getDrawable(context, DashboardContestsFragment.getResourceFile().get(position)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the current backing list, so it changes as soon as
        // updateContestList swaps that list.
        return dashboardInfoArray.size();
    }

    @Override
    public int getItemViewType(int position) {

        return TYPE_ITEM;
    }

    /**
     * Resolves every child view once per inflated card, so binding only sets state. rl_hostFace is
     * looked up through R.id.rl_hostDetail.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_nextContestDateTime, txtHostName, txtNoHost;
        private AutoResizeTextView txt_price_ticketFor, txt_price_ticketFor_marketcard;
        private Button btn_join;
        private RelativeLayout rl_mainView;
        private RelativeLayout rl_marketCard;
        private RelativeLayout rl_reminder;
        private RelativeLayout rl_share_contest;
        private RelativeLayout rl_contestdetail;
        private RelativeLayout rl_hostFace;
        private ImageView imageView_marketCard, imageView_main, rl_notifcationNormal, iv_hostface;
        private Switch normal_switchCard;

        /**
         * Casts each found view to its expected widget class. A layout whose IDs carry other
         * widget types would fail here, at creation time.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);


            rl_share_contest = (RelativeLayout) itemView.findViewById(R.id.rl_share_contest);
            rl_reminder = (RelativeLayout) itemView.findViewById(R.id.rl_reminder);
            rl_mainView = (RelativeLayout) itemView.findViewById(R.id.rl_mainView);
            rl_marketCard = (RelativeLayout) itemView.findViewById(R.id.rl_marketCard);
            rl_hostFace = (RelativeLayout) itemView.findViewById(R.id.rl_hostDetail);
            rl_contestdetail = (RelativeLayout) itemView.findViewById(R.id.rl_contestdetail);
            txt_price_ticketFor_marketcard = (AutoResizeTextView) itemView.findViewById(R.id.txt_price_ticketFor_marketcard);
            txt_nextContestDateTime = (TextView) itemView.findViewById(R.id.txt_nextContestDateTime);
            txt_price_ticketFor = (AutoResizeTextView) itemView.findViewById(R.id.txt_price_ticketFor);
            txtNoHost = (TextView) itemView.findViewById(R.id.txtNoHost);
            txtHostName = (TextView) itemView.findViewById(R.id.txtHostName);
            btn_join = (Button) itemView.findViewById(R.id.btn_join);
            iv_hostface = (ImageView) itemView.findViewById(R.id.iv_hostface);
            imageView_main = (ImageView) itemView.findViewById(R.id.imageView_main);
            imageView_marketCard = (ImageView) itemView.findViewById(R.id.imageView_marketCard);
            rl_notifcationNormal = (ImageView) itemView.findViewById(R.id.rl_notifcationNormal);
            normal_switchCard = (Switch) itemView.findViewById(R.id.normal_switchCard);

        }
    }


    /**
     * Callers pass the contest ID as the tag key and the fixed text "ContestID" as its value, so
     * each contest has its own OneSignal tag.
     */
    private void sendTag(String tagname, String tagvalue) {

        OneSignal.sendTag(tagname, tagvalue);
    }

    /**
     * Removes the OneSignal tag whose key is the given contest ID, which undoes an earlier sendTag
     * for that contest.
     */
    private void deleteTag(String tagname) {
        OneSignal.deleteTag(tagname);
    }


}
