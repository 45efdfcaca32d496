/*
 * Reads PostgreSQL catalogs through the inherited jdbcTemplate to list tables with their comments,
 * load column definitions, look up primary keys and check whether a table exists, and maps
 * framework column types to PostgreSQL DDL types. Queries are built as text. Names from callers
 * pass through escapeSql before they are spliced into quoted literals or LIKE patterns, and the
 * package's row mappers turn the rows into strings, maps or Table models. Table listings add extra
 * clauses to the shared sqlAllTables query. Multi-table lookups read all columns in one IN query
 * and regroup them by table name in memory.
 */
package com.lc.ibps.base.db.table.impl.postgre;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.table.base.BaseTableMeta;
import com.lc.ibps.base.db.table.colmap.PostgreSQLColumnMap;
import com.lc.ibps.base.db.table.model.DefaultTable;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.table.model.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.RowMapper;

/**
 * 使用Postgre的元数据查询
 * 
 */
public class PostgreTableMeta extends BaseTableMeta {

	/**
	 * Filled by String.format with a relname. Joining on conkey[1] matches only the first column
	 * of each primary key, so a composite key yields one row.
	 */
	private String pkSql = "SELECT\n\tpg_attribute.attname AS column_name,\n\tpg_type.typname AS typename,\n\tpg_constraint.conname AS pk_name\nFROM\n\tpg_constraint\nINNER JOIN pg_class ON pg_constraint.conrelid = pg_class.oid\nINNER JOIN pg_attribute ON pg_attribute.attrelid = pg_class.oid\nAND pg_attribute.attnum = pg_constraint.conkey [ 1 ]\nINNER JOIN pg_type ON pg_type.oid = pg_attribute.atttypid\nWHERE\n\tpg_class.relname = '%s'\nAND pg_constraint.contype = 'p'";

	/**
	 * Counts only the tables that sqlAllTables lists, so a database whose tables all match pg_% or
	 * sql_% reports empty.
	 */
	@Override
	public boolean isEmpty() {
		List<?> tables = jdbcTemplate.query(sqlAllTables,new TableNameRowMapper());
		if(BeanUtils.isEmpty(tables)){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns table name to comment, in row order, for tables whose lower-cased name contains the
	 * filter. An empty filter lists all tables, and null fails at toLowerCase. Example: user
	 * appends lower(relname) like '%user%'. Underscore and percent in the filter still act as LIKE
	 * wildcards.
	 */
	public Map<String, String> getTablesByName(String whereContents) {
		whereContents = whereContents.toLowerCase();
		
		String sql=this.sqlAllTables;
		
		if(StringUtil.isNotEmpty(whereContents)){
			sql+=" and  lower(relname) like '%"+escapeSql(whereContents.toLowerCase())+"%'";
		}
		List<Map<String, String>> tables = jdbcTemplate.query(sql, new NameCommentRowMapper());
		Map<String,String> tableMap = new LinkedHashMap<String,String>();
		for(int i=0;i<tables.size();i++){
			Map<String, String> table=tables.get(i);
			// sqlAllTables applies DISTINCT to name and comment together, so a repeated name
			// overwrites the earlier entry with the later comment.
			tableMap.put(table.get("name"), table.get("comments"));
		}
		return tableMap;
	}
	
	

	/**
	 * Matches names exactly but ignoring case: the escaped, quoted and comma-joined list is
	 * lower-cased to compare with lower(relname). Example: [Sys_User, Role] gives in
	 * ('sys_user','role'). An empty list makes deleteCharAt(-1) throw
	 * StringIndexOutOfBoundsException.
	 */
	public Map<String, String> getTablesByName(List<String> tableNames) {
		StringBuffer sqlFilter = new StringBuffer();
		for(String filter : tableNames){
			sqlFilter.append("'").append(escapeSql(filter)).append("'").append(",");
		}
		sqlFilter.deleteCharAt(sqlFilter.length()-1);
		String sql = this.sqlAllTables + " and  lower(relname) in (" + sqlFilter.toString().toLowerCase() + ")";
		List<Map<String, String>> tables = jdbcTemplate.query(sql, new UpperNameCommentRowMapper());
		Map<String,String> tableMap = new LinkedHashMap<String,String>();
		for(int i=0;i<tables.size();i++){
			Map<String, String> table=tables.get(i);
			// These are the upper-case keys that UpperNameCommentRowMapper writes.
			tableMap.put(table.get("NAME"), table.get("COMMENTS"));
		}
		return tableMap;
	}
	
	/**
	 * Matches relname exactly, so the argument must already be in its stored case.
	 */
	private String sqlTableComment = "select tt.tabname table_name, cast(obj_description(tt.relfilenode,'pg_class') as varchar) as comments from ( select relname as tabname, MIN(relfilenode) relfilenode from pg_class c where relkind = 'r' and relname = '%s' GROUP BY relname ) tt";

	/**
	 * Name and comment come from pg_class, and the columns from a second query. MIN(relfilenode)
	 * with GROUP BY gives at most one row per name; with none, an empty DefaultTable is returned.
	 */
	public Table getTableByName(String tableName) {
		// Unquoted PostgreSQL identifiers are stored in lower case, so lower-casing here lets
		// mixed-case input find them.
		tableName = tableName.toLowerCase();
		String sql = String.format(sqlTableComment, escapeSql(tableName.toLowerCase()));
		// singleResult returns null for no rows and throws IncorrectResultSizeDataAccessException
		// for more than one; the mapper takes the name from the argument, not from the row.
		Table tableModel = DataAccessUtils.singleResult(jdbcTemplate.query(sql, new TableWithCommentRowMapper(tableName.toLowerCase())));
		if(BeanUtils.isEmpty(tableModel)){
			tableModel = new DefaultTable();
		}
		List<Column> columns = this.getColumnsByTableName(tableName);
		tableModel.setColumnList(columns);
		return tableModel;
	}
	
	/**
	 * Returns one row per column of the named public-schema table; is_pk and is_fk count the
	 * primary and foreign key constraints whose first key column is this column. to_number with
	 * format '999' turns the text dtd_identifier into a number, so columns sort 2 before 10 rather
	 * than as text.
	 */
	private final String SQL_GET_COLUMNS = "SELECT tt.* from (SELECT DISTINCT TABLE_NAME table_name,COLUMN_NAME column_name,udt_name data_type,character_maximum_length length,numeric_precision_radix precisions,numeric_scale scale,d.comment column_comment,is_nullable,dtd_identifier"
					+ ",(select count(*) from pg_constraint inner join pg_class on pg_constraint.conrelid = pg_class.oid inner join pg_attribute on pg_attribute.attrelid = pg_class.oid and  pg_attribute.attnum = pg_constraint.conkey[1] where pg_class.relname = table_name and pg_constraint.contype='p' and COLUMN_NAME = pg_attribute.attname) is_pk"
					+ ",(select count(*) from pg_constraint inner join pg_class on pg_constraint.conrelid = pg_class.oid inner join pg_attribute on pg_attribute.attrelid = pg_class.oid and  pg_attribute.attnum = pg_constraint.conkey[1] where pg_class.relname = table_name and pg_constraint.contype='f' and COLUMN_NAME = pg_attribute.attname) is_fk "
					+ "from information_schema.columns LEFT JOIN (SELECT c.relname, col_description(a.attrelid,a.attnum) as comment,a.attname as name FROM pg_class as c,pg_attribute as a where a.attrelid = c.oid and a.attnum>0) d ON d.relname = TABLE_NAME and d.name = COLUMN_NAME "
					+ "where table_schema='public' and table_name='%s') tt order by to_number(tt.dtd_identifier,'999')";

	/**
	 * 根据表名获取数据库字段
	 *
	 * @param tableName
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<Column> getColumnsByTableName(String tableName) {
		// table_name is compared exactly in the query, so the name is lower-cased to match stored
		// names.
		tableName = tableName.toLowerCase();
		String sql = String.format(SQL_GET_COLUMNS, escapeSql(tableName));
		logger.debug("fetch column==>{}", sql);
		return jdbcTemplate.query(sql, new PostgreSQLColumnMap());
	}

	/**
	 * 批量查询表的字段
	 *
	 * @param tableNames
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private Map<String, List<Column>> getColumnMapByTableNames(List<String> tableNames) {
		// Same query as SQL_GET_COLUMNS, but %s takes a whole AND clause so that many tables are
		// read in one query.
		String SQL_GET_COLUMN_BATCH = "SELECT tt.* from (SELECT DISTINCT TABLE_NAME table_name,COLUMN_NAME column_name,udt_name data_type,character_maximum_length length,numeric_precision_radix precisions,numeric_scale scale,d.comment column_comment,is_nullable,dtd_identifier"
					+ ",(select count(*) from pg_constraint inner join pg_class on pg_constraint.conrelid = pg_class.oid inner join pg_attribute on pg_attribute.attrelid = pg_class.oid and  pg_attribute.attnum = pg_constraint.conkey[1] where pg_class.relname = table_name and pg_constraint.contype='p' and COLUMN_NAME = pg_attribute.attname) is_pk"
					+ ",(select count(*) from pg_constraint inner join pg_class on pg_constraint.conrelid = pg_class.oid inner join pg_attribute on pg_attribute.attrelid = pg_class.oid and  pg_attribute.attnum = pg_constraint.conkey[1] where pg_class.relname = table_name and pg_constraint.contype='f' and COLUMN_NAME = pg_attribute.attname) is_fk "
					+ "from information_schema.columns LEFT JOIN (SELECT c.relname, col_description(a.attrelid,a.attnum) as comment,a.attname as name FROM pg_class as c,pg_attribute as a where a.attrelid = c.oid and a.attnum>0) d ON d.relname = TABLE_NAME and d.name = COLUMN_NAME "
					+ "where table_schema='public' %s) tt order by to_number(tt.dtd_identifier,'999')";
		Map<String, List<Column>> map = new HashMap<String, List<Column>>();
		// The early return also keeps setLength below from getting -1.
		if (tableNames.size() == 0) return map;

		StringBuilder sb4TableNames = new StringBuilder();

		// Names are not case-folded and TABLE_NAME matches exactly, so they must be passed as
		// stored; getTableModelByName passes relname values taken from pg_class.
		for (String tn : tableNames) sb4TableNames.append("'").append(escapeSql(tn)).append("',");

		// Drops the trailing comma: [a, b] gives 'a','b' and then AND TABLE_NAME IN ('a','b').
		sb4TableNames.setLength(sb4TableNames.length() - 1);

		String tailSql = new StringBuilder(" AND TABLE_NAME IN (")
				.append(sb4TableNames.toString())
				.append(") ").toString();
		String sql = String.format(SQL_GET_COLUMN_BATCH, tailSql);
		List<Column> columns = jdbcTemplate.query(sql, new PostgreSQLColumnMap());	

		// Each list keeps the query's column order, and tables that returned no columns get no
		// entry.
		for (Column column : columns) {
			String tn = column.getTableName();
			if (map.containsKey(tn)) {
				map.get(tn).add(column);
			} else {
				List<Column> tempList = new ArrayList<Column>();
				tempList.add(column);
				map.put(tn, tempList);
			}
		}
		return map;
	}

	private final String SQL_GET_COLUMNS_BATCH = "SELECT tt.* from (SELECT DISTINCT TABLE_NAME table_name,COLUMN_NAME column_name,udt_name data_type,character_maximum_length length,numeric_precision_radix precisions,numeric_scale scale,d.comment column_comment,is_nullable,dtd_identifier"
					+ ",(select count(*) from pg_constraint inner join pg_class on pg_constraint.conrelid = pg_class.oid inner join pg_attribute on pg_attribute.attrelid = pg_class.oid and  pg_attribute.attnum = pg_constraint.conkey[1] where pg_class.relname = table_name and pg_constraint.contype='p' and COLUMN_NAME = pg_attribute.attname) is_pk"
					+ ",(select count(*) from pg_constraint inner join pg_class on pg_constraint.conrelid = pg_class.oid inner join pg_attribute on pg_attribute.attrelid = pg_class.oid and  pg_attribute.attnum = pg_constraint.conkey[1] where pg_class.relname = table_name and pg_constraint.contype='f' and COLUMN_NAME = pg_attribute.attname) is_fk "
					+ "from information_schema.columns LEFT JOIN (SELECT c.relname, col_description(a.attrelid,a.attnum) as comment,a.attname as name FROM pg_class as c,pg_attribute as a where a.attrelid = c.oid and a.attnum>0) d ON d.relname = TABLE_NAME and d.name = COLUMN_NAME "
					+ "where table_schema='public' %s) tt order by to_number(tt.dtd_identifier,'999')";
	/**
	 * Ordinary tables (relkind 'r') with their descriptions, skipping names that match pg_% and
	 * sql_%; in LIKE the underscore matches any one character. The trailing space lets callers
	 * append and clauses. There is no ORDER BY, so row order is left to the database.
	 */
	private String sqlAllTables = "select DISTINCT relname as table_name,cast(obj_description(relfilenode,'pg_class') as varchar) as comments from pg_class c where relkind = 'r' and relname not like 'pg_%' and relname not like 'sql_%' ";

	/**
	 * Builds Table models in two queries: first the filtered table list, then one batched column
	 * query for all names found. The filter works as in getTablesByName, and an empty filter
	 * matches all tables.
	 */
	public List<Table> getTableModelByName(String whereContents) {
		whereContents = whereContents.toLowerCase();
		
		String sql=this.sqlAllTables;
		
		if(StringUtil.isNotEmpty(whereContents)){
			sql+=" AND  LOWER(relname) LIKE '%"+escapeSql(whereContents.toLowerCase())+"%'";
		}
		
		RowMapper<Table> rowMapper=new TableModelRowMapper();
		logger.debug(sql);
		List<Table> tables = jdbcTemplate.query(sql, rowMapper);
		
		List<String> tableNames = new ArrayList<String>();
		for (Table table : tables) tableNames.add(table.getName());
		
		Map<String, List<Column>> map = getColumnMapByTableNames(tableNames);
		
		// Matches names ignoring case, so a name listed twice gets the same column list; tables
		// missing from the map are left untouched.
		for (Map.Entry<String, List<Column>> entry : map.entrySet()) {
			String key = entry.getKey();
			for (Table table : tables) {
				if (table.getName().equalsIgnoreCase(key)) table.setColumnList(entry.getValue());
			}
		}
		

		return tables;
	}
	/**
	 * 根据表名获取表的主键
	 *
	 * @param tableName
	 * @return
	 */
	@SuppressWarnings({ "unchecked" })
	@Override
	public List<String> getPKColumns(String tableName) {
		// Joins USER_CONSTRAINTS to USER_CONS_COLUMNS on constraint name and owner and keeps type
		// 'P'. Both sides are upper-cased, so input case does not affect matching; the mapper
		// returns the first selected column.
		tableName = tableName.toLowerCase();
		// 查询表的主键列
		StringBuilder sbSQLPK = new StringBuilder()
		.append("SELECT cols.column_name FROM USER_CONSTRAINTS CONS, USER_CONS_COLUMNS COLS ");
		sbSQLPK.append("WHERE UPPER(cols.table_name) = UPPER('").append(escapeSql(tableName)).append("') ");
		sbSQLPK.append("AND cons.constraint_type = 'P' ");
		sbSQLPK.append("AND cons.constraint_name = cols.constraint_name AND CONS.OWNER = COLS.OWNER");

		return jdbcTemplate.query(sbSQLPK.toString(), new PrimaryKeyColumnRowMapper());
	}

	/**
	 * Returns table name to key column names. An empty list makes deleteCharAt(-1) throw, and the
	 * quoted names are upper-cased as one string to compare with UPPER(cols.table_name).
	 */
	@Override
	public Map<String, List<String>> getPKColumns(List<String> tableNames) {
		// 查询表的主键列
		StringBuffer sqlFilter = new StringBuffer();
		for(String filter : tableNames){
			sqlFilter.append("'").append(escapeSql(filter)).append("'").append(",");
		}
		sqlFilter.deleteCharAt(sqlFilter.length()-1);
		StringBuilder sbSQLPK = new StringBuilder()
		.append("SELECT cols.table_name,cols.column_name FROM USER_CONSTRAINTS CONS, USER_CONS_COLUMNS COLS ");
		sbSQLPK.append("WHERE UPPER(cols.table_name) in (").append(sqlFilter.toString().toUpperCase()).append(") ");
		sbSQLPK.append("AND cons.constraint_type = 'P' ");
		sbSQLPK.append("AND cons.constraint_name = cols.constraint_name AND CONS.OWNER = COLS.OWNER");
		
		Map<String,List<String>> tableMap = new HashMap<String,List<String>>();
		List<Map<String,String>> pkNames = this.jdbcTemplate.query(sbSQLPK.toString(), new PrimaryKeyMapRowMapper());
		// Example: rows (T1, ID), (T1, CODE), (T2, ID) give {T1=[ID, CODE], T2=[ID]}; tables
		// without a primary key get no entry.
		for(Map<String,String> item : pkNames){
			if(tableMap.containsKey(item.get("name"))){
				List<String> colums = tableMap.get(item.get("name"));
				colums.add(item.get("column"));
			} else {
				List<String> columns = new ArrayList<String>();
				columns.add(item.get("column"));
				tableMap.put(item.get("name"), columns);
			}
		}
		return tableMap;
	}

	/**
	 * pg_tables covers every schema, so a table with this lower-cased name in any schema makes
	 * this true.
	 */
	@Override
	public boolean isTableExist(String tableName) {
		tableName = tableName.toLowerCase();
		StringBuffer checkTableSql = new StringBuffer();
		checkTableSql.append("select COUNT(1) from pg_tables t where t.tablename='").append(escapeSql(tableName)).append("'");
		int count = this.jdbcTemplate.queryForObject(checkTableSql.toString(), Integer.class);
		if(count > 0){
			return true;
		}
		return false;
	}

	/**
	 * 根据字段名获取postgre数据库字段类型
	 *
	 * @param column
	 * @return
	 */
	@Override
	public String getColumnType(Column column) {
		String columnType = column.getColumnType();
		int charLen = column.getCharLen();
		int intLen = column.getIntLen();
		int decimalLen = column.getDecimalLen();

		return getColumnType(columnType, charLen, intLen, decimalLen);
	}

	/**
	 * Matching is exact and case-sensitive, and null or any other type gives VARCHAR(200).
	 * Example: number with intLen 10 and decimalLen 2 gives NUMERIC(12,2), since the precision
	 * counts all digits; int with intLen 10 gives NUMERIC(10).
	 */
	public String getColumnType(String columnType, int charLen, int intLen, int decimalLen) {
		if("varchar".equals(columnType)) { 
			return new StringBuilder().append("VARCHAR(").append(charLen).append(')').toString();
		}
		if("number".equals(columnType)){
			return new StringBuilder().append("NUMERIC(").append(intLen + decimalLen).append(",").append(decimalLen).append(")").toString();
		}
		if("date".equals(columnType) || "timestamp".equals(columnType)|| "time".equals(columnType) ){
			return "TIMESTAMP";
		}
		if("int".equals(columnType)){
			return new StringBuilder().append("NUMERIC(").append(intLen).append(")").toString();
		}
		if("clob".equals(columnType)){
			return "TEXT";
		}
		return "VARCHAR(200)";
	}

	// Doubles single quotes so the value can sit inside a SQL string literal
	private static String escapeSql(String value) {
		// A null stays null, which StringBuilder appends as the text null. Example: O'Brien
		// becomes O''Brien.
		return value == null ? null : value.replace("'", "''");
	}

}
