package com.renvotor.ask.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollatro.lib.upload.UploadDao;
import com.sollatro.lib.upload.aidl.UploadInfo;
import com.sollatro.lib.utils.AppExitUtils;
import com.sollatro.lib.utils.Logger;

/**
 * Handles upload status and progress broadcasts and starts the pending images one after another.
 */
class UploadStatusReceiver extends BroadcastReceiver {

    final RLCamaraActivity activity;

    UploadStatusReceiver(RLCamaraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // 上传状态
            if ("com.sollatro.lib.action.upload.status".equals(intent.getAction())) {
                Logger.debug(intent.getExtras());
                UploadInfo info = UploadInfo.fromBytes(intent.getByteArrayExtra("extra_object"));
                // Broadcasts that arrive while uploadItems is null are ignored.
                if (info != null && activity.uploadItems != null) {

                    UploadInfo storedInfo = null;
                    int index = 0;
                    // On state 1 the stored targetId becomes this item's uploadedUrl and the next
                    // index starts. On -1 the activity is told the upload failed.
                    if (info.getState() == 1) {
                        storedInfo = new UploadDao(activity.getBaseContext()).queryInfo(info.getId());
                        // The sourceParam field carries the index into uploadItems.
                        index = AppExitUtils.toInt(info.getSourceParam());
                        ((UploadItem) activity.uploadItems.get(index)).uploadedUrl = storedInfo.getTargetId();
                        activity.uploadImage(index + 1);
                    } else if (info.getState() == -1) {
                        activity.onUploadFailed();
                    }

                }
            // 整体上传进度
            } else if ("com.sollatro.lib.action.upload.progress".equals(intent.getAction())) {
                Logger.debug(intent.getExtras());
                UploadInfo info = UploadInfo.fromBytes(intent.getByteArrayExtra("extra_object"));
                if (info != null && activity.uploadItems != null) {


                    // Overall percent equals finished files plus the current file's share. For 3
                    // files with index=1 at 50: (100 + 50) / 3 / 100 = 0.5, reported as 50.
                    int index = Integer.parseInt(info.getSourceParam());
                    int countFile = activity.uploadItems.size();
                    Logger.debug(info.getSourceId() + "-" + info.getSourceParam()
                            + "-" + info.getProgress());
                    int progress = (int) info.getProgress();
                    // 100 is counted as 99, so the value sent stays below 100. With index=2 of 3 at
                    // 100: 299 / 3 / 100 ≈ 0.9967, reported as 99.
                    progress = progress == 100 ? progress - 1 : progress;
                    double percent = (index * 100 + progress) * 1.00 / countFile / 100.00;
                    activity.onImageUploaded((int) (percent * 100));
                }
            }
        } catch (Exception e) {
            // Any error, such as a bad index or an unparsable number, is logged and the broadcast
            // is dropped.
            Logger.error(e);
        }
    }
}
