/*
 * Opens the provider's SQLite database with the provider's name and version and calls back into
 * BaseContentProvider for setup. createTableSqls is the provider's static name-to-statement map,
 * so the statements run in the map's iteration order, not in the order of getTables.
 */
package com.sollatro.lib.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Creates every configured table from its CREATE statement; on upgrade drops the tables the
 * provider wants upgraded and creates them again.
 */
class DatabaseHelper extends SQLiteOpenHelper {

	private BaseContentProvider provider;
	private HashMap createTableSqls;

	public DatabaseHelper(BaseContentProvider provider, Context context, String name,
			CursorFactory factory, int version, HashMap createTableSqls) {
		super(context, name, factory, version);
		this.provider = provider;
		this.createTableSqls = createTableSqls;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Iterator it = createTableSqls.values().iterator();
		while (it.hasNext()) {
			db.execSQL((String) it.next());
		}
		provider.onCreateTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Walks the configured table names only, so tables in the file that the provider does not
		// list are never dropped.
		Iterator it = createTableSqls.keySet().iterator();
		while (it.hasNext()) {
			String tableName = (String) it.next();
			if (provider.shouldUpgrade(db, tableName)) {
				db.execSQL("DROP TABLE IF EXISTS " + tableName);
			}
		}
		// Recreating through onCreate runs every CREATE statement and the onCreateTables hook
		// again.
		onCreate(db);
	}
}
