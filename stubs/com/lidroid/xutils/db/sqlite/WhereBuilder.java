// Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.WhereBuilder: builds a WHERE clause of "="
// conditions whose values are bound as selection arguments ("column = ?"), never written into the SQL.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (!column.matches("[A-Za-z_][A-Za-z0-9_]*") || !op.equals("=")) {
            throw new IllegalArgumentException("bad condition: " + column + " " + op);
        }
        if (sql.length() > 0) sql.append(" AND ");
        sql.append('"').append(column).append('"');
        if (value == null) {
            sql.append(" IS NULL");
        } else {
            sql.append(" = ?");
            args.add(String.valueOf(value));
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
