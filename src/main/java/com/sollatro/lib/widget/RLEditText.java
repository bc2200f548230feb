/*
 * An EditText that, once init is called, accepts at most four characters, aligns its text right
 * and vertically centered, and lets HintWatcher hide the hint while text is present.
 */
package com.sollatro.lib.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;

public class RLEditText extends EditText {

    private Context context = null;
    // Original hint, restored when the text is cleared
    CharSequence hint = "";

    public RLEditText(Context context) {
        super(context, null);
    }

    public RLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Constructors do not call this, and each call adds one more HintWatcher.
     */
    public void init() {
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        addTextChangedListener(new HintWatcher(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On down and move the parent is asked not to intercept, which keeps an enclosing
        // scrolling or dragging parent from taking the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        }
        return super.onTouchEvent(event);
    }

}
