// Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.Selector: which bean table to read and
// which rows (a WhereBuilder).
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder whereBuilder;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        whereBuilder = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector and(WhereBuilder where) {
        whereBuilder = whereBuilder == null ? where : whereBuilder.and(where);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** Null when every row is selected. */
    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }
}
