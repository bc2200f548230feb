/*
 * Holds a PostAnswerActivity and receives checked-state changes from a compound button, but its
 * callback does nothing with either the button or the new state.
 */
package com.renvotor.ask.android.ui.detail;

import android.widget.CompoundButton;

class PostAnswerCheckListener implements CompoundButton.OnCheckedChangeListener {

    final PostAnswerActivity activity;

    PostAnswerCheckListener(PostAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    }
}
