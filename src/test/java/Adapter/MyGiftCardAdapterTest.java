package Adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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
import static org.robolectric.Shadows.shadowOf;

/** The gift-card orders of the home screen's orders tab and their shipping address. */
public class MyGiftCardAdapterTest extends WithBackend {

    private ListView orders;

    private MyGiftCardAdapter openGiftCards() throws Exception {
        signIn();
        orders = HomeTabActivityTest.orders(HomeTabActivityTest.home(null).get(), 1);
        return (MyGiftCardAdapter) orders.getAdapter();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The address rows of the address dialog now showing. */
    private static RecyclerView addresses() throws Exception {
        await(() -> dialog().findViewById(R.id.rvAllShippingInfo) != null);
        settle();
        return dialog().findViewById(R.id.rvAllShippingInfo);
    }

    @Test
    public void mailedGiftCardGetsANewAddressFoundByZipAndIsConfirmed() throws Exception {
        backend.customers.get("1").put("shippingAddress", new JSONArray());
        openGiftCards();
        View mailed = orders.getChildAt(0);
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
        form.findViewById(R.id.et_email).requestFocus();
        await(() -> text(form, R.id.et_city).equals("New York"));
        assertEquals("New York", text(form, R.id.txt_pop_up_state_));
        assertEquals("United States", text(form, R.id.txt_pop_up_country_));
        form.findViewById(R.id.rl_submit).performClick();

        RecyclerView saved = addresses();
        assertEquals("Alex, Fan", text(saved.getChildAt(0), R.id.tv_name));
        assertEquals("5550100", text(saved.getChildAt(0), R.id.tv_shipping_phone_number));
        saved.getChildAt(0).findViewById(R.id.rd_selectShippingInfo).performClick();
        dialog().findViewById(R.id.rl_confirmOrder).performClick();

        await(() -> text(orders.getChildAt(0), R.id.ButtonProgressGiftcard).equals("In progress"));
        assertEquals(View.GONE, orders.getChildAt(0).findViewById(R.id.viewOrderGoneGetShippingOrders).getVisibility());
        assertEquals("Your gift card will be shipped to 12 Main St.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedAddressIsEditedWithTheCountryAndStatePickers() throws Exception {
        backend.customers.get("1").put("shippingAddress", new JSONArray().put(new JSONObject()
                .put("id", "101").put("firstName", "Alex").put("lastName", "Fan").put("addressLine1", "12 Main St")
                .put("addressLine2", "").put("city", "New York").put("zipCode", "10001").put("phone1", "5550100")
                .put("email", "fan@example.com").put("state", new JSONObject().put("id", "11").put("shortDesc", "NY"))
                .put("stateName", "New York").put("country", new JSONObject().put("id", "1").put("shortDesc", "US"))
                .put("countryName", "United States")));
        MyGiftCardAdapter giftCards = openGiftCards();
        await(() -> giftCards.array_shipping_address.size() == 1);

        orders.getChildAt(0).findViewById(R.id.rl_venues).performClick();
        addresses().getChildAt(0).findViewById(R.id.rl_edit_shipping_address).performClick();
        View form = dialog();
        assertEquals("Update Address", text(form, R.id.ph_billing_header));
        assertEquals("12 Main St", text(form, R.id.et_address));
        await(() -> form.findViewById(R.id.p_bar_shipping).getVisibility() == View.GONE);
        form.findViewById(R.id.rl_pop_up_country).performClick();
        ListView countries = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        countries.performItemClick(null, 1, 1);
        assertEquals("Canada", text(form, R.id.txt_pop_up_country_));
        assertEquals("", text(form, R.id.txt_pop_up_state_));
        form.findViewById(R.id.rl_pop_up_state).performClick();
        ListView states = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        states.performItemClick(null, 0, 0);
        assertEquals("Ontario", text(form, R.id.txt_pop_up_state_));
        ((EditText) form.findViewById(R.id.et_city)).setText("Toronto");
        form.findViewById(R.id.rl_submit).performClick();

        await(() -> dialog() != form && dialog().findViewById(R.id.rvAllShippingInfo) != null);
        assertEquals("Toronto, Ontario, 10001, Canada", text(addresses().getChildAt(0), R.id.tv_city));
    }
}
