/*
 * Dialog button handler that only dismisses the dialog it was clicked in; onClick does not use the
 * activity it holds.
 */
package com.renvotor.ask.android.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final ImageViewPagerActivity activity;

    DialogDismissListener(ImageViewPagerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
