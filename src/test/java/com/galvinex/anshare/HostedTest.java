package com.galvinex.anshare;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import host.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Runs the app from its start, against a fresh API stand-in, as a user would touch it. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {

    @Before
    public void startApi() throws Exception {
        Start.startApi();
    }

    @After
    public void stopApi() {
        Start.api.stop();
    }

    /** Opens the app and logs in as the seeded supplier. */
    static void logIn() {
        Start.launch();
        Start.type("supplierName", "dongfang");
        Start.type("password", "123456");
        Start.click("submit");
        until(() -> Start.top() instanceof MainActivity);
    }

    static void until(BooleanSupplier condition) {
        assertTrue(Start.waitFor(condition));
    }

    static String text(String name) {
        return ((TextView) Start.find(name)).getText().toString();
    }

    static void untilText(String name, String expected) {
        until(() -> expected.equals(text(name)));
    }

    static void untilToast(String expected) {
        until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The orders or messages the list on screen shows. */
    static int rows() {
        ListView list = Start.first(ListView.class);
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
