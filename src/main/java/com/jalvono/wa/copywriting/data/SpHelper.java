/*
 * Thin wrapper over one private SharedPreferences file, for int and string values.
 */
package com.jalvono.wa.copywriting.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences file of the given name.
 */
public class SpHelper {
    private final SharedPreferences sp;

    public SpHelper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getInt that follows already sees the new value.
        sp.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
