/*
 * A TextView that can show text behind a leading icon: setIconText uses the default icon and size
 * from the resource ids, and setIconTextSized takes them as arguments.
 */
package com.sollatro.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sollatro.lib.res.DimenIds;
import com.sollatro.lib.res.DrawableIds;

public class RLTextView extends TextView {

    private Context context = null;

    public RLTextView(Context context) {
        this(context, null);
    }

    public RLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setIconText(String text) {
        setIconTextSized(text, DrawableIds.textIcon, getResources().getDimensionPixelSize(DimenIds.textIconSize));
    }

    public void setIconTextSized(String text, int icon, int size) {
        // Adds 15 px of bottom padding only when there is none, so repeated calls do not add more.
        if (getPaddingBottom() == 0) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + 15);
        }
        // The leading "$" is replaced by the icon
        text = "$" + text;

        // E.g. "abc" becomes "$abc" and the span covers index 0 to 1, drawing the size-by-size
        // drawable in place of '$', aligned to the bottom.
        SpannableString spannableString = new SpannableString(text);
        Drawable drawable = getResources().getDrawable(icon);
        drawable.setBounds(0, 0, size, size);
        ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
    }

}
