/*
 * Callback for CountdownTimer ticks: true while time remains, false once it has run out.
 */
package com.renvotor.ask.android.widget;

public interface CountdownListener {
    public void onTick(boolean success);
}
