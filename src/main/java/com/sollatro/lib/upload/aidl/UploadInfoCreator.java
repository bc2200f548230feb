/*
 * Supplies UploadInfo.CREATOR: createFromParcel delegates to the UploadInfo Parcel constructor,
 * and newArray returns an UploadInfo array of the requested size.
 */
package com.sollatro.lib.upload.aidl;

import android.os.Parcel;
import android.os.Parcelable;

class UploadInfoCreator implements Parcelable.Creator {

	public UploadInfo fromParcel(Parcel in) {
		return new UploadInfo(in);
	}

	public UploadInfo[] newInfoArray(int size) {
		return new UploadInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return fromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newInfoArray(size);
	}

}
