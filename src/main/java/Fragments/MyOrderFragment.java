package Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.briveno.R;
import com.google.android.material.tabs.TabLayout;

import utils.Global;
import utils.SessionManager;

/**
 * The orders tab of HomeTabActivity. It pages between the customer's product orders
 * (MyProductFragment) and, when Global.showTicketTab is set, the gift card orders
 * (MyGiftCardsFragment). With only one page the tab strip is hidden.
 */
public class MyOrderFragment extends Fragment {

    private TextView ph_levels, txt_rewardPointValue;
    private TabLayout tabs_my_order;
    private ViewPager vp_my_order;
    private SessionManager sessionManager;
    /**
     * Set in onCreateView, so getInstance returns null until a view has been created.
     */
    public static MyOrderFragment instance;

    public static MyOrderFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_order, container, false);

        instance = this;
        sessionManager = new SessionManager(getActivity());

        ph_levels = v.findViewById(R.id.ph_levels);
        ph_levels.setText("MY ORDERS");
        ph_levels.setTypeface(Global.setTypefaceGlorySemiBold(getActivity()));

        txt_rewardPointValue = v.findViewById(R.id.txt_rewardPointValue);
        txt_rewardPointValue.setTypeface(Global.setTypefaceGloryMedium(getActivity()));
        txt_rewardPointValue.setText("$" + sessionManager.getMyRewardDollars());

        tabs_my_order = v.findViewById(R.id.tabs_my_order);
        vp_my_order = v.findViewById(R.id.vp_my_order);

        // The pages live in this fragment's own child manager, so they come and go with the tab.
        vp_my_order.setAdapter(new OrderPagerAdapter(getChildFragmentManager(), Global.showTicketTab));
        tabs_my_order.setupWithViewPager(vp_my_order);
        tabs_my_order.setVisibility(Global.showTicketTab ? View.VISIBLE : View.GONE);

        return v;
    }

    /**
     * Called by HomeTabActivity after the dashboard info has stored a new reward dollar balance in
     * the session; the header shows that balance again.
     */
    public void updateRewardDollar(boolean hRwds) {
        if (txt_rewardPointValue != null) {
            txt_rewardPointValue.setText("$" + sessionManager.getMyRewardDollars());
        }
    }

    /**
     * Page 0 is the product orders, page 1 (only with the ticket tab) the gift card orders. Only
     * the page on screen is resumed, so each list loads when it is shown.
     */
    private static class OrderPagerAdapter extends FragmentPagerAdapter {

        private final boolean showTicketTab;

        OrderPagerAdapter(FragmentManager fm, boolean showTicketTab) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.showTicketTab = showTicketTab;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 1) {
                return MyGiftCardsFragment.newInstance();
            }
            return MyProductFragment.newInstance();
        }

        @Override
        public int getCount() {
            return showTicketTab ? 2 : 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 1) {
                return "GIFT CARDS";
            }
            return "PRODUCTS";
        }
    }
}
