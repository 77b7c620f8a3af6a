/*
 * Reads a bundled asset file fully into a string.
 */
package com.jalvono.wa.copywriting.data;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetUtils {

    /**
     * The whole asset as UTF-8 text; "" when it cannot be read.
     */
    public static String readAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // All bytes are gathered before decoding, so a multi-byte UTF-8 character split
            // between two 4096-byte reads still decodes whole.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // The JSON model parsers turn this empty string into an empty list.
            return "";
        }
    }
}
