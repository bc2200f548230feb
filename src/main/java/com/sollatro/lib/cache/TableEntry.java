/*
 * Holds one configured table's name, creation SQL and index, and logs the index when built.
 */
package com.sollatro.lib.cache;

import com.sollatro.lib.utils.Logger;

public class TableEntry {
	public String tableName;
	public String tableSql;
	public int index;
	
	public TableEntry(String tableName, String tableSql, int index){
		Logger.log("-------no.-----" + index);
		this.tableName = tableName;
		this.tableSql = tableSql;
		this.index = index;
	}
}
