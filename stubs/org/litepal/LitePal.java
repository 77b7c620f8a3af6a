// Stand-in for LitePal, written from this app's callers (not the library's code): models kept in one
// SQLite database, a table per model class (its simple name) and a column per non-static field.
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
        return database(modelClass).delete(quote(modelClass.getSimpleName()), clause(conditions), args(conditions));
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null, null);
    }

    static <T> List<T> find(Class<T> modelClass, String where, String[] whereArgs) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = database(modelClass).query(quote(modelClass.getSimpleName()), null, where, whereArgs,
                null, null, null)) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (Field field : columns(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(row, cursor.getString(index));
                    } else if (type == int.class) {
                        field.setInt(row, cursor.getInt(index));
                    } else if (type == long.class) {
                        field.setLong(row, cursor.getLong(index));
                    } else {
                        field.setBoolean(row, cursor.getInt(index) != 0);
                    }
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
            database = appContext.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        StringBuilder sql = new StringBuilder("create table if not exists ")
                .append(quote(modelClass.getSimpleName())).append(" (");
        List<Field> columns = columns(modelClass);
        for (int i = 0; i < columns.size(); i++) {
            Class<?> type = columns.get(i).getType();
            sql.append(i > 0 ? ", " : "").append(quote(columns.get(i).getName()))
                    .append(type == String.class ? " text" : " integer");
        }
        database.execSQL(sql.append(")").toString());
        return database;
    }

    /** For LitePalSupport: the model's String, int, long and boolean fields that are not static. */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> columns = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type != String.class && type != int.class && type != long.class && type != boolean.class) {
                    throw new IllegalArgumentException("Unsupported field type: " + field);
                }
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
