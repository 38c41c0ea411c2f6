/*
 * Tests CompleteProfileActivity against the backend of WithBackend: each test signs in, then open
 * builds the activity with a percentage of 12 and a header text, and the tabs are reached through
 * the static getInstance of their fragments. The basic tab is filled in through its gender and
 * date dialogs and then saved. The fandom tab's questions are paged, answered, saved and reloaded.
 * With the backend stopped, the load and the save each end in the request-failed alert. shownPage
 * and row give access to question rows, which exist only after layout.
 */
package com.briveno;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.briveno.Views.CompleteProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import Fragments.BasicProfileFragment;
import Fragments.FandomProfileFragment;
import Fragments.FandomQuestionFragment;
import utils.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Complete profile (CompleteProfileActivity): the Basic and the Fandom tab. */
public class CompleteProfileTest extends WithBackend {

    /**
     * Set by open, so a test must call open before reading it.
     */
    private CompleteProfileActivity screen;

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteProfileActivity.class)
                .putExtra("percentage", 12).putExtra("headerText", "Complete your profile");
        screen = Robolectric.buildActivity(CompleteProfileActivity.class, intent).setup().get();
    }

    /**
     * Returns an empty string rather than null when no alert has been shown, so conditions that
     * call equals on it can run before the first alert appears.
     */
    private static String latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void basicTabFillsTheFormAndSaves() throws Exception {
        signIn();
        // The picture sits at the backend's address and is stored in the session before the screen
        // opens; the later check shows that loading the profile leaves it unchanged.
        String picture = backend.url() + "me.png";
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createFacebookGplusProfilePicture(picture);
        // An empty reward-dollar value is stored, and the header shows it as $0.00.
        session.createMyRewardDollars("");
        open();
        assertEquals("$0.00", text(screen.getWindow().getDecorView(), R.id.tv_creditPoints));
        View basic = BasicProfileFragment.getInstance().getView();
        await(() -> text(basic, R.id.et_first_name).equals("Alex"));
        assertEquals("fan@example.com", text(basic, R.id.et_email));
        assertEquals(picture, session.getFacebookGplusProfilePicture());

        ((EditText) basic.findViewById(R.id.et_address)).setText("1 Main St");
        basic.findViewById(R.id.et_gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_FeMale).performClick();
        basic.findViewById(R.id.et_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March and the field reads 03/05/1990.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the dialog's positive button run before the field is read.
        ShadowLooper.idleMainLooper();
        assertEquals("03/05/1990", text(basic, R.id.et_dob));

        basic.findViewById(R.id.rl_submit).performClick();
        await(() -> "Your profile has been updated".equals(ShadowToast.getTextOfLatestToast()));
        // The progress moves from the 12 given in the intent to 43 once the save succeeds, and the
        // backend's customer 1 then holds the gender picked in the dialog.
        assertEquals("43%", text(screen.getWindow().getDecorView(), R.id.ph_progress));
        assertEquals("FEMALE", backend.customers.get("1").getString("gender"));
    }

    @Test
    public void withTheServerDownTheTabsSayTheRequestFailed() throws Exception {
        signIn();
        // Stopping the backend before open makes the first loads of both tabs fail, not only the
        // save.
        backend.stop();
        open();
        View basic = BasicProfileFragment.getInstance().getView();
        View fandom = FandomProfileFragment.getInstance().getView();
        assertEquals(View.GONE, fandom.findViewById(R.id.btn_next).getVisibility());
        String failed = screen.getString(R.string.str_request_failed);
        await(() -> latestAlert().equals(failed));
        assertEquals(View.GONE, basic.findViewById(R.id.pBar_myAccount).getVisibility());
        assertEquals(View.GONE, fandom.findViewById(R.id.btn_next).getVisibility());

        // This dialog is kept so that the next wait is met only by a new alert, because the save's
        // failure shows the same message as the load's.
        AlertDialog loadFailed = ShadowAlertDialog.getLatestAlertDialog();
        basic.findViewById(R.id.rl_submit).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != loadFailed && latestAlert().equals(failed));
    }

    /** The question page at the pager's current position, laid out so that its rows exist. */
    private RecyclerView shownPage() {
        // The decor is measured and laid out at 1080 by 1920 so the RecyclerViews create their
        // view holders; without this, row finds no holder for a position.
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        int current = ((ViewPager) FandomProfileFragment.getInstance().getView().findViewById(R.id.viewpager)).getCurrentItem();
        // Two pages are kept among the child fragments, so the page is matched by its section
        // number against the pager's current item rather than taken by its order in the list.
        for (Fragment page : FandomProfileFragment.getInstance().getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt(FandomQuestionFragment.ARG_SECTION_NUMBER) == current) {
                return page.getView().findViewById(R.id.rv_list);
            }
        }
        throw new AssertionError("no page " + current);
    }

    /**
     * Fails with a null pointer if the position has no bound holder, so the page must come from
     * shownPage, or be laid out again, first.
     */
    private static View row(RecyclerView page, int position, int id) {
        return page.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void fandomTabPagesByFiveAndLocksSavedAnswers() throws Exception {
        signIn();
        open();
        // The pages exist only once the questions have arrived, and two pages are expected.
        await(() -> FandomProfileFragment.getInstance().getChildFragmentManager().getFragments().size() == 2);
        View fandom = FandomProfileFragment.getInstance().getView();

        RecyclerView first = shownPage();
        // The first page has seven rows, with the submit button in the last one at position 6;
        // submitting with nothing typed gives the alert checked below.
        assertEquals(7, first.getAdapter().getItemCount());
        row(first, 6, R.id.rl_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please type answer", latestAlert());

        // Moving to the second and last page hides next and shows previous; that page's submit
        // button is in row 3.
        fandom.findViewById(R.id.btn_next).performClick();
        assertEquals(View.GONE, fandom.findViewById(R.id.btn_next).getVisibility());
        assertEquals(View.VISIBLE, fandom.findViewById(R.id.btn_previous).getVisibility());
        RecyclerView second = shownPage();
        assertEquals("Which event would you travel for?", ((TextView) row(second, 1, R.id.txt_question)).getText().toString());
        ((EditText) row(second, 1, R.id.et_answer)).setText("Madrid");
        row(second, 3, R.id.rl_submit).performClick();
        await(() -> latestAlert().equals("Your profile has been updated"));
        // The saved answer raises the progress from 12 to 25%.
        assertEquals("25%", text(screen.getWindow().getDecorView(), R.id.ph_progress));

        // The reload starts again on the first page, from where the next page can be reached.
        ViewPager pager = fandom.findViewById(R.id.viewpager);
        await(() -> pager.getCurrentItem() == 0 && FandomProfileFragment.getInstance().getChildFragmentManager().getFragments().size() == 2);
        assertEquals(View.VISIBLE, fandom.findViewById(R.id.btn_next).getVisibility());
        fandom.findViewById(R.id.btn_next).performClick();
        // After the reload the answer comes back on its own question, disabled so that it can no
        // longer be edited.
        EditText answer = (EditText) row(shownPage(), 1, R.id.et_answer);
        assertEquals("Madrid", answer.getText().toString());
        assertFalse(answer.isEnabled());
    }

    /** The fandom tab's first page of questions, laid out so that its rows exist. */
    private RecyclerView fandomPage() throws Exception {
        signIn();
        open();
        await(() -> FandomProfileFragment.getInstance().getChildFragmentManager().getFragments().size() == 2);
        return shownPage();
    }

    @Test
    public void aTypedAnswerStaysWithItsQuestionWhenTheRowsScroll() throws Exception {
        RecyclerView first = fandomPage();
        ((EditText) row(first, 1, R.id.et_answer)).setText("Madrid");
        // room for less than one row, as with the keyboard open: the rows scrolled away are bound
        // again to other questions
        first.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        first.layout(0, 0, 1080, 100);
        first.scrollBy(0, 5000);
        first.scrollBy(0, -5000);
        assertEquals("Madrid", ((EditText) row(first, 1, R.id.et_answer)).getText().toString());
    }

    @Test
    public void aFailedSaveOfTheAnswersSaysSo() throws Exception {
        RecyclerView first = fandomPage();
        ((EditText) row(first, 1, R.id.et_answer)).setText("Madrid");
        // The backend is stopped after the page has loaded, so only the save of the typed answer
        // fails.
        backend.stop();
        row(first, 6, R.id.rl_submit).performClick();
        await(() -> latestAlert().equals(screen.getString(R.string.str_request_failed)));
    }
}
