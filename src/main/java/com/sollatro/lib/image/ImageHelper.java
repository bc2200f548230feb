/*
 * Sets up Universal Image Loader, wraps its display calls, and shrinks or rotates large photos on
 * disk. initImageLoader must run on the Application before any display method, since each display
 * call goes through ImageLoader.getInstance(). compressImage first reads the image bounds only,
 * takes a scale from calculateScale and a rotation from readDegree, and only when either applies
 * decodes the full bitmap, transforms it and writes a new file through saveBitmap. The display
 * helpers differ only in the options and listener they pass.
 */
package com.sollatro.lib.image;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;
import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class ImageHelper {
	
	/**
	 * Caches in memory and on disk, unlike buildOptions, which turns the memory cache off.
	 */
	private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(BaseApplication.getResourceId("defualt_image")).showImageForEmptyUri(BaseApplication.getResourceId("defualt_image"))
			.cacheInMemory(true).cacheOnDisk(true).build();
	/**
	 * Portrait images (h > w) have their width capped at 720, and all others their height capped
	 * at 1280; 1 is returned when within limits. Example: 1080x1920 gives 720/1080 ≈ 0.667, so
	 * 720x1280; 4000x3000 gives 1280/3000 ≈ 0.427, so about 1707x1280.
	 */
	private static float calculateScale(BitmapFactory.Options ops) {
		float w = ops.outWidth;
		float h = ops.outHeight;
		float scale = 1;
		float maxh = 1280;
		float maxw = 720;
		if(h>w){
			if(w>maxw){
				scale = maxw/w;
			}
		}else{
			if(h>maxh){
				scale = maxh/h;
			}
		}
		return scale;
	}
	/**
	 * Returns 0 when the EXIF data can't be read or the orientation is anything other than the
	 * three plain rotations, flips included.
	 */
	public static int readDegree(String path){
		int degree = 0;
		ExifInterface exifInterface = null;
		try{
			exifInterface = new ExifInterface(path);
		}catch (IOException e) {
			e.printStackTrace();
		}
		if(exifInterface != null){
			int orientation = exifInterface.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_UNDEFINED);
			switch (orientation) {
			case android.media.ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case android.media.ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case android.media.ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		}
		return degree;
	}
	public static DisplayImageOptions buildOptions(int loadingImageId,int emptyUriImageId,ImageScaleType scaleType){
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingImageId)
		.showImageForEmptyUri(emptyUriImageId)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.imageScaleType(scaleType)
		.build();
		
	}
	
	/**
	 * Only files over 300 KB are transformed, and the input path is returned when none is needed
	 * or when any step throws. Case-insensitive ".png" is saved as PNG and everything else as
	 * JPEG, under a millisecond-timestamp name in the image dir.
	 */
	public static String compressImage(String path, int quality) {
		boolean isJpg = true;
		String suffix = ".jpg";
		if (path.toLowerCase(Locale.getDefault()).endsWith(".png")) {
			suffix = ".png";
			isJpg = false;
		}
		try {
			File file = new File(path);
			// 300 << 10 is 307200 bytes.
			if (file.length() > (300 << 10)) {
				Logger.debug("------chang--image----");
				BitmapFactory.Options ops = new BitmapFactory.Options();
				// Bounds-only decoding fills outWidth and outHeight without allocating pixels; the
				// same options are reused with this flag off for the full decode.
				ops.inJustDecodeBounds = true;
				ops.inTempStorage = new byte[16 * 1024];
				BitmapFactory.decodeFile(path, ops);
				Matrix matrix = new Matrix();
				boolean needRes = false;
				float scale = calculateScale(ops);
				Logger.debug("---resize----"+scale);
				if (scale != 1) {
					matrix.postScale(scale, scale);
					needRes = true;
				}
				int degree = readDegree(path);
				Logger.debug("---digree----"+degree);
				if(degree != 0){
					// Posted after the scale, so the bitmap is scaled first and then rotated.
					matrix.postRotate(degree);
					needRes = true;
				}
				if(needRes){
					ops.inJustDecodeBounds = false;
					Bitmap oldb = BitmapFactory.decodeFile(path,ops);
					Logger.debug("--size-1--"+oldb.getByteCount());
					String newPath = StorageUtils.getInstance().getImageDir() + System.currentTimeMillis() + suffix;
					Logger.debug("-1--w--h--"+oldb.getWidth()+"--"+oldb.getHeight());
					Bitmap newb = Bitmap.createBitmap(oldb, 0, 0, oldb.getWidth(), oldb.getHeight(), matrix, true);
					Logger.debug("-2--w--h--"+newb.getWidth()+"--"+newb.getHeight());
					saveBitmap(newb, newPath, isJpg, quality);
					// The returned path now points at the new file rather than the original.
					path = newPath;
				}
			} else {
				Logger.debug("------old--image----");
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return path;
	}
	/**
	 * LIFO processing loads the most recently requested images first. Only one size per URI is
	 * kept in memory. The disk cache lives in the same image dir that compressImage writes to,
	 * with files named by the MD5 of the URI.
	 */
	public static void initImageLoader(Application context){
		L.writeLogs(false);
		ImageLoaderConfiguration defaultConfig = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3) 
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(new UnlimitedDiskCache(new File(StorageUtils.getInstance().getImageDir())))
				.build();
		ImageLoader.getInstance().init(defaultConfig);
	}
	private static void saveBitmap(Bitmap bitmap, String path,boolean jpg,int quality) throws IOException {
		Logger.debug("--size-2--"+bitmap.getByteCount());
		if(jpg){
			FileOutputStream fos = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
			fos.close();
		}else{
			FileOutputStream fos = new FileOutputStream(path);
			// The quality value is ignored by PNG encoding.
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
			fos.flush();
			fos.close();
		}
		Logger.debug("--size-3--"+new File(path).length());
	}
	public static void displayImage(String src,ImageView v){
		displayImageWithOptionsListener(src, v, defaultOptions, null);
	}
	/**
	 * The placeholder serves both while loading and for an empty URI, with the image scaled
	 * EXACTLY.
	 */
	public static void displayImageWithPlaceholder(String src,ImageView v,int placeholderId){
		displayImageWithOptions(src, v, buildOptions(placeholderId, placeholderId, ImageScaleType.EXACTLY));
	}
	public static void displayImageWithPlaceholderListener(String src,ImageView v,int placeholderId,ImageLoadingListener lis){
		displayImageWithOptionsListener(src, v, buildOptions(placeholderId, placeholderId, ImageScaleType.EXACTLY),lis);
	}
	public static void displayImageWithOptions(String src,ImageView v,DisplayImageOptions options){
		displayImageWithOptionsListener(src, v, options, null);
	}
	public static void displayImageWithOptionsListener(String src,ImageView v,DisplayImageOptions options,ImageLoadingListener lis){
		ImageLoader.getInstance().displayImage(src, v, options,lis);
	}
}
