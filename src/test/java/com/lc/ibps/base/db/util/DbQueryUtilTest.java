/*
 * Unit tests of DbQueryUtil's static helpers, showing how a short type code selects the field name
 * prefix, the comparison operator and the Java type of a parsed value.
 */
package com.lc.ibps.base.db.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lc.ibps.api.base.query.QueryOP;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class DbQueryUtilTest {

	/**
	 * Builds expected dates to the millisecond in the JVM's default time zone.
	 */
	private static Date date(String value) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(value);
	}

	/**
	 * The table alias before the dot is dropped; code LL prefixes begin_, DG prefixes end_, and S
	 * leaves the name bare.
	 */
	@Test
	void fieldTakesPrefixByRange() {
		assertEquals("begin_age", DbQueryUtil.getField("LL", "t.age"));
		assertEquals("end_age", DbQueryUtil.getField("DG", "age"));
		assertEquals("name", DbQueryUtil.getField("S", "t.name"));
	}

	@Test
	void compareFollowsCode() {
		assertEquals(QueryOP.EQUAL, DbQueryUtil.getCompare("S"));
		assertEquals(QueryOP.LIKE, DbQueryUtil.getCompare("SLR"));
		assertEquals(QueryOP.IN, DbQueryUtil.getCompare("SIN"));
		assertEquals(QueryOP.GREAT_EQUAL, DbQueryUtil.getCompare("DL"));
		assertEquals(QueryOP.LESS_EQUAL, DbQueryUtil.getCompare("NG"));
	}

	@Test
	void valueIsTyped() throws Exception {
		assertEquals(7L, DbQueryUtil.getObjValue("L", "7"));
		assertEquals(7, DbQueryUtil.getObjValue("NL", "7"));
		assertEquals(1.5d, DbQueryUtil.getObjValue("DBG", "1.5"));
		// BigDecimal equality counts scale, so the value must keep 1.50 rather than 1.5.
		assertEquals(new BigDecimal("1.50"), DbQueryUtil.getObjValue("BD", "1.50"));
		assertEquals(1.5f, DbQueryUtil.getObjValue("FT", "1.5"));
		assertEquals((short) 7, DbQueryUtil.getObjValue("SN", "7"));
		assertEquals("abc", DbQueryUtil.getObjValue("S", "abc"));
		assertEquals(date("2026-12-18 10:20:30.000"), DbQueryUtil.getObjValue("D", "2026-12-18 10:20:30"));
		// A third argument gives the date pattern to use instead of the default ones.
		assertEquals(date("2026-12-18 00:00:00.000"), DbQueryUtil.getObjValue("DL", "18/12/2026", "dd/MM/yyyy"));
	}

	@Test
	void wildcardsFollowCode() {
		assertEquals("%abc%", DbQueryUtil.getObjValue("SL", "abc"));
		assertEquals("abc%", DbQueryUtil.getObjValue("SLR", "abc"));
		assertEquals("%abc", DbQueryUtil.getObjValue("SLL", "abc"));
	}

	/**
	 * Expects 1 and TRUE to give true, and 2 to give false.
	 */
	@Test
	void booleanFromNumberOrText() {
		assertEquals(true, DbQueryUtil.getObjValue("B", "1"));
		assertEquals(false, DbQueryUtil.getObjValue("B", "2"));
		assertEquals(true, DbQueryUtil.getObjValue("B", "TRUE"));
	}

	/**
	 * A value not fitting the pattern yields null rather than an exception.
	 */
	@Test
	void dateNotFittingIsNull() {
		assertNull(DbQueryUtil.getObjValue("D", "2026-12-18", "dd/MM/yyyy"));
		assertNull(DbQueryUtil.getObjValue("DL", "18.12.2026"));
	}

	/**
	 * For DG a date-only value is pushed to the last millisecond of that day, 23:59:59.999, while
	 * a value with a time is kept as given.
	 */
	@Test
	void endDateCoversWholeDay() throws Exception {
		assertEquals(date("2026-12-18 23:59:59.999"), DbQueryUtil.getObjValue("DG", "2026-12-18"));
		assertEquals(date("2026-12-18 10:20:30.000"), DbQueryUtil.getObjValue("DG", "2026-12-18 10:20:30"));
		assertEquals(date("2026-12-18 23:59:59.999"), DbQueryUtil.getObjValue("DG", "18/12/2026", "dd/MM/yyyy"));
	}
}
