package com.lc.ibps.base.db.table.impl.postgre;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps a row of the all-tables query to its table_name.
 */
class TableNameRowMapper implements RowMapper<String> {

	@Override
	public String mapRow(ResultSet rs, int rowNum) throws SQLException {
		return rs.getString("table_name");
	}
}
