/*
 * Follows a first start and then a second one. startApp fills the URL table from the bootstrap
 * page and opens the welcome pages, and their last page starts the main screen exactly once. The
 * main screen then registers the device with the server, and a second startApp goes straight to
 * the main screen.
 */
package com.renvotor.ask.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.renvotor.ask.android.ui.WelcomeActivity;
import com.renvotor.ask.android.ui.home.MainActivity;
import com.sollatro.lib.http.HttpUrlStore;

import org.junit.Test;

/** The start: the URL table from the bootstrap page, the welcome pages once, then the main screen. */
public class StartTest extends AppTest {

    @Test
    public void firstRunGoesThroughWelcomePagesThenStraightToMain() throws Exception {
        Intent next = startApp();
        assertScreen(WelcomeActivity.class, next);
        assertEquals(server.baseUrl() + "/api/home", HttpUrlStore.getUrl("home"));

        WelcomeActivity welcome = launch(next);
        ViewPager pages = (ViewPager) welcome.findViewById(R.id.task_pager);
        assertEquals(3, pages.getAdapter().getCount());
        // Stepping through page 1 to page 2 leaves the pager at rest on the last of its three
        // pages before the tap.
        pages.setCurrentItem(1);
        pages.setCurrentItem(2);
        pages.performClick();
        Intent main = nextStarted(welcome);
        assertScreen(MainActivity.class, main);
        assertTrue(welcome.isFinishing());
        // The pager reports the last page at rest once more: no second main screen.
        pages.setCurrentItem(1, false);
        pages.setCurrentItem(2, false);
        assertNull(shadowOf(welcome).getNextStartedActivity());

        MainActivity activity = launch(main);
        // The device is registered in the background, so the server's device list is waited on
        // rather than checked at once.
        waitFor("the device registered with initEquipment", () -> !server.state.devices.isEmpty());
        assertTrue(activity.findViewById(R.id.slidingMenu).isShown());

        // A second start skips the welcome pages and opens the main screen after the splash.
        assertScreen(MainActivity.class, startApp());
    }
}
