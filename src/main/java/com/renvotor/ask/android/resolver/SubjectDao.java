/*
 * Keeps a local copy of the subject tree in a content-provider table. replaceAll clears the table
 * and inserts a fresh list, and loadSubjects reads the children of one parent. Rows carry no user
 * id. Provider calls log failures and do not rethrow them.
 */
package com.renvotor.ask.android.resolver;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sollatro.lib.cache.ContentUriCache;
import com.sollatro.lib.cache.DatabaseConfig;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.model.SubjectItem;

import java.util.ArrayList;
import java.util.List;

public class SubjectDao extends ContentUriCache {
	public static String tableName = "subject_table2";

	/**
	 * The primary key is the triple subjectId, parentId and type, so one subject can be stored
	 * once under each parent and type.
	 */
	public static final StringBuffer createSql = new StringBuffer("CREATE TABLE IF NOT EXISTS ")
			.append(tableName).append("( ").append("subjectId")
			.append(" text,").append("name").append(" text,")
			.append("parentId").append(" text,")
			.append("enableImageURL").append(" text,")
			.append("disableImageURL").append(" text,")
			.append("price").append(" text,")
			.append("sort").append(" integer,")
			.append("type").append(" integer,")
			.append("isRoot").append(" text,")
			.append("defaultProblem").append(" text,")
			.append("defaultReply").append(" text,")
			.append(" primary key(").append("subjectId").append(",")
			.append("parentId").append(",")
			.append("type").append("));");

	private ContentResolver resolver = null;

	/**
	 * loadSubjects reads these columns by index, so this order must match the getString and getInt
	 * calls there.
	 */
	private String[] columns = { "subjectId", "name",
			"parentId", "enableImageURL", "disableImageURL",
			"price", "sort", "type",
			"isRoot", "defaultProblem",
			"defaultReply" };

	public SubjectDao(Context context) {
		this.resolver = context.getContentResolver();
	}

	/**
	 * sequence is written to the sort column that loadSubjects orders by. price goes into a text
	 * column and is read back with getInt.
	 */
	private static ContentValues toValues(SubjectItem item) {
		ContentValues values = new ContentValues();
		values.put("subjectId", item.subjectId);
		values.put("name", item.name);
		values.put("parentId", item.parentId);
		values.put("enableImageURL", item.enableImageUrl);
		values.put("disableImageURL", item.disableImageUrl);
		values.put("price", item.price);
		values.put("sort", item.sequence);
		values.put("type", item.type);
		values.put("isRoot",item.isRoot);
		values.put("defaultProblem",item.defaultProblem);
		values.put("defaultReply",item.defaultReply);
		return values;
	}


	//按照父Id获取List
	public List loadSubjects(String parentId,boolean hasAll) {
		
		List list = new ArrayList();
		Cursor c = null;
		try {
			// Only type 1 rows under the given parent are returned, in ascending sort order. A
			// null parentId becomes the text "null" through String.valueOf.
			c = resolver.query(this.getContentUri(tableName), columns,"type='1'"+ " and " + "parentId"
					+ "=?", new String[] { String.valueOf(parentId) }, "sort" + " ASC");
			if (c.getCount() > 0) {
				for (int i = 0; i < c.getCount(); i++) {
					c.moveToPosition(i);
					SubjectItem subject = new SubjectItem();
					subject.subjectId = c.getString(0);
					subject.name = c.getString(1);
					subject.parentId = c.getString(2);
					subject.enableImageUrl = c.getString(3);
					subject.disableImageUrl = c.getString(4);
					subject.price = c.getInt(5);
					subject.sequence = c.getInt(6);
					subject.type = c.getInt(7);
					subject.isRoot = c.getString(8);
					subject.defaultProblem = c.getString(9);
					subject.defaultReply = c.getString(10);
					// With hasAll false, a row whose isRoot is exactly the text "true" is logged
					// and left out; with hasAll true, every row is kept.
					if(!hasAll && "true".equals(subject.isRoot))
					{
						Logger.logDebug("remove---all-----");
					}else
					{
						list.add(subject);
					}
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
	 * Passes no selection, so every row is deleted whatever its parent or type.
	 */
	public void clear() {
		try {
			resolver.delete(this.getContentUri(tableName), null, null);
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	/**
	 * Null entries are skipped and the remaining inserts go in one applyBatch call; any failure of
	 * the batch is logged, not thrown.
	 */
	public void insertAll(List subjects) {
		if (subjects == null || subjects.isEmpty()) {
			return;
		}
		ArrayList ops = new ArrayList();
		for (int i = 0; i < subjects.size(); i++) {
			SubjectItem subject = (SubjectItem) subjects.get(i);
			if (subject == null)
				continue;
			ContentProviderOperation op = ContentProviderOperation.newInsert(
					this.getContentUri(tableName)).withValues(toValues(subject))
					.build();
			ops.add(op);
		}
		try {
			resolver.applyBatch(DatabaseConfig.getInstance().getAuthority(), ops);
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	/**
	 * The delete runs apart from the insert batch, so a failed batch, or a null or empty list,
	 * leaves the table empty.
	 */
	public void replaceAll(List subjects) {
		this.clear();
		this.insertAll(subjects);
	}

}
