/*
 * Pager adapter for exactly three welcome pages, each an inflated layout whose background drawable
 * is looked up by a name built from the page position. Pages are cached under their position as a
 * string and added to the container only when first built. destroyItem leaves them in place, so a
 * revisited page is returned from the cache.
 */
package com.renvotor.ask.android.ui;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 欢迎页适配器
 */
public class WelcomeAdapter extends PagerAdapter {

    final WelcomeActivity activity;

    Activity context;

    Map cache = null;

    public WelcomeAdapter(WelcomeActivity activity, Activity context) {
        super();
        this.activity = activity;
        this.context = context;
        cache = new HashMap();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout layout = (RelativeLayout) cache.get(position + "");
        if (layout == null) {
            try {
                layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.a_welcome_item, null);
                cache.put(position + "", layout);

                View itemLayout = layout.findViewById(R.id.itemLayout);
                // Position 0 looks up "a_start_01" and position 2 looks up "a_start_03".
                itemLayout.setBackgroundResource(BaseApplication.getDrawableId("a_start_0" + (position + 1)));

                container.addView(layout);
            } catch (Exception ex) {
                // The error is logged and the layout variable is returned as it stands, which can
                // still be null.
                Logger.error(ex);
            }
        }
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
