/*
 * Maps a TABLE_NAME and COMMENTS row into a map under the upper-case keys NAME and COMMENTS, which
 * getTablesByName(List) reads.
 */
package com.lc.ibps.base.db.table.impl.postgre;

import com.lc.ibps.base.core.util.string.StringUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;

class UpperNameCommentRowMapper implements RowMapper<Map<String,String>>{

	@Override
	public Map<String, String> mapRow(ResultSet rs, int rowNum) throws SQLException {
		String name = rs.getString("TABLE_NAME");
		String comments = rs.getString("COMMENTS");
		// A blank comment falls back to the table name.
		if(StringUtil.isBlank(comments)){
			comments = name;
		}
		
		Map<String,String> table = new HashMap<String, String>();
		table.put("NAME", name);
		table.put("COMMENTS", comments);
		return table;
	}
	
}
