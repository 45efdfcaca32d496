/*
 * Turns a row with table_name and comments into a map under the keys name and comments;
 * getTablesByName(String) reads those keys to build its name-to-comment map.
 */
package com.lc.ibps.base.db.table.impl.postgre;

import com.lc.ibps.base.core.util.string.StringUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;

class NameCommentRowMapper implements RowMapper<Map<String,String>>{

	@Override
	public Map<String, String> mapRow(ResultSet rs, int rowNum) throws SQLException {
		String name = rs.getString("table_name");
		String comment = rs.getString("comments");
		// A blank comment falls back to the table name.
		if(StringUtil.isBlank(comment)){
			comment = name;
		}
		
		Map<String,String> table = new HashMap<String, String>();
		table.put("name", name);
		table.put("comments", comment);
		return table;
	}
	
}
