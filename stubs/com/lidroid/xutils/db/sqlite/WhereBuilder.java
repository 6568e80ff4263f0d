// Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.WhereBuilder: builds a WHERE clause whose
// values are bound as selection arguments ("column op ?"), never written into the SQL.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhereBuilder {
    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=", "LIKE");

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (!column.matches("[A-Za-z_][A-Za-z0-9_]*") || !OPERATORS.contains(op.toUpperCase())) {
            throw new IllegalArgumentException("bad condition: " + column + " " + op);
        }
        if (sql.length() > 0) sql.append(" AND ");
        sql.append('"').append(column).append('"');
        if (value == null) {
            sql.append(op.equals("=") ? " IS NULL" : " IS NOT NULL");
        } else {
            sql.append(' ').append(op).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    WhereBuilder and(WhereBuilder other) {
        sql.append(" AND (").append(other.sql).append(')');
        args.addAll(other.args);
        return this;
    }

    /** The clause with a "?" for each value. */
    @Override
    public String toString() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
