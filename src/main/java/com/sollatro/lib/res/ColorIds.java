/*
 * Re-exports the library's loading text color resource id as a constant.
 */
package com.sollatro.lib.res;

import com.sollatro.lib.R;

public final class ColorIds {

	public static final int loadingTextColor = R.color.loadingTextColor;
}
