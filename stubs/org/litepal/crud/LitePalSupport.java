// Stand-in for LitePal's LitePalSupport, written from this app's callers (not the library's code):
// save() inserts the model's fields as a new row of its table.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value);
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = "\"" + getClass().getSimpleName() + "\"";
        return LitePal.database(getClass()).insert(table, null, values) != -1;
    }
}
