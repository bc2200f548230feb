package com.sollatro.lib.res;

import com.sollatro.lib.R;

public final class StyleIds {

    /**
     * The theme of the library's dialogs, the same one the app's own dialogs use.
     */
    public static final int dialogStyle = R.style.dialogTheme;

    /**
     * The folder popup's animation style; dialogThemeId is the same style as dialogStyle.
     */
    public static final int popupWindowAnim = R.style.popupWindowAnim;

    public static final int dialogThemeId = R.style.dialogTheme;
}
