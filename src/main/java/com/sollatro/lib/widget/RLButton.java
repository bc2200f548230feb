/*
 * A Button subclass with no added behavior; the one-argument constructor passes null attributes to
 * the two-argument one.
 */
package com.sollatro.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class RLButton extends Button {

    private Context context = null;

    public RLButton(Context context) {
        this(context, null);
    }

    public RLButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

}
