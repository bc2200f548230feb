/*
 * Forwards cancellation of a dialog, for example by the back key or a touch outside it, to the
 * activity's onPickCancelled.
 */
package com.renvotor.ask.android.activity;

import android.content.DialogInterface;

class RLPicCancelListener implements DialogInterface.OnCancelListener {

    final RLPicActivity activity;

    RLPicCancelListener(RLPicActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onPickCancelled();
    }
}
