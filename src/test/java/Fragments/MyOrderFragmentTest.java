package Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.briveno.R;
import com.briveno.WithBackend;
import com.briveno.Views.HomeTabActivity;
import com.briveno.Views.ShoppableOrderConfirmActivity;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import utils.Global;
import utils.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab, in a plain activity as HomeTabActivity hosts it, and in HomeTabActivity. */
public class MyOrderFragmentTest extends WithBackend {

    private AppCompatActivity host;

    private MyOrderFragment openOrdersTab(boolean showTicketTab) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Global.showTicketTab = showTicketTab;
        MyOrderFragment tab = new MyOrderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        settle();
        return tab;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static ListView loaded(View page) throws Exception {
        ListView list = page.findViewById(R.id.lv_my_gift_card_orders);
        await(() -> list.getAdapter() != null);
        settle();
        return list;
    }

    @Test
    public void ordersTabHoldsProductAndGiftCardOrdersAndShowsRewardDollars() throws Exception {
        signIn();
        MyOrderFragment tab = openOrdersTab(true);
        ViewPager pages = host.findViewById(R.id.vp_my_order);
        assertEquals(View.VISIBLE, host.findViewById(R.id.tabs_my_order).getVisibility());
        assertEquals(2, loaded(pages.getChildAt(0)).getCount());

        pages.setCurrentItem(1);
        settle();
        ListView giftCards = loaded(pages.getChildAt(1));
        assertEquals("$50 Stadium Gift Card", text(giftCards.getChildAt(0), R.id.textViewGiftcardTitle));

        new SessionManager(host).createMyRewardDollars("30.00");
        tab.updateRewardDollar(true);
        assertEquals("$30.00", text(host.getWindow().getDecorView(), R.id.txt_rewardPointValue));
    }

    @Test
    public void customerWithoutOrdersSeesTheEmptyStateAndNoGiftCardTab() throws Exception {
        signIn();
        backend.customers.put("2", new JSONObject().put("id", "2"));
        new SessionManager(RuntimeEnvironment.getApplication()).createUserId("2");
        openOrdersTab(false);

        assertEquals(View.GONE, host.findViewById(R.id.tabs_my_order).getVisibility());
        View empty = host.findViewById(R.id.rl_no_order);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, host.findViewById(R.id.lv_my_gift_card_orders).getVisibility());
    }

    @Test
    public void productOrderRowShowsTheOrderAndOpensItsDetail() throws Exception {
        signIn();
        openOrdersTab(false);
        View row = loaded(host.getWindow().getDecorView()).getChildAt(1);

        assertEquals("Order Number: 1001", text(row, R.id.txtProdOrderNo));
        assertEquals("Order Total: $21.50", text(row, R.id.txtProdOrderTotal));
        assertEquals("Number Of Item : 1", text(row, R.id.txtProditems));
        assertEquals("Order Date : 05/02/2024", text(row, R.id.txtProdrewardDollar));
        assertEquals("Delivery Date : 05/09/2024", text(row, R.id.txtProdActualrewardDollar));
        assertEquals("Order Status: Shipped", text(row, R.id.tv_deliveryStatus));

        row.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ShoppableOrderConfirmActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("id"));
    }

    @Test
    public void continueShoppingFromAnOrderHandsTheOrdersTabOverToTheDeals() throws Exception {
        signIn();
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        settle();
        home.myTickets();
        settle();
        loaded(home.getWindow().getDecorView()).getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        ShoppableOrderConfirmActivity order = Robolectric.buildActivity(ShoppableOrderConfirmActivity.class, detail).setup().get();

        order.findViewById(R.id.phContinueShopping2).performClick();
        shadowOf(home).receiveResult(detail, Activity.RESULT_CANCELED, null);

        assertEquals(0, ((TabLayout) home.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals("", Global.orderConfirmCart);
    }
}
