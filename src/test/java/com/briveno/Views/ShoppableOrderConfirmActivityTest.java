/*
 * Opens ShoppableOrderConfirmActivity for seeded orders and checks its totals, split payments,
 * shipping, lines and the continue-shopping exit. It also checks the download of an order line's
 * file from the backend's S3 into the app's Downloads folder, through the storage permission, and
 * the failure path. open signs in, starts the screen with the order id, and returns once that id
 * is shown and the list rows are laid out. The download tests build the home screen first, before
 * open.
 */
package com.briveno.Views;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.briveno.R;
import com.briveno.WithBackend;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;
import utils.Global;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail of a product order, as a tap on its row in the orders tab opens it. */
public class ShoppableOrderConfirmActivityTest extends WithBackend {

    private ShoppableOrderConfirmActivity open(String orderId) throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppableOrderConfirmActivity.class).putExtra("id", orderId);
        ShoppableOrderConfirmActivity screen = Robolectric.buildActivity(ShoppableOrderConfirmActivity.class, intent).setup().get();
        // The order number appears only after the detail answer is applied; settle then lays out
        // the line rows.
        await(() -> text(screen, R.id.txt_OrderNumber).equals(orderId));
        settle();
        return screen;
    }

    @Test
    public void orderDetailShowsTotalsPaymentsShippingAndLinesAndContinueShoppingLeaves() throws Exception {
        ShoppableOrderConfirmActivity screen = open("1002");

        assertEquals("Order Confimation", text(screen, R.id.ph_levels));
        assertEquals("$9.99", text(screen, R.id.txt_OrderTotal));
        assertEquals("CREDIT_CARD", text(screen, R.id.txt_paymrentMethod));
        // The $9.49 card payment plus the $0.50 in reward dollars gives the $9.99 total.
        assertEquals("$9.49", text(screen, R.id.txt_paymentPrice));
        // a second payment under one dollar still shows
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_spaymrentMethod).getVisibility());
        assertEquals("$0.50 REWARD_DOLLARS", text(screen, R.id.txt_spaymrentMethod));
        assertEquals("No Of Items:", text(screen, R.id.ph_OrderStatus));
        assertEquals("Alex Fan", text(screen, R.id.tv_shipping_names));
        assertEquals("New York New York 10001", text(screen, R.id.tv_shipping_citys));
        assertEquals("$0.00", text(screen, R.id.txt_shippingCharges));
        assertEquals("$0.00", text(screen, R.id.txt_taxFees));
        // the gift card bought with reward points counts as saved
        assertEquals("(You Saved $25)", text(screen, R.id.txt_yousaved));
        ListView lines = screen.findViewById(R.id.lv_prods);
        // Two lines: the product first and the gift card second.
        assertEquals(2, lines.getChildCount());
        View giftCard = lines.getChildAt(1);
        assertEquals("Name: $25 Stadium Gift Card", text(giftCard, R.id.txtProdName));
        // The 2500 reward points spent on the gift card are what the (You Saved $25) above refers
        // to.
        assertEquals("Reward Points Used: 2500", text(giftCard, R.id.txtRWUsed));
        assertEquals("Shpping Method : Not Assigned Yet", text(giftCard, R.id.txtShippingMethod));
        assertEquals(View.VISIBLE, giftCard.findViewById(R.id.txtDownloadProd).getVisibility());

        screen.findViewById(R.id.phContinueShopping1).performClick();
        // Continue shopping sets Global.orderConfirmCart to "yes" and finishes the screen.
        assertEquals("yes", Global.orderConfirmCart);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anOrderPaidOneWayShowsItsShippingAndLines() throws Exception {
        // Takes the second product order listed under "1" in the seed and removes its second
        // payment's type and amounts. The handler answers GetProductOrderDetail.json with that
        // order whatever the request asks for.
        JSONObject order = Backend.seed("orders").getJSONObject("productOrders").getJSONArray("1").getJSONObject(1);
        order.remove("sPayType");
        order.remove("sPayAmt");
        order.remove("sPayAmtStr");
        backend.on("GetProductOrderDetail.json", p -> new JSONObject().put("orderResp", new JSONObject().put("status", 1).put("order", order)));
        // open waits for the number 1001, so the edited order must carry that id.
        ShoppableOrderConfirmActivity screen = open("1001");

        assertEquals(View.GONE, screen.findViewById(R.id.txt_spaymrentMethod).getVisibility());
        assertEquals("Alex Fan", text(screen, R.id.tv_shipping_names));
        assertEquals(1, ((ListView) screen.findViewById(R.id.lv_prods)).getChildCount());
        // With one payment, the second payment's line is hidden, and the single line yields $5
        // saved.
        assertEquals("(You Saved $5)", text(screen, R.id.txt_yousaved));
    }

    @Test
    public void downloadFetchesTheFileFromS3IntoDownloadsAndOffersToOpenIt() throws Exception {
        // the home screen takes the S3 keys and the downloads' bucket from appProperties
        HomeTabActivityTest.home(null);
        ShoppableOrderConfirmActivity screen = open("1002");

        // The first line's download link, which the next tap hits before storage has been granted.
        View download = ((ListView) screen.findViewById(R.id.lv_prods)).getChildAt(0).findViewById(R.id.txtDownloadProd);
        download.performClick();
        // the first tap asks for storage, which the user allows on the permission dialog
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        // The permission callback is invoked by hand after the grant, and the second tap then
        // starts the download.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        download.performClick();

        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("File Downloaded Successfully", text(done.getWindow().getDecorView(), R.id.txtSecond));
        // The file keeps its S3 name in the app's external Downloads folder, and its bytes must
        // match the S3 object exactly.
        File saved = new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "highlights-1002.pdf");
        assertArrayEquals(backend.s3.objects.get(Global.ABNFD + "/dpd/highlights-1002.pdf"), Files.readAllBytes(saved.toPath()));
        // The progress bar is hidden again once the download has finished.
        assertEquals(View.GONE, screen.findViewById(R.id.pBarOrderConfirmation).getVisibility());

        done.findViewById(R.id.btn_Ok).performClick();
        // Ok starts a chooser that wraps an ACTION_VIEW of the saved file, through the content URI
        // of the app's file provider.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.briveno.provider/downloads/highlights-1002.pdf", view.getData().toString());
    }

    @Test
    public void aDownloadThatFailsHidesTheProgressAndSaysSo() throws Exception {
        HomeTabActivityTest.home(null);
        ShoppableOrderConfirmActivity screen = open("1002");
        // Storage is granted up front, so the first tap downloads straight away.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Removing the object makes the S3 request fail.
        backend.s3.objects.remove(Global.ABNFD + "/dpd/highlights-1002.pdf");

        ((ListView) screen.findViewById(R.id.lv_prods)).getChildAt(0).findViewById(R.id.txtDownloadProd).performClick();
        // The failure shows the str_request_failed text in an alert and hides the progress bar.
        await(() -> screen.getString(R.string.str_request_failed).equals(alert()));
        assertEquals(View.GONE, screen.findViewById(R.id.pBarOrderConfirmation).getVisibility());
    }
}
