/*
 * Covers the main screen and the order flows through the real UI, with the API that Start runs as
 * the server. The tests cover tab switching and highlighting, paging the home list by pull,
 * confirming an order with a right or wrong payment code, and filtering the orders tab by status.
 * They also cover leaving out orders that lack a field, details screens whose loading spinner must
 * close, and uploading a bill from the camera or the gallery. Server state is read back through
 * Start.api to confirm each change landed.
 */
package com.galvinex.anshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.galvinex.anshare.activity.OrderDetailsActivity;
import com.galvinex.anshare.activity.ProcessOrderActivity;
import com.galvinex.anshare.activity.UploadBillActivity;
import com.galvinex.anshare.utils.Const;

import host.Start;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 4 to 9: the tabs, the home list, processing, the orders tab, details and bill upload. */
public class OrdersTest extends HostedTest {

    @Test
    public void tabsSwitchContentAndHighlightTheChosenOne() {
        logIn();
        // Each pair holds a tab label to click and the TextView whose colour shows the highlight;
        // shown lists the fragment expected for each, in the same order.
        String[][] tabs = {{"订单", "listText"}, {"管理", "myText"}, {"我的", "moreText"}, {"首页", "homeText"}};
        Class<?>[] shown = {DealedOrderListFragment.class, ManageFragment.class, MyFragment.class, UndealedOrderListFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            Start.click(tabs[i][0]);
            Start.settle();
            Fragment content = ((MainActivity) Start.top()).getSupportFragmentManager().findFragmentById(R.id.content);
            assertEquals(shown[i], content.getClass());
            for (String[] tab : tabs) {
                int color = ((TextView) Start.find(tab[1])).getCurrentTextColor();
                // Only the clicked tab may use #FF6E83; every other tab must be #666666.
                assertEquals(tab == tabs[i] ? Color.parseColor("#FF6E83") : Color.parseColor("#666666"), color);
            }
        }
    }

    @Test
    public void homeListsUnprocessedOrdersAndPullShowsMore() {
        logIn();
        // The home list first shows Const.initial rows and, after one pull, six.
        until(() -> rows() == Const.initial);
        Start.pull();
        until(() -> rows() == 6);
        // The sixth row must open processing for the sixth order, which shows that the new rows
        // map to the right orders.
        Start.row(5);
        Start.settle();
        assertTrue(Start.top() instanceof ProcessOrderActivity);
        untilText("orderNumber", "20260006");
    }

    @Test
    public void rightPaymentCodeConfirmsTheOrder() throws Exception {
        logIn();
        until(() -> rows() > 1);
        Start.row(1);
        untilText("orderNumber", "20260002");
        Start.click("拨打电话");
        Start.settle();
        // The dial button hands a tel: intent to an outside app, which Start records in outside.
        assertEquals("tel:13900000002", Start.outside.get(0).getData().toString());
        Start.type("paymentCode", "22223333");
        Start.click("submit");
        untilToast("确认成功");
        // A right code changes the order's status on the server and returns to the main screen.
        assertEquals("已消费", Start.api.order("O002").getString("Status"));
        assertTrue(Start.top() instanceof MainActivity);
    }

    @Test
    public void emptyOrWrongPaymentCodeIsRefused() throws Exception {
        logIn();
        until(() -> rows() > 0);
        Start.row(0);
        untilText("orderNumber", "20260001");
        // Submitting with no code is refused locally before any request; a wrong eight-digit code
        // is then refused by the server, and the status stays 未消费.
        Start.click("submit");
        untilToast("请输入八位付款码");
        assertTrue(Start.top() instanceof ProcessOrderActivity);
        Start.type("paymentCode", "99999999");
        Start.click("submit");
        untilToast("确认失败");
        assertEquals("未消费", Start.api.order("O001").getString("Status"));
    }

    @Test
    public void ordersTabFiltersByStatus() {
        logIn();
        Start.click("订单");
        // The orders tab starts at five rows and grows to eight after a pull; each status button
        // then narrows the list to one matching row.
        until(() -> rows() == 5);
        long dispatchers = dispatchers();
        Start.pull();
        until(() -> rows() == 8);
        Start.click("已消费");
        until(() -> rows() == 1 && text("status").equals("已消费"));
        Start.click("退款中");
        until(() -> rows() == 1 && text("status").equals("退款中"));
        assertEquals("each query reuses the app's request queue", dispatchers, dispatchers());
    }

    static long dispatchers() {
        // This counts Volley's NetworkDispatcher threads. A new request queue per query would
        // start more threads, and the assertion at the end of the previous test would catch it.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void ordersMissingAFieldAreLeftOut() throws Exception {
        logIn();
        until(() -> rows() == Const.initial);
        // Removing PaymentCode from order O002 on the server makes it unreadable to the parser.
        Start.api.order("O002").remove("PaymentCode");
        Start.row(1);
        // The test gives the request one second, then checks that processing still opened but
        // shows an empty order number.
        long end = System.currentTimeMillis() + 1000;
        Start.waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(Start.top() instanceof ProcessOrderActivity);
        assertEquals("", text("orderNumber"));
        Start.top().onBackPressed();
        Start.click("订单");
        until(() -> rows() == 5);
        Start.pull();
        // After the pull the tab shows seven rows rather than eight, because the unreadable order
        // is dropped.
        until(() -> rows() == 7);
    }

    @Test
    public void detailsThatCannotBeReadLeaveNoSpinner() throws Exception {
        logIn();
        Start.click("订单");
        until(() -> rows() == 5);
        // The first case is an order whose details fail to parse; the second, after the ID is
        // changed, is an order the server no longer finds. Both must end with the spinner dialog
        // closed.
        Start.api.order("O001").remove("PaymentCode");
        Start.row(0);
        until(() -> Start.top() instanceof OrderDetailsActivity && !ShadowDialog.getLatestDialog().isShowing());
        Start.top().onBackPressed();
        Start.settle();
        Start.api.order("O002").put("ID", "gone");
        Start.row(1);
        until(() -> Start.top() instanceof OrderDetailsActivity && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailsShowTheOrderAndOpenBillUpload() {
        logIn();
        Start.click("订单");
        until(() -> rows() == 5);
        Start.row(0);
        Start.settle();
        assertTrue(Start.top() instanceof OrderDetailsActivity);
        untilText("contactPerson", "李明");
        // Total is shown exactly as the server's text.
        assertEquals("176.00", text("total"));
        Start.click("拨打电话");
        Start.settle();
        assertEquals("tel:13900000001", Start.outside.get(0).getData().toString());
        Start.click("去处理");
        Start.settle();
        assertTrue(Start.top() instanceof UploadBillActivity);
        // The order ID must reach the upload screen in the nested Bundle that UploadBillActivity
        // reads.
        assertEquals("O001", Start.top().getIntent().getBundleExtra("OrderID").getSerializable("OrderID"));
    }

    @Test
    public void billFromCameraOrGalleryIsShownAndUploaded() throws Exception {
        // An 8×8 PNG file serves as the picture that both the camera and the gallery return.
        File picture = File.createTempFile("bill", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        logIn();
        Start.click("订单");
        until(() -> rows() == 5);
        Start.row(0);
        Start.click("去处理");
        Start.click("拍照");
        Start.settle();
        Intent camera = Start.outside.get(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Start.answer(camera, picture);
        // The preview must show a drawable once the camera result is handled.
        assertNotNull(((ImageView) Start.find("billImage")).getDrawable());
        Start.click("相册");
        Start.settle();
        Intent gallery = Start.outside.get(1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Start.answer(gallery, picture);
        Start.click("提交");
        untilToast("上传成功");
        // The server must hold the uploaded bytes, and the order's SupplierBill must name the
        // saved file.
        assertTrue(Start.api.bill("O001").length > 0);
        assertEquals("O001.jpg", Start.api.order("O001").getString("SupplierBill"));
    }
}
