/*
 * Comparison operators a query condition applies to a field.
 */
package com.lc.ibps.api.base.query;

/**
 * 查询比较符
 */
public enum QueryOP {
	EQUAL, LIKE, IN, GREAT_EQUAL, LESS_EQUAL
}
