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
                values.put(field.getName(), (String) field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Always inserts, whereas LitePal's save() updates a model that is already saved.
        return LitePal.database(getClass()).insert(LitePal.table(getClass()), null, values) != -1;
    }
}
