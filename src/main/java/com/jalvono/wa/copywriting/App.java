/*
 * Keeps the one App instance in a static field for code that has no Context, and sets up LitePal
 * when the process starts. It also serves two helpers: copying text to the clipboard with a short
 * toast, and the image folder that ImageUtils.saveBitmap writes into.
 */
package com.jalvono.wa.copywriting;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import org.litepal.LitePal;

import java.io.File;

/**
 * The application: clipboard copy and the folder where pictures are saved.
 */
public class App extends Application {
    /**
     * Assigned in onCreate, so getContext returns null until onCreate has run.
     */
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // LitePal must be initialised before any LitePalSupport model, such as CollectionModel, is
        // saved or queried.
        LitePal.initialize(this);
    }

    public void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * Downloads and saved mottos go here and 我的下载 lists it. Created when missing; no trailing
     * slash, callers append "/name".
     */
    public String getImgPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/copywriting");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
