/*
 * Contract for table classes that DatabaseConfig builds by reflection, supplying a name and
 * creation SQL.
 */
package com.sollatro.lib.cache;

public abstract class TableDefinition {
	
	public abstract String getTableName();
	
	public abstract String getCreateTableSql();
}
