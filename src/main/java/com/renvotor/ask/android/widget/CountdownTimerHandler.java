/*
 * Drives CountdownTimer's ticks through owner.handler. Message 1008 posts an immediate 1009. Each
 * 1009 calls owner.tick and posts itself again one second later while tick returns true.
 */
package com.renvotor.ask.android.widget;

import android.os.Handler;
import android.os.Message;

import com.sollatro.lib.utils.Logger;

/**
 * Runs on the looper of the thread that created the CountdownTimer, one message at a time.
 */
class CountdownTimerHandler extends Handler {
    final CountdownTimer owner;

    CountdownTimerHandler(CountdownTimer owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 1008 starts the countdown, 1009 is one tick per second
        if (msg.what == 1008 && !owner.paused) {

            // Posted through owner.handler rather than this, so the chain runs on whichever
            // handler the owner holds.
            owner.handler.sendEmptyMessage(1009);
        } else if (msg.what == 1009 && !owner.paused) {

            Logger.debug("--count----");
            // If a 1009 arrives while paused, nothing is posted again, so counting resumes only
            // after a new 1008 or 1009 is sent.
            boolean success = owner.tick();
            // Messages that arrive while paused are dropped, and the chain ends once tick()
            // reports zero.
            if (success)
                owner.handler.sendEmptyMessageDelayed(1009, 1000L);
        }
    }
}
