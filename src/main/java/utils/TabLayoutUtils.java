package utils;

import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/**
 * Helpers for the home TabLayout.
 */
public class TabLayoutUtils {

    /**
     * Enables or disables the tabs the layout holds now. A disabled tab ignores taps.
     */
    public static void enableTabs(TabLayout tabLayout, boolean enable) {
        // The first child of a TabLayout is the strip that holds one view per tab.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setEnabled(enable);
        }
    }
}
