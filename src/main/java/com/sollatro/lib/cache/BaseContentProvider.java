/*
 * Maps each content URI to a table and runs query, insert, update and delete on it through a
 * DatabaseHelper. Subclasses supply the authority, database name, version and TableEntry list.
 * onCreate registers each entry's index as the URI match code, its name as the path and its CREATE
 * statement, then builds the helper. getType turns a URI into its table name and throws for
 * unknown URIs; the write methods catch that and return 0 or the unchanged URI. Successful writes
 * notify observers such as CacheObserver of the changed URI.
 */
package com.sollatro.lib.cache;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sollatro.lib.utils.Logger;

import java.util.HashMap;
import java.util.List;

public abstract class BaseContentProvider  extends ContentProvider {
	
	/**
	 * The matcher and both maps are static, so every subclass in the process shares them and sees
	 * the entries added by the others' onCreate.
	 */
	private static UriMatcher uriMatcher ;
	private static HashMap createTableSqls;
	private static HashMap tableNames;
	private DatabaseHelper dbHelper ;
	static{
		createTableSqls = new HashMap();
		tableNames = new HashMap();
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	}
	
	public abstract String getAuthority();
	
	public abstract String getDatabaseName();
	
	public abstract int getDatabaseVersion();
	
	public abstract List getTables();

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			count = db.delete(getType(uri), selection, selectionArgs);
			if(count != -1){
				getContext().getContentResolver().notifyChange(uri, null);
			}
		} catch (Exception e) {
			Logger.logException(e);
			count = 0;
		}
		return count;
	}

	public String getType(Uri uri) {
		int i = uriMatcher.match(uri);
		String s = (String) tableNames.get(i);
		if (s == null)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return s;
	}

	public Uri insert(Uri uri, ContentValues values) {
		try {
			long id = -1;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			try{
				// CONFLICT_REPLACE deletes a row whose unique or primary key clashes and inserts
				// the new one, so inserting the same key twice keeps the last values.
				id = db.insertWithOnConflict(getType(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}catch(SQLiteConstraintException e){
				Logger.logException(e);
			}
			// On success the returned URI carries the new row id, for example .../msg becomes
			// .../msg/42; otherwise the caller gets its own URI back.
			if (id != -1) {
				Uri insertedUri = ContentUris.withAppendedId(uri, id);
				getContext().getContentResolver().notifyChange(insertedUri, null);
				uri = insertedUri;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return uri;
	}

	public boolean onCreate() {
		List tables = getTables();
		for(int i=0; i<tables.size(); i++){
			TableEntry entry = (TableEntry) tables.get(i);
			createTableSqls.put(entry.tableName, entry.tableSql);
			tableNames.put(entry.index, entry.tableName);
			uriMatcher.addURI(getAuthority(), entry.tableName, entry.index);
		}
		dbHelper = new DatabaseHelper(this, this.getContext(), getDatabaseName(), null, getDatabaseVersion(),
				createTableSqls);
		// dbHelper was just assigned, so this returns true; the database file itself is opened on
		// the first getReadableDatabase or getWritableDatabase call.
		return dbHelper != null;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Unlike the write methods there is no catch here, so an unknown URI reaches the caller as
		// IllegalArgumentException; the returned cursor is left open for the caller to close.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.query(getType(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			count = db.update(getType(uri), values, selection, selectionArgs);
			if (count != -1) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
		} catch (Exception e) {
			Logger.logException(e);
			count = 0;
		}
		return count;
	}
	
	/**
	 * Called by DatabaseHelper.onCreate after all CREATE statements, so it also runs after every
	 * upgrade.
	 */
	protected void onCreateTables(SQLiteDatabase db){
		
	}
	
	/**
	 * Asked once per configured table during an upgrade; true, the default, drops the table before
	 * the CREATE statements run again.
	 */
	protected boolean shouldUpgrade(SQLiteDatabase db, String tableName){
		return true;
	}
	
}
