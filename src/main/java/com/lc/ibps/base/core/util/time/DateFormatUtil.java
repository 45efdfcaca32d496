package com.lc.ibps.base.core.util.time;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期解析
 */
public class DateFormatUtil {

	private static final String[] FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };

	/**
	 * Parses the whole value with the given pattern.
	 * @throws ParseException when the value does not fit the pattern
	 */
	public static Date parse(String value, String format) throws ParseException {
		ParsePosition position = new ParsePosition(0);
		Date date = new SimpleDateFormat(format).parse(value, position);
		if (date == null || position.getIndex() != value.length()) {
			throw new ParseException("Unparseable date: " + value, position.getErrorIndex());
		}
		return date;
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null when neither fits.
	 */
	public static Date parse(String value) {
		for (String format : FORMATS) {
			try {
				return parse(value, format);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}
}
