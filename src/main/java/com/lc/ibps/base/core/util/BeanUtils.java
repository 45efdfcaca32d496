package com.lc.ibps.base.core.util;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 对象工具
 */
public class BeanUtils {

	/** True for null and for an empty string, collection, map or array. */
	public static boolean isEmpty(Object o) {
		return ObjectUtils.isEmpty(o);
	}
}
