package com.lc.ibps.base.db.table.base;

import com.lc.ibps.base.framework.table.model.Column;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 表元数据查询的基类; the caller wires in the JdbcTemplate.
 */
public abstract class BaseTableMeta {

	protected Logger logger = LoggerFactory.getLogger(getClass());

	protected JdbcTemplate jdbcTemplate;

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/** True when the database holds no tables of its own. */
	public abstract boolean isEmpty();

	/** The primary-key columns of one table. */
	public abstract List<String> getPKColumns(String tableName);

	/** Table name to its primary-key columns. */
	public abstract Map<String, List<String>> getPKColumns(List<String> tableNames);

	public abstract boolean isTableExist(String tableName);

	/** The DDL type of a column. */
	public abstract String getColumnType(Column column);
}
