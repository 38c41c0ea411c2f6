package utils;

import java.util.ArrayList;

/**
 * The order in which the home tabs were visited. A tab appears once, at the place of its last
 * visit.
 */
public class FragmentHistory {

    private ArrayList<Integer> stackArr;

    public FragmentHistory() {
        stackArr = new ArrayList<>();
    }

    public void push(int entry) {
        stackArr.remove(Integer.valueOf(entry));
        stackArr.add(entry);
    }
}
