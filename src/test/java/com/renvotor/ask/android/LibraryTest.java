package com.renvotor.ask.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.sollatro.lib.dialog.ChooseDialogFragment;
import com.sollatro.lib.dialog.LoadingDialog;
import com.sollatro.lib.ui.BaseActivity;
import com.sollatro.lib.ui.BaseTabActivity;
import com.sollatro.lib.ui.BaseTabItemActivity;
import com.sollatro.lib.ui.BaseTabItemFragmentActivity;
import com.sollatro.lib.ui.TabItem;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowTabHost;

/** The library's screens and widgets, used as a caller of com.sollatro.lib would use them. */
public class LibraryTest extends AppTest {

    public static class Page extends BaseActivity {
        static Bundle got;

        @Override
        protected void logBundle(Bundle args) {
            got = args;
        }
    }

    public static class Tabs extends BaseTabActivity {
        static final Uri URI = Uri.parse("content://com.renvotor.ask.android.test/unread");
        int changes;

        @Override
        public void initTabItems(List items) {
            items.add(tab("home", "Home", 0));
            items.add(tab("mine", "Mine", 2));
        }

        @Override
        public Uri getObservedUri() {
            return URI;
        }

        @Override
        public void refreshTabBadges() {
            setTabBadge(2, changes++);
        }
    }

    static TabItem tab(String tag, String title, int id) {
        TabItem item = new TabItem();
        item.className = Page.class.getName();
        item.tag = tag;
        item.title = title;
        item.tabId = id;
        item.iconResId = R.drawable.icon;
        return item;
    }

    public static class ItemPage extends BaseTabItemActivity {
        /** Robolectric's showDialog calls only this form; Android's showDialog calls the one with args. */
        @Override
        protected Dialog onCreateDialog(int id) {
            return onCreateDialog(id, null);
        }
    }

    public static class FragmentItemPage extends BaseTabItemFragmentActivity {
    }

    /** Robolectric's TabHost starts no tab activities: this one starts the chosen tab's, as LocalActivityManager does. */
    @Implements(TabHost.class)
    public static class TabPagesHost extends ShadowTabHost {
        @RealObject
        TabHost host;

        @Implementation
        protected void setCurrentTabByTag(String tag) {
            super.setCurrentTabByTag(tag);
            Intent content = shadowOf(getCurrentTabSpec()).getContentAsIntent();
            ShadowActivityGroup group = Shadow.extract(host.getContext());
            group.setCurrentActivity(Robolectric.buildActivity(Page.class, content).setup().get());
        }
    }

    @Test
    @Config(shadows = TabPagesHost.class)
    public void bottomTabsShowTitlesBadgesAndSwitchOnBroadcast() throws Exception {
        Tabs tabs = Robolectric.buildActivity(Tabs.class).setup().get();
        TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
        waitFor("the first badge refresh", () -> tabs.changes == 1);
        assertEquals("Home Mine ", shownText(host));

        tabs.getContentResolver().notifyChange(Tabs.URI, null);
        waitFor("the badge to follow the observed data", () -> shownText(host).equals("Home Mine 1 "));

        Intent change = new Intent("com.sollatro.lib.ui.action.change.tabitem").putExtra("tag", "mine").putExtra("id", "7");
        tabs.sendBroadcast(change);
        waitFor("the broadcast to switch tabs", () -> "mine".equals(host.getCurrentTabTag()));
        assertEquals("7", Page.got.getString("id"));
    }

    @Test
    public void tabPagesPromptOnBack() throws Exception {
        ItemPage page = Robolectric.buildActivity(ItemPage.class).setup().get();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        FragmentItemPage fragmentPage = Robolectric.buildActivity(FragmentItemPage.class).setup().get();
        fragmentPage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(fragmentPage.getSupportFragmentManager().findFragmentByTag("10001") instanceof ChooseDialogFragment);
    }
}
