package com.sollatro.lib.res;

public final class ViewIds2 {

    /**
     * Fixed resource id values; tagKeyId is the view-tag key ItemAdapter uses.
     */
    public static final int tagKeyId = 2131230727;

    public static final int emptyViewId = 2131230734;

    public static final int loadingViewId = 2131230733;

    public static final int errorViewId = 2131230735;
}
