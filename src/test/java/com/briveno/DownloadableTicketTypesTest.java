/*
 * Follows a gift-card order from the home screen's orders tab to its order view and on to the list
 * of its files. It then checks that tapping the file saves the same bytes that the backend's s3
 * holds under its key. The other two tests cover an order view opened with the backend stopped and
 * a file list started with no files.
 */
package com.briveno;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.briveno.Views.HomeTabActivity;
import com.briveno.Views.HomeTabActivityTest;
import com.briveno.Views.OrderConfirmationCopyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A gift-card order's view and the download of its files. */
public class DownloadableTicketTypesTest extends WithBackend {

    @Test
    public void giftCardOrderViewListsItsFilesAndOneDownloadsFromS3() throws Exception {
        // Read before anything else runs, as the expected content of the download.
        byte[] card = backend.s3.objects.get("rtfnlblog/egift-2002.pdf");
        signIn();
        // the home screen takes the S3 keys from appProperties; the gift cards are in its orders tab
        HomeTabActivity home = HomeTabActivityTest.home(null).get();
        ListView orders = HomeTabActivityTest.orders(home, 1);

        // The row at position 1 is built straight from the adapter, without laying out the list,
        // and its view-order button is clicked.
        orders.getAdapter().getView(1, null, orders).findViewById(R.id.ph_view_order).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        // The click only records the intent, so the order view is built from it, keeping its
        // extras.
        OrderConfirmationCopyActivity order = Robolectric.buildActivity(OrderConfirmationCopyActivity.class, view).setup().get();
        View screen = order.getWindow().getDecorView();
        await(() -> text(screen, R.id.txt_OrderNumber).equals("2002"));
        assertEquals("$25 Team Store E-Gift Card", text(screen, R.id.tv_rewards_title));
        assertEquals("AMT : $25.00", text(screen, R.id.tv_rewards_amount));
        assertEquals("Alex Fan", text(screen, R.id.tv_shipping_names));
        assertEquals("Download", text(screen, R.id.btn_download));

        order.findViewById(R.id.btn_download).performClick();
        DownloadableTicketTypes files = Robolectric.buildActivity(DownloadableTicketTypes.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        settle();
        View file = ((ListView) files.findViewById(R.id.lv_download_types)).getChildAt(0);
        assertEquals("E-GIFT CARD", text(file, R.id.txt_ticket_type));
        assertEquals("egift-2002.pdf", text(file, R.id.txt_file_name));
        file.findViewById(R.id.rl_ticket_type).performClick();

        // The file lands in the app's external downloads directory under the name shown in the
        // list.
        File saved = new File(files.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "egift-2002.pdf");
        await(() -> saved.length() == card.length);
        // Comparing the Arrays.toString output shows the differing bytes when the check fails.
        assertEquals(Arrays.toString(card), Arrays.toString(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void anOrderViewOpenedOfflineSaysSo() throws Exception {
        signIn();
        backend.stop();
        // The extras are set by hand; orderUrl still points at the backend's address even though
        // the backend is stopped, so the request is made and fails.
        Intent view = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmationCopyActivity.class)
                .putExtra("orderId", "2002").putExtra("orderUrl", backend.url() + "v1/ViewGiftCardOrder.json")
                .putExtra("rewardsActivity", "rewards").putExtra("orderDescription", "");
        Robolectric.buildActivity(OrderConfirmationCopyActivity.class, view).setup();
        await(() -> alert() != null);
        assertEquals("The request could not be completed. Please try again.", alert());
    }

    @Test
    public void anOrderWithoutFilesSaysSo() {
        Intent none = new Intent(RuntimeEnvironment.getApplication(), DownloadableTicketTypes.class).putExtra("myTicketlist", new ArrayList<>());
        Robolectric.buildActivity(DownloadableTicketTypes.class, none).setup();

        // Checked without await, because with an empty list the alert comes up during setup.
        assertEquals("No ticket type found", alert());
    }
}
