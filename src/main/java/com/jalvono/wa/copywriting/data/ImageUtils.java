/*
 * Provides two steps that callers chain: captureView renders a laid-out view into a fresh
 * ARGB_8888 bitmap, and saveBitmap stores a bitmap as a PNG file under App.getImgPath.
 */
package com.jalvono.wa.copywriting.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalvono.wa.copywriting.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Draws the view into a new bitmap; a view with no size still gives a 1x1 bitmap.
     */
    public static Bitmap captureView(View view) {
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured 0x0 view becomes a
        // 1x1 bitmap instead of throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes a PNG named by the current time into the app's image folder and hands it to the
     * media scanner.
     */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        // The name is the current time in milliseconds, so two saves within the same millisecond
        // share a name and the second overwrites the first.
        File file = new File(App.getContext().getImgPath(), System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write returns here, before the file path is passed on.
            return;
        }
        f.a.a.a.h.a.i(context, file.getAbsolutePath());
    }
}
