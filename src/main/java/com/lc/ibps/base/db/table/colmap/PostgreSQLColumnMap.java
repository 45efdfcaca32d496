/*
 * Turns each row of a PostgreSQL column query into a DefaultColumn, folding the type name into a
 * generic type through getType.
 */
package com.lc.ibps.base.db.table.colmap;

import com.lc.ibps.base.db.table.model.DefaultColumn;
import com.lc.ibps.base.framework.table.model.Column;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps one row of the PostgreSQL column queries to a DefaultColumn, turning udt_name (data_type)
 * into the generic type that getColumnType(String,int,int,int) takes back.
 */
public class PostgreSQLColumnMap implements RowMapper<Column> {

	@Override
	public Column mapRow(ResultSet rs, int rowNum) throws SQLException {
		DefaultColumn column = new DefaultColumn();
		column.setTableName(rs.getString("table_name"));
		column.setName(rs.getString("column_name"));
		column.setComment(rs.getString("column_comment"));
		column.setColumnType(getType(rs.getString("data_type")));
		// getInt reads SQL NULL as 0, so absent lengths stay 0.
		column.setCharLen(rs.getInt("length"));
		column.setIntLen(rs.getInt("precisions"));
		column.setDecimalLen(rs.getInt("scale"));
		// Only the exact text YES marks a column nullable; null gives false.
		column.setNullable("YES".equals(rs.getString("is_nullable")));
		column.setPrimaryKey(rs.getInt("is_pk") > 0);
		column.setForeignKey(rs.getInt("is_fk") > 0);
		return column;
	}

	/**
	 * Exact, case-sensitive match: int8 gives int, text gives clob, and any unlisted name, such as
	 * that of a char column, gives varchar; a null name throws NullPointerException in the switch.
	 */
	private static String getType(String dataType) {
		switch (dataType) {
		case "int2":
		case "int4":
		case "int8":
			return "int";
		case "numeric":
		case "float4":
		case "float8":
			return "number";
		case "date":
		case "time":
		case "timestamp":
		case "timestamptz":
			return "date";
		case "text":
			return "clob";
		default:
			return "varchar";
		}
	}
}
