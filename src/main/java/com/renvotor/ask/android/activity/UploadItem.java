package com.renvotor.ask.android.activity;

/**
 * One image to upload: its local path, the URL set once its upload finishes, and its index.
 */
public class UploadItem {
    public String localPath;
    public String title;
    public String uploadedUrl;
    public int index;

    public UploadItem(String localPath, String uploadedUrl, int index) {
        this.localPath = localPath;
        this.uploadedUrl = uploadedUrl;
        this.index = index;
    }
}
