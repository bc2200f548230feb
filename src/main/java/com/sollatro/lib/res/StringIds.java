/*
 * Re-exports the string resource ids for the view-tag key and the update download's messages; they
 * are resource ids, so callers resolve the texts through a Context.
 */
package com.sollatro.lib.res;

import com.sollatro.lib.R;

public final class StringIds {

    /**
     * String resource ids; tagKey is the view-tag key ItemAdapter uses, and updateNotificationId
     * is the id of the update download's notification.
     */
    public static final int tagKey = R.string.tag_key;

    public static final int updateFailed = R.string.update_failed;

    public static final int updateNotificationId = R.string.update_notification_id;

    public static final int updateDownloading = R.string.update_downloading;
}
