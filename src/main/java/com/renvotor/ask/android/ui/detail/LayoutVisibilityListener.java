/*
 * Shows or hides one layout on each countdown tick, following the flag the timer passes in;
 * PostAnswerActivity attaches it to its countOverLayout.
 */
package com.renvotor.ask.android.ui.detail;

import android.view.View;
import android.widget.LinearLayout;

import com.renvotor.ask.android.widget.CountdownListener;

class LayoutVisibilityListener implements CountdownListener {

    final PostAnswerActivity activity;
    private final LinearLayout layout;

    LayoutVisibilityListener(PostAnswerActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onTick(boolean visible) {
        if (visible) {
            layout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden layout takes up no space.
            layout.setVisibility(View.GONE);
        }
    }
}
