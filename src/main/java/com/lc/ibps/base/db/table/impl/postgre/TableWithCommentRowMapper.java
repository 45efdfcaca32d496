/*
 * Builds a DefaultTable whose name comes from the constructor argument rather than the row, so the
 * caller's spelling is kept; only the comments column is read.
 */
package com.lc.ibps.base.db.table.impl.postgre;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.table.model.DefaultTable;
import com.lc.ibps.base.framework.table.model.Table;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class TableWithCommentRowMapper implements RowMapper<Table> {
	
	/**
	 * Name passed in by getTableByName, used both as the table name and as the fallback comment.
	 */
	private String tableName;
	TableWithCommentRowMapper(String tableName){
		this.tableName = tableName;
	}

	@Override
	public Table mapRow(ResultSet rs, int rowNum) throws SQLException {
		Table table = new DefaultTable();
		String comment = rs.getString("comments");
		if(StringUtil.isBlank(comment)){
			comment = this.tableName;
		}
		table.setName(this.tableName);
		table.setComment(comment);
		return table;
	}
	
}
