/*
 * Robolectric tests that sign in, open the gift-card orders list and drive its shipping-address
 * dialogs against a test backend. The seeded customer "1" keeps its addresses in the JSON array
 * shippingAddress, which tests replace or extend before opening the screen. Helpers find the
 * latest dialog and popup picker, fill the address form and wait on the backend. Each test calls
 * openGiftCards first, because the orders field and the adapter come from it. Assertions then
 * check the rows, dialogs, toasts and alerts that follow taps on save, edit, delete and confirm.
 */
package Adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.briveno.R;
import com.briveno.Views.HomeTabActivityTest;
import com.briveno.WithBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gift-card orders of the home screen's orders tab and their shipping address. */
public class MyGiftCardAdapterTest extends WithBackend {

    /**
     * Set by openGiftCards. It is null until a test has called it.
     */
    private ListView orders;

    private MyGiftCardAdapter openGiftCards() throws Exception {
        // Signing in must happen before the home screen is opened.
        signIn();
        orders = HomeTabActivityTest.orders(HomeTabActivityTest.home(null).get(), 1);
        return (MyGiftCardAdapter) orders.getAdapter();
    }

    private static View dialog() {
        // Always the most recently shown dialog. Views taken earlier keep pointing at their own
        // dialog, which lets a test notice that a new dialog has replaced the old one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The address rows of the address dialog now showing. */
    private static RecyclerView addresses() throws Exception {
        await(() -> dialog().findViewById(R.id.rvAllShippingInfo) != null);
        // The await only proves the list exists; settle lets its rows be laid out before a caller
        // uses getChildAt.
        settle();
        return dialog().findViewById(R.id.rvAllShippingInfo);
    }

    /** Opens the country or state picker of the form and taps the entry at this position. */
    private static void pick(View form, int row, int position) {
        // The picker opens as a popup whose content is a ListView. The click passes a null view
        // and an id equal to the position.
        form.findViewById(row).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, position, position);
    }

    /** Types a name, street, city, zip and phone number into the address form. */
    private static void fill(View form) {
        ((EditText) form.findViewById(R.id.et_first_name)).setText("Alex");
        ((EditText) form.findViewById(R.id.et_last_name)).setText("Fan");
        ((EditText) form.findViewById(R.id.et_address)).setText("12 King St W");
        ((EditText) form.findViewById(R.id.et_city)).setText("Toronto");
        ((EditText) form.findViewById(R.id.et_zip_code)).setText("M5V 2T6");
        ((EditText) form.findViewById(R.id.et_phone_number)).setText("5550100");
    }

    /** Gives the seeded customer copies of the seeded address with these ids and first names. */
    private void moreAddresses(String... idsAndNames) throws Exception {
        // Edits the backend's live array in place. Each copy is made through a toString round
        // trip, so changes to one copy do not reach the others. Arguments come in pairs of id then
        // first name, so ("102", a, "103", b) leaves three addresses. Entry 0 must exist, and an
        // odd argument count fails on i + 1.
        JSONArray saved = backend.customers.get("1").getJSONArray("shippingAddress");
        for (int i = 0; i < idsAndNames.length; i += 2) {
            saved.put(new JSONObject(saved.getJSONObject(0).toString()).put("id", idsAndNames[i]).put("firstName", idsAndNames[i + 1]));
        }
    }

    /**
     * Waits, without running the main looper, until the backend holds this many addresses and its
     * answer is on its way to the main looper.
     */
    private void untilBackendHolds(int count) throws Exception {
        // Polls at most 500 times at 20 ms each, about ten seconds. If the count is never reached,
        // it carries on without failing, and the later assertions catch it. The extra 200 ms gives
        // the reply time to be queued.
        for (int i = 0; i < 500 && backend.customers.get("1").getJSONArray("shippingAddress").length() != count; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
    }

    @Test
    public void mailedGiftCardGetsANewAddressFoundByZipAndIsConfirmed() throws Exception {
        // With no saved address, tapping the order opens the add form instead of the address list.
        backend.customers.get("1").put("shippingAddress", new JSONArray());
        openGiftCards();
        View mailed = orders.getChildAt(0);
        // Row 1 is built directly by the adapter with no view to recycle, so it can be checked
        // even if it is not laid out.
        View download = orders.getAdapter().getView(1, null, orders);
        assertEquals(View.VISIBLE, mailed.findViewById(R.id.viewOrderGoneGetShippingOrders).getVisibility());
        assertEquals(View.GONE, mailed.findViewById(R.id.viewOrderLinearLayout).getVisibility());
        assertEquals("Order Number : 2001", text(mailed, R.id.textViewGiftcardOrderNumber));
        assertEquals(View.VISIBLE, download.findViewById(R.id.rl_iv).getVisibility());
        assertEquals("Download", text(download, R.id.ph_download_text));

        // no saved address yet: the add form opens
        mailed.findViewById(R.id.rl_venues).performClick();
        View form = dialog();
        ((EditText) form.findViewById(R.id.et_first_name)).setText("Alex");
        ((EditText) form.findViewById(R.id.et_last_name)).setText("Fan");
        ((EditText) form.findViewById(R.id.et_address)).setText("12 Main St");
        ((EditText) form.findViewById(R.id.et_phone_number)).setText("5550100");
        EditText zip = form.findViewById(R.id.et_zip_code);
        zip.setText("10001");
        zip.requestFocus();
        // Moving focus off the zip field is what the test expects to fill in the city, state and
        // country.
        form.findViewById(R.id.et_email).requestFocus();
        await(() -> text(form, R.id.et_city).equals("New York"));
        assertEquals("New York", text(form, R.id.txt_pop_up_state_));
        assertEquals("United States", text(form, R.id.txt_pop_up_country_));
        form.findViewById(R.id.rl_submit).performClick();

        // After saving, the address list dialog appears with the new row.
        RecyclerView saved = addresses();
        assertEquals("Alex, Fan", text(saved.getChildAt(0), R.id.tv_name));
        assertEquals("5550100", text(saved.getChildAt(0), R.id.tv_shipping_phone_number));
        saved.getChildAt(0).findViewById(R.id.rd_selectShippingInfo).performClick();
        dialog().findViewById(R.id.rl_confirmOrder).performClick();

        // The order row's status changes only after the confirm request has been answered.
        await(() -> text(orders.getChildAt(0), R.id.ButtonProgressGiftcard).equals("In progress"));
        assertEquals(View.GONE, orders.getChildAt(0).findViewById(R.id.viewOrderGoneGetShippingOrders).getVisibility());
        assertEquals("Your gift card will be shipped to 12 Main St.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedAddressIsEditedWithTheCountryAndStatePickers() throws Exception {
        // Seeds one complete address whose state and country are nested objects that carry their
        // own ids.
        backend.customers.get("1").put("shippingAddress", new JSONArray().put(new JSONObject()
                .put("id", "101").put("firstName", "Alex").put("lastName", "Fan").put("addressLine1", "12 Main St")
                .put("addressLine2", "").put("city", "New York").put("zipCode", "10001").put("phone1", "5550100")
                .put("email", "fan@example.com").put("state", new JSONObject().put("id", "11").put("shortDesc", "NY"))
                .put("stateName", "New York").put("country", new JSONObject().put("id", "1").put("shortDesc", "US"))
                .put("countryName", "United States")));
        MyGiftCardAdapter giftCards = openGiftCards();
        // Waits for the adapter to load the address, so the tap opens the list and not the add
        // form.
        await(() -> giftCards.array_shipping_address.size() == 1);

        orders.getChildAt(0).findViewById(R.id.rl_venues).performClick();
        addresses().getChildAt(0).findViewById(R.id.rl_edit_shipping_address).performClick();
        View form = dialog();
        assertEquals("Update Address", text(form, R.id.ph_billing_header));
        assertEquals("12 Main St", text(form, R.id.et_address));
        // The form's progress bar must be hidden before the pickers are used.
        await(() -> form.findViewById(R.id.p_bar_shipping).getVisibility() == View.GONE);
        form.findViewById(R.id.rl_pop_up_country).performClick();
        ListView countries = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        countries.performItemClick(null, 1, 1);
        assertEquals("Canada", text(form, R.id.txt_pop_up_country_));
        // Picking another country clears the chosen state.
        assertEquals("", text(form, R.id.txt_pop_up_state_));
        form.findViewById(R.id.rl_pop_up_state).performClick();
        ListView states = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        states.performItemClick(null, 0, 0);
        assertEquals("Ontario", text(form, R.id.txt_pop_up_state_));
        ((EditText) form.findViewById(R.id.et_city)).setText("Toronto");
        form.findViewById(R.id.rl_submit).performClick();

        // Checking dialog() != form ensures this is a new list dialog and not the form that was
        // still showing.
        await(() -> dialog() != form && dialog().findViewById(R.id.rvAllShippingInfo) != null);
        assertEquals("Toronto, Ontario, 10001, Canada", text(addresses().getChildAt(0), R.id.tv_city));
    }

    @Test
    public void twoQuickDeletesRemoveTheirOwnRowsAndTheChoiceGoesWithItsAddress() throws Exception {
        // Together with the seeded address, this gives three rows.
        moreAddresses("102", "Blair", "103", "Casey");
        MyGiftCardAdapter giftCards = openGiftCards();
        await(() -> giftCards.array_shipping_address.size() == 3);
        orders.getChildAt(0).findViewById(R.id.rl_venues).performClick();
        RecyclerView rows = addresses();
        // The second row is selected, and that address is the one deleted second.
        rows.getChildAt(1).findViewById(R.id.rd_selectShippingInfo).performClick();

        // the second delete is tapped before the first one's answer arrives
        rows.getChildAt(0).findViewById(R.id.rl_delete_shipping_address).performClick();
        // Waits for the backend without running the main looper, so the first reply has not
        // reached the list yet when the second delete is tapped on the row still shown at index 1.
        untilBackendHolds(2);
        rows.getChildAt(1).findViewById(R.id.rl_delete_shipping_address).performClick();
        untilBackendHolds(1);
        await(() -> rows.getAdapter().getItemCount() == 1);
        settle();
        // The only row left is the third address.
        assertEquals("Casey, Fan", text(rows.getChildAt(0), R.id.tv_name));
        assertFalse(((RadioButton) rows.getChildAt(0).findViewById(R.id.rd_selectShippingInfo)).isChecked());
        // The selection lives in a static field, and it is cleared because its address was
        // deleted.
        assertEquals("", ShippingInfoAdapter.shippingAddressId);
    }

    @Test
    public void aFailedUpdateKeepsTheSavedAddresses() throws Exception {
        MyGiftCardAdapter giftCards = openGiftCards();
        // Relies on the backend's default customer having exactly one address.
        await(() -> giftCards.array_shipping_address.size() == 1);
        orders.getChildAt(0).findViewById(R.id.rl_venues).performClick();
        addresses().getChildAt(0).findViewById(R.id.rl_edit_shipping_address).performClick();
        View form = dialog();
        // meanwhile the address is removed on another device
        backend.customers.get("1").put("shippingAddress", new JSONArray());
        form.findViewById(R.id.rl_submit).performClick();

        await(() -> "This address no longer exists.".equals(alert()));
        // The failed update leaves the adapter's list untouched.
        assertEquals(1, giftCards.array_shipping_address.size());
    }

    @Test
    public void theStatePickerWaitsForTheCountriesAndANewCountryAsksForItsState() throws Exception {
        backend.customers.get("1").put("shippingAddress", new JSONArray());
        openGiftCards();
        orders.getChildAt(0).findViewById(R.id.rl_venues).performClick();
        View form = dialog();
        form.findViewById(R.id.rl_pop_up_state).performClick();
        ListView states = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Before the countries have loaded, the state picker opens with no entries.
        assertEquals(null, states.getAdapter());

        await(() -> form.findViewById(R.id.p_bar_shipping).getVisibility() == View.GONE);
        fill(form);
        pick(form, R.id.rl_pop_up_country, 0);
        pick(form, R.id.rl_pop_up_state, 1);
        // Changing the country after a state was picked clears that state, so the save is refused.
        pick(form, R.id.rl_pop_up_country, 1);
        form.findViewById(R.id.rl_submit).performClick();
        assertEquals(form.getContext().getString(R.string.str_billing_info_enter_valid_state), alert());
    }

    @Test
    public void aSaveThatCannotReachTheServerShowsTheFormAgain() throws Exception {
        backend.customers.get("1").put("shippingAddress", new JSONArray());
        openGiftCards();
        orders.getChildAt(0).findViewById(R.id.rl_venues).performClick();
        Dialog formDialog = ShadowDialog.getLatestDialog();
        View form = dialog();
        await(() -> form.findViewById(R.id.p_bar_shipping).getVisibility() == View.GONE);
        fill(form);
        pick(form, R.id.rl_pop_up_country, 1);
        pick(form, R.id.rl_pop_up_state, 0);
        // Stopping the backend makes the save request fail, and the form dialog must still be
        // showing with its typed values.
        backend.stop();
        form.findViewById(R.id.rl_submit).performClick();

        await(() -> form.getContext().getString(R.string.str_request_failed).equals(alert()));
        assertTrue(formDialog.isShowing());
        assertEquals("Alex", text(form, R.id.et_first_name));
    }
}
