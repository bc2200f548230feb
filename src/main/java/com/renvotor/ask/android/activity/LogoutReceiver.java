/*
 * Broadcast receiver that passes the intent's "extra_msg_text" string on to the owning activity's
 * logout, after writing a debug log line.
 */
package com.renvotor.ask.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollatro.lib.utils.Logger;

class LogoutReceiver extends BroadcastReceiver {

    /**
     * Set once in the constructor; every broadcast this receiver gets calls logout on it.
     */
    final  TopBackActivity activity;

    LogoutReceiver(TopBackActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra gives null when the extra is absent, and logout then receives null.
        String msg = intent.getStringExtra("extra_msg_text");
        Logger.debug("----refresh------");
        activity.logout(msg);

    }
}
