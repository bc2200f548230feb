package com.sollatro.lib.upload.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollatro.lib.utils.Logger;

import java.io.Serializable;

/**
 * Carries one upload's state between client and service. Binder calls move it as a Parcelable, and
 * broadcasts carry it as toBytes bytes.
 */
public class UploadInfo implements Parcelable, Serializable, Cloneable {
	
	private String token;
	private int priority;
	private long lastModified;
	private String mimeType;
	private String folder;
	private String extra;
	private String tag;
	private String fileName;
	private String responseBody;
	private int errorCode;
	private String thumbnailUrl;
	/**
	 * Stays at -1 until setStartTime is called, unless the Parcel constructor reads another value.
	 */
	private long startTime = -1L;
	private String targetUrl;
	private String filePath;
	private long totalSize = 0L;
	private int state = 2;
	private float progress = 0.0F;
	private int retryCount = 0;
	private String id;
	private String title;
	private String description;
	private long uploadedSize ;
	
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new UploadInfoCreator();
	
	/**
	 * Fields are read in exactly the order writeToParcel writes them. Adding, removing or
	 * reordering a field must change both methods; otherwise every later field is read from the
	 * wrong offset, and bytes made earlier by toBytes no longer load.
	 */
	public UploadInfo(Parcel parcel) {
		this.id = parcel.readString();
		this.title = parcel.readString();
		this.filePath = parcel.readString();
		this.targetUrl = parcel.readString();
		this.startTime = parcel.readLong();
		this.totalSize = parcel.readLong();
		this.state = parcel.readInt();
		this.errorCode = parcel.readInt();
		this.uploadedSize = parcel.readLong();
		this.mimeType = parcel.readString();
		this.progress = parcel.readFloat();
		this.description = parcel.readString();
		this.extra = parcel.readString();
		this.thumbnailUrl = parcel.readString();
		this.folder = parcel.readString();
		this.tag = parcel.readString();
		this.retryCount = parcel.readInt();
		this.lastModified = parcel.readLong();
		this.fileName = parcel.readString();
		this.responseBody = parcel.readString();
		this.priority = parcel.readInt();
		this.token = parcel.readString();
	}
	
	public UploadInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getToken() {
		return token;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getPriority() {
		return priority;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setUploadedSize(long uploadedSize) {
		this.uploadedSize = uploadedSize;
	}

	public void setResponseBody(String responseBody) {
		this.responseBody = responseBody;
	}

	public String getResponseBody() {
		return responseBody;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public Object clone(){
		return copy();
	}
	
	public String getFileName() {
		return fileName;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(filePath);
		dest.writeString(targetUrl);
		dest.writeLong(startTime);
		dest.writeLong(totalSize);
		dest.writeInt(state);
		dest.writeInt(errorCode);
		dest.writeLong(uploadedSize);
		dest.writeString(mimeType);
		dest.writeFloat(progress);
		dest.writeString(description);
		dest.writeString(extra);
		dest.writeString(thumbnailUrl);
		dest.writeString(folder);
		dest.writeString(tag);
		dest.writeInt(retryCount);
		dest.writeLong(lastModified);
		dest.writeString(fileName);
		dest.writeString(responseBody);
		dest.writeInt(priority);
		dest.writeString(token);
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public int getRetryCount() {
		return retryCount;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getFolder() {
		return folder;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getExtra() {
		return extra;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTag() {
		return tag;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getId() {
		return id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getProgress() {
		return progress;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTitle() {
		return title;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getState() {
		return state;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getDescription() {
		return description;
	}
	
	/**
	 * Object.clone copies fields shallowly. Every field is a primitive or a String, so the copy
	 * shares only immutable strings. Returns null and logs if cloning fails.
	 */
	public UploadInfo copy(){
		try{
			return (UploadInfo) super.clone();
		}catch (Exception e) {
			Logger.error(e);
			return null;
		}
	}

	public int getErrorCode() {
		return errorCode;
	}
	
	/**
	 * Flattens any Parcelable into marshalled bytes. Returns null if writing throws, so callers
	 * must accept a null extra.
	 */
	public static byte[] toBytes(Parcelable p){
		byte[] data = null;
		try{
			Parcel parcel = Parcel.obtain();
			p.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			data = parcel.marshall();
			parcel.recycle();
		}catch (Exception  e) {
			Logger.error(e);
		}
		return data;
	}
	
	/**
	 * Inverse of toBytes. A null array, or bytes that do not match the field order, are logged and
	 * yield null.
	 */
	public static UploadInfo fromBytes(byte[] data){
		UploadInfo export = null;
		try{
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(data, 0, data.length);
			// Rewinds after unmarshall so the first read starts at the id field.
			parcel.setDataPosition(0);
			export = (UploadInfo) UploadInfo.CREATOR.createFromParcel(parcel);
			parcel.recycle();
		}catch (Exception e) {
			Logger.error(e);
		}
		return export;
	}
}
