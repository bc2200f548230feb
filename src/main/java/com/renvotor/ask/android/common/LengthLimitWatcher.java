/*
 * Caps an EditText by a weighted length rather than a raw character count. After each edit it
 * deletes characters before the cursor until countChars is within maxLength, then reports the
 * trimmed text's count to an optional LengthListener. The watcher detaches itself while trimming
 * and reattaches afterwards.
 */
package com.renvotor.ask.android.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.sollatro.lib.utils.Logger;

public class LengthLimitWatcher implements TextWatcher {

    private int selectionStart;
    private int selectionEnd;
    private int maxLength = 0;
    private EditText editText;
    private LengthListener callback;

    public LengthLimitWatcher(EditText editText, int maxLength) {
        this(editText, maxLength, null);
    }

    public LengthLimitWatcher(EditText editText, int maxLength, LengthListener listener) {
        this.editText = editText;
        this.maxLength = maxLength;
        callback = listener;
    }

    /**
     * 返回字符串长度，英文字符计 0.5，其他字符计 1，结果四舍五入
     *
     * @param text 需要判断的字符串
     * @return long
     */
    public static long countChars(CharSequence text) {
        double res = 0;
        for (int i = 0; i < text.length(); i++) {
            // Chars with codes 1 to 126 count half and all others count one. For example "abc"
            // sums to 1.5 and rounds to 2, while "ab" gives exactly 1.
            if (text.charAt(i) > 0 && text.charAt(i) < 127) {
                res += 0.5;
            } else {
                res += 1;
            }
        }

        return Math.round(res);
    }

    public void setCallback(LengthListener callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    @Override
    public void afterTextChanged(Editable editable) {

        try {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();

            // Deleting text inside afterTextChanged would re-enter this same watcher, so it is
            // removed until trimming ends.
            editText.removeTextChangedListener(this);
            while (countChars(editable.toString()) > maxLength) {
                // Each pass removes the char before the cursor plus any selection. With maxLength
                // 2, "abcde" and the cursor at the end, the count is 3, so delete(4,5) leaves
                // "abcd" with count 2 and the loop stops.
                editable.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }

            editText.setSelection(selectionStart);

            editText.addTextChangedListener(this);

            if (callback != null) {
                // The reported count is taken from the trimmed text, so leading and trailing
                // spaces are not included.
                callback.onLengthChanged(LengthLimitWatcher.countChars(editText.getText().toString().trim()));
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

}
