/*
 * Copies one file to another path byte for byte, creating the destination's folders first.
 */
package com.jalvono.wa.copywriting.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileSaver {

    /**
     * Copies from into to, making to's parent folders. false on any IOException.
     */
    public static boolean copy(File from, File to) {
        // A bare file name has no parent, so a null parent skips the folder step.
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The source is opened first, so a missing source fails before the destination is created
        // or truncated. An existing destination is overwritten.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
