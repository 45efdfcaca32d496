-- The dictionary views USER_CONSTRAINTS and USER_CONS_COLUMNS that PostgreTableMeta.getPKColumns
-- reads, which an Oracle-compatible PostgreSQL server has and plain PostgreSQL lacks: views over
-- pg_catalog with only the columns those queries use, the schema as owner. Run it once in a
-- database that lacks them: psql -f src/main/resources/sql/user_constraints.sql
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
