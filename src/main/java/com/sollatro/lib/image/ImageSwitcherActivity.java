/*
 * Lets the user pick one image from the device's media store. onCreate wires a grid of the current
 * folder's paths and a popup list of folders, then loadImages queries MediaStore on a background
 * thread. The scan groups paths by parent folder name into folderImages, builds folders with "全部"
 * first, and posts message 1 to ScanHandler, which fills currentImages and refreshes both adapters
 * on the main thread. Tapping a grid cell returns that path in a one-element String array under
 * "extra_first" with RESULT_OK and finishes.
 */
package com.sollatro.lib.image;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sollatro.lib.listener.OnItemEventListener;
import com.sollatro.lib.res.LayoutIds;
import com.sollatro.lib.res.StyleIds;
import com.sollatro.lib.res.ViewIds;
import com.sollatro.lib.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ImageSwitcherActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Maps a parent directory's name to its image paths, so directories with the same name in
	 * different places share one list; "全部" maps to every path.
	 */
	HashMap folderImages = new HashMap();
	ProgressDialog progressDialog = null;
	private GridView gridView = null;
	List selectedImages = new ArrayList();
	ImageAdapter imageAdapter = null;
	/**
	 * This same list object is imageAdapter's data, which is why it is cleared and refilled
	 * instead of replaced.
	 */
	List currentImages = new ArrayList();
	final void updateFolderTitle() {
		((TextView) findViewById(ViewIds.folderTitle))
				.setText(currentFolder);
	}

	String currentFolder = null;
	PopupWindow folderPopup = null;
	FolderAdapter folderAdapter = null;
	private ListView folderListView;
	List folders = new ArrayList();
	private OnItemEventListener folderClickListener = new FolderClickListener(this);

	/**
	 * Created during field initialisation on the main thread, so ScanHandler's handleMessage runs
	 * there.
	 */
	Handler handler = new ScanHandler(this);
	private void loadImages() {
		String status = Environment.getExternalStorageState();
		// Without mounted storage there is no dialog and no scan, and the grid stays empty.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog = ProgressDialog.show(this, null, "正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = getContentResolver();
				// Newest first, so the first path of each folder list, used as its cover, is its
				// most recently modified image.
				Cursor mCursor = mContentResolver.query(mImageUri, null, null,
						null, "date_modified desc");
				List allImages = new ArrayList();
				while (mCursor != null && mCursor.moveToNext()) {
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					// A row without a path or without a parent folder is skipped.
					File parent = path == null ? null : new File(path).getParentFile();
					if (parent == null)
						continue;
					String parentName = parent.getName();
					if (!folderImages.containsKey(parentName)) {
						List list = new ArrayList();
						list.add(path);
						folderImages.put(parentName, list);
					} else {
						List list = (List) folderImages.get(parentName);
						list.add(path);
					}
					allImages.add(path);
				}
				
				
				// The total count and the newest path overall; "" when the scan found nothing.
				ImageFolder all = new ImageFolder();
				all.setCount(allImages==null?0:allImages.size());
				all.setName("全部");
				all.setFirstImage(allImages!=null&&!allImages.isEmpty()?(String)allImages.get(0):"");
				folders.add(all);
				
				
				// Folders after "全部" follow HashMap iteration order, not any sorted order.
				for(String key : (Set<String>) folderImages.keySet()){
					ImageFolder folder = new ImageFolder();
					List list = (List) folderImages.get(key);
					folder.setCount(list==null?0:list.size());
					folder.setName(key);
					folder.setFirstImage(list!=null&&!list.isEmpty()?(String) list.get(0):"");
					folders.add(folder);
				}
				
				
				// Added after the per-folder loop so "全部" isn't listed twice; ScanHandler and
				// FolderClickListener look it up by this name.
				folderImages.put("全部", allImages);
				if (mCursor != null)
					mCursor.close();
				
				handler.sendEmptyMessage(1);
			}
		}).start();
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch down outside the folder title closes the popup. Taps on the title are left to
		// onClick, so it toggles instead of closing and reopening.
		if(MotionEvent.ACTION_DOWN==ev.getAction()){
			Rect btnRect = new Rect ();
			findViewById(ViewIds.folderTitle).getGlobalVisibleRect (btnRect);
			if (! btnRect.contains ((int) ev.getX (), (int) ev.getY ())) {
				if (folderPopup.isShowing()) {
					folderPopup.dismiss();
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		if (ViewIds.folderTitle == v.getId()) {
			if (folderPopup.isShowing()) {
				folderPopup.dismiss();
			} else {
				Rect outRect = new Rect();
				((View)v.getParent()).getGlobalVisibleRect(outRect);
				// y is the top of the title's parent minus the popup height, placing the popup
				// just above that bar; e.g. a 1920 px screen gives a 1280 px popup, and a parent
				// top at 1800 gives y = 520.
				folderPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0,
						outRect.top - folderPopup.getHeight());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.imageSwitcher);
		setTitle("请选择图片");

		gridView = (GridView) findViewById(ViewIds.imageGrid);
		// No item listener is passed here, since picks go through the grid's own
		// OnItemClickListener.
		this.imageAdapter = new ImageAdapter(this, this, null, this.currentImages);

		gridView.setAdapter(imageAdapter);

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				String file = (String) currentImages.get(pos);
				Intent intent = new Intent();
				intent.putExtra("extra_first", new String[] { file });
				setResult(RESULT_OK, intent);
				finish();
			}

		});
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		folderListView = (ListView)LayoutInflater.from(this).inflate(LayoutIds.folderList, null);
		folderListView.setBackgroundColor(Color.WHITE);
		folderAdapter = new FolderAdapter(this, this, folderClickListener, folders);
		folderListView.setAdapter(folderAdapter);
		
		folderPopup = new PopupWindow(folderListView, metrics.widthPixels, metrics.heightPixels*2/3);
		folderPopup.setAnimationStyle(StyleIds.popupWindowAnim);
		folderPopup.setOutsideTouchable(true);
		
		
		findViewById(ViewIds.folderTitle).setOnClickListener(this);
		
		// Runs last because the scan's result is delivered to both adapters, which must already
		// exist.
		loadImages();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open popup first and is consumed there; otherwise the default handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK&&folderPopup.isShowing()) {
			folderPopup.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// A scan that ends later finds the dialog dismissed already.
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}
	
}
