// Stand-in for LitePal, written from this app's callers (not the library's code): models kept in one
// SQLite database, a table per model class (its simple name) and a text column per non-static field.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePal {
    private static Context appContext;
    private static SQLiteDatabase database;

    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext();
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /** conditions[0] is a where clause with ? placeholders, the rest its values; none deletes every row. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(table(modelClass), clause(conditions), args(conditions));
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null, null);
    }

    static <T> List<T> find(Class<T> modelClass, String where, String[] whereArgs) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = database(modelClass).query(table(modelClass), null, where, whereArgs,
                null, null, null)) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (Field field : columns(modelClass)) {
                    field.set(row, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + modelClass.getName(), e);
        }
        return rows;
    }

    static String clause(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /** For LitePalSupport: the open database, with the model's table created when missing. */
    public static synchronized SQLiteDatabase database(Class<?> modelClass) {
        if (appContext == null) {
            throw new IllegalStateException("LitePal.initialize was not called");
        }
        if (database == null || !database.isOpen()) {
            // LitePal takes the database name, version and mapped classes from litepal.xml; this
            // stub always opens litepal.db and creates any model's table on first use.
            database = appContext.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        // Unlike LitePal, which gives every table an auto-increment id column, these tables have
        // only the model's fields as columns.
        StringBuilder sql = new StringBuilder("create table if not exists ").append(table(modelClass)).append(" (");
        List<Field> columns = columns(modelClass);
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i > 0 ? ", " : "").append(quote(columns.get(i).getName())).append(" text");
        }
        database.execSQL(sql.append(")").toString());
        return database;
    }

    /** For LitePalSupport: the model's fields that are not static, all of them Strings (as the app's model). */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> columns = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                // LitePal also stores numeric, boolean and Date fields; this stub rejects every
                // field that is not a String.
                if (field.getType() != String.class) {
                    throw new IllegalArgumentException("Unsupported field type: " + field);
                }
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    /** For LitePalSupport: the model's table name, quoted. */
    public static String table(Class<?> modelClass) {
        return quote(modelClass.getSimpleName());
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
