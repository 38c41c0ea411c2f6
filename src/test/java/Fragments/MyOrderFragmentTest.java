/*
 * Robolectric tests of the home screen's orders tab, run against the backend inherited from
 * WithBackend. Each test signs in and builds HomeTabActivity through helpers statically imported
 * from HomeTabActivityTest. In the orders tab, index 0 is the product-order list and index 1 is
 * the gift-card list. The tests check row contents and tab visibility for customers with and
 * without orders. They also follow one order into ShoppableOrderConfirmActivity and back, then
 * check what the home screen does with the returned result.
 */
package Fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.briveno.R;
import com.briveno.WithBackend;
import com.briveno.Views.HomeTabActivity;
import com.briveno.Views.ShoppableOrderConfirmActivity;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import utils.Global;
import utils.SessionManager;

import static com.briveno.Views.HomeTabActivityTest.home;
import static com.briveno.Views.HomeTabActivityTest.orders;
import static com.briveno.Views.HomeTabActivityTest.tab;
import static com.briveno.Views.HomeTabActivityTest.update;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab of the home screen. */
public class MyOrderFragmentTest extends WithBackend {

    @Test
    public void ordersTabHoldsProductAndGiftCardOrdersAndShowsRewardDollars() throws Exception {
        signIn();
        HomeTabActivity home = home(null).get();
        // The fixture customer "1" has two product orders, so the first list holds exactly two
        // rows.
        assertEquals(2, orders(home, 0).getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabs_my_order).getVisibility());
        // Gift-card orders sit in their own list, so the fixture's stadium card is that list's
        // first child.
        ListView giftCards = orders(home, 1);
        assertEquals("$50 Stadium Gift Card", text(giftCards.getChildAt(0), R.id.textViewGiftcardTitle));

        // a new balance comes with the dashboard figures, which the home screen fetches again
        backend.customers.get("1").put("loyaltyPoints", "30.00");
        // Bumping the stored "Updation" value is what prompts the refetch, and the current time
        // makes the new value differ from the one already stored.
        update("Updation", "updated", System.currentTimeMillis());
        // The stored "30.00" is shown with a dollar sign, and the check is awaited because the
        // refetch finishes after update returns.
        await(() -> text(home, R.id.txt_rewardPointValue).equals("$30.00"));
    }

    @Test
    public void customerWithoutOrdersSeesTheEmptyStateAndNoGiftCardTab() throws Exception {
        signIn();
        // Customer "2" holds only an id, so it has no product or gift-card orders.
        backend.customers.put("2", new JSONObject().put("id", "2"));
        // Pointing the session at "2" makes the home screen load that customer instead of the one
        // signIn used.
        new SessionManager(RuntimeEnvironment.getApplication()).createUserId("2");
        // With showTicketTab off, the product and gift-card tabs are hidden, as checked below.
        update("appProperties", "showTicketTab", false);
        HomeTabActivity home = home(null).get();
        // Tab 1 is the orders tab, and settle lets the work posted by the click run before the
        // views are read.
        tab(home, 1).performClick();
        settle();

        assertEquals(View.GONE, home.findViewById(R.id.tabs_my_order).getVisibility());
        View empty = home.findViewById(R.id.rl_no_order);
        // The empty state shows only once the order fetch returns, so it is awaited rather than
        // asserted.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.lv_my_gift_card_orders).getVisibility());
    }

    @Test
    public void productOrderRowShowsTheOrderAndOpensItsDetail() throws Exception {
        signIn();
        HomeTabActivity home = home(null).get();
        ListView list = orders(home, 0);
        // The row is built straight from the adapter, so the test does not depend on the list
        // having laid out its children; position 1 is order 1001.
        View row = list.getAdapter().getView(1, null, list);

        assertEquals("Order Number: 1001", text(row, R.id.txtProdOrderNo));
        assertEquals("Order Total: $21.50", text(row, R.id.txtProdOrderTotal));
        assertEquals("Number Of Item : 1", text(row, R.id.txtProditems));
        assertEquals("Order Date : 05/02/2024", text(row, R.id.txtProdrewardDollar));
        assertEquals("Delivery Date : 05/09/2024", text(row, R.id.txtProdActualrewardDollar));
        assertEquals("Order Status: Shipped", text(row, R.id.tv_deliveryStatus));

        // Clicking a row starts the order detail and passes the order number, not the row
        // position, as the "id" extra.
        row.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ShoppableOrderConfirmActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("id"));
    }

    @Test
    public void continueShoppingFromAnOrderHandsTheOrdersTabOverToTheDeals() throws Exception {
        signIn();
        HomeTabActivity home = home(null).get();
        // This clicks the first laid-out product row, and the intent it starts is captured next.
        orders(home, 0).getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        // Building the detail from the captured intent gives it the same extras the home screen
        // sent.
        ShoppableOrderConfirmActivity order = Robolectric.buildActivity(ShoppableOrderConfirmActivity.class, detail).setup().get();

        order.findViewById(R.id.phContinueShopping2).performClick();
        // Robolectric does not return results on its own, so the test hands the home screen a
        // cancelled result for that intent.
        shadowOf(home).receiveResult(detail, Activity.RESULT_CANCELED, null);

        // The cancelled result switches the home screen to tab 0 and leaves the order-confirm cart
        // empty.
        assertEquals(0, ((TabLayout) home.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals("", Global.orderConfirmCart);
    }
}
