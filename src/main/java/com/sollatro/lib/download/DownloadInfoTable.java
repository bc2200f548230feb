/*
 * Exposes DownloadInfoDao's table name and creation SQL so DatabaseConfig can load the table
 * reflectively.
 */
package com.sollatro.lib.download;

import com.sollatro.lib.cache.TableDefinition;

public class DownloadInfoTable extends TableDefinition {

	@Override
	public String getTableName() {
		return DownloadInfoDao.TABLE_NAME;
	}

	@Override
	public String getCreateTableSql() {
		return DownloadInfoDao.CREATE_TABLE_SQL.toString();
	}
}
