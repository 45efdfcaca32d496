-- Stand-in for the data dictionary of an Oracle-compatible PostgreSQL server: the views
-- USER_CONSTRAINTS and USER_CONS_COLUMNS that PostgreTableMeta.getPKColumns reads, over pg_catalog,
-- with only the columns those queries use. The owner is the schema. Load it into a database that
-- lacks those views: psql -f stubs/user_constraints.sql
CREATE OR REPLACE VIEW user_constraints AS
SELECT n.nspname AS owner, con.conname AS constraint_name,
	upper(con.contype::text) AS constraint_type, c.relname AS table_name
FROM pg_constraint con
JOIN pg_class c ON c.oid = con.conrelid
JOIN pg_namespace n ON n.oid = c.relnamespace;

CREATE OR REPLACE VIEW user_cons_columns AS
SELECT n.nspname AS owner, con.conname AS constraint_name, c.relname AS table_name,
	a.attname AS column_name
FROM pg_constraint con
JOIN pg_class c ON c.oid = con.conrelid
JOIN pg_namespace n ON n.oid = c.relnamespace
JOIN pg_attribute a ON a.attrelid = c.oid AND a.attnum = ANY (con.conkey);
