package com.briveno.Views;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Holds one stack of fragments per tab in a single container. Only the top fragment of the
 * selected tab is attached; the others stay detached in the FragmentManager, so a tab shows again
 * what it showed when it was left. The stacks are kept by fragment tag in the saved state.
 */
public class FragNavController {

    private static final String KEY_CURRENT_TAB = "FragNavController.currentTab";
    private static final String KEY_TAG_COUNT = "FragNavController.tagCount";
    private static final String KEY_STACK = "FragNavController.stack";

    public enum TransactionType {
        PUSH,
        POP
    }

    public interface TransactionListener {
        void onTabTransaction(Fragment fragment, int index);

        void onFragmentTransaction(Fragment fragment, TransactionType transactionType);
    }

    public interface RootFragmentListener {
        /**
         * Called once per tab, the first time the tab is shown.
         */
        Fragment getRootFragment(int index);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final RootFragmentListener rootFragmentListener;
    private final TransactionListener transactionListener;
    private final List<Stack<Fragment>> fragmentStacks = new ArrayList<>();
    /**
     * -1 until the first switchTab.
     */
    private int selectedTabIndex = -1;
    private int tagCount = 0;

    private FragNavController(Builder builder) {
        fragmentManager = builder.fragmentManager;
        containerId = builder.containerId;
        rootFragmentListener = builder.rootFragmentListener;
        transactionListener = builder.transactionListener;
        for (int i = 0; i < builder.numberOfTabs; i++) {
            fragmentStacks.add(new Stack<Fragment>());
        }
        if (builder.savedInstanceState != null) {
            restore(builder.savedInstanceState);
        }
    }

    public static Builder newBuilder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
        return new Builder(savedInstanceState, fragmentManager, containerId);
    }

    /**
     * Shows the top fragment of the given tab, creating its root fragment the first time.
     * Switching to the tab already shown does nothing.
     */
    public void switchTab(int index) {
        if (index == selectedTabIndex) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = getCurrentFrag();
        if (current != null) {
            transaction.detach(current);
        }
        selectedTabIndex = index;
        Stack<Fragment> stack = fragmentStacks.get(index);
        Fragment fragment;
        if (stack.isEmpty()) {
            fragment = rootFragmentListener.getRootFragment(index);
            transaction.add(containerId, fragment, generateTag(fragment));
            stack.push(fragment);
        } else {
            fragment = stack.peek();
            transaction.attach(fragment);
        }
        transaction.commit();
        if (transactionListener != null) {
            transactionListener.onTabTransaction(fragment, index);
        }
    }

    /**
     * Puts the fragment on top of the current tab's stack and shows it.
     */
    public void pushFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.detach(getCurrentFrag());
        transaction.add(containerId, fragment, generateTag(fragment));
        transaction.commit();
        fragmentStacks.get(selectedTabIndex).push(fragment);
        if (transactionListener != null) {
            transactionListener.onFragmentTransaction(fragment, TransactionType.PUSH);
        }
    }

    /**
     * Removes the top fragment of the current tab and shows the one below it. The root fragment
     * of a tab is never popped.
     */
    public void popFragment() {
        Stack<Fragment> stack = fragmentStacks.get(selectedTabIndex);
        if (stack.size() <= 1) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(stack.pop());
        Fragment fragment = stack.peek();
        transaction.attach(fragment);
        transaction.commit();
        if (transactionListener != null) {
            transactionListener.onFragmentTransaction(fragment, TransactionType.POP);
        }
    }

    /**
     * Removes every fragment of the current tab above its root and shows the root.
     */
    public void clearStack() {
        Stack<Fragment> stack = fragmentStacks.get(selectedTabIndex);
        if (stack.size() <= 1) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        while (stack.size() > 1) {
            transaction.remove(stack.pop());
        }
        Fragment fragment = stack.peek();
        transaction.attach(fragment);
        transaction.commit();
        if (transactionListener != null) {
            transactionListener.onFragmentTransaction(fragment, TransactionType.POP);
        }
    }

    /**
     * True when the current tab shows its root fragment.
     */
    public boolean isRootFragment() {
        return fragmentStacks.get(selectedTabIndex).size() <= 1;
    }

    /**
     * Saves the selected tab and the tags of each tab's stack, read back by the builder.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_TAB, selectedTabIndex);
        outState.putInt(KEY_TAG_COUNT, tagCount);
        for (int i = 0; i < fragmentStacks.size(); i++) {
            ArrayList<String> tags = new ArrayList<>();
            for (Fragment fragment : fragmentStacks.get(i)) {
                tags.add(fragment.getTag());
            }
            outState.putStringArrayList(KEY_STACK + i, tags);
        }
    }

    /**
     * The FragmentManager has already recreated the fragments; they are found again by tag.
     */
    private void restore(Bundle savedInstanceState) {
        selectedTabIndex = savedInstanceState.getInt(KEY_CURRENT_TAB, -1);
        tagCount = savedInstanceState.getInt(KEY_TAG_COUNT, 0);
        for (int i = 0; i < fragmentStacks.size(); i++) {
            ArrayList<String> tags = savedInstanceState.getStringArrayList(KEY_STACK + i);
            if (tags == null) {
                continue;
            }
            for (String tag : tags) {
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    fragmentStacks.get(i).push(fragment);
                }
            }
        }
    }

    private Fragment getCurrentFrag() {
        if (selectedTabIndex == -1 || fragmentStacks.get(selectedTabIndex).isEmpty()) {
            return null;
        }
        return fragmentStacks.get(selectedTabIndex).peek();
    }

    private String generateTag(Fragment fragment) {
        tagCount++;
        return fragment.getClass().getName() + tagCount;
    }

    public static final class Builder {
        private final Bundle savedInstanceState;
        private final FragmentManager fragmentManager;
        private final int containerId;
        private TransactionListener transactionListener;
        private RootFragmentListener rootFragmentListener;
        private int numberOfTabs;

        private Builder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            this.savedInstanceState = savedInstanceState;
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }

        public Builder transactionListener(TransactionListener transactionListener) {
            this.transactionListener = transactionListener;
            return this;
        }

        public Builder rootFragmentListener(RootFragmentListener rootFragmentListener, int numberOfTabs) {
            this.rootFragmentListener = rootFragmentListener;
            this.numberOfTabs = numberOfTabs;
            return this;
        }

        public FragNavController build() {
            return new FragNavController(this);
        }
    }
}
