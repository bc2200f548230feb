/*
 * Stores message items in a content-provider table and reads them back. Most reads and writes are
 * scoped to the user id held in AppSession. toValues turns an item into a row stamped with the
 * current user, and insertAll sends those rows as one batch. The count, load, mark and delete
 * methods pass currentUserArgs as their selection argument. Provider calls sit in try blocks that
 * log failures, so callers get 0, an empty list or nothing back instead of an exception.
 */
package com.renvotor.ask.android.resolver;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sollatro.lib.cache.ContentUriCache;
import com.sollatro.lib.cache.DatabaseConfig;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.model.MessageItem;

import java.util.ArrayList;
import java.util.List;

public class MessageDao extends ContentUriCache {
	public static String tableName = "home_task";

	/**
	 * The _id column is the primary key. The userId column is not taken from the item; toValues
	 * fills it from the session on insert.
	 */
	public static final StringBuffer createSql = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(tableName).append("( ").append("userId")
			.append(" text,").append("title").append(" text,")
			.append("content").append(" text,")
			.append("type").append(" integer,")
			.append("time").append(" integer,")
			.append("isRead").append(" integer,")
			.append("requestUrl").append(" text,")
			.append("taskId").append(" text,")
			.append("_id").append(" text primary key );");

	private ContentResolver resolver = null;

	/**
	 * loadAll passes these by index to the MessageItem constructor, so this order must match its
	 * arguments.
	 */
	private String[] columns = { "_id","title", "content", "requestUrl", "type", "time","isRead","taskId" };

	public MessageDao(Context context) {
		this.resolver = context.getContentResolver();
	}

	private static ContentValues toValues(MessageItem item) {
		ContentValues values = new ContentValues();
		values.put("_id", item.msgId);
		values.put("title", item.title);
		values.put("content", item.content);
		values.put("type", item.type);
		values.put("time", item.sendTime);
		values.put("isRead", item.read ? 1 : 0);
		values.put("requestUrl", item.requestUrl);
		values.put("taskId", item.taskId);
		values.put("userId", AppSession.getInstance().getUserId());
		return values;
	}
	
	/**
	 * Counts the current user's rows with isRead 0 through a single count(*) query; if anything in
	 * the block throws, the error is logged and 0 is returned.
	 */
	public int countUnread()
	{
		int count = 0;
		try {
			String where = "userId = ? and " + "isRead" + " = "
			+ "'"+0+"'";
			Cursor c = resolver.query(this.getContentUri(tableName), new String[] {"count(*) AS count"}, where, currentUserArgs(), null);
			c.moveToFirst();
			count = c.getInt(0);
			c.close();
		} catch (Exception e) {
			Logger.logError(e);
		}
		return count;
	}
	
	/**
	 * Matches on _id alone, not on userId. A null msgId becomes the text "null" through
	 * String.valueOf, so only a row with that literal _id would match.
	 */
	public void setRead(String msgId,boolean isRead)
	{
		try {
			ContentValues values = new ContentValues();
			values.put("isRead", isRead ? 1 : 0);
			String where = "_id=?";
			resolver.update(this.getContentUri(tableName), values, where, new String[] { String.valueOf(msgId) });
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	/**
	 * Null entries are skipped and the rest go to the provider in one applyBatch call; a failure
	 * there is logged, not thrown.
	 */
	public void insertAll(List messages) {
		if (messages == null || messages.isEmpty()) {
			return;
		}
		ArrayList ops = new ArrayList();
		for (int i = 0; i < messages.size(); i++) {
			MessageItem message = (MessageItem) messages.get(i);
			if (message == null)
				continue;
			ContentProviderOperation op = ContentProviderOperation.newInsert(
					this.getContentUri(tableName)).withValues(toValues(message))
					.build();
			ops.add(op);
		}
		try {
			resolver.applyBatch(DatabaseConfig.getInstance().getAuthority(), ops);
		} catch (Exception e) {
			Logger.logError(e);
		}
	}
	
	public void markAllRead()
	{
		try {
			ContentValues values = new ContentValues();
			values.put("isRead", 1);
			String where = "userId=?";
			resolver.update(this.getContentUri(tableName), values, where, currentUserArgs());
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	/**
	 * Rows come back newest first by time, and isRead maps to true only when it is exactly 1. On
	 * an error, the items read before it are still returned.
	 */
	public List loadAll() {
		List list = new ArrayList();
		Cursor c = null;
		try {
			String where = "userId=?";
			c = resolver.query(this.getContentUri(tableName), columns,where, currentUserArgs(), "time desc");
			if (c.getCount() > 0) {
				for (int i = 0; i < c.getCount(); i++) {
					c.moveToPosition(i);
					MessageItem message = new MessageItem(c.getString(0), c
							.getString(1), c.getString(2), c.getString(3), c
							.getInt(4), c.getLong(5),c.getInt(6) == 1,c.getString(7));
					list.add(message);
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * Removes only the current user's rows and leaves other users' messages in the table.
	 */
	public void deleteAll() {
		try {
			String where = "userId=?";
			resolver.delete(this.getContentUri(tableName), where, currentUserArgs());
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	/**
	 * Reads the user id on every call, so each query follows whichever user the session holds at
	 * that moment.
	 */
	private static String[] currentUserArgs() {
		return new String[] { String.valueOf(AppSession.getInstance().getUserId()) };
	}

}
