package Fragments;

import androidx.fragment.app.Fragment;

/**
 * Base class of the fragments shown in the home tabs and in the complete profile pager.
 */
public class BaseFragment extends Fragment {

    /**
     * Implemented by the host activity, which pushes the fragment onto the stack of the current
     * tab.
     */
    public interface FragmentNavigation {
        void pushFragment(Fragment fragment);
    }
}
