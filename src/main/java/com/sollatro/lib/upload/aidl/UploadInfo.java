/*
 * Holds one upload task's description and progress, and carries it between processes and
 * components in three forms. It is a Parcelable for the binder calls, marshalled Parcel bytes for
 * broadcast extras, and a shallow clone. writeToParcel and the Parcel constructor handle the same
 * twenty-two fields in the same order, and UploadInfoCreator rebuilds instances through that
 * constructor. toBytes and fromBytes turn the same Parcel format into a byte array and back, and
 * log and return null instead of throwing.
 */
package com.sollatro.lib.upload.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollatro.lib.utils.Logger;

import java.io.Serializable;

public class UploadInfo implements Parcelable, Serializable, Cloneable {
	
	private String targetId;
	private int fileType;
	private long lastModified;
	private String sourceType;
	private String uploadUrl;
	private String positionUrl;
	private String statusCode;
	private String fileDesc;
	private String image;
	private int errorCode;
	private String sourceParam;
	/**
	 * Stays at -1 until setFileSize is called, unless the Parcel constructor reads another value.
	 */
	private long fileSize = -1L;
	private String localPath;
	private String apiUrl;
	private long completedSize = 0L;
	/**
	 * A new instance starts with state 2, progress 0 and showNotify 0, so ServiceCallback shows no
	 * notification unless showNotify is set to 1.
	 */
	private int state = 2;
	private float progress = 0.0F;
	private int showNotify = 0;
	private String id;
	private String title;
	private String sourceId;
	private long createTime ;
	
	/**
	 * Raw Creator used by the stub, the proxy and fromBytes; it builds instances only through the
	 * Parcel constructor.
	 */
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new UploadInfoCreator();
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. A field added or moved on one
	 * side only shifts every later read: for example, if writeString(title) were dropped, title
	 * would receive the apiUrl value.
	 */
	public UploadInfo(Parcel parcel) {
		this.id = parcel.readString();
		this.title = parcel.readString();
		this.apiUrl = parcel.readString();
		this.localPath = parcel.readString();
		this.fileSize = parcel.readLong();
		this.completedSize = parcel.readLong();
		this.state = parcel.readInt();
		this.errorCode = parcel.readInt();
		this.createTime = parcel.readLong();
		this.sourceType = parcel.readString();
		this.progress = parcel.readFloat();
		this.sourceId = parcel.readString();
		this.positionUrl = parcel.readString();
		this.sourceParam = parcel.readString();
		this.uploadUrl = parcel.readString();
		this.statusCode = parcel.readString();
		this.showNotify = parcel.readInt();
		this.lastModified = parcel.readLong();
		this.fileDesc = parcel.readString();
		this.image = parcel.readString();
		this.fileType = parcel.readInt();
		this.targetId = parcel.readString();
	}
	
	/**
	 * Leaves every field at its declared default; createTime is 0 and the ids and strings stay
	 * null until set.
	 */
	public UploadInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public int getFileType() {
		return fileType;
	}

	public void setShowNotify(int showNotify) {
		this.showNotify = showNotify;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setCompletedSize(long completedSize) {
		this.completedSize = completedSize;
	}

	public void setFileDesc(String fileDesc) {
		this.fileDesc = fileDesc;
	}

	@Override
	public Object clone(){
		// Delegates to copy, so it returns null instead of throwing if cloning fails.
		return copy();
	}
	
	public String getFileDesc() {
		return fileDesc;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setSourceParam(String sourceParam) {
		this.sourceParam = sourceParam;
	}

	/**
	 * flags is ignored. The stub passes 1 for return values and the other callers pass 0, and both
	 * produce the same bytes.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(apiUrl);
		dest.writeString(localPath);
		dest.writeLong(fileSize);
		dest.writeLong(completedSize);
		dest.writeInt(state);
		dest.writeInt(errorCode);
		dest.writeLong(createTime);
		dest.writeString(sourceType);
		dest.writeFloat(progress);
		dest.writeString(sourceId);
		dest.writeString(positionUrl);
		dest.writeString(sourceParam);
		dest.writeString(uploadUrl);
		dest.writeString(statusCode);
		dest.writeInt(showNotify);
		dest.writeLong(lastModified);
		dest.writeString(fileDesc);
		dest.writeString(image);
		dest.writeInt(fileType);
		dest.writeString(targetId);
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public int getShowNotify() {
		return showNotify;
	}
	
	public void setPositionUrl(String positionUrl) {
		this.positionUrl = positionUrl;
	}

	public String getSourceParam() {
		return sourceParam;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getPositionUrl() {
		return positionUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public String getId() {
		return id;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public float getProgress() {
		return progress;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getTitle() {
		return title;
	}

	public long getCompletedSize() {
		return completedSize;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public int getState() {
		return state;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getSourceId() {
		return sourceId;
	}
	
	/**
	 * Object.clone copies each field by value. Since every field is a primitive or an immutable
	 * String, setting values on the copy never changes the original.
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
	 * Marshals the Parcelable into a byte array for an Intent extra. Any exception is logged and
	 * null is returned, so a caller such as ServiceCallback may then put a null extra.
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
	 * Inverse of toBytes: unmarshals the bytes and reads them back through CREATOR. A null array
	 * fails on data.length inside the try, so the method logs the exception and returns null.
	 */
	public static UploadInfo fromBytes(byte[] data){
		UploadInfo export = null;
		try{
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(data, 0, data.length);
			parcel.setDataPosition(0);
			export = (UploadInfo) UploadInfo.CREATOR.createFromParcel(parcel);
			parcel.recycle();
		}catch (Exception e) {
			Logger.error(e);
		}
		return export;
	}
}
