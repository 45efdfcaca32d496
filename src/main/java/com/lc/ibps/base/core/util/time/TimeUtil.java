package com.lc.ibps.base.core.util.time;

import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

/**
 * 时间偏移
 */
public class TimeUtil {

	/** The moment the given number of days after date, less one millisecond; null for null. */
	public static Date getNextDaysMillis(Date date, int days) {
		if (date == null) {
			return null;
		}
		return DateUtils.addMilliseconds(DateUtils.addDays(date, days), -1);
	}
}
