/*
 * Registers the upload table by taking its name and create statement from UploadDao.
 */
package com.sollatro.lib.upload;

import com.sollatro.lib.cache.TableDefinition;

public class UploadTable extends TableDefinition {

	@Override
	public String getTableName() {
		return UploadDao.tableName;
	}

	@Override
	public String getCreateTableSql() {
		return UploadDao.CREATE_TABLE_SQL.toString();
	}

}
