/*
 * Builds the pieces of one query condition from a short type code: the parameter name to read, the
 * comparison operator, and the raw string converted to a typed value. The three methods use the
 * same code sets and must be kept in step. For example, codes such as "LL" or "DL" give a "begin_"
 * name, the GREAT_EQUAL operator and a parsed number or date.
 */
package com.lc.ibps.base.db.util;

import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.base.core.util.time.DateUtil;
import com.lc.ibps.base.core.util.time.TimeUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

/**
 * 组装字段名与查询条件
 */
public class DbQueryUtil {
	
	/**
	 * 获取查询字段名
	 * @param type 字段类型
	 * @param field 字段名
	 * @return 查询字段名
	 */
	public static String getField(String type, String field) {
		//将字段中有前缀的前缀去掉...
		if (field.indexOf(".") >= 0) {
			// Only the text before the first dot is removed, so "t.age" becomes "age" and "a.b.c"
			// becomes "b.c".
			field = field.substring(field.indexOf(".") + 1);
		}
		//如果是数值大于等于
		if ("LL".equals(type) || "NL".equals(type) || "DBL".equals(type) 
				|| "BDL".equals(type) || "FTL".equals(type) || "SNL".equals(type)
				|| "DL".equals(type)) {
			// For example, getField("LL", "t.age") returns "begin_age". The codes here are the
			// same as the GREAT_EQUAL set in getCompare.
			field = "begin_" + field;
		} else if ("LG".equals(type) || "NG".equals(type) || "DBG".equals(type) 
				|| "BDG".equals(type) || "FTG".equals(type) || "SNG".equals(type)
				|| "DG".equals(type)) {
			// These codes match the LESS_EQUAL set in getCompare. Any code in neither list, such
			// as "S", leaves the name unprefixed.
			field = "end_" + field;
		}
		return field;
	}

	/**
	 * 得到比较符号
	 * @param type 字段类型
	 * @return 比较符号
	 */
	public static QueryOP getCompare(String type) {
		// Codes not listed below, such as "L", "DB" or "B", fall through to EQUAL.
		QueryOP compare = QueryOP.EQUAL;
		if ("S".equals(type) || "D".equals(type)) {
			compare = QueryOP.EQUAL;
		//模糊匹配
		} else if ("SL".equals(type) || "SLR".equals(type) || "SLL".equals(type)) {
			// LIKE depends on getObjValue adding the "%" wildcards for these same three codes.
			compare = QueryOP.LIKE;
		} else if ("SIN".equals(type)) {
			compare = QueryOP.IN;
		//如果是数值大于等于
		} else if ("LL".equals(type) || "NL".equals(type) || "DBL".equals(type) 
				|| "BDL".equals(type) || "FTL".equals(type) || "SNL".equals(type)
				|| "DL".equals(type)) {
			compare = QueryOP.GREAT_EQUAL;
		} else if ("LG".equals(type) || "NG".equals(type) || "DBG".equals(type) 
				|| "BDG".equals(type) || "FTG".equals(type) || "SNG".equals(type)
				|| "DG".equals(type)) {
			compare = QueryOP.LESS_EQUAL;
		}
		return compare;
	}
	
	/**
	 * 得到转换后的值
	 * @param type 字段类型
	 * @param value 字段值(未转换)
	 * @return 转换后的值
	 */
	public static Object getObjValue(String type, String value) {
		// A null format makes the date codes use the one-argument DateFormatUtil.parse.
		return getObjValue(type, value, null);
	}
	
	/**
	 * 得到转换后的值
	 * @param type 字段类型
	 * @param value 字段值(未转换)
	 * @param valueFormat 值的格式
	 * @return 转换后的值
	 */
	public static Object getObjValue(String type, String value, String valueFormat) {
		Object o = null;
		if ("S".equals(type)) {
			o = value;
		} else if ("SL".equals(type)) {
			// For example, "abc" becomes "%abc%". "SLR" would give "abc%" and "SLL" would give
			// "%abc".
			o = "%" + value + "%";
		} else if ("SLR".equals(type)) {
			o = value + "%";
		} else if ("SLL".equals(type)) {
			o = "%" + value;
		} else if ("SIN".equals(type)) {
			o = value;
		} else if ("L".equals(type) || "LL".equals(type) || "LG".equals(type)) {
			// These boxed-number constructors throw NumberFormatException when the text cannot be
			// parsed, and the exception goes to the caller.
			o = new Long(value);
		} else if ("N".equals(type) || "NL".equals(type) || "NG".equals(type)) {
			o = new Integer(value);
		} else if ("DB".equals(type) || "DBL".equals(type) || "DBG".equals(type)) {
			o = new Double(value);
		} else if ("BD".equals(type) || "BDL".equals(type) || "BDG".equals(type)) {
			o = new BigDecimal(value);
		} else if ("FT".equals(type) || "FTL".equals(type) || "FTG".equals(type)) {
			o = new Float(value);
		} else if ("SN".equals(type) || "SNL".equals(type) || "SNG".equals(type)) {
			o = new Short(value);
		} else if ("B".equals(type)) {
			//是否纯数字
			if (StringUtil.isNumeric(value)) {
				// A numeric string is true only when it parses to 1, so "1" gives true and "0" or
				// "2" give false.
				o = Integer.parseInt(value) == 1;
			} else {
				// Boolean(String) is true only for "true", ignoring case; any other text gives
				// false.
				o = new Boolean(value);
			}
		} else if ("D".equals(type)) {
			if (StringUtil.isNotEmpty(valueFormat)) {
				try {
					o = DateFormatUtil.parse(value, valueFormat);
				} catch (ParseException e1) {
					// When the pattern does not match, the error is printed and o stays null.
					e1.printStackTrace();
				}
			} else {
				o = DateFormatUtil.parse(value);
			}
		} else if ("DL".equals(type)) {
			if (StringUtil.isNotEmpty(valueFormat)) {
				try {
					o = DateFormatUtil.parse(value, valueFormat);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			} else {
				o = DateFormatUtil.parse(value);
			}
		} else if ("DG".equals(type)) {
			Date date = null;
			if (StringUtil.isNotEmpty(valueFormat)) {
				try {
					date = DateFormatUtil.parse(value, valueFormat);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			} else {
				date = DateFormatUtil.parse(value);
			}
			//偏移后的日期与原日期同天时取偏移后的值
			Date day = TimeUtil.getNextDaysMillis(date, 1);
			//判断是否同天
			if (DateUtil.isSameDay(date, day)) {
				// The date is shifted one day with TimeUtil.getNextDaysMillis. That shifted value
				// is used only when DateUtil.isSameDay reports it on the same day as the parsed
				// date; otherwise the parsed date is kept.
				o = day;
			} else {
				o = date;
			}
		} else {
			// Unknown codes return the original string unchanged.
			o = value;
		}
		return o;
	}
}
