/*
 * Describes the subject table to the cache layer, returning SubjectDao's table name and create
 * statement so the table and its queries share one schema.
 */
package com.renvotor.ask.android.resolver;

import com.sollatro.lib.cache.TableDefinition;

public class ASubjectTable extends TableDefinition {

	@Override
	public String getTableName() {
		return SubjectDao.tableName;
	}

	@Override
	public String getCreateTableSql() {
		return SubjectDao.createSql.toString();
	}

}
