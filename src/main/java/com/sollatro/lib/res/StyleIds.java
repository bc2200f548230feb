package com.sollatro.lib.res;

public final class StyleIds {

    /**
     * Fixed resource id values held as plain int constants.
     */
    public static final int progressId = 2131361798;

    public static final int placeholderId = 2131361795;
}
