/*
 * Hides an RLEditText's hint while it holds text and puts the saved hint back when it is emptied.
 */
package com.sollatro.lib.widget;

import android.text.Editable;
import android.text.TextWatcher;

class HintWatcher implements TextWatcher {

    final RLEditText editText;

    HintWatcher(RLEditText editText) {
        this.editText = editText;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Captures the hint on the first change; once a non-empty hint is saved, the empty hint
        // set below never overwrites it.
        if (editText.hint == null || editText.hint.length() == 0) {
            editText.hint = editText.getHint();
        }

        int len = s.length();
        if (len > 0) {
            editText.setHint("");
        } else {
            editText.setHint(editText.hint);
        }
    }
}
