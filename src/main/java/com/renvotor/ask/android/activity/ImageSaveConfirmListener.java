/*
 * Dialog button handler that calls saveImage on the image pager activity; it does not check which
 * button was pressed.
 */
package com.renvotor.ask.android.activity;

import android.content.DialogInterface;

class ImageSaveConfirmListener implements DialogInterface.OnClickListener {

    final ImageViewPagerActivity activity;

    ImageSaveConfirmListener(ImageViewPagerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveImage();
    }
}
