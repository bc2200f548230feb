/*
 * Base class for screens that take a picture from the camera or from the ImageSwitcherActivity
 * gallery, optionally crop it, and pass the resulting path to handleImagePath. Request codes link
 * the steps: 404 is the SelectCamaraOrGalleryPopActivity chooser, 401 the camera, 403 the gallery
 * and 402 the crop. onActivityResult moves each result on to the next step. photoPath and cropFile
 * carry the file between a launch and its result. Subclasses adjust the flow through needCrop,
 * shouldShowChooser and the image size methods.
 */
package com.renvotor.ask.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.sollatro.lib.image.ImageSwitcherActivity;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StorageUtils;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.Navigator;

import java.io.File;

/**
 * 处理拍照或则本地图片
 * 
 *
 */
public abstract class RLPicActivity extends TopBackActivity {

	/**
	 * The path the camera writes to, or the first gallery pick. It is set before the result
	 * arrives and read in onActivityResult.
	 */
	String photoPath;
	private String photoName = "";
	/**
	 * The crop output file, kept so the 402 result can check that the file was written.
	 */
	private File cropFile = null;

	/**
	 * 到图片截取
	 */
	private void cropImage(Uri uri) {
		Logger.debug("changed to :" + getImageWidth() + "---" + getImageHeight());

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The aspect ratio and the requested output size are both taken from getImageWidth and
		// getImageHeight, so the crop is asked for exactly that pixel size.
		intent.putExtra("aspectX", getImageWidth());
		intent.putExtra("aspectY", getImageHeight());
		intent.putExtra("outputX", getImageWidth());
		intent.putExtra("outputY", getImageHeight());
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// A millisecond timestamp in the name sends each crop to its own file in the storage image
		// directory.
		String newfileName = StorageUtils.getInstance().getImageDir() + System.currentTimeMillis()
				+ "_photo_changed.jpg";
		cropFile = new File(newfileName);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		startActivityForResult(intent, 402);
	}

	/**
	 * 从gallery中获取图像
	 */
	void pickFromGallery() {
		Intent intent = new Intent(this, ImageSwitcherActivity.class);
		startActivityForResult(intent, 403);
	}

	/**
	 * 从camera中获取图像
	 * 
	 */
	void takePhoto() {
		// The timestamped name gives each capture its own file. EXTRA_OUTPUT tells the camera to
		// write the full image to that path.
		photoName = System.currentTimeMillis() + "_photo.jpg";
		photoPath = StorageUtils.getInstance().getImageDir() + photoName;
		Logger.info("photoPath:" + photoPath + ", photoName:" + photoName);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(photoPath);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, 401);
	}

	/**
	 * 图片处理
	 */
	public void handleImagePath(String path, boolean deleteSource) {
		// ImageLoadTask receives the deleteSource flag. Every call in this class passes false.
		new ImageLoadTask(this, deleteSource).execute(path);
	}

	/**
	 * 图片已获取
	 */
	public void onImagePicked(String path) {
	}

	/**
	 * 是否需要截图
	 * 
	 * @return
	 */
	public boolean needCrop() {
		return true;
	}

	// 默认图片宽度和高度
	public int getImageWidth() {
		return getResources().getDimensionPixelSize(
				R.dimen.image_default_width);
	}

	// 默认图片宽度和高度
	public int getImageHeight() {
		return getResources().getDimensionPixelSize(
				R.dimen.image_default_hight);
	}

	/**
	 * 显示图片选择器
	 */
	public void showPicSourceChooser() {
		// With the default of true, the chooser opens for request 404 with the dialog transition.
		// A subclass that returns false goes straight to the gallery.
		if (shouldShowChooser()) {
			Intent intent = new Intent(this, SelectCamaraOrGalleryPopActivity.class);
			startActivityForResult(intent, 404);
			Navigator.applyDialogTransition(this, true);
		} else {
			pickFromGallery();
		}
	}

	/**
	 * 是否需要显示
	 * 
	 * @return
	 */
	public boolean shouldShowChooser() {
		return true;
	}

	/**
	 * 选择被取消
	 */
	protected void onPickCancelled() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick (camera, crop, gallery or chooser) clears the pending photo fields and
		// reports the cancel; other requests' cancels are left to the subclass.
		if (resultCode == Activity.RESULT_CANCELED && requestCode >= 401 && requestCode <= 404) {
			photoName = "";
			photoPath = "";

			onPickCancelled();
		} else {
			try {
				if (requestCode == 401) {
					// For a camera result with cropping on, the crop starts only if the camera
					// produced the file. With cropping off, the photo path is handled directly.
					if (needCrop()) {
						File photoFile = new File(photoPath);
						if (photoFile.exists()) {
							cropImage(Uri.fromFile(photoFile));
						}
					} else {
						handleImagePath(photoPath, false);
					}
				} else if (requestCode == 402) {
					// The crop result is used only if the crop file was actually written.
					// Otherwise nothing happens. A crop that writes to its output may return no data.
					if (null != cropFile && cropFile.exists()) {
						handleImagePath(cropFile.getAbsolutePath(), false);
					}
				} else if (requestCode == 403) {
					Logger.debug("data------>" + data);
					if (data != null) {
						// Only the first returned path is used. photoName keeps the text from the
						// last slash onward, slash included, so "/a/b/c.jpg" gives "/c.jpg".
						String[] imageUrls = data.getStringArrayExtra("extra_first");
						photoPath = imageUrls[0];
						photoName = photoPath.substring(photoPath
								.lastIndexOf("/"));
						if (needCrop()) {
							File photoFile = new File(photoPath);
							if (photoFile.exists()) {
								cropImage(Uri.fromFile(photoFile));
							} else {
								ToastUtils.show(this, getString(R.string.post_error_image));
							}

						} else {
							handleImagePath(photoPath, false);
						}
					} else {
						ToastUtils.show(this, getString(R.string.post_error_image));
					}
				}
				else if (requestCode == 404) {
					// "which_choose" is 0 for the camera and 1 for the gallery, as
					// SelectCamaraOrGalleryPopActivity sets it. Any other value, including the
					// default of -1, does nothing.
					int id = data.getIntExtra("which_choose", -1);
					if (id == 0) {
						takePhoto();
					} else if (id == 1) {
						// 从相册选取图片
						pickFromGallery();
					}
				}
			} catch (Exception e) {
				// Any exception in these steps is logged, and that result is dropped without
				// telling the subclass.
				Logger.error(e);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;

		// Dialog 101 lists the camera first and the local picture second, as its listener reads them.
		if (id == 101) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(new String[] {
					getString(R.string.camera_pic),
					getString(R.string.local_pic) },
					new RLPicDialogClickListener(this));
			// Cancelling dialog 101 goes to RLPicCancelListener.
			builder.setOnCancelListener(new RLPicCancelListener(this));
			dialog = builder.create();
		} else {
			dialog = super.onCreateDialog(id, args);
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
