/*
 * Shows a profile-completion screen: a header whose progress bar, percentage label and info line
 * come from the launching Intent, the signed-in user's name, reward amount and picture, and a
 * two-tab pager with the basic and fandom profile fragments. initData uses the pager and tab views
 * that initView finds, so initView has to run first. The static instance and the public
 * updateProgress let other code move the bar while this screen is open. The starting percentage is
 * also copied into Global.profileProgress, which other code can read.
 */
package com.briveno.Views;

import Fragments.BasicProfileFragment;
import Fragments.FandomProfileFragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.briveno.Base.BaseActivity;
import com.briveno.R;

import java.util.Objects;

import utils.ConnectionDetector;
import utils.Global;
import utils.RoundedImageView;
import utils.SessionManager;

public class CompleteProfileActivity extends BaseActivity {

    private ViewPager completeProfileViewPager;
    private TabLayout completeProfileTabs;
    private TextView txtInfoLine,ph_progress,ph_myProfile,ph_creditPoints,tv_username, tv_creditPoints,ph_levels;
    private ProgressBar pbId_indication, pbar_pic;
    private RoundedImageView iv_user;
    private RelativeLayout rl_main_with_image;


    /**
     * Assigned here and again in initData. Both get the same ImageLoader singleton, and initData
     * also initializes it before any image is shown.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private ConnectionDetector connectionDetector;
    private SessionManager sessionManager;

    private String headerText = "";
    private int percentage = 0;

    /**
     * Set to the screen that last ran initView, and returned by getInstance. It is null until
     * then, so callers of getInstance must handle null.
     */
    public static CompleteProfileActivity instance;

    public static CompleteProfileActivity getInstance(){
        return instance;
    }

    @Override
    protected int getContextView() {
        return R.layout.complete_profile_activity;
    }

    @Override
    protected void initView() {

        instance = this;
        completeProfileViewPager = (ViewPager) findViewById(R.id.viewpager);
        completeProfileTabs = (TabLayout) findViewById(R.id.tabs);

        txtInfoLine = (TextView) findViewById(R.id.txtInfoLine);
        ph_progress = (TextView) findViewById(R.id.ph_progress);
        ph_myProfile = (TextView) findViewById(R.id.ph_myProfile);
        ph_myProfile.setTypeface(Global.setTypefaceGloryRegular(this));

        ph_creditPoints = (TextView) findViewById(R.id.ph_creditPoints);
        ph_creditPoints.setText("Accumulated Reward");

        txtInfoLine.setTypeface(Global.setTypefaceGloryMedium(this));
        ph_creditPoints.setTypeface(Global.setTypefaceGloryRegular(this));

        ph_levels = (TextView) findViewById(R.id.ph_levels);
        ph_levels.setText("MY INFO");
        ph_levels.setTypeface(Global.setTypefaceGlorySemiBold(this));

        // A missing "percentage" extra gives 0. A missing "headerText" gives null, which the
        // TextView shows as empty text.
        percentage = getIntent().getIntExtra("percentage", 0);
        headerText = getIntent().getStringExtra("headerText");

        txtInfoLine.setText(headerText);
        // Shares the starting value through Global. The later updateProgress calls only change the
        // views, not this field.
        Global.profileProgress = percentage;


        pbId_indication = (ProgressBar) findViewById(R.id.pbId_indication);
        // A percentage of 40 moves the bar to 40 and, on the next line, sets the label to "40%".
        pbId_indication.setProgress(percentage);
        ph_progress.setText(percentage+"%");
        ph_progress.setTypeface(Global.setTypefaceGloryRegular(this));

        Global.hideSoftKeyboard(this);

        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        // Relies on completeProfileViewPager and completeProfileTabs, which initView already
        // assigned.
        setupViewPager();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Pictures are kept in neither the memory cache nor the disk cache. RGB_565 uses 2 bytes
        // per pixel with no alpha, half the memory of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        connectionDetector = new ConnectionDetector(this);
        sessionManager = new SessionManager(this);

        rl_main_with_image = (RelativeLayout) findViewById(R.id.rl_main_with_image);
        iv_user = (RoundedImageView) findViewById(R.id.iv_user);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_username.setTypeface(Global.setTypefaceGloryMedium(this));

        tv_creditPoints = (TextView) findViewById(R.id.tv_creditPoints);
        tv_creditPoints.setTypeface(Global.setTypefaceGlorySemiBold(this));
        pbar_pic = (ProgressBar) findViewById(R.id.pbar_pic);


        // The name and reward amount are filled only for a logged-in session. Otherwise the two
        // views keep their layout text.
        if (sessionManager.isLoggedIn()) {
            tv_username.setText(sessionManager.getUserName());

            // An empty amount is shown as "$0.00". Otherwise the stored string gets a "$" prefix,
            // so "12.50" becomes "$12.50".
            if(!sessionManager.getMyRewardDollars().isEmpty()) {
                tv_creditPoints.setText("$"+sessionManager.getMyRewardDollars());
            }else {
                tv_creditPoints.setText("$0.00");
            }

        }

        // Any exception from the image request is caught and printed, so a bad picture value
        // cannot stop the rest of the screen from loading.
        try {
            imageLoader.displayImage(sessionManager.getFacebookGplusProfilePicture(), iv_user, options, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void setupViewPager() {
        final CompleteProfileActivity.SectionsPagerAdapter sectionsPagerAdapter = new CompleteProfileActivity.SectionsPagerAdapter(getSupportFragmentManager(), this);
        completeProfileViewPager.setAdapter(sectionsPagerAdapter);
        completeProfileViewPager.setCurrentItem(0);

        // Creates one tab for each of the adapter's two pages. The adapter gives no page titles,
        // so the custom views set in the loop below supply the visible text.
        completeProfileTabs.setupWithViewPager(completeProfileViewPager);


        for (int i = 0; i < completeProfileTabs.getTabCount(); i++) {
            TabLayout.Tab tab=completeProfileTabs.getTabAt(i);
            // Each tab gets a freshly inflated custom view whose title is "Basic" or "Fandom", in
            // page order.
            Objects.requireNonNull(tab).setCustomView(sectionsPagerAdapter.getTabView(i));
            View view= sectionsPagerAdapter.getTabView(i);
            RelativeLayout rl_Roots=(RelativeLayout)tab.getCustomView();
            TextView tabTitle = (TextView) rl_Roots.findViewById(R.id.tv_tab_title);
            // Only the first tab starts with a bold title. Both the select and the unselect
            // handlers reset titles to the medium typeface without BOLD, so after the first tab
            // change no title is bold.
            if(i==0){
                tabTitle.setTypeface(Global.setTypefaceGloryMedium(this), Typeface.BOLD);
            }
        }

        completeProfileTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager on the same page as a tapped tab.
                completeProfileViewPager.setCurrentItem(tab.getPosition());
                RelativeLayout rl_Roots=(RelativeLayout)tab.getCustomView();
                TextView tabTitle = (TextView) rl_Roots.findViewById(R.id.tv_tab_title);
                tabTitle.setTypeface(Global.setTypefaceGloryMedium(CompleteProfileActivity.this));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                RelativeLayout rl_Roots=(RelativeLayout)tab.getCustomView();
                TextView tabTitle = (TextView) rl_Roots.findViewById(R.id.tv_tab_title);
                tabTitle.setTypeface(Global.setTypefaceGloryMedium(CompleteProfileActivity.this));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }



    /**
     * Serves two pages: position 0 is a BasicProfileFragment, and every other position is a
     * FandomProfileFragment. Each fragment receives position + 1, so the two fragments get 1 and
     * 2.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        private Context context;
        final int PAGE_COUNT = 2;
        private String tabTitles[] = {"Basic", "Fandom"};



        public SectionsPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(final int position) {

            if (position==0){
                return BasicProfileFragment.newInstance(position + 1);
            }
            else {
                return FandomProfileFragment.newInstance(position + 1);
            }

        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        public View getTabView(int position) {
            // Inflated with no parent, so the tab layout attaches it. position must be 0 or 1,
            // because tabTitles has two entries and any other index throws.
            View v = LayoutInflater.from(context).inflate(R.layout.fan_layout_custom_tab, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_tab_title);
            tv.setTypeface(Global.setTypefaceGloryMedium(CompleteProfileActivity.this));
            tv.setText(tabTitles[position]);
            return v;
        }
    }


    /**
     * Updates only the bar and its label: 75 gives a bar at 75 and the text "75%". It touches
     * views, so it must be called on the main thread.
     */
    public void updateProgress(int progressValue) {
        pbId_indication.setProgress(progressValue);
        ph_progress.setText(progressValue +"%");

    }

}
