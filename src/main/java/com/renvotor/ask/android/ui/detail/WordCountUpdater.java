/*
 * Receives length changes and writes them into PostAnswerActivity's showCountTxt view as length
 * over a fixed 140. For example, a length of 37 is shown as "37/140".
 */
package com.renvotor.ask.android.ui.detail;

import android.widget.TextView;

import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.LengthListener;

class WordCountUpdater implements LengthListener {

    final PostAnswerActivity activity;

    WordCountUpdater(PostAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLengthChanged(long length) {
        ((TextView) this.activity.findViewById(R.id.showCountTxt)).setText(new StringBuilder(String.valueOf(length)).append("/").append(140).toString());
    }
}
