/*
 * Exposes MessageDao's table name and create statement to the cache layer, so the message table is
 * created from the same schema the DAO queries.
 */
package com.renvotor.ask.android.resolver;

import com.sollatro.lib.cache.TableDefinition;

public class MsgTable extends TableDefinition {

	@Override
	public String getTableName() {
		return MessageDao.tableName;
	}

	@Override
	public String getCreateTableSql() {
		return MessageDao.createSql.toString();
	}

}
