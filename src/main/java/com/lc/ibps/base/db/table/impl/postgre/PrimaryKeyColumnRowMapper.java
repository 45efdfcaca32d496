/*
 * Maps each row to its first column as a string; getPKColumns(String) uses it to collect key
 * column names.
 */
package com.lc.ibps.base.db.table.impl.postgre;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class PrimaryKeyColumnRowMapper implements RowMapper<String> {

	@Override
	public String mapRow(ResultSet rs, int rowNum) throws SQLException {
		return rs.getString(1);
	}
	
}
