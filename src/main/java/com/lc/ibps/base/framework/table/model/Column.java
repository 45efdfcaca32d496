package com.lc.ibps.base.framework.table.model;

/**
 * 列模型; the column type is a generic name: varchar, number, int, date or clob.
 */
public interface Column {

	String getTableName();

	String getName();

	String getComment();

	String getColumnType();

	int getCharLen();

	int getIntLen();

	int getDecimalLen();

	boolean isNullable();

	boolean isPrimaryKey();

	boolean isForeignKey();
}
