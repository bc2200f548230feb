/*
 * Stores download records in the "downloadinfo" table through a ContentResolver, at the content
 * URI that the inherited getContentUri builds from the table name. toContentValues and
 * fillFromCursor turn a DownloadInfo into a row and back, and the other methods read or change
 * single columns by _id. Every query, update and delete also filters on userId = 't0', the only
 * value toContentValues writes, so rows with another userId are never seen here. Each method
 * catches and logs its own exceptions, then returns 0, null, false, an empty list or nothing
 * instead of throwing.
 */
package com.sollatro.lib.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sollatro.lib.cache.ContentUriCache;
import com.sollatro.lib.utils.FileUtils;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadInfoDao extends ContentUriCache {
	private ContentResolver resolver = null;

	/**
	 * Used both in CREATE_TABLE_SQL and as the key passed to getContentUri in every call below.
	 */
	public static String TABLE_NAME = "downloadinfo";

	// error_flag: 100表示没有异常， -100表示有异常
	public static final StringBuffer CREATE_TABLE_SQL = new StringBuffer()
            .append("CREATE TABLE IF NOT EXISTS ")
            .append(DownloadInfoDao.TABLE_NAME)
            .append("( ")
            .append("userId")
            .append(" text, ")
            .append("states")
            .append(" integer, ")
            .append("filesize")
            .append(" integer, ")
            .append("compeleteSize")
            .append(" text, ")
            .append("localurl")
            .append(" text, ")
            .append("sort")
            .append(" integer, ")
            .append("url")
            .append(" text, ")
            .append("videoname")
            .append(" text, ")
            .append("picurl")
            .append(" text, ")
            .append("infoid")
            .append(" text, ")
            .append("type")
            .append(" integer, ")
            .append("object")
            .append(" blob, ")
            .append("error_flag")
            .append(" integer, ")
            .append("updatetime")
            .append(" long, ")
            .append("_id")
            .append(" text primary key " )
            .append(");");

	/**
	 * Its order is the index contract for fillFromCursor: reordering or inserting a name here
	 * shifts every cursor.getX(index) there.
	 */
	private static final String PROJECTION_ALL[] = { "compeleteSize", "url",
			"states", "filesize", "localurl", "picurl", "updatetime", "type",
			"object", "error_flag", "videoname", "_id", "infoid" };

	private static final String COLUMNS_ALT[] = { "filesize", "compeleteSize",
			"url", "localurl", "states", "updatetime", "error_flag", "object",
			"infoid", "videoname", "picurl" };

	public DownloadInfoDao(Context context) {
		super();
		resolver = context.getContentResolver();
	}

	/**
	 * Column names do not match the fields they hold: compeleteSize stores the bytes done
	 * (DownloadInfo's completedSize), filesize the file's length (its fileSize), localurl the
	 * local path (its localPath), picurl the save path, infoid the file name and type the thread count. fillFromCursor reads them back with the same pairing.
	 * error_flag always starts at 100, meaning no error.
	 */
	public static ContentValues toContentValues(DownloadInfo item) {
		ContentValues values = new ContentValues();
		values.put("type", item.getThreadCount());
		// userId is fixed to 't0' to match the filter in every other method; a row written with
		// another value would be invisible to them.
		values.put("userId", "t0");
		values.put("infoid", item.getFileName());
		values.put("videoname", item.getTitle());
		values.put("picurl", item.getSavePath());
		values.put("compeleteSize", item.getCompletedSize());
		values.put("url", item.getUrl());
		values.put("filesize", item.getFileSize());
		values.put("states", item.getStatus());
		values.put("localurl", item.getLocalPath());
		// _id holds the download id, the key that every update, delete and queryById targets.
		values.put("_id", item.getDownloadId());
		// sort takes the priority, which queryAllIds orders by ascending.
		values.put("sort", item.getPriority());
		// updatetime stores the creation time, not the time of the last change; no update method
		// here touches it.
		values.put("updatetime", item.getCreateTime());
		values.put("error_flag", 100);
		// The extra data is stored as a serialized blob and read back with FileUtils.deserialize
		// in fillFromCursor.
		values.put("object", FileUtils.serialize(item.getExtraData()));
		return values;
	}

	/**
	 * Reads by index in PROJECTION_ALL order. Sizes are read with getLong, as they are written
	 * from long getters.
	 */
	private void fillFromCursor(DownloadInfo item, Cursor cursor) {
		item.setCompletedSize(cursor.getLong(0));
		item.setUrl(cursor.getString(1));
		item.setStatus(cursor.getInt(2));
		item.setFileSize(cursor.getLong(3));
		
		// An empty stored local path is rebuilt from the URL. For example, "x/y/clip.mp4" becomes the
		// download dir plus "clip.mp4".
		String localPath = cursor.getString(4);
		item.setLocalPath((StringUtils.isEmpty(localPath) ? DownloadServiceHelper
				.buildLocalPath(item.getUrl()) : localPath));
		
		item.setSavePath(cursor.getString(5));
		
		item.setCreateTime(cursor.getLong(6));
		item.setThreadCount(cursor.getInt(7));
		item.setExtraData(FileUtils.deserialize(cursor.getBlob(8)));
		// error_flag comes back as the error code, so a row marked by markError reads -100 and a
		// fresh or cleared row reads 100.
		item.setErrorCode(cursor.getInt(9));
		item.setTitle(cursor.getString(10));
		item.setDownloadId(cursor.getString(11));
		item.setFileName(cursor.getString(12));
	}

	/**
	 * compeleteSize holds the bytes done (see toContentValues). Returns the number of rows
	 * updated, or 0 when no row matches or the call throws.
	 */
	public int updateCompleteSize(long size, String _id) {
		try {
			ContentValues values = new ContentValues();
			values.put("compeleteSize", size);
			// The fixed userId is written into the clause, while the id is bound through a ?
			// argument, so ids containing quotes need no escaping.
			String whereClause = "userId" + "='" + "t0" + "' and " + "_id"
					+ "=?";
			return resolver.update(getContentUri(TABLE_NAME), values,
					whereClause, new String[] { _id });
		} catch (Exception e) {
			Logger.error(e);
		}

		return 0;
	}

	/**
	 * Writes only the states column; the DownloadInfo in memory is unchanged, which is why
	 * DownloadTask also calls broadcastStatus with the new status.
	 */
	public int updateStates(String _id, int states) {
		try {
			ContentValues values = new ContentValues();
			values.put("states", states);
			String whereClause = "userId" + "='" + "t0" + "' and " + "_id"
					+ "=?";
			return resolver.update(getContentUri(TABLE_NAME), values,
					whereClause, new String[] { _id });
		} catch (Exception e) {
			Logger.error(e);
		}

		return 0;
	}

	/**
	 * Returns the _id strings of all 't0' rows ordered by sort ascending, i.e. by the priority
	 * toContentValues stored.
	 */
	public List queryAllIds() {
		List result = new ArrayList();
		Cursor cursor = null;
		try {
			String columns[] = { "_id" };
			cursor = resolver.query(getContentUri(TABLE_NAME), columns,
					"userId = 't0'", null, "sort asc");
			cursor.moveToFirst();

			int count = cursor.getCount();
			// The count guard keeps the do-while from reading row 0 of an empty cursor; with no
			// rows the list comes back empty.
			if (count > 0) {
				do {
					String id = cursor.getString(0);
					result.add(id);
					// Advances one row; the loop ends once the cursor passes the last row, so a
					// 3-row cursor yields 3 ids.
					cursor.move(1);
				} while (!cursor.isAfterLast());
			}

		} catch (Exception e) {
			// A null cursor from the resolver fails at moveToFirst and lands here, also giving an
			// empty list.
			Logger.error(e);
		} finally {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception ee) {
					Logger.error(ee);
				}
		}
		return result;
	}

	/**
	 * filesize holds the file's length, not the bytes done.
	 */
	public int updateFileSize(long size, String _id) {
		try {
			ContentValues values = new ContentValues();
			values.put("filesize", size);
			String whereClause = "userId" + "='" + "t0" + "' and " + "_id"
					+ "=?";
			return resolver.update(getContentUri(TABLE_NAME), values,
					whereClause, new String[] { _id });
		} catch (Exception e) {
			Logger.error(e);
		}

		return 0;
	}

	public Uri insert(DownloadInfo info) {
		Uri uri = null;
		try {
			uri = resolver.insert(getContentUri(TABLE_NAME),
					toContentValues(info));
		} catch (Exception e) {
			Logger.error(e);
		}

		return uri;
	}

	/**
	 * Builds a new DownloadInfo from the first matching row; returns null when no row matches or
	 * the query throws.
	 */
	public DownloadInfo queryById(String downloadId) {
		DownloadInfo info = null;
		Cursor cursor = null;
		try {
			String where = "userId = 't0' and _id = ?";
			String[] selectionArgs = { downloadId };

			cursor = resolver.query(getContentUri(TABLE_NAME),
					PROJECTION_ALL, where, selectionArgs, "_id asc");
			cursor.moveToFirst();
			int count = cursor.getCount();
			if (count > 0) {
				info = new DownloadInfo();
				fillFromCursor(info, cursor);
			} else
				info = null;
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return info;

	}

	/**
	 * Removes every row with userId 't0', which is every row toContentValues writes.
	 */
	public void deleteAll() {
		try {
			String whereClause = "userId = 't0'";
			resolver.delete(getContentUri(TABLE_NAME), whereClause, null);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * True only when a row for key exists and its states value equals 4; a missing row or an
	 * exception gives false.
	 */
	public boolean isCompleted(String key) {
		boolean flag = false;
		Cursor cursor = null;
		try {
			String columns[] = { "states" };
			String where = "userId = 't0' and _id = ?";
			cursor = null;
			cursor = resolver.query(getContentUri(TABLE_NAME), columns, where,
					new String[] { key }, null);
			cursor.moveToFirst();
			int count = cursor.getCount();
			if (count > 0) {
				// The do-while(false) body runs once, so only the first row is checked.
				do {
					if (cursor.getInt(0) == 4)
						flag = true;
				} while (false);
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ee) {
					Logger.error(ee);
				}
			}
		}

		return flag;

	}

	/**
	 * Sets error_flag to -100 and clearError writes 100 back; neither touches the states column.
	 */
	public int markError(String key) {
		try {
			ContentValues values = new ContentValues();
			values.put("error_flag", -100);
			String whereClause = "userId" + "='" + "t0" + "' and " + "_id"
					+ "=?";
			return resolver.update(getContentUri(TABLE_NAME), values,
					whereClause, new String[] { key });
		} catch (Exception e) {
			Logger.error(e);
		}
		return 0;
	}

	public int clearError(String key) {
		try {
			ContentValues values = new ContentValues();
			values.put("error_flag", 100);
			String whereClause = "userId" + "='" + "t0" + "' and " + "_id"
					+ "=?";
			return resolver.update(getContentUri(TABLE_NAME), values,
					whereClause, new String[] { key });
		} catch (Exception e) {
			Logger.error(e);
		}
		return 0;
	}

	/**
	 * Deletes the row for one download id only; no file on disk is removed here.
	 */
	public void delete(String downloadId) {

		try {
			String whereClause = "userId" + "='" + "t0" + "' and " + "_id"
					+ "=?";
			resolver.delete(getContentUri(TABLE_NAME), whereClause,
					new String[] { downloadId });
		} catch (Exception e) {
			Logger.error(e);
		}

	}

}
