package com.galvinex.anshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvinex.anshare.activity.LoginActivity;
import com.galvinex.anshare.activity.MessageActivity;
import com.galvinex.anshare.activity.ModifyPasswordActivity;
import com.galvinex.anshare.utils.ObjectCollection;

import host.Start;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 10 to 15: messages, the manage tab and the my tab. */
public class SupplierTest extends HostedTest {

    @Test
    public void messageIconShowsTheSuppliersMessages() {
        logIn();
        Start.click("message");
        // click only records the activity start; settle() opens it, so top() can be checked right
        // after.
        Start.settle();
        assertTrue(Start.top() instanceof MessageActivity);
        // The count and rows appear only once QueryMessageList, which returns the messages whose
        // SupplierID matches, has answered.
        untilText("messageCount", "共2条消息");
        assertEquals(2, rows());
        assertEquals("新订单提醒", text("title"));
    }

    @Test
    public void manageTabShowsTakingsAndTogglesOpen() {
        logIn();
        Start.click("管理");
        untilText("isOpen", "正在营业");
        // QueryStatistics sums Total over the club's orders dated today whatever their status, but
        // sums totalBalance only over orders whose Status is 已消费, so the all-time figure 264.00
        // can be below today's 518.00.
        assertEquals("518.00", text("todayBalance"));
        assertEquals("3", text("todayCount"));
        assertEquals("264.00", text("totalBalance"));
        Start.click("isOpenBtn");
        untilText("isOpen", "停止营业");
        // After leaving for the 我的 tab and coming back, the tab must still show 停止营业, so the
        // toggled state has to outlive the tab switch.
        Start.click("我的");
        Start.click("管理");
        untilText("isOpen", "停止营业");
        // Toggling again returns the club to 正在营业, the state the test found at the start.
        Start.click("isOpenBtn");
        untilText("isOpen", "正在营业");
    }

    @Test
    public void logoutClearsLoginAndPushRegistration() {
        logIn();
        // Push registration reaches the server in the background after login, so the test waits
        // for one installation id under club C001 before logging out.
        until(() -> Start.api.installations("C001").size() == 1);
        Start.click("我的");
        Start.click("退出登录");
        Start.click("确定");
        until(() -> Start.top() instanceof LoginActivity);
        // Logging out must also remove the stored SupplierInfo object, not only change the screen.
        assertNull(ObjectCollection.LoadObject(RuntimeEnvironment.getApplication(), "SupplierInfo"));
        // DeleteInstallationID also arrives after the screen has changed, so the empty set is
        // awaited too.
        until(() -> Start.api.installations("C001").isEmpty());
    }

    @Test
    public void passwordChangeTakesTheNewOne() {
        logIn();
        changePassword("123456", "654321", "654321");
        untilToast("修改成功！");
        until(() -> Start.top() instanceof MainActivity);
        // There is no 我的 click here, because the test relies on MainActivity coming back on that
        // tab after the change.
        Start.click("退出登录");
        Start.click("确定");
        until(() -> Start.top() instanceof LoginActivity);
        Start.type("supplierName", "dongfang");
        Start.type("password", "654321");
        Start.click("submit");
        until(() -> Start.top() instanceof MainActivity);
    }

    @Test
    public void passwordChangeRefusesMismatchOrWrongOldPassword() {
        logIn();
        // The new password and its repetition differ here.
        changePassword("123456", "654321", "000000");
        untilToast("两次输入的密码不一致");
        // 返回 leaves the password screen so changePassword can start again from the 我的 tab.
        Start.click("返回");
        changePassword("000000", "654321", "654321");
        untilToast("原密码不正确，请重新输入！");
        // A wrong old password keeps the user on the password screen.
        assertTrue(Start.top() instanceof ModifyPasswordActivity);
    }

    /**
     * Expects MainActivity on top, since it begins by switching to the 我的 tab; all three fields
     * are filled before submit.
     */
    private static void changePassword(String old, String password, String again) {
        Start.click("我的");
        Start.click("修改密码");
        Start.type("oldPassword", old);
        Start.type("password", password);
        Start.type("rePassword", again);
        Start.click("submit");
    }

    @Test
    public void suggestionIsSent() {
        logIn();
        Start.click("我的");
        Start.click("意见反馈");
        Start.type("editContent", "希望增加夜间服务");
        Start.click("submit");
        untilToast("感谢您的反馈意见");
        // get(0) assumes this is the first suggestion the server has received; each entry keeps
        // every form field posted.
        Map<String, String> sent = Start.api.feedback().get(0);
        assertEquals("希望增加夜间服务", sent.get("Content"));
        // SupplierID is posted by the app along with the content, here the logged-in supplier
        // S001.
        assertEquals("S001", sent.get("SupplierID"));
        until(() -> Start.top() instanceof MainActivity);
    }

    @Test
    public void dialCallsSupport() {
        logIn();
        Start.click("我的");
        Start.click("联系客服");
        // A dial intent has no component, so settle() puts it in Start.outside instead of opening
        // an activity.
        Start.settle();
        assertEquals("android.intent.action.CALL", Start.outside.get(0).getAction());
        assertEquals("tel:12300000000", Start.outside.get(0).getData().toString());
    }
}
