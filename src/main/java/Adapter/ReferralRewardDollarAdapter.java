/*
 * A RecyclerView adapter that lists referral rewards, one row per ContestReferralRewardModel,
 * showing its user id and referral date. Each row comes from the listitem_referral_reward_dollar
 * layout. The holder finds its views and sets fonts once when it is created, and each bind only
 * fills in text for the row's position. Callers swap in a new list through updatePromoList, which
 * redraws every row.
 */
package Adapter;

import Model.ContestReferralRewardModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briveno.R;

import java.util.ArrayList;

import utils.Global;
import utils.SessionManager;

public class ReferralRewardDollarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * getItemCount reads this list's size, so it must be non-null while the adapter is attached to
     * a RecyclerView.
     */
    private ArrayList<ContestReferralRewardModel> contestReferralRewardList = new ArrayList<>();
    private SessionManager sessionManager;

    public ReferralRewardDollarAdapter(Context context, ArrayList<ContestReferralRewardModel> contestReferralRewardList) {
        this.context = context;
        this.contestReferralRewardList = contestReferralRewardList;
        this.sessionManager = new SessionManager(context);
    }

    /**
     * The caller's list is kept as given, not copied, so later changes to it show up only after
     * the next notify call. notifyDataSetChanged is used because there is no item-level diff, so
     * every visible row is rebound.
     */
    public void updatePromoList(ArrayList<ContestReferralRewardModel> contestReferralRewardList) {
        this.contestReferralRewardList = contestReferralRewardList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_referral_reward_dollar, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;

        // This is set visible on every bind so that a recycled row cannot keep a hidden state for
        // this section.
        myHolder.rl_referralreward.setVisibility(View.VISIBLE);

        myHolder.tv_userName_value.setText(contestReferralRewardList.get(position).getUserId());
        // The field named for a name shows the model's referral date.
        myHolder.tv_name_value.setText(contestReferralRewardList.get(position).getReferralDate());

    }

    @Override
    public int getItemCount() {
        return contestReferralRewardList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView ph_username, ph_name;
        private TextView tv_userName_value, tv_name_value;
        private RelativeLayout rl_referralreward, rl_rewardDollarDetail;

        /**
         * Fonts are set here rather than in onBindViewHolder because a holder is reused across
         * positions, so this work runs once per holder instead of once per bind.
         */
        public MyViewHolder(View view) {
            super(view);

            ph_name = (TextView) view.findViewById(R.id.ph_name);
            ph_name.setTypeface(Global.setTypefaceGlorySemiBold(context));

            ph_username = (TextView) view.findViewById(R.id.ph_username);
            ph_username.setTypeface(Global.setTypefaceGlorySemiBold(context));

            rl_referralreward = (RelativeLayout) view.findViewById(R.id.rl_referralreward);
            tv_userName_value = (TextView) view.findViewById(R.id.tv_userName_value);
            tv_userName_value.setTypeface(Global.setTypefaceGloryRegular(context));

            tv_name_value = (TextView) view.findViewById(R.id.tv_name_value);
            tv_name_value.setTypeface(Global.setTypefaceGloryRegular(context));

        }
    }
}
