/*
 * Content provider that takes its authority, database name, version and table list from the
 * DatabaseConfig singleton. It creates no tables of its own in onCreateTables, and shouldUpgrade
 * answers true for every table.
 */
package com.sollatro.lib.cache;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class CoreDBProvider extends BaseContentProvider {

	@Override
	public String getAuthority() {
		return DatabaseConfig.getInstance().getAuthority();
	}

	@Override
	public String getDatabaseName() {
		return DatabaseConfig.getInstance().getDatabaseName();
	}

	@Override
	public int getDatabaseVersion() {
		return DatabaseConfig.getInstance().getVersion();
	}

	@Override
	public List getTables() {
		return DatabaseConfig.getInstance().getTables();
	}
	
	@Override
	protected void onCreateTables(SQLiteDatabase db) {
	}
	
	@Override
	protected boolean shouldUpgrade(SQLiteDatabase db, String tableName){
		return true;
	}
}
