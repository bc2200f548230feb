/*
 * Main-thread handler for the image save flow. Message 2 shows the activity's progress dialog.
 * Message 1 carries the saved file path in obj; it shows a toast with that file name formatted
 * into the save_photo string and then dismisses the dialog. Other what values are ignored.
 */
package com.renvotor.ask.android.activity;

import android.os.Handler;
import android.os.Message;

import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;

/** 表示消息处理. */
class ImageViewPagerHandler extends Handler {

    final ImageViewPagerActivity activity;

    ImageViewPagerHandler(ImageViewPagerActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {// 保存图片结束
            String fileName = (String) msg.obj;
            ToastUtils.show(
                    activity.getBaseContext(),
                    String.format(
                            activity.getString(R.string.save_photo),
                            StringUtils.getFileName(fileName)));
            activity.progressDialog.dismiss();
        } else if (msg.what == 2) {// 开始显示保存图片对话框
            activity.progressDialog.show();
        }
    }
}
