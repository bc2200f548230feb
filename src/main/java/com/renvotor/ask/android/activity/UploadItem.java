package com.renvotor.ask.android.activity;

/**
 * One image to upload: its local path, the URL set once its upload finishes, and a status.
 */
public class UploadItem {
    public String localPath;
    public String title;
    public String uploadedUrl;
    public int uploadStatus;

    public UploadItem(String localPath, String uploadedUrl, int status) {
        this.localPath = localPath;
        this.uploadedUrl = uploadedUrl;
        this.uploadStatus = status;
    }
}
