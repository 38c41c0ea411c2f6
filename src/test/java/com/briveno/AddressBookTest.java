/*
 * Tests the address book list (ShippingInformationActivity) and its add/edit form
 * (UpdateShippingAddressActivity) against the inherited backend. openBook signs in, builds the
 * list and waits until its row count matches the addresses stored for customer "1", so each test
 * starts from a loaded list. Clicks in the list start the form; openForm builds the form from the
 * captured intent and waits for its progress bar to hide. After the form saves,
 * book.pause().resume() makes the list reload. openBook must run before openForm or cityLine,
 * because those read the book and list fields it sets.
 */
package com.briveno;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book (ShippingInformationActivity) and its form (UpdateShippingAddressActivity). */
public class AddressBookTest extends WithBackend {

    /**
     * Kept as a controller so tests can pause and resume the book after the form finishes.
     */
    private ActivityController<ShippingInformationActivity> book;
    private ListView list;

    private void openBook() throws Exception {
        signIn();
        book = Robolectric.buildActivity(ShippingInformationActivity.class).setup();
        list = book.get().findViewById(R.id.lv_shipping_info);
        // The count is compared with the backend's stored array, so the wait fits any fixture
        // change made before openBook, such as the extra addresses added by the delete test.
        await(() -> list.getAdapter() != null
                && list.getAdapter().getCount() == backend.customers.get("1").optJSONArray("shippingAddress").length());
    }

    private UpdateShippingAddressActivity openForm() throws Exception {
        Intent next = shadowOf(book.get()).getNextStartedActivity();
        UpdateShippingAddressActivity form = Robolectric.buildActivity(UpdateShippingAddressActivity.class, next).setup().get();
        // The form loads countries on opening; the hidden progress bar means that load has
        // finished, whether it worked or failed.
        await(() -> form.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return form;
    }

    private String cityLine(int position) {
        // The city line reads as city, state and zip, for example "Toronto Ontario, M5V 2T6".
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_city)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Opens the country or state picker and returns its list. */
    private static ListView picker(Activity form, int row) {
        form.findViewById(row).performClick();
        // The pickers open as popup windows whose content is a ListView, so items are chosen with
        // performItemClick.
        return (ListView) shadowOf(form.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void addAnAddressWithTheZipLookupAndThePickers() throws Exception {
        openBook();
        book.get().findViewById(R.id.rl_add_address).performClick();
        UpdateShippingAddressActivity form = openForm();

        // An empty form is checked field by field, and the first name is reported first.
        form.findViewById(R.id.rl_submit).performClick();
        assertEquals(form.getString(R.string.str_billing_info_enter_first_name), ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_first_name, "Sam");
        type(form, R.id.et_last_name, "Lee");
        type(form, R.id.et_address, "5 Rue Sainte-Catherine");
        form.findViewById(R.id.et_zip_code).requestFocus();
        type(form, R.id.et_zip_code, "10001");
        // Focus moves from zip to phone, as a user tabbing on would, and setCurrentFocus makes the
        // activity report phone as focused; leaving the zip field starts the lookup that fills
        // city and country.
        form.findViewById(R.id.et_phone_number).requestFocus();
        shadowOf(form).setCurrentFocus(form.findViewById(R.id.et_phone_number));
        await(() -> text(form, R.id.et_city).equals("New York"));
        assertEquals("United States", text(form, R.id.txt_pop_up_country));

        // Choosing another country clears the state, so a state from the old country cannot
        // remain.
        picker(form, R.id.rl_pop_up_country).performItemClick(null, 1, 1);
        assertEquals("", text(form, R.id.txt_pop_up_state));
        picker(form, R.id.rl_pop_up_state).performItemClick(null, 1, 1);
        assertEquals("Quebec", text(form, R.id.txt_pop_up_state));
        type(form, R.id.et_city, "Montreal");
        type(form, R.id.et_zip_code, "H2X 1Y4");
        // Nine digits are refused; the form wants exactly 10.
        type(form, R.id.et_phone_number, "514555010");
        form.findViewById(R.id.rl_submit).performClick();
        assertEquals("Please enter valid 10 digit phone number.", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_phone_number, "5145550100");
        form.findViewById(R.id.rl_submit).performClick();
        await(() -> "Address saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        // The book reloads on resume, and the new address shows as the second row.
        book.pause().resume();
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Montreal Quebec, H2X 1Y4", cityLine(1));
    }

    @Test
    public void theZipLookupFillsTheCityWhenNoFieldHasFocus() throws Exception {
        openBook();
        book.get().findViewById(R.id.rl_add_address).performClick();
        UpdateShippingAddressActivity form = openForm();
        form.findViewById(R.id.et_zip_code).requestFocus();
        type(form, R.id.et_zip_code, "10001");
        // With no field focused after the zip is typed, the lookup still fills the city.
        form.findViewById(R.id.et_zip_code).clearFocus();
        await(() -> text(form, R.id.et_city).equals("New York"));
    }

    @Test
    public void countriesOutOfReachAreToldAndTheStatePickerOpensEmpty() throws Exception {
        openBook();
        book.get().findViewById(R.id.rl_add_address).performClick();
        // The backend stops after the click but before the form is built, so the form's country
        // load fails and the state picker has no list to show.
        backend.stop();
        UpdateShippingAddressActivity form = openForm();
        assertEquals(form.getString(R.string.str_request_failed), alert());
        assertNull(picker(form, R.id.rl_pop_up_state).getAdapter());
    }

    @Test
    public void editAnAddressThenDeleteTheLastOne() throws Exception {
        openBook();
        assertEquals("Toronto Ontario, M5V 2T6", cityLine(0));
        // The pencil opens the form filled with the row's address.
        list.getAdapter().getView(0, null, list).findViewById(R.id.pencil).performClick();
        UpdateShippingAddressActivity form = openForm();
        assertEquals("12 King St W", text(form, R.id.et_address));

        // The states offered are those of the address's country.
        ListView states = picker(form, R.id.rl_pop_up_state);
        // State items are maps keyed "statename", taken from the address's own country.
        assertEquals("Quebec", ((Map<?, ?>) states.getAdapter().getItem(1)).get("statename"));
        states.performItemClick(null, 1, 1);
        type(form, R.id.et_phone_number, "4165550100");
        form.findViewById(R.id.rl_submit).performClick();
        await(() -> "Address updated.".equals(ShadowToast.getTextOfLatestToast()));
        book.pause().resume();
        // After the reload, the edited row shows the new state.
        await(() -> cityLine(0).equals("Toronto Quebec, M5V 2T6"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_delete_shipping_address).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, book.get().findViewById(R.id.txt_no_address).getVisibility());
        // Deleting the last address also empties the backend's array, and the list shows its
        // no-address text.
        assertEquals(0, backend.customers.get("1").getJSONArray("shippingAddress").length());
    }

    @Test
    public void twoQuickDeletesRemoveTheirOwnRows() throws Exception {
        JSONArray saved = backend.customers.get("1").getJSONArray("shippingAddress");
        // Two copies of the first address with new ids and cities make three rows: Toronto,
        // Ottawa, Kingston.
        saved.put(new JSONObject(saved.getJSONObject(0).toString()).put("id", "102").put("city", "Ottawa"));
        saved.put(new JSONObject(saved.getJSONObject(0).toString()).put("id", "103").put("city", "Kingston"));
        openBook();

        // the second delete is tapped before the first one's answer arrives
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_delete_shipping_address).performClick();
        // This polls up to 500 × 20 ms, or 10 s, for the backend to drop to two addresses.
        for (int i = 0; i < 500 && saved.length() != 2; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200); // its answer is on its way to the main looper
        // The first answer has not reached the list yet, so row 1 is still Ottawa; Kingston being
        // the only row left shows that each delete removed the row it was tapped on.
        list.getAdapter().getView(1, null, list).findViewById(R.id.rl_delete_shipping_address).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Kingston Ontario, M5V 2T6", cityLine(0));
    }
}
