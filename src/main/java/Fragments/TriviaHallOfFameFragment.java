/*
 * Shows a hall-of-fame leaderboard fetched from the server: a podium of the top three entries, the
 * viewing user's own rank, and a scrolling list of everyone ranked after third. initView binds all
 * views, applies fonts and the period-button highlight, then calls getContestSummary. That method
 * posts a Volley request and, on a status of 1, splits the returned list into the podium and the
 * rest, fills the podium through loadWinnerData and hands both lists to RecyclerViewAdapter_new.
 * The chosen period lives in the static Global.button_selected and the summaryType field; the two
 * period buttons call getSummaryData, which updates both and refetches. The buttons are disabled
 * while a request they started is in flight, and every response or error path enables them again.
 */
package Fragments;

import Adapter.RecyclerViewAdapter_new;

import Model.TriviaModel;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.briveno.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Global;
import utils.SessionManager;

/**
 * The views registered in initView route their clicks to one onClick, which branches on the view
 * id.
 */
public class TriviaHallOfFameFragment extends Fragment implements View.OnClickListener {

    /**
     * Podium entries: the first three items of the server list, in server order, which
     * loadWinnerData reads by index 0 to 2.
     */
    private ArrayList<TriviaModel> winnerCountListing;
    /**
     * Touched only in onPause, which clears its queued callbacks when it is non-null.
     */
    private Handler handler;
    private RecyclerView recycler_userSummary;
    /**
     * Every entry after the third in the server list; it feeds the scrolling rows and, when empty,
     * causes the rank sections to be hidden.
     */
    private ArrayList<TriviaModel> contestListing;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private TextView txt_no_winner;
    private ImageView iv_my_profile, iv_winner, iv_f_runnerUp, iv_s_runnerUp;
    private TextView txt_userId, txt_points, txt_ticketCount, txt_my_position, ph_levels, phLiveGameWinner;
    private TextView btn_thisMonth, btn_yearToDay, txt_winner_points, txt_f_userId, txt_ticket_count;
    private TextView txt_s_userId, txt_ticket_count_runnerUp3, txt_s_points, txt_f_points, txt_userId_winner,
            tv_sub_act_header_title, txt_winner_ticket_counts, txt_points_, txt_ticket_count_, txt_username, txt_my_position_,
            txt_rewardPointBalance;
    /**
     * Becomes 1 when parsing finds an entry beyond the third.
     */
    private int flag = 0;
    /**
     * summaryType is the period sent as the request's type parameter; type and contestId come from
     * the host activity's intent.
     */
    private String type = "", contestId = "", summaryType = "", myRank = "", myTickets = "", myDollars = "";
    /**
     * Ordinal labels written as HTML markup, with the suffix in small subscript text.
     */
    private String fst = "1<sub><small>ST</small></sub>";
    private String snd = "2<sub><small>ND</small></sub>";
    private String trd = "3<sub><small>RD</small></sub>";


    private LinearLayout ll_share_my_ranking, ll_second_winner, ll_first_winner, ll_third_winner, ll_header_outer;
    private RelativeLayout rl_all_ranks, rl_my_rank, rl_second_winner, rl_first_winner, rl_third_winner, rl_winners, rl_main;
    private ImageView rl_back_header;
    private SessionManager sessionManager;
    private View headerView;
    private ProgressBar pBarHOF;
    public static TriviaHallOfFameFragment instance;


    public static TriviaHallOfFameFragment getInstance() {
        return instance;
    }

    /**
     * The index is stored in the arguments under the key "com.briveno".
     */
    public static TriviaHallOfFameFragment newInstance(int index) {
        // Passing the index through setArguments rather than a constructor lets Android restore it
        // when it recreates the fragment through its no-argument constructor.
        TriviaHallOfFameFragment fragment = new TriviaHallOfFameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("com.briveno", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. initView runs before the view is returned, so the first network
        // request is already queued by then.
        View rootView = inflater.inflate(R.layout.activity_trivia_summary, container, false);
        initView(rootView);
        return rootView;
    }


    private void initView(View v) {

        // The image loader is a process-wide singleton; init is given a default configuration
        // built from the activity.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // Display options shared by every avatar load: the view is reset before each load so an
        // earlier image is not left showing, a missing or failed URL shows the golden reward
        // drawable, and RGB_565 stores two bytes per pixel instead of four by dropping alpha.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_golden_new_reward)
                .showImageOnFail(R.drawable.ic_golden_new_reward)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Either extra may be absent, in which case getStringExtra yields null; type is passed
        // unchanged to the adapter later.
        type = getActivity().getIntent().getStringExtra("type");
        contestId = getActivity().getIntent().getStringExtra("contestId");

        // Global.button_selected is static, so the period last chosen on any instance decides the
        // first fetch. Compared ignoring case, "this" maps to THISWEEK and any other value maps to
        // TILLDATE.
        if (Global.button_selected.equalsIgnoreCase("this")) {
            summaryType = "THISWEEK";
        } else {
            summaryType = "TILLDATE";
        }

        // Supplies the user id that goes out as cuId with each request.
        sessionManager = new SessionManager(getActivity());

        rl_main = v.findViewById(R.id.rl_main);
        pBarHOF = v.findViewById(R.id.pBarHOF);

        rl_all_ranks = v.findViewById(R.id.rl_all_ranks);
        rl_back_header = v.findViewById(R.id.close_tv_button);
        // The close control in the shared header layout is hidden on this screen.
        rl_back_header.setVisibility(View.GONE);

        ph_levels = v.findViewById(R.id.ph_levels);
        ph_levels.setText("HALL OF FAME");
        Typeface t = Global.setTypefaceGlorySemiBold(getActivity());
        ph_levels.setTypeface(t);

        ll_share_my_ranking = v.findViewById(R.id.ll_share_my_ranking);
        ll_share_my_ranking.setOnClickListener(this);

        txt_no_winner = v.findViewById(R.id.txt_no_winner);

        // Each label gets its typeface right after lookup; these four show the user's own row:
        // points, games won, user id and rank.
        txt_points = v.findViewById(R.id.txt_points);
        t = Global.setTypefaceGloryBold(getActivity());
        txt_points.setTypeface(t);
        txt_ticketCount = v.findViewById(R.id.txt_ticketCount);
        t = Global.setTypefaceGloryBold(getActivity());
        txt_ticketCount.setTypeface(t);
        txt_userId = v.findViewById(R.id.txt_userId);
        t = Global.setTypefaceGloryBold(getActivity());
        txt_userId.setTypeface(t);
        txt_my_position = v.findViewById(R.id.txt_my_position);
        t = Global.setTypefaceGloryBold(getActivity());
        txt_my_position.setTypeface(t);

        phLiveGameWinner = v.findViewById(R.id.phLiveGameWinner);
        // The winners heading starts hidden and is made visible only once a response holds at
        // least one ranked entry.
        phLiveGameWinner.setVisibility(View.GONE);
        t = Global.setTypefaceGloryBold(getActivity());
        phLiveGameWinner.setTypeface(t);

        // Both period buttons use this fragment as their listener; their fonts are set again by
        // the highlight block further down.
        btn_thisMonth = v.findViewById(R.id.btn_thisMonth);
        t = Global.setTypefaceGloryMedium(getActivity());
        btn_thisMonth.setTypeface(t);
        btn_thisMonth.setOnClickListener(this);
        btn_yearToDay = v.findViewById(R.id.btn_yearToDay);
        t = Global.setTypefaceGloryMedium(getActivity());
        btn_yearToDay.setTypeface(t);
        btn_yearToDay.setOnClickListener(this);

        // Podium views for index 0 of winnerCountListing.
        txt_userId_winner = v.findViewById(R.id.txt_userId_winner);
        t = Global.setTypefaceGloryBold(getActivity());
        txt_userId_winner.setTypeface(t);
        txt_winner_ticket_counts = v.findViewById(R.id.txt_winner_ticket_counts);
        t = Global.setTypefaceGlorySemiBold(getActivity());
        txt_winner_ticket_counts.setTypeface(t);
        txt_winner_points = v.findViewById(R.id.txt_winner_points);
        t = Global.setTypefaceGloryBold(getActivity());
        txt_winner_points.setTypeface(t);

        // Podium views for index 1.
        txt_f_userId = v.findViewById(R.id.txt_f_userId);
        t = Global.setTypefaceGloryBold(getActivity());
        txt_f_userId.setTypeface(t);
        txt_ticket_count = v.findViewById(R.id.txt_ticket_count);
        t = Global.setTypefaceGlorySemiBold(getActivity());
        txt_ticket_count.setTypeface(t);
        txt_f_points = v.findViewById(R.id.txt_f_points);
        t = Global.setTypefaceGlorySemiBold(getActivity());
        txt_f_points.setTypeface(t);

        // Podium views for index 2.
        txt_s_userId = v.findViewById(R.id.txt_s_userId);
        t = Global.setTypefaceGloryBold(getActivity());
        txt_s_userId.setTypeface(t);
        txt_ticket_count_runnerUp3 = v.findViewById(R.id.txt_ticket_count_runnerUp3);
        t = Global.setTypefaceGlorySemiBold(getActivity());
        txt_ticket_count_runnerUp3.setTypeface(t);
        txt_s_points = v.findViewById(R.id.txt_s_points);
        t = Global.setTypefaceGloryBold(getActivity());
        txt_s_points.setTypeface(t);

        txt_my_position_ = v.findViewById(R.id.txt_my_position_);
        t = Global.setTypefaceGloryBold(getActivity());
        txt_my_position_.setTypeface(t);
        txt_username = v.findViewById(R.id.txt_username);
        t = Global.setTypefaceGloryBold(getActivity());
        txt_username.setTypeface(t);
        txt_ticket_count_ = v.findViewById(R.id.txt_ticket_count_);
        t = Global.setTypefaceGloryBold(getActivity());
        txt_ticket_count_.setTypeface(t);
        txt_points_ = v.findViewById(R.id.txt_points_);
        t = Global.setTypefaceGloryBold(getActivity());
        txt_points_.setTypeface(t);

        // Each podium position has an outer RelativeLayout and an inner LinearLayout, and
        // loadWinnerData toggles both together.
        ll_second_winner = v.findViewById(R.id.ll_second_winner);
        ll_first_winner = v.findViewById(R.id.ll_first_winner);
        ll_third_winner = v.findViewById(R.id.ll_third_winner);
        rl_my_rank = v.findViewById(R.id.rl_my_rank);
        iv_winner = v.findViewById(R.id.iv_winner);
        iv_f_runnerUp = v.findViewById(R.id.iv_f_runnerUp);
        iv_s_runnerUp = v.findViewById(R.id.iv_s_runnerUp);

        rl_second_winner = v.findViewById(R.id.rl_second_winner);
        rl_first_winner = v.findViewById(R.id.rl_first_winner);
        rl_third_winner = v.findViewById(R.id.rl_third_winner);
        rl_winners = v.findViewById(R.id.rl_winners);
        rl_winners.setOnClickListener(this);

        iv_my_profile = v.findViewById(R.id.iv_my_profile);

        recycler_userSummary = v.findViewById(R.id.recycler_userSummary);
        ll_header_outer = v.findViewById(R.id.ll_header_outer);

        // The highlight mirrors the stored period: the active button gets black bold text and the
        // other gets grey #8A8E88 medium text, the same styling onClick applies when the user
        // switches.
        if (Global.button_selected.equalsIgnoreCase("this")) {
            btn_thisMonth.setTextColor(Color.parseColor("#000000"));
            btn_yearToDay.setTextColor(Color.parseColor("#8A8E88"));
            btn_thisMonth.setTypeface(Global.setTypefaceGloryBold(getActivity()), Typeface.BOLD);
            btn_yearToDay.setTypeface(Global.setTypefaceGloryMedium(getActivity()), Typeface.NORMAL);
        } else {
            btn_thisMonth.setTextColor(Color.parseColor("#8A8E88"));
            btn_yearToDay.setTextColor(Color.parseColor("#000000"));
            btn_thisMonth.setTypeface(Global.setTypefaceGloryMedium(getActivity()), Typeface.NORMAL);
            btn_yearToDay.setTypeface(Global.setTypefaceGloryBold(getActivity()), Typeface.BOLD);
        }

        // Runs last so every view the response handler touches is already bound.
        getContestSummary();
    }

    @Override
    public void onClick(View view) {
        // Hands sharing of the user's rank to Global.getInviteTextAPI with the kind SHAREMYRANK.
        if (view.getId() == R.id.ll_share_my_ranking) {
            Global.getInviteTextAPI(getActivity(), "SHAREMYRANK", "", "");
        }

        if (view.getId() == R.id.btn_thisMonth) {
            // this month
            btn_thisMonth.setTextColor(Color.parseColor("#000000"));
            btn_yearToDay.setTextColor(Color.parseColor("#8A8E88"));
            btn_thisMonth.setTypeface(Global.setTypefaceGloryBold(getActivity()), Typeface.BOLD);
            btn_yearToDay.setTypeface(Global.setTypefaceGloryMedium(getActivity()), Typeface.NORMAL);

            Global.button_selected = "this";
            // Both buttons are disabled before the refetch so a second tap cannot start an
            // overlapping request; getContestSummary's response and error handlers enable them
            // again.
            btn_thisMonth.setEnabled(false);
            btn_yearToDay.setEnabled(false);
            // getSummaryData itself writes Global.button_selected and summaryType before fetching.
            getSummaryData("THISWEEK");
            Global.button_selected = "this";
        }

        if (view.getId() == R.id.btn_yearToDay) {
            // year to day
            btn_thisMonth.setTextColor(Color.parseColor("#8A8E88"));
            btn_yearToDay.setTextColor(Color.parseColor("#000000"));
            btn_thisMonth.setTypeface(Global.setTypefaceGloryMedium(getActivity()), Typeface.NORMAL);
            btn_yearToDay.setTypeface(Global.setTypefaceGloryBold(getActivity()), Typeface.BOLD);

            // Same lock as the this-month branch, released when the TILLDATE response or error
            // arrives.
            btn_thisMonth.setEnabled(false);
            btn_yearToDay.setEnabled(false);
            getSummaryData("TILLDATE");
            Global.button_selected = "till";
        }

    }


    private void getContestSummary() {
        // Each call builds and enqueues a fresh POST; the progress bar is shown now and hidden
        // first thing in either callback.
        String url = Global.KEY_BASE_URL + "GetHallOfFame.json";

        pBarHOF.setVisibility(View.VISIBLE);

        StringRequest jsonReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Hidden outside the try so the spinner goes away even if parsing fails.
                pBarHOF.setVisibility(View.GONE);
                try {
                    // Enabled again before any parsing, so a malformed or error response still
                    // unlocks the period buttons.
                    btn_thisMonth.setEnabled(true);
                    btn_yearToDay.setEnabled(true);
                    JSONObject jobj = new JSONObject(response);
                    // Everything sits under hallOfFameInfo; if that key is missing or not an
                    // object, getJSONObject throws and control lands in the catch below.
                    JSONObject h_info = jobj.getJSONObject("hallOfFameInfo");
                    int sts = h_info.getInt("sts");

                    // An sts of 1 is the success case; any other value goes to the branch that
                    // shows error.description in a dialog.
                    if (sts == 1) {
                        // Fresh lists on each response, so switching the period never appends to
                        // the previous period's entries.
                        contestListing = new ArrayList<>();
                        winnerCountListing = new ArrayList<>();
                        Object listValue;
                        // Read as Object because the type is checked below: a JSONArray means
                        // ranked entries, and any other value leads to the no-winner layout. An
                        // absent key throws here instead.
                        listValue = h_info.get("list");

                        // custHof is optional; when it is missing or JSON null, the user's own row
                        // keeps whatever it showed before.
                        if (h_info.has("custHof") && !h_info.isNull("custHof")) {
                            JSONObject custHof = h_info.getJSONObject("custHof");
                            // A rank of "0", an empty rank or the literal text "null" is shown as
                            // "-". For example, rRank "12" shows 12 and rRank "0" shows -.
                            if (!custHof.getString("rRank").equalsIgnoreCase("0") && !custHof.getString("rRank").equalsIgnoreCase("null") && custHof.getString("rRank") != null && !custHof.getString("rRank").equalsIgnoreCase("")) {
                                txt_my_position.setText(custHof.getString("rRank"));
                            } else {
                                txt_my_position.setText("-");
                            }

                            // Same rule for games won, with "0" as the default: gameWon "" shows 0
                            // and "5" shows 5.
                            if (!custHof.getString("gameWon").equalsIgnoreCase("") && custHof.getString("gameWon").length() != 0 && custHof.getString("gameWon") != null && !custHof.getString("gameWon").equalsIgnoreCase("null")) {
                                txt_ticketCount.setText(custHof.getString("gameWon"));
                            } else {
                                txt_ticketCount.setText("0");
                            }

                            txt_userId.setText(custHof.getString("uId"));
                            // The dollar sign is prefixed to rPointsSt. getString throws if the
                            // key is absent, which aborts the rest of the parsing.
                            txt_points.setText("$" + custHof.getString("rPointsSt"));
                            try {
                                // Load failures go to the empty listener while the options show
                                // the fallback drawable; the try only guards exceptions thrown
                                // directly by displayImage.
                                imageLoader.displayImage(custHof.getString("imgU"), iv_my_profile,
                                        options,
                                        new SimpleImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String imageUri, View view) {

                                            }

                                            @Override
                                            public void onLoadingFailed(String imageUri, View view,
                                                                        FailReason failReason) {

                                            }

                                            @Override
                                            public void onLoadingComplete(String imageUri, View view,
                                                                          Bitmap loadedImage) {

                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (listValue instanceof JSONArray) {
                            JSONArray rankList = h_info.getJSONArray("list");

                            // Server order is kept: indices 0 to 2 become the podium and the rest
                            // become the list. With 5 entries, ix 0, 1 and 2 go to
                            // winnerCountListing and ix 3 and 4 go to contestListing.
                            for (int ix = 0; ix < rankList.length(); ix++) {
                                TriviaModel model = new TriviaModel();
                                JSONObject entry = rankList.getJSONObject(ix);

                                if (ix > 2) {
                                    // Points are read with optString, so a missing rPointsSt
                                    // becomes an empty string. A missing gameWon, rRank, imgU, uId
                                    // or cuId throws and skips the remaining parsing.
                                    model.setRewardTickets(entry.getString("gameWon"));
                                    model.setRewardPoints(entry.optString("rPointsSt"));
                                    model.setRewardRank(entry.getString("rRank"));
                                    model.setProfilePicWV(entry.getString("imgU"));
                                    model.setUserId(entry.getString("uId"));
                                    model.setCustomerId(entry.getString("cuId"));
                                    flag = 1;
                                    contestListing.add(model);
                                } else {
                                    model.setRewardTickets(entry.getString("gameWon"));
                                    model.setRewardPoints(entry.optString("rPointsSt"));
                                    model.setRewardRank(entry.getString("rRank"));

                                    model.setCustomerId(entry.getString("cuId"));
                                    model.setProfilePicWV(entry.getString("imgU"));
                                    model.setUserId(entry.getString("uId"));
                                    winnerCountListing.add(model);
                                }
                            }

                            // An empty array hides every ranking section and shows the no-winner
                            // message. It still attaches a fresh adapter over the two empty lists,
                            // replacing any adapter from an earlier load.
                            if (rankList.length() == 0) {
                                txt_no_winner.setVisibility(View.VISIBLE);
                                rl_all_ranks.setVisibility(View.GONE);
                                rl_my_rank.setVisibility(View.GONE);
                                rl_main.setVisibility(View.GONE);
                                rl_winners.setVisibility(View.GONE);
                                phLiveGameWinner.setVisibility(View.GONE);

                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                recycler_userSummary.setLayoutManager(linearLayoutManager);
                                recycler_userSummary.setHasFixedSize(true);

                                RecyclerViewAdapter_new mAdapter = new RecyclerViewAdapter_new(getActivity(), contestListing, winnerCountListing, type);
                                recycler_userSummary.setAdapter(mAdapter);
                            } else {

                                // At least one entry exists here, so winnerCountListing holds 1 to
                                // 3 items, which is the range loadWinnerData branches on.
                                rl_all_ranks.setVisibility(View.VISIBLE);
                                loadWinnerData(winnerCountListing);

                                rl_winners.setVisibility(View.VISIBLE);
                                phLiveGameWinner.setVisibility(View.VISIBLE);

                                txt_no_winner.setVisibility(View.GONE);
                                // Three or fewer entries leave contestListing empty, so the user's
                                // own row and the main list container are hidden. With four or
                                // more entries they are shown along with the list header.
                                if (contestListing.size() == 0) {
                                    rl_my_rank.setVisibility(View.GONE);
                                    rl_main.setVisibility(View.GONE);

                                } else {
                                    ll_header_outer.setVisibility(View.VISIBLE);
                                    rl_my_rank.setVisibility(View.VISIBLE);
                                    rl_main.setVisibility(View.VISIBLE);
                                }

                                // A new layout manager and adapter are set on every load;
                                // setHasFixedSize tells the RecyclerView that its own size does
                                // not depend on the adapter contents.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                recycler_userSummary.setLayoutManager(linearLayoutManager);
                                recycler_userSummary.setHasFixedSize(true);

                                RecyclerViewAdapter_new mAdapter = new RecyclerViewAdapter_new(getActivity(), contestListing, winnerCountListing, type);
                                recycler_userSummary.setAdapter(mAdapter);
                            }
                        } else {
                            // A list value that is not an array takes the no-winner path and also
                            // hides the RecyclerView and its header.
                            rl_winners.setVisibility(View.GONE);
                            txt_no_winner.setVisibility(View.VISIBLE);
                            rl_my_rank.setVisibility(View.GONE);
                            recycler_userSummary.setVisibility(View.GONE);
                            ll_header_outer.setVisibility(View.GONE);
                            rl_my_rank.setVisibility(View.GONE);
                            rl_main.setVisibility(View.GONE);
                        }
                    } else {
                        // The server's error.description is shown through the shared alert dialog
                        // helper.
                        JSONObject jsonObject = h_info.getJSONObject("error");
                        String error = jsonObject.getString("description");
                        Global.alertDialog(getActivity(), error, 1, "");
                    }
                } catch (Exception e) {
                    // A parse exception still unlocks the buttons and hides the spinner; views
                    // updated before the failure keep their new values.
                    btn_thisMonth.setEnabled(true);
                    btn_yearToDay.setEnabled(true);
                    pBarHOF.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure resets the spinner and the buttons without showing any
                // message, so the views keep the data from the last successful load.
                try {
                    pBarHOF.setVisibility(View.GONE);
                    btn_thisMonth.setEnabled(true);
                    btn_yearToDay.setEnabled(true);
                } catch (Exception e) {
                }
                error.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Read when Volley builds the form body, so type carries whatever getSummaryData
                // or initView last stored in summaryType; ahstm carries getAhstm's millisecond
                // value as a string.
                Map<String, String> params = new HashMap<>();
                params.put("productType", Global.KEY_PRODUCT_TYPE);
                params.put("configId", Global.KEY_CONFIG_ID);
                params.put("deviceType", "ANDROID");
                params.put("pfm", "ANDROID");
                params.put("type", summaryType);
                params.put("cuId", sessionManager.getUserId());
                params.put("deviceId", Global.getDeviceId(getActivity()));
                params.put("ahstm", "" + getAhstm());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers come from a shared helper so requests send the same header set it
                // builds.
                return Global.getAPIsHeader(getActivity());
            }
        };

        // Volley's DefaultRetryPolicy takes the initial timeout in milliseconds, the retry count
        // and the backoff multiplier; only the timeout is custom, and the other two are Volley's
        // defaults.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(90000000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Every fetch goes through the app's one request queue.
        RequestQueue requestQueue = Global.getRequestQueue(getActivity());
        requestQueue.add(jsonReq);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The null check keeps onPause from throwing when no handler was set; passing null to
        // removeCallbacksAndMessages removes every queued callback and message.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Public entry for switching the period: TILLDATE in any case stores "till", and every other
     * value stores "this". summaryType keeps the argument as given, so "tilldate" sets "till" but
     * sends tilldate.
     */
    public void getSummaryData(String period) {
        if (period.equalsIgnoreCase("TILLDATE")) {
            Global.button_selected = "till";
        } else {
            Global.button_selected = "this";
        }
        summaryType = period;
        getContestSummary();
    }

    private void loadWinnerData(ArrayList<TriviaModel> winnerCountListing) {
        // Size 3 fills every podium slot and size 2 hides the third. Any other size is treated as
        // a single winner and only index 0 is read.
        if (winnerCountListing.size() == 3) {
            rl_third_winner.setVisibility(View.VISIBLE);
            rl_second_winner.setVisibility(View.VISIBLE);
            rl_first_winner.setVisibility(View.VISIBLE);

            ll_first_winner.setVisibility(View.VISIBLE);
            ll_second_winner.setVisibility(View.VISIBLE);
            ll_third_winner.setVisibility(View.VISIBLE);

            //          1st Winner
            txt_userId_winner.setText(winnerCountListing.get(0).getUserId());
            // The games count shown here comes from gameWon, stored on the model as reward
            // tickets.
            txt_winner_ticket_counts.setText("Games Won: " + winnerCountListing.get(0).getRewardTickets());
            txt_winner_points.setText("$" + winnerCountListing.get(0).getRewardPoints());

            try {
                // Each avatar load uses the shared options, so an empty or failing imgU falls back
                // to the reward drawable.
                imageLoader.displayImage(winnerCountListing.get(0).getProfilePicWV(), iv_winner, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

            //          2nd Winner *********************************************

            txt_f_userId.setText(winnerCountListing.get(1).getUserId());
            txt_ticket_count.setText("Games Won: " + winnerCountListing.get(1).getRewardTickets());
            txt_f_points.setText("$" + winnerCountListing.get(1).getRewardPoints());

            try {
                imageLoader.displayImage(winnerCountListing.get(1).getProfilePicWV(), iv_f_runnerUp, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

            //          3rd Winner *********************************************

            txt_s_userId.setText(winnerCountListing.get(2).getUserId());
            txt_ticket_count_runnerUp3.setText("Games Won: " + winnerCountListing.get(2).getRewardTickets());
            txt_s_points.setText("$" + winnerCountListing.get(2).getRewardPoints());

            try {
                imageLoader.displayImage(winnerCountListing.get(2).getProfilePicWV(), iv_s_runnerUp, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (winnerCountListing.size() == 2) {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the remaining podium
            // entries stay where they are in the layout.
            rl_third_winner.setVisibility(View.INVISIBLE);
            rl_second_winner.setVisibility(View.VISIBLE);
            rl_first_winner.setVisibility(View.VISIBLE);

            ll_first_winner.setVisibility(View.VISIBLE);
            ll_second_winner.setVisibility(View.VISIBLE);
            ll_third_winner.setVisibility(View.INVISIBLE);

            //          1st Winner
            txt_userId_winner.setText(winnerCountListing.get(0).getUserId());
            // With fewer than three winners, first place shows the count as "N Tix", while the
            // three-winner branch writes "Games Won: N". For example, gameWon 4 shows "4 Tix"
            // here.
            txt_winner_ticket_counts.setText(winnerCountListing.get(0).getRewardTickets() + " Tix");
            txt_winner_points.setText("$" + winnerCountListing.get(0).getRewardPoints());

            try {
                imageLoader.displayImage(winnerCountListing.get(0).getProfilePicWV(), iv_winner, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

            //          2nd Winner *********************************************

            txt_f_userId.setText(winnerCountListing.get(1).getUserId());
            txt_ticket_count.setText("Games Won: " + winnerCountListing.get(1).getRewardTickets());
            txt_f_points.setText("$" + winnerCountListing.get(1).getRewardPoints());
            try {
                imageLoader.displayImage(winnerCountListing.get(1).getProfilePicWV(), iv_f_runnerUp, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // Reached with exactly one winner, since the empty case never calls this method; only
            // the first slot stays visible.
            rl_third_winner.setVisibility(View.INVISIBLE);
            rl_second_winner.setVisibility(View.INVISIBLE);
            rl_first_winner.setVisibility(View.VISIBLE);

            ll_first_winner.setVisibility(View.VISIBLE);
            ll_second_winner.setVisibility(View.INVISIBLE);
            ll_third_winner.setVisibility(View.INVISIBLE);

            //          1st Winner
            txt_userId_winner.setText(winnerCountListing.get(0).getUserId());
            txt_winner_ticket_counts.setText(winnerCountListing.get(0).getRewardTickets() + " Tix");
            txt_winner_points.setText("$" + winnerCountListing.get(0).getRewardPoints());

            try {
                imageLoader.displayImage(winnerCountListing.get(0).getProfilePicWV(), iv_winner, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns the current time in milliseconds read from a Calendar set to the EST zone, or 0 if
     * that throws; getContestSummary sends the value as ahstm.
     */
    private long getAhstm() {
        long hst = 0;
        try {
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeZone(TimeZone.getTimeZone("EST"));
            hst = currentCalendar.getTimeInMillis();
        } catch (Exception e) {
            hst = 0;
        }
        return hst;
    }
}
