/*
 * Long-press handler for a loaded photo that asks the pager activity to show dialog 1 through
 * showDialogSafely, returning true so the long press counts as consumed.
 */
package com.renvotor.ask.android.activity;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {

    final ImageLoadListener listener;

    PhotoLongClickListener(ImageLoadListener listener){
        this.listener = listener;
    }
    @Override
    public boolean onLongClick(View v) {
        listener.adapter.activity.showDialogSafely(1, null);
        return true;
    }
}
