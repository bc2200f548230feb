/*
 * Maps choice-dialog item indexes to image sources: item 0 calls takePhoto, item 1 calls
 * pickFromGallery, and any other index does nothing.
 */
package com.renvotor.ask.android.activity;

import android.content.DialogInterface;

class RLPicDialogClickListener implements DialogInterface.OnClickListener{

    final RLPicActivity activity;

    RLPicDialogClickListener(RLPicActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int itemId) {
        if (itemId == 0) {
            activity.takePhoto();
        } else if (itemId == 1) {
            activity.pickFromGallery();
        }
    }
}
