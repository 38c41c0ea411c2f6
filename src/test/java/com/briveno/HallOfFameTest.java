/*
 * Checks the hall-of-fame tab, opened as tab 3 of the home screen, first for this week and then
 * till date. Global.button_selected is set to "this" before the home screen is built so that the
 * tab starts on this week, and the year-to-day button switches it to "till". The top three places
 * fill fixed views, and the signed-in customer's own place has its own row. The ranks below the
 * third are in a RecyclerView.
 */
package com.briveno;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briveno.Views.HomeTabActivity;
import com.briveno.Views.HomeTabActivityTest;

import org.junit.Test;

import utils.Global;

import static org.junit.Assert.assertEquals;

public class HallOfFameTest extends WithBackend {

    @Test
    public void thisWeekThenTillDateShowTopThreeMyRankAndTheRanksBelow() throws Exception {
        signIn();
        Global.button_selected = "this";
        HomeTabActivity host = HomeTabActivityTest.home(null).get();
        HomeTabActivityTest.tab(host, 3).performClick();

        // This week: two winners, ranked by games won; the third place keeps its space empty.
        await(() -> text(host, R.id.txt_userId_winner).length() > 0);
        assertEquals("quizqueen", text(host, R.id.txt_userId_winner));
        assertEquals("4 Tix", text(host, R.id.txt_winner_ticket_counts));
        assertEquals("brainiac", text(host, R.id.txt_f_userId));
        assertEquals("$20.00", text(host, R.id.txt_f_points));
        assertEquals(View.INVISIBLE, host.findViewById(R.id.rl_third_winner).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.rl_my_rank).getVisibility());

        host.findViewById(R.id.btn_yearToDay).performClick();
        await(() -> text(host, R.id.txt_s_userId).length() > 0);
        assertEquals("till", Global.button_selected);
        assertEquals("quizqueen", text(host, R.id.txt_userId_winner));
        assertEquals("brainiac", text(host, R.id.txt_f_userId));
        assertEquals("factfinder", text(host, R.id.txt_s_userId));
        assertEquals("Games Won: 17", text(host, R.id.txt_ticket_count_runnerUp3));
        // The signed-in customer's own place, then the ranks from 4 on.
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_my_rank).getVisibility());
        assertEquals("5", text(host, R.id.txt_my_position));
        assertEquals("fan1", text(host, R.id.txt_userId));
        assertEquals("$50.00", text(host, R.id.txt_points));
        RecyclerView ranks = host.findViewById(R.id.recycler_userSummary);
        assertEquals(3, ranks.getAdapter().getItemCount());
        // measure(0, 0) followed by a layout of 1000 by 2000 makes the list create its holders so
        // that position 0 can be read; position 0 holds rank 4.
        ranks.measure(0, 0);
        ranks.layout(0, 0, 1000, 2000);
        View fourth = ranks.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("4", ((TextView) fourth.findViewById(R.id.txt_my_position)).getText().toString());
        assertEquals("trivianut", ((TextView) fourth.findViewById(R.id.txt_username)).getText().toString());
    }
}
