/*
 * Maps each result row to its column_name value, giving one column name string per row.
 */
package com.lc.ibps.base.db.table.impl.postgre;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class ColumnNameRowMapper implements RowMapper<String> {

	@Override
	public String mapRow(ResultSet rs, int rowNum) throws SQLException {
		return rs.getString("column_name");
	}
	
}
