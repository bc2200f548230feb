/*
 * Re-exports the library's drawable resource ids as constants, so callers refer to them without
 * the R class; field names are camel case versions of the resource names.
 */
package com.sollatro.lib.res;

import com.sollatro.lib.R;

/**
 * textIcon is the coin icon RLTextView puts before a price.
 */
public final class DrawableIds {

	public static final int icon = R.drawable.icon;
	public static final int imagePlaceholder = R.drawable.image_placeholder;
	public static final int textIcon = R.drawable.text_icon;
	public static final int dragShadow = R.drawable.drag_shadow;
}
