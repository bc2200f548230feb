/*
 * Stores upload records in a per-user table through a ContentResolver, using the content URI that
 * ContentUriCache returns for tableName. Every query, update and delete is filtered by the current
 * session's userId, and all but getPendingIds and deleteAll also by the row's _id. Full rows are
 * read through the projection array and toUploadInfo and written through toContentValues. The
 * small update methods change only two or three columns each. Each public method catches any
 * exception, logs it and returns a neutral value (0, null, false or an empty list), so a caller
 * cannot tell a failure from a missing row.
 */
package com.sollatro.lib.upload;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.sollatro.lib.cache.ContentUriCache;
import com.sollatro.lib.upload.aidl.UploadInfo;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class UploadDao extends ContentUriCache {

    /**
     * Not final, but CREATE_TABLE_SQL reads it once at class initialization, so a later
     * reassignment changes the URIs used by queries but not the table that statement creates.
     */
    public static String tableName = "uploadinfo_ugc";

    private ContentResolver resolver = null;

    /**
     * toUploadInfo consumes these columns by position, 21 in all, and "userId" is not among them.
     * A column added here must be read at the same index there. For example, "_id" is position 15
     * and feeds setId.
     */
    private String[] projection = new String[] {
            "uploadname",
            "url",
            "localurl",
            "filesize",
            "compeleteSize",
            "states",
            "error_flag",
            "createtime", "progress", "sourceType", "sourceId", "sourceParam", "curPosUrl", "curUploadUrl", "showNotify",
            "_id",
            "fileCreateTime",
            "desc",
            "image",
            "fileType",
            "targetId" };

    /**
     * Declares "_id" as the integer primary key and adds a "userId" column that every query
     * filters on but that is never read back.
     */
    public static final StringBuffer CREATE_TABLE_SQL =
            new StringBuffer()
            .append("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName).append("( ")
                    .append("userId").append(" text,")
                    .append("uploadname").append(" text,")
                    .append("url").append(" text,")
                    .append("localurl").append(" text,")
                    .append("filesize").append(" integer,")
                    .append("compeleteSize").append(" integer,")
                    .append("states").append(" integer,")
                    .append("error_flag").append(" integer,")
                    .append("createtime").append(" integer,")
                    .append("sourceType").append(" integer,")
                    .append("sourceId").append(" text,")
                    .append("progress").append(" float, ")
                    .append("sourceParam").append(" text,")
                    .append("curPosUrl").append(" text,")
                    .append("curUploadUrl").append(" text,")
                    .append("showNotify").append(" integer,")
                    .append("fileCreateTime").append(" integer,")
                    .append("desc").append(" text,")
                    .append("image").append(" text,")
                    .append("targetId").append(" text,")
                    .append("fileType").append(" integer,")
                    .append("_id").append(" integer primary key );");

    /**
     * Only the ContentResolver is kept, not the Context.
     */
    public UploadDao(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * Reads columns strictly in projection order. Note that "filesize" fills fileSize and
     * "createtime" fills createTime.
     */
    private UploadInfo toUploadInfo(Cursor cursor) {
        UploadInfo result = new UploadInfo();

        // The index advances after each read, so swapping two setter lines shifts every later
        // field onto the wrong column.
        int index = 0;
        result.setTitle(cursor.getString(index++));
        result.setApiUrl(cursor.getString(index++));
        result.setLocalPath(cursor.getString(index++));
        result.setFileSize(cursor.getLong(index++));
        result.setCompletedSize(cursor.getLong(index++));
        result.setState(cursor.getInt(index++));
        result.setErrorCode(cursor.getInt(index++));
        result.setCreateTime(cursor.getLong(index++));
        result.setProgress(cursor.getFloat(index++));
        // The column is declared integer but is read with getString here, and sourceId uses the
        // same call.
        result.setSourceType(cursor.getString(index++));
        result.setSourceId(cursor.getString(index++));
        result.setSourceParam(cursor.getString(index++));
        result.setPositionUrl(cursor.getString(index++));
        result.setUploadUrl(cursor.getString(index++));
        result.setShowNotify(cursor.getInt(index++));

        // The integer primary key is read as a String, matching the String ids this class uses in
        // every where clause.
        result.setId(cursor.getString(index++));
        result.setLastModified(cursor.getLong(index++));
        result.setFileDesc(cursor.getString(index++));
        result.setImage(cursor.getString(index++));
        result.setFileType(cursor.getInt(index++));
        result.setTargetId(cursor.getString(index++));
        return result;
    }

    /**
     * Must mirror toUploadInfo's mapping, for example fileSize to "filesize" and targetId to
     * "targetId", or values will not round-trip.
     */
    private ContentValues toContentValues(UploadInfo info) {
        ContentValues result = new ContentValues();
        // Ties the new row to whichever user the session holds at insert time.
        result.put("userId", getUserId());
        // The caller's id becomes the row key that every later lookup by _id matches.
        result.put("_id", info.getId());
        result.put("uploadname", info.getTitle());
        result.put("url", info.getApiUrl());
        result.put("localurl", info.getLocalPath());
        result.put("filesize", info.getFileSize());
        result.put("compeleteSize", info.getCompletedSize());
        result.put("states", info.getState());
        result.put("error_flag", info.getErrorCode());
        // The insert time is stamped here instead of using info's createTime, and getPendingIds
        // orders rows by this value.
        result.put("createtime", System.currentTimeMillis());
        result.put("progress", info.getProgress());
        result.put("sourceType", info.getSourceType());
        result.put("sourceId", info.getSourceId());
        result.put("sourceParam", info.getSourceParam());
        result.put("curPosUrl", info.getPositionUrl());
        result.put("curUploadUrl", info.getUploadUrl());
        result.put("showNotify", info.getShowNotify());

        result.put("fileCreateTime", info.getLastModified());
        result.put("desc", info.getFileDesc());
        result.put("image", info.getImage());
        result.put("targetId", info.getTargetId());
        result.put("fileType", info.getFileType());

        return result;
    }

    /**
     * This is read from AppSession on every call, so if the session user changes between calls,
     * later calls operate on another user's rows.
     */
    private String getUserId() {
        return AppSession.getInstance().getUserId();
    }

    /**
     * progress is a byte count written to "compeleteSize", and rate goes to the float "progress"
     * column. The method returns the number of rows changed: 0 when no row matched or the update
     * threw.
     */
    public int updateProgress(long progress, String uploadId, float rate) {
        int result = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("compeleteSize", progress);
            values.put("progress", rate);
            String where = "userId = ? and _id = ?";
            // String.valueOf turns a null user id into the text "null", and the where clause then
            // compares against that text.
            String[] args = new String[] { String.valueOf(getUserId()), String.valueOf(uploadId) };
            result = resolver.update(getContentUri(tableName), values, where, args);
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    /**
     * Overwrites only the state column. The table is the only source of the meaning of each state
     * value.
     */
    public int updateStates(String id, int state) {
        int result = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("states", state);
            String where = "userId = ? and _id = ?";
            String[] args = new String[] { String.valueOf(getUserId()), String.valueOf(id) };
            result = resolver.update(getContentUri(tableName), values, where, args);
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    /**
     * Stores fileSize in the "filesize" column; UploadController uses that value as the total byte
     * count.
     */
    public int updateTargetAndSize(String id, String targetId, long fileSize) {
        int result = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("filesize", fileSize);
            values.put("targetId", targetId);
            String where = "userId = ? and _id = ?";
            String[] args = new String[] { String.valueOf(getUserId()), String.valueOf(id) };
            result = resolver.update(getContentUri(tableName), values, where, args);
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    public Uri insert(UploadInfo info) {
        Uri result = null;
        try {
            result = resolver.insert(getContentUri(tableName), toContentValues(info));
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    /**
     * Returns a raw List of String ids for every row whose state is not 1, including rows marked
     * -1 by markError, oldest createtime first.
     */
    public List getPendingIds() {
        List result = new ArrayList(); // String ArrayList
        try {
            Cursor cursor = resolver.query(getContentUri(tableName),
                    new String[] { "_id" }, "userId = ? and states <> '1'",
                    new String[] { String.valueOf(getUserId()) },
                    "createtime asc");
            // After moveToFirst, the count check keeps an empty result from reading row 0. The
            // do/while then steps one row at a time until the cursor passes the last row. Example:
            // three matches give three ids in ascending createtime order.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                do {
                    result.add(cursor.getString(0));
                    cursor.move(1);
                } while (!cursor.isAfterLast());
            }
            cursor.close();
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    /**
     * Sets the state to -1, one of the values that queryWithFlag reports with a true flag.
     */
    public int markError(String id, int errorFlag) {
        int result = 0;
        try {

            ContentValues values = new ContentValues();
            values.put("states", -1);
            values.put("error_flag", errorFlag);
            String where = "userId = ? and _id = ?";
            String[] args = new String[] { String.valueOf(getUserId()), String.valueOf(id) };
            result = resolver.update(getContentUri(tableName), values, where, args);
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    /**
     * Returns a Pair of the row and a flag that is true when the stored state is 5, 1 or -1. With
     * no matching row, or when the query throws, it returns Pair(null, false).
     */
    public Pair queryWithFlag(String uploadId) {
        UploadInfo info = null;
        boolean flag = false;
        try {
            String where = "userId = ? and _id = ?";
            String[] args = new String[] { String.valueOf(getUserId()), String.valueOf(uploadId) };
            Cursor cursor = resolver.query(getContentUri(tableName), projection, where, args, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                info = toUploadInfo(cursor);
                flag = info.getState() == 5
                        || info.getState() == 1
                        || info.getState() == -1;
                // The state is rewritten only in the returned object, not in the table. Example: a
                // stored state of 3 comes back as 4 with the flag false.
                if (info.getState() == 3) {
                    info.setState(4);
                }
            }

            cursor.close();
        } catch (Exception e) {
            Logger.error(e);
        }
        return new Pair(info, flag);
    }

    /**
     * Deletes only the current session user's rows.
     */
    public void deleteAll() {
        try {
            resolver.delete(getContentUri(tableName), "userId = ?", new String[] { String.valueOf(getUserId()) });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Same lookup as queryWithFlag, but the state is returned as stored, with no 3 to 4 rewrite.
     */
    public UploadInfo queryInfo(String uploadId) {
        UploadInfo info = null;
        try {
            String where = "userId = ? and _id = ?";
            String[] args = new String[] { String.valueOf(getUserId()), String.valueOf(uploadId) };
            Cursor cursor = resolver.query(getContentUri(tableName), projection, where, args, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                info = toUploadInfo(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            Logger.error(e);
        }
        return info;
    }

    public boolean exists(String id) {
        int count = 0;
        try {
            String where = "userId = ? and _id = ?";
            String[] args = new String[] { String.valueOf(getUserId()), String.valueOf(id) };
            // count(*) always yields exactly one row, even for zero matches, so reading column 0
            // right after moveToFirst is valid. On an exception the count stays 0 and the method
            // returns false.
            Cursor cursor = resolver.query(getContentUri(tableName),
                    new String[] { "count(*) AS count" }, where, args, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            Logger.error(e);
        }
        return count > 0;
    }

    public void delete(String id) {
        try {
            String where = "userId = ? and _id = ?";
            String[] args = new String[] { String.valueOf(getUserId()), String.valueOf(id) };
            resolver.delete(getContentUri(tableName), where, args);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
