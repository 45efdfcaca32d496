/*
 * Builds a DefaultTable from a table_name and comments row, for each table that
 * getTableModelByName lists; columns are attached later.
 */
package com.lc.ibps.base.db.table.impl.postgre;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.table.model.DefaultTable;
import com.lc.ibps.base.framework.table.model.Table;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class TableModelRowMapper implements RowMapper<Table> {


	@Override
	public Table mapRow(ResultSet rs, int rowNum) throws SQLException {
		// rowNum = 0,1,2,3,4......
		Table table = new DefaultTable();
		
		String name = rs.getString("table_name");
		String comment = rs.getString("comments");
		// A blank comment falls back to the table name, so the comment is blank only if the name
		// is.
		if(StringUtil.isBlank(comment)){
			comment = name;
		}
		table.setName(name);
		table.setComment(comment);
		return table;
	}
	
}
