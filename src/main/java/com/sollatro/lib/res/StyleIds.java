package com.sollatro.lib.res;

import com.sollatro.lib.R;

public final class StyleIds {

    /**
     * The theme of the library's dialogs, the same one the app's own dialogs use.
     */
    public static final int dialogStyle = R.style.dialogTheme;

    /**
     * Fixed resource id values held as plain int constants.
     */
    public static final int progressId = 2131361798;

    public static final int placeholderId = 2131361795;
}
