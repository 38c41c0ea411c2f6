package Adapter;

import Fragments.FandomQuestionFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of the fandom questions. Each page is a FandomQuestionFragment that gets its page index
 * as the "section_number" argument.
 */
public class FandomAdapter extends FragmentStatePagerAdapter {

    private int no_of_pages;

    public FandomAdapter(FragmentManager fm, int no_of_pages) {
        super(fm);
        this.no_of_pages = no_of_pages;
    }

    @Override
    public Fragment getItem(int position) {
        FandomQuestionFragment fragment = new FandomQuestionFragment();
        Bundle args = new Bundle();
        args.putInt(FandomQuestionFragment.ARG_SECTION_NUMBER, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return no_of_pages;
    }
}
