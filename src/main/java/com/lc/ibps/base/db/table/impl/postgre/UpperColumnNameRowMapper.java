/*
 * Maps each row to its COLUMN_NAME value, giving one column name string per row.
 */
package com.lc.ibps.base.db.table.impl.postgre;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class UpperColumnNameRowMapper implements RowMapper<String> {

	@Override
	public String mapRow(ResultSet rs, int rowNum) throws SQLException {
		return rs.getString("COLUMN_NAME");
	}
	
}
