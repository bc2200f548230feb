/*
 * Background service that queues downloads and runs at most one DownloadTask at a time. Commands
 * arrive as start intents whose action_type selects add, start, pause, yield, delete, complete,
 * pause-current, clear or prioritize. The state lives in three places: downloaders maps every
 * known id to its task, waitingIds is the ordered queue whose head starts next, and currentId
 * marks the running task, with null meaning the slot is free. Tasks are rebuilt from
 * DownloadInfoDao on creation, and starting work through startNext or startDownload requires a
 * connection and available storage.
 */
package com.sollatro.lib.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.http.NetworkState;
import com.sollatro.lib.utils.FileUtils;
import com.sollatro.lib.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {

	public static final String ACTION_DOWNLOAD = BaseApplication.getAppPackageName() + ".action.Download_fdas";
	public static final String ACTION_DOWNLOAD_START = BaseApplication.getAppPackageName() + ".action.DOWNLOAD_START_fdas";
	/**
	 * Listens for the two actions above once registered in onCreate, and is unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver receiver = new DownloadReceiver(this);
	
	/**
	 * Insertion-ordered and synchronized, this map holds queued, running, paused and finished
	 * tasks alike until they are deleted or cleared.
	 */
	private Map downloaders = Collections.synchronizedMap(new LinkedHashMap());
	private List waitingIds = Collections.synchronizedList(new ArrayList());
	private DownloadInfoDao storage;
	private String currentId;
	private String tag;
	/**
	 * Set by prioritizeDownload on networks other than type "0" and reset by completeDownload.
	 */
	private String pendingId = "";
	
	private boolean canStartNext(){
		return waitingIds.size() > 0 && currentId == null;
	}
	
	private void resetStorage(){
		storage.deleteAll();
	}
	
	private void startTask(String downloadId){
		DownloadTask task = getTask(downloadId);
		if(task != null){
			task.start();
		}
	}
	
	public void startNext(){
		if (NetworkState.isConnected() && FileUtils.isStorageAvailable()) {
			if (canStartNext() && waitingIds.size() > 0) {
				startDownload((String) waitingIds.get(0));
			}
		}
	}
	
	/**
	 * Does not start the task. It broadcasts status 1 for the record, replaces any task under the
	 * same id and queues the id only once.
	 */
	public void addDownload(DownloadInfo downloadInfo){
		DownloadTask task = new DownloadTask(tag, downloadInfo, storage);
		Intent intent = new Intent("com.sollatro.lib.action.download");
		intent.setPackage(BaseApplication.getInstance().getPackageName());
		downloadInfo.setStatus(1);
		intent.putExtra("DOWNLOADBEAN", downloadInfo);
		intent.putExtra("status", 1);
		sendBroadcast(intent);
		
		downloaders.put(task.getInfo().getDownloadId(), task);
		if(!waitingIds.contains(downloadInfo.getDownloadId())){
			waitingIds.add(task.getInfo().getDownloadId());
		}
	}
	
	/**
	 * If another task is running, it is yielded to the tail of the queue, and the recursive call
	 * then finds the slot free and starts this id. For example, with A running and B requested, A
	 * stops, the queue becomes [..., A], and B starts and leaves the queue. An id with no task is
	 * only logged.
	 */
	public void startDownload(String downloadId){
		if (NetworkState.isConnected() && FileUtils.isStorageAvailable()) {
			if (currentId == null) {
				if (downloaders.containsKey(downloadId)) {
					startTask(downloadId);
					currentId = downloadId;
					if(waitingIds.contains(downloadId)){
						waitingIds.remove(downloadId);
					}
				} else {
					Logger.log("------downloaders-----not---contain----");
				}
			} else {
				yieldDownload(currentId);
				if (!waitingIds.isEmpty()) {
					startDownload(downloadId);
				}
			}
		}
	}
	
	public void loadDownloads(boolean flag){
		List downloadIds = storage.queryAllIds();
		Logger.log("-------------------" + downloadIds);
		for (String id : (List<String>)downloadIds) {
			DownloadInfo downloadInfo = storage.queryById(id);
			DownloadTask task = new DownloadTask(tag, downloadInfo,
					storage);
			// Because && binds before ||, an id is queued when its status is neither 4 nor 6, or
			// always when flag is true. Every stored record gets a task either way.
			if(downloadInfo.getStatus() != 4 && downloadInfo.getStatus() != 6 || flag){
				waitingIds.add(id);
			}
			downloaders.put(id, task);
		}
	}
	
	public void pauseCurrent(){
		if (currentId != null) {
			if (downloaders.containsKey(currentId)) {
				((DownloadTask) downloaders.get(currentId)).stop();
			}
			if (!waitingIds.contains(currentId)) {
				// Reinserted at the head so the paused task is the first one startNext resumes.
				waitingIds.add(0, currentId);
			}
			currentId = null;
		}
	}
	
	/**
	 * Unlike pauseCurrent, this does not requeue the id, so only an explicit start resumes it.
	 */
	public void pauseDownload(String downloadId){
		if(downloaders.containsKey(downloadId)){
			((DownloadTask)downloaders.get(downloadId)).pause();
		}
		if(currentId != null && currentId.equals(downloadId)){
			currentId = null;
		}
	}
	
	public DownloadTask getTask(String downloadId){
		return downloaders.containsKey(downloadId) ? (DownloadTask)downloaders.get(downloadId) : null;
	}
	
	public void clearAll(){
		pauseCurrent();
		downloaders.clear();
		waitingIds.clear();
		resetStorage();
	}
	
	/**
	 * Stops the task, and if it was running, moves it to the tail of the queue; an id that is not
	 * running is only stopped.
	 */
	public void yieldDownload(String downloadId){
		if(currentId != null && currentId.equals(downloadId)){
			currentId = null;
			if(!waitingIds.contains(downloadId)){
				waitingIds.add(downloadId);
			}
		}
		if(downloaders.containsKey(downloadId)){
			((DownloadTask)this.downloaders.get(downloadId)).stop();
		}
	}
	
	public void deleteDownload(String downloadId){
		if (downloaders.containsKey(downloadId)) {
			((DownloadTask) downloaders.get(downloadId)).stop();
		}
		// Files are removed at the path built from the stored URL, plus an .rlf sibling, before
		// the database row, queue entry and task are dropped.
		DownloadInfo info = storage.queryById(downloadId);
		String dirStr = null;
		if(info != null && info.getUrl() != null){
			dirStr = DownloadServiceHelper.buildLocalPath(info.getUrl());
			FileUtils.deleteFile(dirStr);
			FileUtils.deleteFile(dirStr + ".rlf");
		}
		
		//delete db
		storage.delete(downloadId);
		if (currentId != null && currentId.equals(downloadId)) {
			currentId = null;
		}
		if(waitingIds.contains(downloadId)){
			waitingIds.remove(downloadId);
		}
		if(downloaders.containsKey(downloadId)){
			downloaders.remove(downloadId);
		}
	}
	
	public void completeDownload(String downloadId){
		try{
			Logger.log("completeByVideoId" + downloadId);
			pendingId = "";
			if(currentId != null && currentId.equals(downloadId)){
				currentId = null;
			}
			if(downloaders.containsKey(downloadId)){
				// A finished id leaves the queue, and an unfinished one is requeued at the tail.
				// The queue head is then reset and started directly, without the network and
				// storage checks of startNext. Nothing starts when downloadId has no task.
				if(storage.isCompleted(downloadId)){
					if(waitingIds.contains(downloadId)){
						waitingIds.remove(downloadId);
					}
				}else if(!waitingIds.contains(downloadId)){
					waitingIds.add(downloadId);
				}
				if(waitingIds.size() > 0){
					String nextId = (String) waitingIds.get(0);
					if(nextId != null){
						((DownloadTask)downloaders.get(nextId)).reset();
						startTask(nextId);
						currentId = nextId;
						waitingIds.remove(nextId);
						Logger.log("start downloading" + nextId);

					}
				}
			}
			// Sent whether or not another task started, unless an exception was thrown earlier.
			Intent intent = new Intent("com.sollatro.lib.action.download_finish");
			intent.setPackage(BaseApplication.getInstance().getPackageName());
			BaseApplication.getInstance().sendBroadcast(intent);
		}catch(Exception e){
			Logger.logException(e);
		}
	}
	
	public void prioritizeDownload(String downloadId){
		try{
			String networkType = NetworkState.getNetworkType(BaseApplication.getInstance());
			// On network type "0", the id is stopped and moved to the head of the queue without
			// starting anything. Otherwise it is stopped, and if the queue is non-empty and its
			// head is not this id, it is moved to the tail before startNext runs.
			if("0".equals(networkType)){
				if(downloaders.containsKey(downloadId)){
					((DownloadTask)downloaders.get(downloadId)).stop();
				}
				if(currentId != null && currentId.equals(downloadId)){
					currentId = null;
				}
				if(waitingIds.contains(downloadId)){
					waitingIds.remove(downloadId);
				}
				waitingIds.add(0, downloadId);
			}else{
				pendingId = downloadId;
				if(downloaders.containsKey(downloadId)){
					((DownloadTask)downloaders.get(downloadId)).stop();
				}
				if(currentId != null && currentId.equals(downloadId)){
					currentId = null;
				}
				if(waitingIds != null && !waitingIds.isEmpty() && !pendingId.equals(waitingIds.get(0))){
					if(waitingIds.contains(downloadId)){
						waitingIds.remove(downloadId);
					}
					waitingIds.add(downloadId);
					startNext();
				}
			}
		}catch(Exception e){
			Logger.logException(e);
		}
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Identifies this service instance to every DownloadTask it creates.
		tag = this.toString();
		storage = new DownloadInfoDao(BaseApplication.getInstance());
		loadDownloads(false);
		
		IntentFilter filter = new IntentFilter(ACTION_DOWNLOAD);
		filter.addAction(ACTION_DOWNLOAD_START);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DownloadInfo info;
		String downloadId;
		try{
			if(intent != null){
				int type = intent.getIntExtra("action_type", -1);
				if(type == 1){ 
					info = (DownloadInfo) intent.getSerializableExtra("download_info");
					addDownload(info);
				}else if(type == 2){
					downloadId = intent.getStringExtra("download_id");
					startDownload(downloadId);
				}else if(type == 3){
					downloadId = intent.getStringExtra("download_id");
					pauseDownload(downloadId);
				}else if(type == 4){
					startNext();
				}else if(type == 5){
					downloadId = intent.getStringExtra("download_id");
					yieldDownload(downloadId);
				}else if(type == 6){
					downloadId = intent.getStringExtra("download_id");
					deleteDownload(downloadId);
				}else if(type == 7){
					downloadId = intent.getStringExtra("download_id");
					completeDownload(downloadId);
				}else if(type == 8){
					pauseCurrent();
				}else if(type == 9){
					clearAll();
				}else if(type == 10){
					downloadId = intent.getStringExtra("download_id");
					prioritizeDownload(downloadId);
				}else{
					Logger.log(intent);
				}
			}
		}catch(Exception e){
			Logger.logException(e);
		}
		return START_STICKY;
	} 
}
