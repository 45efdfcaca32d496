/*
 * Mutable Column bean: PostgreSQLColumnMap fills every field through the setters from one result
 * row, and callers read it back through the Column getters. No setter checks its input, so values
 * are stored exactly as given.
 */
package com.lc.ibps.base.db.table.model;

import com.lc.ibps.base.framework.table.model.Column;

/**
 * 列模型的默认实现
 */
public class DefaultColumn implements Column {

	/**
	 * Name of the owning table as read from the row, not lower-cased or trimmed here.
	 */
	private String tableName;
	private String name;
	private String comment;
	/**
	 * Holds whatever text is set; getType in PostgreSQLColumnMap supplies one of the generic
	 * names.
	 */
	private String columnType;
	/**
	 * Lengths default to 0 when never set.
	 */
	private int charLen;
	private int intLen;
	private int decimalLen;
	/**
	 * Flags default to false until a setter runs.
	 */
	private boolean nullable;
	private boolean primaryKey;
	private boolean foreignKey;

	@Override
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	@Override
	public int getCharLen() {
		return charLen;
	}

	public void setCharLen(int charLen) {
		this.charLen = charLen;
	}

	@Override
	public int getIntLen() {
		return intLen;
	}

	public void setIntLen(int intLen) {
		this.intLen = intLen;
	}

	@Override
	public int getDecimalLen() {
		return decimalLen;
	}

	public void setDecimalLen(int decimalLen) {
		this.decimalLen = decimalLen;
	}

	@Override
	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	@Override
	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	@Override
	public boolean isForeignKey() {
		return foreignKey;
	}

	public void setForeignKey(boolean foreignKey) {
		this.foreignKey = foreignKey;
	}
}
