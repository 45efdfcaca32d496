/*
 * Integration tests for PostgreTableMeta against a live PostgreSQL server. A one-time setup
 * recreates a scratch database, points one shared PostgreTableMeta at it, records whether it
 * started empty, then creates five tables and runs a SQL script. Every test reads that fixed
 * schema, checking case-insensitive lookups, comment fallback, quoted names, keys, generic types
 * and rebuilt DDL.
 */
package com.lc.ibps.base.db.table.impl.postgre;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.table.model.Table;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Runs against PostgreSQL: db.url, db.user and db.password (or DB_URL, DB_USER, DB_PASSWORD) name
 * a database from which the test creates its own, backend_meta_test.
 */
class PostgreTableMetaTest {

	/**
	 * Dropped and recreated on every run, so it must hold nothing worth keeping.
	 */
	private static final String DATABASE = "backend_meta_test";
	private static PostgreTableMeta meta;
	/**
	 * Captured before any table is created, since later setup makes the database non-empty.
	 */
	private static boolean emptyAtFirst;

	/**
	 * System property first, then an environment variable with dots turned into underscores and
	 * upper-cased, e.g. db.user becomes DB_USER, then the fallback.
	 */
	private static String setting(String name, String fallback) {
		String value = System.getProperty(name, System.getenv(name.toUpperCase().replace('.', '_')));
		return value == null ? fallback : value;
	}

	private static JdbcTemplate connect(String url) {
		return new JdbcTemplate(new DriverManagerDataSource(url, setting("db.user", "postgres"), setting("db.password", "")));
	}

	@BeforeAll
	static void createDatabase() throws Exception {
		String url = setting("db.url", "jdbc:postgresql://localhost:5432/test");
		JdbcTemplate admin = connect(url);
		// FORCE ends other sessions on the old database so the drop cannot fail on a leftover
		// connection.
		admin.execute("DROP DATABASE IF EXISTS " + DATABASE + " WITH (FORCE)");
		admin.execute("CREATE DATABASE " + DATABASE);
		// Swaps the last path segment for the scratch database and keeps any query string:
		// .../5432/test?ssl=true becomes .../5432/backend_meta_test?ssl=true.
		JdbcTemplate jdbc = connect(url.replaceFirst("/[^/?]*(\\?.*)?$", "/" + DATABASE + "$1"));
		meta = new PostgreTableMeta();
		meta.setJdbcTemplate(jdbc);
		emptyAtFirst = meta.isEmpty();
		// The statements run in sequence, so dept must come before staff, which references it; the
		// quoted o'brien table tests names holding a quote.
		jdbc.execute("CREATE TABLE dept (id int4 PRIMARY KEY, name varchar(50) NOT NULL);"
				+ "COMMENT ON TABLE dept IS 'Departments';"
				+ "CREATE TABLE staff (id int8 PRIMARY KEY, dept_id int4 REFERENCES dept(id), salary numeric(12,2),"
				+ " born date, note text, code char(3));"
				+ "COMMENT ON COLUMN staff.salary IS 'Monthly pay';"
				+ "CREATE TABLE staff_role (staff_id int8, role_id int4, PRIMARY KEY (staff_id, role_id));"
				+ "CREATE TABLE audit_log (msg varchar(10));"
				+ "CREATE TABLE \"o'brien\" (id int4)");
		// Runs the script from src/main/resources, read as UTF-8, against the scratch database
		// once the tables exist.
		jdbc.execute(new String(Files.readAllBytes(Paths.get("src/main/resources/sql/user_constraints.sql")), "UTF-8"));
	}

	private static List<String> names(List<Column> columns) {
		List<String> names = new ArrayList<String>();
		for (Column column : columns) names.add(column.getName());
		return names;
	}

	@Test
	void isEmptyUntilTableExists() {
		assertTrue(emptyAtFirst);
		assertFalse(meta.isEmpty());
	}

	/**
	 * The filter matches part of the name ignoring case: STAF finds staff and staff_role, and an
	 * empty filter returns all five tables. Each value is the comment, or the name when none is
	 * set.
	 */
	@Test
	void tablesByFilter() {
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("staff", "staff");
		expected.put("staff_role", "staff_role");
		assertEquals(expected, meta.getTablesByName("STAF"));
		assertEquals(new HashSet<String>(Arrays.asList("dept", "staff", "staff_role", "audit_log", "o'brien")),
				meta.getTablesByName("").keySet());
	}

	/**
	 * Names match ignoring case, unknown names are left out, and keys come back in stored lower
	 * case.
	 */
	@Test
	void tablesByNames() {
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("dept", "Departments");
		expected.put("staff", "staff");
		assertEquals(expected, meta.getTablesByName(Arrays.asList("DEPT", "Staff", "missing")));
	}

	/**
	 * A missing table still yields a Table object, with null name and no columns, not null.
	 */
	@Test
	void tableByName() {
		Table table = meta.getTableByName("DEPT");
		assertEquals("dept", table.getName());
		assertEquals("Departments", table.getComment());
		assertEquals(Arrays.asList("id", "name"), names(table.getColumnList()));
		Table missing = meta.getTableByName("missing");
		assertNull(missing.getName());
		assertTrue(missing.getColumnList().isEmpty());
	}

	/**
	 * Columns come in declaration order; char(3) maps to varchar with length 3 and numeric(12,2)
	 * to number with scale 2.
	 */
	@Test
	void columnsByTableName() {
		List<Column> columns = meta.getColumnsByTableName("Staff");
		assertEquals(Arrays.asList("id", "dept_id", "salary", "born", "note", "code"), names(columns));
		Column id = columns.get(0), deptId = columns.get(1), salary = columns.get(2), code = columns.get(5);
		assertEquals("staff", id.getTableName());
		assertTrue(id.isPrimaryKey() && !id.isNullable() && !id.isForeignKey());
		assertTrue(deptId.isForeignKey() && deptId.isNullable() && !deptId.isPrimaryKey());
		assertEquals("int", deptId.getColumnType());
		assertEquals("number", salary.getColumnType());
		assertEquals("Monthly pay", salary.getComment());
		assertEquals(2, salary.getDecimalLen());
		assertEquals("date", columns.get(3).getColumnType());
		assertEquals("clob", columns.get(4).getColumnType());
		assertEquals("varchar", code.getColumnType());
		assertEquals(3, code.getCharLen());
	}

	@Test
	void tableModelsByFilter() {
		List<Table> tables = meta.getTableModelByName("staff");
		Map<String, List<String>> columns = new HashMap<String, List<String>>();
		for (Table table : tables) columns.put(table.getName(), names(table.getColumnList()));
		Map<String, List<String>> expected = new HashMap<String, List<String>>();
		expected.put("staff", Arrays.asList("id", "dept_id", "salary", "born", "note", "code"));
		expected.put("staff_role", Arrays.asList("staff_id", "role_id"));
		assertEquals(expected, columns);
	}

	@Test
	void tableExists() {
		assertTrue(meta.isTableExist("DEPT"));
		assertFalse(meta.isTableExist("missing"));
	}

	/**
	 * A column read from the database turns back into the DDL it was declared with.
	 */
	@Test
	void columnTypeOfReadColumn() {
		assertEquals("NUMERIC(12,2)", meta.getColumnType(meta.getColumnsByTableName("staff").get(2)));
	}

	/**
	 * Expects number with intLen 10 and decimalLen 2 to give NUMERIC(12,2), precision 10 + 2; int
	 * keeps intLen alone, the date-like names give TIMESTAMP, and unlisted blob falls back to
	 * VARCHAR(200).
	 */
	@Test
	void ddlOfEachGenericType() {
		assertEquals("VARCHAR(20)", meta.getColumnType("varchar", 20, 0, 0));
		assertEquals("NUMERIC(12,2)", meta.getColumnType("number", 0, 10, 2));
		assertEquals("TIMESTAMP", meta.getColumnType("date", 0, 0, 0));
		assertEquals("TIMESTAMP", meta.getColumnType("time", 0, 0, 0));
		assertEquals("TIMESTAMP", meta.getColumnType("timestamp", 0, 0, 0));
		assertEquals("NUMERIC(10)", meta.getColumnType("int", 0, 10, 0));
		assertEquals("TEXT", meta.getColumnType("clob", 0, 0, 0));
		assertEquals("VARCHAR(200)", meta.getColumnType("blob", 0, 0, 0));
	}

	/**
	 * audit_log has no comment, so every lookup returning comments gives its name instead.
	 */
	@Test
	void blankCommentFallsBackToName() {
		assertEquals("audit_log", meta.getTablesByName("audit").get("audit_log"));
		assertEquals("audit_log", meta.getTablesByName(Arrays.asList("audit_log")).get("audit_log"));
		assertEquals("audit_log", meta.getTableByName("audit_log").getComment());
		assertEquals("audit_log", meta.getTableModelByName("audit").get(0).getComment());
	}

	/**
	 * A quote in a filter or name is matched literally, again ignoring case.
	 */
	@Test
	void filterHoldingQuote() {
		assertEquals(Arrays.asList("o'brien"), new ArrayList<String>(meta.getTablesByName("O'B").keySet()));
		assertEquals("o'brien", meta.getTablesByName(Arrays.asList("O'Brien")).get("o'brien"));
		assertEquals(Arrays.asList("id"), names(meta.getTableModelByName("o'b").get(0).getColumnList()));
		assertEquals(Arrays.asList("id"), names(meta.getTableByName("o'brien").getColumnList()));
		assertTrue(meta.isTableExist("O'BRIEN"));
	}

	/**
	 * The composite key is compared as a set because its order is not asserted; a table without a
	 * key gives an empty list.
	 */
	@Test
	void primaryKeyOfOneTable() {
		assertEquals(Arrays.asList("id"), meta.getPKColumns("DEPT"));
		assertEquals(new HashSet<String>(Arrays.asList("staff_id", "role_id")), new HashSet<String>(meta.getPKColumns("staff_role")));
		assertEquals(Arrays.asList(), meta.getPKColumns("audit_log"));
	}

	/**
	 * Tables without a primary key are left out of the map rather than mapped to an empty list.
	 */
	@Test
	void primaryKeysOfTables() {
		Map<String, List<String>> keys = meta.getPKColumns(Arrays.asList("Dept", "STAFF", "audit_log"));
		Map<String, List<String>> expected = new HashMap<String, List<String>>();
		expected.put("dept", Arrays.asList("id"));
		expected.put("staff", Arrays.asList("id"));
		assertEquals(expected, keys);
	}
}
