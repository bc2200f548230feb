/*
 * Shows a countdown as hours, minutes and seconds in three TextViews found inside a container
 * layout, and reports each tick to an optional listener. start() records the target and a time
 * base, then posts message 1008 to a handler. tick() computes the remaining milliseconds, updates
 * the text and returns whether time is left. pause(), reset() and stop() remove messages 1008 and
 * 1009 from the handler, and resume(true) posts 1008 again.
 */
package com.renvotor.ask.android.widget;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.R;

public class CountdownTimer {
    LinearLayout container;
    TextView hourText;
    TextView minuteText;
    TextView secondText;
    long targetTime;
    /**
     * Set by start() to the wall-clock time at that call minus the caller's offset, so tick()
     * subtracts both the offset and the time elapsed since start().
     */
    long startOffset;
    boolean paused;
    Context context;
    CountdownListener listener;

    public CountdownTimer(LinearLayout container, Context context) {
        this.container = container;
        this.context = context;

        this.hourText = (TextView) container.findViewById(R.id.count1);
        this.minuteText = (TextView) container.findViewById(R.id.count2);
        this.secondText = (TextView) container.findViewById(R.id.count3);
    }

    /**
     * Pads to two characters: null or empty gives "00" and "7" gives "07"; strings of two or more
     * characters, such as "123", are returned unchanged.
     */
    private String formatTwoDigits(String str) {
        if (str == null) {
            str = "00";
        } else if (str.length() < 1) {
            str = "00";
        } else if (str.length() < 2) {
            str = "0" + str;
        }

        return str;
    }

    final boolean tick() {
        // remaining time until targetTime, corrected by the offset taken in start()
        long offset = targetTime - System.currentTimeMillis() + startOffset;
        // Example: start(1000, 61000) followed at once by tick() gives 61000 - 1000 = 60000 ms,
        // which is 60 seconds and is shown as 00, 01, 00.
        if (offset > 0) {
            long seconds = offset / 1000L;
            long second = seconds % 60L;
            long minutes = seconds / 60L;
            long minute = minutes % 60L;
            // Hours are not wrapped, so a countdown of 100 hours or more shows three or more
            // digits.
            long hours = minutes / 60L;
            hourText.setText(formatTwoDigits(hours + ""));
            minuteText.setText(formatTwoDigits(minute + ""));
            secondText.setText(formatTwoDigits(second + ""));
            if (listener != null)
                listener.onTick(true);
            return true;
        } else {
            if (listener != null)
                listener.onTick(false);
            return false;
        }
    }

    Handler handler = new CountdownTimerHandler(this);

    public void pause() {
        Logger.debug("--------------onPause---------");
        paused = true;
        handler.removeMessages(1009);
        handler.removeMessages(1008);

    }

    public void start(long offset, long targetTime) {
        this.targetTime = targetTime;
        this.startOffset = System.currentTimeMillis() - offset;
        // Removes any messages still queued from an earlier start() before posting a fresh 1008.
        handler.removeMessages(1009);
        handler.removeMessages(1008);
        handler.sendEmptyMessage(1008);

    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void resume(boolean resume) {

        Logger.debug("--------------onResume---------");
        paused = false;

        // With false, only the flag is cleared and no message is posted.
        if (resume) {
            handler.removeMessages(1009);
            handler.removeMessages(1008);
            handler.sendEmptyMessage(1008);
        }
    }

    public void reset() {
        this.targetTime = 0;
        handler.removeMessages(1009);
        handler.removeMessages(1008);
    }

    public void stop() {
        reset();
    }

}
