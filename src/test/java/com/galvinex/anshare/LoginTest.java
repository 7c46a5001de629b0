/*
 * Drives the app from launch through login against the API that Start runs. It checks that a first
 * start shows only the login screen, that a good login saves the supplier and reaches home, that
 * push registration reaches the server, and that a wrong password changes nothing. The last two
 * tests check that a push intent or a return from the background brings back the home tab and its
 * fragment.
 */
package com.galvinex.anshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.avos.avoscloud.AVInstallation;
import com.galvinex.anshare.activity.LoginActivity;
import com.galvinex.anshare.model.SupplierInfo;
import com.galvinex.anshare.utils.ObjectCollection;

import host.Start;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 to 3: the start, logging in, push registration. */
public class LoginTest extends HostedTest {

    @Test
    public void startWithoutSavedLoginShowsLogin() {
        Start.launch();
        assertTrue(Start.top() instanceof LoginActivity);
        // A stack of one shows that nothing opened before login or in front of it.
        assertEquals(1, Start.stack.size());
    }

    @Test
    public void loginSavesSupplierOpensHomeAndRegistersPush() {
        logIn();
        SupplierInfo saved = (SupplierInfo) ObjectCollection.LoadObject(RuntimeEnvironment.getApplication(), "SupplierInfo");
        // C001 is the seeded club, so this proves the parsed server reply itself was saved.
        assertEquals("C001", saved.ClubID);
        assertEquals(1, Start.stack.size());
        String id = AVInstallation.getCurrentInstallation().getInstallationId();
        // Registration runs in the background, so the test polls until the installation ID is
        // listed under the club.
        until(() -> Start.api.installations("C001").contains(id));
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        Start.launch();
        Start.type("supplierName", "dongfang");
        Start.type("password", "wrong");
        Start.click("submit");
        untilToast("用户名或密码错误");
        assertTrue(Start.top() instanceof LoginActivity);
        assertFalse(Start.top().isFinishing());
        // A failed login must not leave any saved supplier behind.
        assertEquals(null, ObjectCollection.LoadObject(Start.top(), "SupplierInfo"));
    }

    @Test
    public void pushIntentBringsHomeTabBack() {
        logIn();
        Start.click("管理");
        Start.click("message");
        // The push arrives while a different tab and the message screen are open, so going back
        // home proves the intent was handled.
        Start.push();
        Start.settle();
        assertTrue(Start.top() instanceof MainActivity);
        // #FF6E83 is the highlight colour the tabs use for the chosen tab.
        assertEquals(Color.parseColor("#FF6E83"), ((android.widget.TextView) Start.find("homeText")).getCurrentTextColor());
        assertTrue(((MainActivity) Start.top()).getSupportFragmentManager()
                .findFragmentById(R.id.content) instanceof UndealedOrderListFragment);
    }

    @Test
    public void pushWhileTheAppIsInTheBackgroundBringsHomeTabBack() {
        logIn();
        Start.click("管理");
        Start.settle();
        // This walks the activity through pause, stop and save state, as if the app went to the
        // background, before the new intent arrives.
        Start.stack.get(0).pause().stop().saveInstanceState(new Bundle());
        Start.stack.get(0).newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Start.stack.get(0).restart().resume();
        Start.settle();
        assertTrue(((MainActivity) Start.top()).getSupportFragmentManager()
                .findFragmentById(R.id.content) instanceof UndealedOrderListFragment);
    }
}
