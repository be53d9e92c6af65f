// Stands in for xUtils 2's WhereBuilder (com.lidroid.xutils): not served by any registry.
// Written from the app's callers.
package com.lidroid.xutils.db.sqlite;

import java.util.Arrays;
import java.util.List;

/**
 * One condition "column op ?" whose value is bound as a parameter, never put into the SQL text.
 * The column must be a plain name and op one of = != <> < <= > >= LIKE; a null value becomes
 * IS NULL (for =) or IS NOT NULL (for != and <>).
 */
public class WhereBuilder {

    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "LIKE");

    private final String clause;
    private final String[] args;

    private WhereBuilder(String clause, String[] args) {
        this.clause = clause;
        this.args = args;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        if (columnName == null || !columnName.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("bad column name: " + columnName);
        }
        String operator = op == null ? "" : op.trim().toUpperCase();
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("bad operator: " + op);
        }
        if (value == null) {
            // Only = and != / <> mean anything against NULL.
            if (!"=".equals(operator) && !"!=".equals(operator) && !"<>".equals(operator)) {
                throw new IllegalArgumentException("null value with " + op);
            }
            return new WhereBuilder("\"" + columnName + "\" IS " + ("=".equals(operator) ? "NULL" : "NOT NULL"), new String[0]);
        }
        Object bound = value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : value;
        return new WhereBuilder("\"" + columnName + "\" " + operator + " ?", new String[]{String.valueOf(bound)});
    }

    public String getClause() {
        return clause;
    }

    public String[] getArgs() {
        return args.clone();
    }
}
