/*
 * Mutable Table bean holding a name, a comment and a column list.
 */
package com.lc.ibps.base.db.table.model;

import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.table.model.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * 表模型的默认实现; the column list starts empty.
 */
public class DefaultTable implements Table {

	private String name;
	private String comment;
	/**
	 * Starts empty, so getColumnList gives an empty list rather than null until setColumnList
	 * stores another list, null included, in its place.
	 */
	private List<Column> columnList = new ArrayList<Column>();

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getComment() {
		return comment;
	}

	@Override
	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public List<Column> getColumnList() {
		return columnList;
	}

	@Override
	public void setColumnList(List<Column> columnList) {
		this.columnList = columnList;
	}
}
