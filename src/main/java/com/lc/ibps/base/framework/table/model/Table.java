/*
 * Table model with a readable and writable name, comment and ordered list of columns.
 */
package com.lc.ibps.base.framework.table.model;

import java.util.List;

/**
 * 表模型
 */
public interface Table {

	String getName();

	void setName(String name);

	String getComment();

	void setComment(String comment);

	List<Column> getColumnList();

	void setColumnList(List<Column> columnList);
}
