/*
 * A RecyclerView adapter that shows one reward-detail row for each ContestReferralRewardModel in
 * its list. It uses the same row layout as ReferralRewardDollarAdapter. Binding only switches that
 * layout to its detail section and hides the referral section. The list affects only the row
 * count, and updatePromoList replaces it and redraws every row.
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

import utils.SessionManager;

public class ReferralRewardDollarDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<ContestReferralRewardModel> contestDetailList = new ArrayList<>();
    private SessionManager sessionManager;

    public ReferralRewardDollarDetailAdapter(Context context, ArrayList<ContestReferralRewardModel> contestDetailList) {
        this.context = context;
        this.contestDetailList = contestDetailList;
        this.sessionManager = new SessionManager(context);
    }

    public void updatePromoList(ArrayList<ContestReferralRewardModel> contestDetailList) {
        this.contestDetailList = contestDetailList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This shares its layout with ReferralRewardDollarAdapter, so the two adapters pick
        // sections by toggling visibility.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_referral_reward_dollar, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;

        // Both visibilities are set on every bind, so a recycled holder shows the detail block and
        // never the referral block. The position and the list item are not read here.
        myHolder.rl_rewardDollarDetail.setVisibility(View.VISIBLE);
        myHolder.rl_referralreward.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // Only the list's size matters to this adapter. For example, a list of three models gives
        // three identical detail rows.
        return contestDetailList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_rewardDollarDetail, rl_referralreward;
        private TextView tv_date_value, tv_ContestName_value, tv_answerdQuestion_value, txt_reward_value;

        public MyViewHolder(View view) {
            super(view);

            // Only the two sections are looked up here. The text fields declared above stay
            // unset.
            rl_referralreward = (RelativeLayout) view.findViewById(R.id.rl_referralreward);
            rl_rewardDollarDetail = (RelativeLayout) view.findViewById(R.id.rl_rewardDollarDetail);

        }
    }
}
