package com.lc.ibps.base.core.util.time;

import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

/**
 * 日期比较
 */
public class DateUtil {

	/** True when both dates fall on the same calendar day; false when either is null. */
	public static boolean isSameDay(Date date1, Date date2) {
		return date1 != null && date2 != null && DateUtils.isSameDay(date1, date2);
	}
}
