/*
 * Background thread that saves the image on the pager's current page. It loads that URL's bitmap
 * synchronously, writes it as JPEG into the image directory, and posts message 1 with the file
 * path to the activity's handler. It runs off the main thread because both loadImageSync and the
 * file write block.
 */
package com.renvotor.ask.android.activity;

import android.graphics.Bitmap;

import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StorageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

// 原理:获取当前图片的uri,得到bitmap,进行图片保存.
class SavePhotoThread extends Thread {

    final ImageViewPagerActivity activity;

    SavePhotoThread(ImageViewPagerActivity activity){
        this.activity =activity;
    }

    @Override
    public void run() {
        try {
            String uri = activity.imageList.get(activity.viewPager.getCurrentItem());
            // The name joins the directory, the URI hash code and the current millisecond time, so
            // hash 12345 at time 1000 gives "123451000.jpg". The time part keeps repeated saves of
            // one image from reusing the same name.
            String fileName = StorageUtils.getInstance().getImageDir()
                    + uri.hashCode()
                    + System.currentTimeMillis() +".jpg";
            Bitmap img = ImageLoader.getInstance().loadImageSync(uri);
            // Save image
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(fileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            img.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 发送消息结束..
            activity.handler.sendMessage(activity.handler.obtainMessage(1, fileName));
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
