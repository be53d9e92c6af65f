// Stands in for xUtils 2's DbUtils (com.lidroid.xutils): not served by any registry. A small
// reflection mapper on android.database.sqlite, written from the app's callers.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores objects of a class as rows of its table (see Table). Every instance field of type
 * int, long, boolean, float, double or String (or their boxes) is a column, named by its Id
 * annotation or else by the field; other fields are not stored. A column "_id" or "id" of type
 * int or long is the key: SQLite assigns it when save sees 0, and save writes it back into the
 * object. Values always go to SQLite as parameters. The class needs a no-argument constructor.
 */
public class DbUtils {

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteOpenHelper helper;

    private DbUtils(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** One instance per database name. */
    public static synchronized DbUtils create(Context context, String dbName) {
        DbUtils db = INSTANCES.get(dbName);
        if (db == null) {
            db = new DbUtils(context, dbName);
            INSTANCES.put(dbName, db);
        }
        return db;
    }

    public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
        try {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(entityType)).append("\" (");
            List<Field> fields = columns(entityType);
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                sql.append(i > 0 ? ", " : "").append('"').append(columnName(field)).append("\" ");
                sql.append(isKey(field) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field.getType()));
            }
            helper.getWritableDatabase().execSQL(sql.append(')').toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the object as a new row, creating the table first when needed. */
    public synchronized void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        try {
            ContentValues values = new ContentValues();
            Field key = null;
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                if (isKey(field)) {
                    key = field;
                    if (value == null || ((Number) value).longValue() == 0) {
                        continue;
                    }
                }
                put(values, columnName(field), value);
            }
            // This stub writes the new row id back into the key field on every save; in xUtils 2,
            // save leaves the object as it is, and only saveBindingId sets the id.
            long rowId = helper.getWritableDatabase().insertOrThrow(tableName(entity.getClass()), null, values);
            if (key != null) {
                if (key.getType() == int.class || key.getType() == Integer.class) {
                    key.set(entity, (int) rowId);
                } else {
                    key.set(entity, rowId);
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Every row of the class's table, in insertion order; empty when the table does not exist. */
    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        List<T> result = new ArrayList<>();
        // A missing table gives an empty list in this stub, whereas xUtils 2's findAll returns
        // null in that case, so callers written for either must handle both.
        if (!tableExists(entityType)) {
            return result;
        }
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(tableName(entityType), null, null, null, null, null, null);
            List<Field> fields = columns(entityType);
            while (cursor.moveToNext()) {
                T entity = newInstance(entityType);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(columnName(field));
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                result.add(entity);
            }
            return result;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Deletes the rows that match; nothing when the table does not exist. */
    public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableExists(entityType)) {
            return;
        }
        try {
            helper.getWritableDatabase().delete(tableName(entityType), whereBuilder.getClause(), whereBuilder.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(Class<?> entityType) throws DbException {
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().rawQuery(
                    "SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{tableName(entityType)});
            return cursor.moveToFirst();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null && !table.name().isEmpty() ? table.name() : type.getSimpleName();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String columnName(Field field) {
        Id id = field.getAnnotation(Id.class);
        return id != null && !id.column().isEmpty() ? id.column() : field.getName();
    }

    private static boolean isKey(Field field) {
        String name = columnName(field);
        Class<?> type = field.getType();
        return ("_id".equals(name) || "id".equals(name))
                && (type == int.class || type == Integer.class || type == long.class || type == Long.class);
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        // Only these ten types become columns in this stub and fields of any other type are
        // skipped; xUtils 2 also stores types such as byte, short, char, byte[] and Date through
        // its column converters.
        return type == String.class ? "TEXT" : null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Long) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getString(index);
    }

    private static <T> T newInstance(Class<T> type) throws Exception {
        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
