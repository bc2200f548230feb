/*
 * Re-exports one dimension resource id of the library as a constant.
 */
package com.sollatro.lib.res;

import com.sollatro.lib.R;

/**
 * textIconSize is the size of RLTextView's price icon.
 */
public final class DimenIds {

	public static final int textIconSize = R.dimen.textIconSize;
}
