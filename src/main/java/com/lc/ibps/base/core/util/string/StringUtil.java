package com.lc.ibps.base.core.util.string;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具
 */
public class StringUtil {

	/** True for null, "" and whitespace only. */
	public static boolean isBlank(String str) {
		return StringUtils.isBlank(str);
	}

	/** True when the string is neither null nor "". */
	public static boolean isNotEmpty(String str) {
		return StringUtils.isNotEmpty(str);
	}

	/** True when the string holds digits only; false for null and "". */
	public static boolean isNumeric(String str) {
		return StringUtils.isNumeric(str);
	}
}
