/*
 * Drives the shopping cart against the WithBackend server: it changes lines, applies coupons,
 * removes items, edits and adds addresses, checks out, and checks what happens when requests fail
 * or the server's data changes underneath the screen. The helpers work with the views on screen.
 * subtotal reads the amount and the item count, sizes finds the hoodie's size row, addresses
 * fetches the newest address picker after idling the main looper, and proceedToAddresses brings
 * the cart to that picker. The tall w411dp-h2000dp screen gives the recycler views room to lay out
 * every line, which the getChildAt lookups rely on.
 */
package com.briveno.Views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.briveno.R;
import com.briveno.WithBackend;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.briveno.Views.ProductsTest.clickLink;
import static com.briveno.Views.ProductsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart (seeded with a hoodie whose size is unchosen and a cap), its addresses and checkout. */
@Config(qualifiers = "w411dp-h2000dp")
public class CartTest extends WithBackend {

    @Test
    public void cartLinesChangeAndContinueShoppingReturnsToTheDeals() throws Exception {
        signIn();
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        home.findViewById(R.id.btn_cart).performClick();
        // The intent is kept so the cart's result can be delivered back to home at the end.
        Intent opened = shadowOf(home).getNextStartedActivity();
        ShoppableCartActivity cart = Robolectric.buildActivity(ShoppableCartActivity.class, opened).setup().get();
        RecyclerView lines = cart.findViewById(R.id.recycler_cartListing);
        await(() -> lines.getChildCount() == 2);
        // $52 for a $32 hoodie and a $20 cap. The cap price follows from the next step: raising
        // the cap to 3 adds $40.
        assertEquals("$52.00 You have 2 items in your cart", subtotal(cart));

        // Cap quantity from 1 to 3: 52 + 2 × 20 = $92, and 1 + 3 = 4 items.
        pick(lines.getChildAt(1).findViewById(R.id.rlQty), 3);
        await(() -> subtotal(cart).equals("$92.00 You have 4 items in your cart"));
        // Size row 3 is L, which adds $4 to the hoodie: 92 + 4 = $96.
        pick(sizes(cart).findViewById(R.id.rl_header), 3);
        await(() -> subtotal(cart).equals("$96.00 You have 4 items in your cart"));
        assertEquals("Size: L", text(sizes(cart), R.id.txtVarientName));

        // A code the server rejects leaves the subtotal at $96 and shows a toast.
        assertEquals("$96.00", applyCoupon(cart, "BOGUS"));
        assertEquals("The coupon code BOGUS is not valid.", ShadowToast.getTextOfLatestToast());
        // SAVE10 takes $6 off, which is 10% of the cap line's $60.
        assertEquals("$90.00", applyCoupon(cart, "SAVE10"));
        lines.getChildAt(1).findViewById(R.id.chkAdditionalOffer).performClick();
        // The cap's additional offer takes a further $2: 90 − 2 = $88.
        await(() -> subtotal(cart).startsWith("$88.00"));

        lines.getChildAt(0).findViewById(R.id.btnRemoveItem).performClick();
        // The removal asks for confirmation first, and its OK button has the id btn_Ok.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Ok).performClick();
        // Waits for both the shorter list and the server's alert, since either can arrive first.
        await(() -> lines.getChildCount() == 1 && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The product has been removed from your cart.", alert());
        // Only the discounted caps remain: 88 − 36 = $52, which is 3 items.
        assertEquals("$52.00 You have 3 items in your cart", subtotal(cart));

        lines.getChildAt(0).findViewById(R.id.btnItemDetail).performClick();
        // The cap is product "101".
        assertEquals("101", shadowOf(cart).getNextStartedActivity().getStringExtra("prodId"));
        cart.findViewById(R.id.txtContinueShopping).performClick();
        assertTrue(cart.isFinishing());
        // Continue shopping only finishes the cart, so the cancelled result is delivered to home
        // by hand, and home then shows its deals list.
        shadowOf(home).receiveResult(opened, Activity.RESULT_CANCELED, null);
        await(() -> home.findViewById(R.id.recycler_cardListing) != null);
    }

    @Test
    public void addressesAreEditedAndAddedWithPickersChecksAndTheZipLookup() throws Exception {
        proceedToAddresses();
        // The seeded customer's single saved address.
        View saved = addresses().getChildAt(0);
        assertEquals("Alex, Fan +1 5550100", text(saved, R.id.tv_name) + " " + text(saved, R.id.ph_shipping_phone_number)
                + " " + text(saved, R.id.tv_shipping_phone_number));

        saved.findViewById(R.id.rl_edit_shipping_address).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("12 King St W", text(form.getWindow().getDecorView(), R.id.et_address));
        // The state and country lists load asynchronously; picking before the spinner hides would
        // find no rows.
        await(() -> form.findViewById(R.id.p_bar_shipping).getVisibility() == View.GONE);
        // State row 1 is Quebec, as the city line checked below shows.
        pick(form.findViewById(R.id.rl_pop_up_state), 1);
        ((EditText) form.findViewById(R.id.et_email)).setText("alex@example.com");
        form.findViewById(R.id.rl_submit).performClick();
        // addresses() returns null while another dialog is on top, so the null check has to come
        // first.
        await(() -> addresses() != null && text(addresses().getChildAt(0), R.id.tv_shipping_email).equals("alex@example.com"));
        assertEquals("Toronto, Quebec, M5V 2T6, Canada", text(addresses().getChildAt(0), R.id.tv_city));

        addresses().getChildAt(0).findViewById(R.id.rl_Add_shipping_address).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.et_first_name, "Sam");
        type(add, R.id.et_last_name, "Lee");
        type(add, R.id.et_address, "5 Main St");
        type(add, R.id.et_city, "Springfield");
        add.findViewById(R.id.rl_submit).performClick();
        // The country check runs on the device, with no request, once name, address and city are
        // filled in.
        assertEquals("Please select your country", alert());
        await(() -> add.findViewById(R.id.p_bar_shipping).getVisibility() == View.GONE);
        pick(add.findViewById(R.id.rl_pop_up_country), 1);
        pick(add.findViewById(R.id.rl_pop_up_state), 1);
        // Changing the country back to row 0 clears the state picked for the other country, so the
        // next submit asks for a state again.
        pick(add.findViewById(R.id.rl_pop_up_country), 0);
        add.findViewById(R.id.rl_submit).performClick();
        assertEquals("Please select your state", alert());
        pick(add.findViewById(R.id.rl_pop_up_state), 0);
        type(add, R.id.et_zip_code, "10001");
        // The zip lookup runs when the field loses focus, so the listener is called directly.
        add.findViewById(R.id.et_zip_code).getOnFocusChangeListener().onFocusChange(add.findViewById(R.id.et_zip_code), false);
        await(() -> text(add.getWindow().getDecorView(), R.id.et_city).equals("New York"));
        // The lookup fills in the state and country as well as the city.
        assertEquals("New York United States", text(add.getWindow().getDecorView(), R.id.txt_pop_up_state_) + " " + text(add.getWindow().getDecorView(), R.id.txt_pop_up_country_));
        type(add, R.id.et_phone_number, "5550199");
        type(add, R.id.et_email, "sam@example.com");
        add.findViewById(R.id.rl_submit).performClick();
        await(() -> addresses() != null && addresses().getChildCount() == 2);
        // The new address is added after the saved one.
        assertEquals("New York, New York, 10001, United States", text(addresses().getChildAt(1), R.id.tv_city));

        addresses().getChildAt(1).findViewById(R.id.rl_billing_info_value).performClick();
        // Tapping the row's billing value marks that address as selected.
        await(() -> ((RadioButton) addresses().getChildAt(1).findViewById(R.id.rd_selectShippingInfo)).isChecked());
    }

    @Test
    public void checkoutNeedsChosenVariantsInStockThenShowsTheServersSummary() throws Exception {
        signIn();
        ShoppableCartActivity cart = Robolectric.buildActivity(ShoppableCartActivity.class).setup().get();
        await(() -> subtotal(cart).startsWith("$52.00"));
        cart.findViewById(R.id.btn_proceed).performClick();
        // Checkout is refused while the hoodie still has no size chosen.
        assertEquals("Please select variants for product", alert());

        pick(sizes(cart).findViewById(R.id.rl_header), 1);
        // Size row 1 is out of stock, and checkout then names the product in its refusal.
        await(() -> "Out of stock".equals(text(cart, R.id.prodOutStock)));
        cart.findViewById(R.id.btn_proceed).performClick();
        assertEquals("Hoodie: Out of stock. Please choose another option or remove it.", alert());

        pick(sizes(cart).findViewById(R.id.rl_header), 2);
        await(() -> cart.findViewById(R.id.prodOutStock).getVisibility() == View.GONE);
        cart.findViewById(R.id.btn_proceed).performClick();
        addresses().getChildAt(0).findViewById(R.id.rl_billing_info_value).performClick();
        // Proceeding opens the address picker; once an address is chosen, confirming the order
        // starts the summary screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirmOrder).performClick();
        await(() -> shadowOf(cart).peekNextStartedActivity() != null);

        Activity summary = Robolectric.buildActivity(CartSummaryActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        // Size row 2 adds nothing, so the subtotal stays $52. Tax $4.16 is 8% of $52, and the
        // total is 52 + 5 + 4.16 = $61.16. The $13 saved is shown but not taken off the total.
        assertEquals("2 items $52.00 $5.00 $4.16 $13.00 $61.16", text(summary, R.id.txt_summaryItems)
                + " " + text(summary, R.id.txt_summarySubtotal) + " " + text(summary, R.id.txt_summaryShipping)
                + " " + text(summary, R.id.txt_summaryTax) + " " + text(summary, R.id.txt_summarySaved)
                + " " + text(summary, R.id.txt_summaryTotal));
        assertTrue(text(summary, R.id.txt_summaryAddress).contains("12 King St W\nToronto Ontario M5V 2T6\nCanada"));
    }

    @Test
    public void aCartOpenedOfflineSaysSoAndLeavesNoOverlay() throws Exception {
        signIn();
        // With the backend stopped before the cart opens, its first load fails.
        backend.stop();
        ShoppableCartActivity cart = Robolectric.buildActivity(ShoppableCartActivity.class).setup().get();
        await(() -> alert() != null);
        assertEquals("The request could not be completed. Please try again.", alert());
        // The progress overlay is hidden again after the failure.
        assertEquals(View.GONE, cart.findViewById(R.id.rl_showProgressBar).getVisibility());
    }

    @Test
    public void aQuantityChangeThatFailsGivesTheScreenBack() throws Exception {
        signIn();
        ShoppableCartActivity cart = Robolectric.buildActivity(ShoppableCartActivity.class).setup().get();
        RecyclerView lines = seededLines(cart);
        backend.stop();
        pick(lines.getChildAt(1).findViewById(R.id.rlQty), 3);
        await(() -> alert() != null);
        assertEquals("The request could not be completed. Please try again.", alert());
        // The window must be touchable again once the failed request is over.
        assertEquals(0, cart.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void aCartEmptiedElsewhereEmptiesItsListOnReload() throws Exception {
        signIn();
        ShoppableCartActivity cart = Robolectric.buildActivity(ShoppableCartActivity.class).setup().get();
        RecyclerView lines = seededLines(cart);
        // The server's cart is emptied behind the open screen; the next change then gets a dialog
        // whose button is btn_ok, not the removal dialog's btn_Ok.
        backend.customers.get("1").put("cart", new JSONArray());
        pick(lines.getChildAt(1).findViewById(R.id.rlQty), 3);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(() -> cart.findViewById(R.id.txtNoProduct).getVisibility() == View.VISIBLE);
        assertEquals("Your cart is empty.", text(cart, R.id.txtNoProduct));
        // After the dialog the list is emptied as well, not just hidden behind the empty message.
        assertEquals(0, lines.getAdapter().getItemCount());
    }

    @Test
    public void aRejectedAddressSaveKeepsTheSavedAddresses() throws Exception {
        ShoppableCartActivity cart = proceedToAddresses();
        // the address is removed on another device while the cart is open
        backend.customers.get("1").put("shippingAddress", new JSONArray());
        addresses().getChildAt(0).findViewById(R.id.rl_edit_shipping_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_submit).performClick();
        await(() -> "This address no longer exists.".equals(alert()));
        // checkout still offers the saved address, not only the new-address form
        cart.findViewById(R.id.btn_proceed).performClick();
        // The picker still lists the address the screen loaded earlier, even though the server no
        // longer has it.
        assertEquals("Alex, Fan", text(addresses().getChildAt(0), R.id.tv_name));
    }

    /** The cart with the hoodie's size chosen, once proceed has opened its address picker. */
    private ShoppableCartActivity proceedToAddresses() throws Exception {
        signIn();
        ShoppableCartActivity cart = Robolectric.buildActivity(ShoppableCartActivity.class).setup().get();
        await(() -> subtotal(cart).startsWith("$52.00"));
        // Size L adds $4: 52 + 4 = $56, which shows the change has been applied before proceeding.
        pick(sizes(cart).findViewById(R.id.rl_header), 3);
        await(() -> subtotal(cart).startsWith("$56.00"));
        cart.findViewById(R.id.btn_proceed).performClick();
        return cart;
    }

    /** The cart's lines, once its two seeded lines show. */
    private static RecyclerView seededLines(Activity cart) throws InterruptedException {
        RecyclerView lines = cart.findViewById(R.id.recycler_cartListing);
        await(() -> lines.getChildCount() == 2);
        return lines;
    }

    /**
     * Amount and item count joined by a space, for example "$52.00 You have 2 items in your cart".
     */
    private static String subtotal(Activity cart) {
        return text(cart, R.id.txtitemSubtotal) + " " + text(cart, R.id.txtitemCount);
    }

    /** The size row of the hoodie, the cart's first line. */
    private static View sizes(Activity cart) {
        RecyclerView lines = cart.findViewById(R.id.recycler_cartListing);
        // The first child of the hoodie's variant list is its size row.
        return ((ListView) lines.getChildAt(0).findViewById(R.id.lv_varient)).getChildAt(0);
    }

    /** Enters the code for the cap, the cart's second line, and returns the subtotal once it is answered. */
    private static String applyCoupon(Activity cart, String code) throws Exception {
        // Resetting first means shownToastCount only counts a toast from this attempt.
        ShadowToast.reset();
        RecyclerView lines = cart.findViewById(R.id.recycler_cartListing);
        // Clicks the link in the cap's coupon text before the code field is filled.
        clickLink(lines.getChildAt(1).findViewById(R.id.txtCodeApplied));
        ((EditText) lines.getChildAt(1).findViewById(R.id.edt_coupnCode)).setText(code);
        lines.getChildAt(1).findViewById(R.id.btnApplyCouponCode).performClick();
        // A toast means the code was rejected, and text starting "Coupon <code>" means it was
        // applied; either way the subtotal is read after the answer.
        await(() -> ShadowToast.shownToastCount() > 0 || text(lines.getChildAt(1), R.id.txtCodeApplied).startsWith("Coupon " + code));
        return text(cart, R.id.txtitemSubtotal);
    }

    /** The saved addresses in the latest address picker, or null while another dialog is on top. */
    private static RecyclerView addresses() {
        // Idling runs any pending posts, so a dialog that was just opened is the latest one.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog().findViewById(R.id.rvAllShippingInfo);
    }

    private static void type(Dialog form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }
}
