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
                UploadInfo f = UploadInfo.fromBytes(intent.getByteArrayExtra("extra_object"));
                // Broadcasts that arrive while myimagePaths is null are ignored.
                if (f != null && activity.myimagePaths != null) {

                    UploadInfo updateStatus = null;
                    int j = 0;
                    // On state 1 the stored targetId becomes this item's uploadedUrl and the next
                    // index starts. On -1 the activity is told the upload failed.
                    if (f.getState() == 1) {
                        updateStatus = new UploadDao(activity.getBaseContext()).queryInfo(f.getId());
                        // The sourceParam field carries the index into myimagePaths.
                        j = AppExitUtils.toInt(f.getSourceParam());
                        ((UploadItem) activity.myimagePaths.get(j)).uploadedUrl = updateStatus.getTargetId();
                        activity.uploadImage(j + 1);
                    } else if (f.getState() == -1) {
                        activity.onUploadFailed();
                    }

                }
            // 整体上传进度
            } else if ("com.sollatro.lib.action.upload.progress".equals(intent.getAction())) {
                Logger.debug(intent.getExtras());
                UploadInfo f = UploadInfo.fromBytes(intent.getByteArrayExtra("extra_object"));
                if (f != null && activity.myimagePaths != null) {


                    // Overall percent equals finished files plus the current file's share. For 3
                    // files with j=1 at 50: (100 + 50) / 3 / 100 = 0.5, reported as 50.
                    int j = Integer.parseInt(f.getSourceParam());
                    int countFile = activity.myimagePaths.size();
                    Logger.debug(f.getSourceId() + "-" + f.getSourceParam()
                            + "-" + f.getProgress());
                    int progress = (int) f.getProgress();
                    // 100 is counted as 99, so the value sent stays below 100. With j=2 of 3 at
                    // 100: 299 / 3 / 100 ≈ 0.9967, reported as 99.
                    progress = progress == 100 ? progress - 1 : progress;
                    double percent = (j * 100 + progress) * 1.00 / countFile / 100.00;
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
