/*
 * Checks the deal strip, the deals tab, product detail with its variants and quantities, and
 * adding to the cart, against the Backend's seeded catalogue. The tall screen qualifier lets
 * RecyclerView and ListView lay out every row, which the getChildAt lookups rely on. open builds
 * the detail screen and waits for the server's answer. pick and popup drive the drop-down lists
 * that the quantity and variant headers open, and clickLink toggles the description.
 */
package com.briveno.Views;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briveno.R;
import com.briveno.Trivia.Trivia_SignInActivity;
import com.briveno.WithBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deals of the day, product detail, variants and add to cart, against the backend replacement. */
@Config(qualifiers = "w411dp-h2000dp")
public class ProductsTest extends WithBackend {

    @Test
    public void dealsShowOnTheDashboardStripAndInTheDealsTab() throws Exception {
        signIn();
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        RecyclerView strip = home.findViewById(R.id.grid_products);
        // The dashboard strip's adapter holds four deals, while the deals tab below lays out five
        // rows.
        await(() -> strip.getAdapter().getItemCount() == 4);

        home.findViewById(R.id.txt_loadMoreProducts).performClick();
        // The deals list exists only after load-more has opened the deals tab, hence the null
        // check before counting its rows.
        await(() -> home.findViewById(R.id.recycler_cardListing) != null
                && ((RecyclerView) home.findViewById(R.id.recycler_cardListing)).getChildCount() == 5);
        RecyclerView deals = home.findViewById(R.id.recycler_cardListing);
        assertEquals("Deals change every day: free shipping on orders of $100 or more!", text(home, R.id.txtMrktLine));
        assertEquals("$25.00", text(home, R.id.txt_rewardPointValue));
        View cap = deals.getChildAt(0);
        // The cap costs $25.00 and is on deal at $20.00, which is 5/25 = 20% off. $10.00 is its
        // price for a game winner.
        assertEquals("$25.00 $20.00 20% OFF $10.00", text(cap, R.id.txtProdRegPrize) + " " + text(cap, R.id.txt_discountPrize)
                + " " + text(cap, R.id.txt_offPer) + " " + text(cap, R.id.txt_gameWinnerPrize));
        // The third deal is priced in points rather than dollars.
        assertEquals("100 Points", text(deals.getChildAt(2), R.id.txt_discountPrize));
        // the scarf does not show its regular price
        assertEquals(View.INVISIBLE, deals.getChildAt(4).findViewById(R.id.txtProdRegPrize).getVisibility());
        View soldOut = deals.getChildAt(3);
        // The sold-out deal hides its detail button and shows btnRemoveItem instead.
        assertEquals(View.GONE, soldOut.findViewById(R.id.btnItemDetail).getVisibility());
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.btnRemoveItem).getVisibility());

        cap.findViewById(R.id.btnItemDetail).performClick();
        // The detail button passes the cap's product id, 101, as the prodId extra.
        assertEquals("101", shadowOf(home).getNextStartedActivity().getStringExtra("prodId"));
    }

    @Test
    public void productDetailShowsPricesOffersStockPicturesAndTheGameDiscount() throws Exception {
        CartProductDetailActivity detail = open("102");
        // The hoodie goes from $40.00 to $32.00, and 8/40 gives the 20% shown.
        assertEquals("Hoodie $40.00 $32.00 20% OFF", text(detail, R.id.txtProdName) + " " + text(detail, R.id.txtProdPrize)
                + " " + text(detail, R.id.txt_discountPrize) + " " + text(detail, R.id.txt_offPer));
        assertTrue(text(detail, R.id.ph_discOfferVal).contains("Gift wrapping on request"));

        TextView description = detail.findViewById(R.id.txtProdDes);
        // The description starts shortened with a See More link, and each click on the link
        // toggles between the full text and the short one.
        await(() -> description.getText().toString().endsWith("See More"));
        clickLink(description);
        await(() -> description.getText().toString().endsWith("all season. See Less"));
        clickLink(description);
        await(() -> description.getText().toString().endsWith("See More"));

        pick(detail.findViewById(R.id.rldetailQty), 3);
        // The drop-down holds four rows, the header and three quantities, and row 3 set the
        // quantity to 3.
        assertEquals(4, popup().getCount());
        assertEquals("3", text(detail, R.id.txtQtyVal));

        // $24.00 is $32.00 less a quarter, matching the message the winner-pay row shows.
        assertEquals("$24.00", text(detail, R.id.txt_gameWinnerPrize));
        detail.findViewById(R.id.rl_winnerpay).performClick();
        assertEquals("Win any trivia game this week and buy this hoodie for a quarter less.",
                alert());

        RecyclerView images = detail.findViewById(R.id.rv_prod_img);
        assertEquals(3, images.getAdapter().getItemCount());
        // Tapping the second picture opens the full-size view with that picture's URL on the
        // backend.
        images.getChildAt(1).findViewById(R.id.iv_prodImg).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullImageViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(backend.url() + "images/hoodie-m.png", full.getStringExtra("img"));
    }

    @Test
    public void choosingAnotherSizeRepricesTheProductAndUpdatesTheStock() throws Exception {
        CartProductDetailActivity detail = open("102");
        ListView options = detail.findViewById(R.id.expFiltredOptions);
        // S is sold out, so the hoodie opens on M
        assertEquals("Size: M", text(options.getChildAt(0), R.id.txtVarientName));

        // Row 3 of the size list reprices the hoodie to $44.00 regular and $36.00 on deal, and
        // then allows a quantity of 4.
        pick(options.getChildAt(0).findViewById(R.id.rl_header), 3);
        await(() -> text(detail, R.id.txt_discountPrize).equals("$36.00"));
        assertEquals("$44.00", text(detail, R.id.txtProdPrize));
        pick(detail.findViewById(R.id.rldetailQty), 4);
        assertEquals("4", text(detail, R.id.txtQtyVal));

        // Row 1 picks the sold-out size, so the out-of-stock label shows and add-to-cart is
        // hidden.
        pick(options.getChildAt(0).findViewById(R.id.rl_header), 1);
        await(() -> detail.findViewById(R.id.txtoutOfStock).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.btnAddToCart).getVisibility());
    }

    @Test
    public void aGuestIsAskedToSignInAndThenTheProductIsAdded() throws Exception {
        // The guest opens the scarf without open(), and the wait on its $12.00 price stands in for
        // open's wait.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartProductDetailActivity.class).putExtra("prodId", "105");
        ActivityController<CartProductDetailActivity> controller = Robolectric.buildActivity(CartProductDetailActivity.class, intent).setup();
        CartProductDetailActivity detail = controller.get();
        await(() -> text(detail, R.id.txt_discountPrize).equals("$12.00"));

        detail.findViewById(R.id.btnAddToCart).performClick();
        // The positive button of the sign-in prompt, then an idle, so the sign-in start is
        // recorded before it is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Trivia_SignInActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // After signIn, resuming makes the screen add the scarf, show the toast, start the cart
        // and finish.
        controller.pause().resume();
        await(detail::isFinishing);
        assertEquals("Team Scarf has been added to your cart.", ShadowToast.getTextOfLatestToast());
        // The cart is built from the intent the detail screen started. It shows the two seeded
        // lines plus the scarf at index 2.
        ShoppableCartActivity cart = Robolectric.buildActivity(ShoppableCartActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView lines = cart.findViewById(R.id.recycler_cartListing);
        await(() -> lines.getChildCount() == 3);
        assertEquals("Team Scarf", text(lines.getChildAt(2), R.id.txtProdName));
    }

    /** The detail screen of a product, as a deal tile opens it, once the server's answer is shown. */
    static CartProductDetailActivity open(String prodId) throws Exception {
        // The empty name, prize and dec extras mean every value asserted later comes from the
        // server's answer, not the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartProductDetailActivity.class)
                .putExtra("name", "").putExtra("prize", "").putExtra("dec", "").putExtra("prodId", prodId);
        CartProductDetailActivity detail = Robolectric.buildActivity(CartProductDetailActivity.class, intent).setup().get();
        // The Offers label appears only once the product answer has been applied to the screen.
        await(() -> text(detail, R.id.ph_discOfferLabel).equals("Offers"));
        return detail;
    }

    /** Taps the anchor and picks the row at position (0 is the header) in the drop-down it opens. */
    static void pick(View anchor, int position) {
        anchor.performClick();
        // The click goes to the list itself, with a null view and id 0, since only the position
        // matters here.
        popup().performItemClick(null, position, 0);
    }

    static ListView popup() {
        // This relies on the latest popup window being the drop-down just opened, with a ListView
        // as its content.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Calls the first ClickableSpan in the text directly. The cast needs the text to be Spanned,
     * and the index needs at least one span to exist.
     */
    static void clickLink(TextView view) {
        ((Spanned) view.getText()).getSpans(0, view.getText().length(), ClickableSpan.class)[0].onClick(view);
    }
}
