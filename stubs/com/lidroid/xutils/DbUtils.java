// Stand-in for xUtils 2's com.lidroid.xutils.DbUtils: one SQLite table per bean class (named after
// the class, a column per int or String field, "id" as the autoincrement key) over android.database.sqlite.
// Values always go in as ContentValues or bound selection arguments.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Only int and String instance fields become columns in this stub, with the field named id as the
 * key, while xUtils also maps other field types such as long, boolean and Date through its column
 * converters.
 */
public class DbUtils {
    private static final String ID = "id";

    private final SQLiteDatabase db;

    private DbUtils(DaoConfig config) {
        db = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // A version change leaves the tables as they are in this stub, while xUtils drops them
            // on upgrade unless an upgrade listener is set.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * Each call opens a new database helper here, while xUtils keeps one DbUtils per database name
     * and returns it again.
     */
    public static DbUtils create(DaoConfig config) {
        return new DbUtils(config);
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(entityType)).append("\" (");
        for (Field field : columns(entityType)) {
            sql.append('"').append(field.getName()).append("\" ");
            sql.append(field.getName().equals(ID) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field.getType())).append(',');
        }
        sql.setCharAt(sql.length() - 1, ')');
        try {
            db.execSQL(sql.toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the bean as a new row; an unset (0) id is left to the table and written back. */
    public void save(Object entity) throws DbException {
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                if (field.getName().equals(ID) && value instanceof Number && ((Number) value).longValue() == 0) {
                    idField = field;
                } else {
                    put(values, field.getName(), value);
                }
            }
            // Save does not create the table first in this stub, so a missing table ends in
            // DbException, while xUtils creates it before inserting.
            long rowId = db.insertOrThrow(table(entity.getClass()), null, values);
            if (idField != null) idField.setInt(entity, (int) rowId);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> T findFirst(Selector selector) throws DbException {
        WhereBuilder where = selector.getWhereBuilder();
        // With the table missing, this query throws DbException here, while xUtils returns null
        // from findFirst.
        try (Cursor cursor = db.query(table(selector.getEntityType()), null, where == null ? null : where.toString(),
                where == null ? null : where.getArgs(), null, null, null, "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            @SuppressWarnings("unchecked")
            T entity = (T) newInstance(selector.getEntityType());
            for (Field field : columns(selector.getEntityType())) {
                int index = cursor.getColumnIndex(field.getName());
                if (index >= 0 && !cursor.isNull(index)) {
                    field.set(entity, read(cursor, index, field.getType()));
                }
            }
            return entity;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Writes the named columns (all but id when none are named) of the bean to every row the where clause matches. */
    public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                boolean named = updateColumnNames.length == 0 ? !field.getName().equals(ID) : contains(updateColumnNames, field.getName());
                if (named) put(values, field.getName(), field.get(entity));
            }
            if (values.size() < Math.max(1, updateColumnNames.length)) {
                throw new DbException("unknown column among the update columns of " + entity.getClass().getName());
            }
            db.update(table(entity.getClass()), values, where == null ? null : where.toString(), where == null ? null : where.getArgs());
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            db.delete(table(entityType), null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static String table(Class<?> entityType) {
        return entityType.getName().replace('.', '_').replace('$', '_');
    }

    /** The instance fields of a supported type, in declaration order. */
    private static List<Field> columns(Class<?> entityType) {
        List<Field> columns = new ArrayList<>();
        for (Field field : entityType.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                    && sqlType(field.getType()) != null) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class) return "INTEGER";
        if (type == String.class) return "TEXT";
        return null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) values.putNull(column);
        else if (value instanceof Integer) values.put(column, (Integer) value);
        else values.put(column, value.toString());
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class) return cursor.getInt(index);
        return cursor.getString(index);
    }

    private static Object newInstance(Class<?> type) throws Exception {
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (n.equals(name)) return true;
        }
        return false;
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName;
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }
}
