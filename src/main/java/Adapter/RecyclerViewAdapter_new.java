/*
 * Lists trivia summary rows from summaryList, one row per TriviaModel. Each row shows the reward
 * rank, the user id, the ticket count and the reward points prefixed with "$". The profile picture
 * is loaded through the Universal Image Loader singleton, with a crown drawable shown when the URI
 * is empty or the load fails. Every position reports TYPE_ITEM and onCreateViewHolder always
 * builds an ItemViewHolder from the same layout, so every row shares one layout and holder.
 */
package Adapter;

import Model.TriviaModel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.briveno.R;

import java.util.ArrayList;
import java.util.Random;

import utils.Global;
import utils.SessionManager;

/**
 * Lists trivia summary rows from summaryList using one row layout.
 */
public class RecyclerViewAdapter_new extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as the context for resources, typefaces, the session manager and image loader setup.
     */
    private Activity activity;
    /**
     * Stored as given; its size is the row count, and each position reads the entry at the same
     * index.
     */
    private ArrayList<TriviaModel> summaryList;

    private SessionManager sessionManager;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ArrayList<TriviaModel> winnerListing;
    private String type = "";
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;

    public RecyclerViewAdapter_new(Activity activity, ArrayList<TriviaModel> summaryList, ArrayList<TriviaModel> winnerListing, String type) {
        this.activity = activity;
        this.summaryList = summaryList;
        this.winnerListing = winnerListing;
        this.type = type;
        sessionManager = new SessionManager(activity);
        // The loader is a process-wide singleton; init configures it with default settings built
        // from this activity.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
        // resetViewBeforeLoading clears a reused row's image before the new one arrives.
        // considerExifParams honours the photo's orientation tag. RGB_565 stores two bytes per
        // pixel with no alpha channel.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).considerExifParams(true)
                .showImageOnFail(R.drawable.ic_crownuser)
                .showImageForEmptyUri(R.drawable.ic_crownuser).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same item layout and holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_trivia_summary_item_new, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Picks one entry from the trivialistselection integer array on each bind; with five
            // entries, nextInt(5) gives an index from 0 to 4. An empty array makes nextInt throw.
            int[] myImageList = activity.getResources().getIntArray(
                    R.array.trivialistselection);
            int index = new Random().nextInt(myImageList.length);
            int color = myImageList[index];


            itemViewHolder.txt_my_position.setText(summaryList.get(position).getRewardRank());
            itemViewHolder.txt_my_position.setTypeface(Global.setTypefaceGloryMedium(activity));
            itemViewHolder.txt_username.setText(summaryList.get(position).getUserId());
            itemViewHolder.txt_username.setTypeface(Global.setTypefaceGloryMedium(activity));
            itemViewHolder.txt_ticket_count.setText(summaryList.get(position).getRewardTickets());
            itemViewHolder.txt_ticket_count.setTypeface(Global.setTypefaceGloryMedium(activity));
            // The points value gets a dollar prefix, so "25" shows as "$25".
            itemViewHolder.txt_points.setText("$" + summaryList.get(position).getRewardPoints());
            itemViewHolder.txt_points.setTypeface(Global.setTypefaceGloryMedium(activity));
            // Setting a listener makes the row clickable, so taps on it are consumed and do
            // nothing.
            itemViewHolder.rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // Any exception from starting the load is printed and swallowed, so one bad row does
            // not stop binding.
            try {

                imageLoader.displayImage(
                        summaryList.get(position).getProfilePicWV(),
                        itemViewHolder.iv_my_profile, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri,
                                                         View view) {
                            }

                            @Override
                            public void onLoadingComplete(
                                    String imageUri, View view,
                                    Bitmap loadedImage) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getItemCount() {
        return summaryList.size();
    }

    /**
     * Returns TYPE_ITEM for every position, so the header and footer constants never reach
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {

            return TYPE_ITEM;

    }

    /**
     * Field initializers run after super(v) has set itemView, so each findViewById lookup sees the
     * inflated view. They need a layout that contains the winner and runner-up ids.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_f_userId = (TextView) itemView.findViewById(R.id.txt_f_userId),
                txt_ticket_count = (TextView) itemView.findViewById(R.id.txt_ticket_count),
                txt_userId = (TextView) itemView.findViewById(R.id.txt_userId),
                txt_winner_ticket_counts = (TextView) itemView.findViewById(R.id.txt_winner_ticket_counts),
                txt_s_userId = (TextView) itemView.findViewById(R.id.txt_s_userId),
                txt_ticket_count_runnerUp3 = (TextView) itemView.findViewById(R.id.txt_ticket_count_runnerUp3),
                txt_f_points = (TextView) itemView.findViewById(R.id.txt_f_points),
                txt_winner_points = (TextView) itemView.findViewById(R.id.txt_winner_points),
                txt_s_points = (TextView) itemView.findViewById(R.id.txt_s_points),
                btn_thisMonth = (TextView) itemView.findViewById(R.id.btn_thisMonth),
                btn_yearToDay = (TextView) itemView.findViewById(R.id.btn_yearToDay);

        public ImageView iv_winner = (ImageView) itemView.findViewById(R.id.iv_winner),
                iv_f_runnerUp = (ImageView) itemView.findViewById(R.id.iv_f_runnerUp),
                iv_s_runnerUp = (ImageView) itemView.findViewById(R.id.iv_s_runnerUp);

        private RelativeLayout
                rl_winners = (RelativeLayout) itemView.findViewById(R.id.rl_winners);

        private LinearLayout ll_header = (LinearLayout) itemView.findViewById(R.id.ll_header);
        private RelativeLayout
                rl_first_runnerUp = (RelativeLayout) itemView.findViewById(R.id.rl_first_runnerUp);
        private RelativeLayout
                rl_winner_first = (RelativeLayout) itemView.findViewById(R.id.rl_winner_first);
        private RelativeLayout
                rl_second_winner = (RelativeLayout) itemView.findViewById(R.id.rl_second_winner);

        public HeaderViewHolder(View v) {
            super(v);


        }
    }

    /**
     * Looks up the row's views once per holder; txt_ticket_count is bound to the view with id
     * txt_gameWon.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_my_position, txt_username, txt_ticket_count,txt_points;
        public ImageView iv_my_profile;
        public RelativeLayout rl_main;

        public ItemViewHolder(View itemView) {
            super(itemView);
            txt_my_position = (TextView) itemView.findViewById(R.id.txt_my_position);
            txt_username = (TextView) itemView.findViewById(R.id.txt_username);
            txt_ticket_count = (TextView) itemView.findViewById(R.id.txt_gameWon);
            iv_my_profile = (ImageView) itemView.findViewById(R.id.iv_my_profile);
            txt_points=(TextView)itemView.findViewById(R.id.txt_points);
            rl_main = (RelativeLayout) itemView.findViewById(R.id.rl_main);

        }
    }
}
