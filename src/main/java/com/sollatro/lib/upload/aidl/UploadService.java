/*
 * Android Service that owns the upload queue, keeps a single current task, and exposes its
 * operations to clients through UploadServiceBinder. onCreate must run first, since it creates the
 * store, the synchronized task map and the queue, and reloads pending tasks from UploadDao.
 * Controllers report through ServiceCallback, which clears currentId and calls processQueue when a
 * task ends, so the queue drains one id after another. Pausing pushes the current id to the queue
 * head; stopping only removes it from the queue.
 */
package com.sollatro.lib.upload.aidl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Pair;
import android.widget.RemoteViews;

import com.sollatro.lib.http.NetworkState;
import com.sollatro.lib.res.DrawableIds;
import com.sollatro.lib.res.LayoutIds;
import com.sollatro.lib.res.ViewIds;
import com.sollatro.lib.upload.UploadDao;
import com.sollatro.lib.upload.UploadListener;
import com.sollatro.lib.upload.UploadController;
import com.sollatro.lib.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs one upload at a time. currentId names the active task, waitingQueue holds ids in start
 * order, and tasks maps every known id to its UploadController.
 */
public class UploadService extends Service {

	/**
	 * Created once with this service, so onBind returns the same binder to every client.
	 */
	private UploadServiceStub binder = new UploadServiceBinder(this);
	private Map tasks = null;
	String currentId = null;
	private List waitingQueue = null;
	UploadDao uploadStore = null;
	private NotificationManager notificationManager = null;
	private Map notifications = new HashMap();
	private UploadListener callback = new ServiceCallback(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		uploadStore = new UploadDao(this);
		tasks = Collections.synchronizedMap(new HashMap());
		currentId = null;
		waitingQueue = Collections.synchronizedList(new ArrayList());
		restoreTasks();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// When clients unbind, the running upload is paused and its id goes back to the queue
		// head, where processQueue will find it first.
		pauseCurrent();
		return super.onUnbind(intent);
	}

	final void showProgressNotification(Context context, UploadInfo info) {
		// The Notification is built once per id and then reused; later calls only change its title
		// and progress bar. The bar takes the float progress truncated to an int out of 100, so
		// 42.7 shows as 42.
		Notification notice = (Notification) notifications.get(info.getId().hashCode());
		if (notice == null) {
			notice = new Notification(DrawableIds.icon, info.getTitle(), System.currentTimeMillis());
			RemoteViews contentView = new RemoteViews(getPackageName(), LayoutIds.uploadNotification);
			contentView.setImageViewResource(ViewIds.notificationIcon, DrawableIds.icon);
			notice.contentView = contentView;
			notice.flags |= Notification.FLAG_AUTO_CANCEL;
			notice.contentIntent = PendingIntent.getBroadcast(context, 0,
					new Intent("com.sollatro.lib.action_cancel_notice"),
					PendingIntent.FLAG_CANCEL_CURRENT);
			notifications.put(Integer.valueOf(info.getId().hashCode()), notice);
		}
		notice.contentView.setTextViewText(ViewIds.notificationTitle, info.getTitle());
		notice.contentView.setProgressBar(ViewIds.notificationProgress, 100,
				(int) info.getProgress(), false);
		notificationManager.notify(info.getId().hashCode(), notice);
	}
	
	/**
	 * Only registers and queues the task; it starts when startUpload or processQueue reaches it.
	 * Adding an id that is already present replaces its controller and queues the id a second
	 * time.
	 */
	void addTask(UploadInfo info) {
		UploadController task = new UploadController(uploadStore, info, info.getId());
		task.setListener(callback);
		tasks.put(info.getId(), task);
		waitingQueue.add(info.getId());
	}

	void cancelNotification(String id) {
		notifications.remove(id.hashCode());
		notificationManager.cancel(id.hashCode());
	}
	
	final void processQueue() {
		Logger.debug(new StringBuilder().append("---wait.size()----").append(waitingQueue.size()).toString());
		// Starts at most the head of the queue. If another task is current, it is paused first:
		// with A running and the queue [B], A is pushed to the front giving [A, B], then B starts
		// and the queue becomes [A].
		if (NetworkState.isConnected() && waitingQueue.size() > 0) {
			for (int i = 0; i < 1; i++) {
				if (waitingQueue.size() <= 0)
					break;
				String id = (String) waitingQueue.get(0);
				boolean result = startUpload(id);
				if (!result)
					break;
			}
		}
	}
	
	/**
	 * Returns false when offline or when id is already current, which ends processQueue's loop.
	 * True means runTask was called, even if no controller is mapped under id.
	 */
	final boolean startUpload(String id) {
		boolean result = false;
		if (NetworkState.isConnected())
			if (currentId == null) {
				runTask(id);
				result = true;
			} else if (!currentId.equals(id)) {
				pauseTask(currentId);
				runTask(id);
				result = true;
			} else {
				Logger.error("current upload now !!!!!");
			}
		return result;
	}
	
	final void pauseCurrent() {
		pauseTask(currentId);
	}

	/**
	 * Sets currentId even when no task is mapped under id, and drops id from the waiting queue
	 * before the task starts: a task that ends at once calls processQueue from its own thread,
	 * which would otherwise find id still queued and run it a second time.
	 */
	private void runTask(String id) {
		currentId = id;
		if (waitingQueue.contains(id))
			waitingQueue.remove(id);
		if (tasks.containsKey(id)) {
			UploadController task = (UploadController) tasks.get(id);
			task.start();
		}
	}
	
	final void stopCurrent() {
		stopTask(currentId);
	}

	/**
	 * Has no effect unless id is the current task; an id that is only queued stays where it is.
	 */
	final void pauseTask(String id) {
		if (currentId != null && currentId.equals(id)) {
			if (tasks.containsKey(id)) {
				UploadController task = (UploadController) tasks.get(id);
				task.pause();
			}
			currentId = null;
			if (waitingQueue.contains(id))
				waitingQueue.remove(id);
			waitingQueue.add(0, id);
		}
	}

	/**
	 * Pauses first, so the running controller is paused before it is dropped from the map; the
	 * store is then emptied as well.
	 */
	final void clearAll() {
		pauseCurrent();
		try {
			tasks.clear();
			currentId = null;
			waitingQueue.clear();
			uploadStore.deleteAll();
		} catch (Exception exception) {
			Logger.error(exception);
		}
	}

	/**
	 * Unlike pauseTask, this does not requeue the id, so processQueue will not restart it; its
	 * controller stays in tasks.
	 */
	final void stopTask(String id) {
		if (currentId != null && currentId.equals(id)) {
			if (tasks.containsKey(id)) {
				UploadController task = (UploadController) tasks.get(id);
				task.cancel();
			}
			currentId = null;
			if (waitingQueue.contains(id))
				waitingQueue.remove(id);
		}
	}
	
	final void removeTask(String id) {
		// Pausing first requeues the id if it is current (and clears currentId); the queue entry is
		// then removed again. Another id's upload stays current.
		pauseTask(id);
		try {
			if (tasks.containsKey(id))
				tasks.remove(id);
			if (waitingQueue.contains(id))
				waitingQueue.remove(id);
			uploadStore.delete(id);
		} catch (Exception exception) {
			Logger.error(exception);
		}
	}
	
	private void restoreTasks() {
		// Every pending id gets a controller in tasks, but only the ids whose flag from
		// queryWithFlag is false are queued for processQueue.
		List ids = uploadStore.getPendingIds();
		for (Iterator it = ids.iterator(); it.hasNext();) {
			String id = (String) it.next();
			UploadController task = new UploadController(uploadStore);
			Pair pair = uploadStore.queryWithFlag(id);
			task.setUploadId(id);
			task.setInfo((UploadInfo) pair.first);
			task.setListener(callback);
			if (!((Boolean) pair.second).booleanValue())
				waitingQueue.add(id);
			tasks.put(id, task);
		}

	}
	
}
