/*
 * Maps a row whose first column is a table name and second a column name into a map under the keys
 * name and column, which getPKColumns(List) then groups.
 */
package com.lc.ibps.base.db.table.impl.postgre;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;

class PrimaryKeyMapRowMapper implements RowMapper<Map<String,String>>{

	@Override
	public Map<String, String> mapRow(ResultSet rs, int rowNum) throws SQLException {
		String table = rs.getString(1);
		String column = rs.getString(2);
		Map<String,String> keys = new HashMap<String,String>();
		keys.put("name", table);
		keys.put("column", column);
		return keys;
	}
	
}
