/*
 * Compresses a picked image off the main thread. doInBackground passes the first execute argument
 * to ImageHelper.compressImage. onPostExecute hands the resulting path to the activity and then,
 * when deleteSource is set, deletes the activity's photoPath file.
 */
package com.renvotor.ask.android.activity;

import android.os.AsyncTask;

import com.sollatro.lib.image.ImageHelper;
import com.sollatro.lib.utils.FileUtils;

class ImageLoadTask extends AsyncTask {

    final RLPicActivity activity;

    private final boolean deleteSource;

    ImageLoadTask(RLPicActivity activity,boolean deleteSource) {
        this.activity = activity;
        this.deleteSource = deleteSource;
    }

    protected String compress(String... params) {
        return ImageHelper.compressImage(params[0], 80);
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        activity.onImagePicked(result);
        // Deletion comes after onImagePicked, so the activity receives the compressed path first.
        // The file removed is activity.photoPath, not the argument given to execute.
        if (deleteSource) {
            FileUtils.deleteFile(activity.photoPath);
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return compress((String) objects[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String) o);
    }
}
