/*
 * Offers a piece of text to other apps through the system share chooser.
 */
package com.jalvono.wa.copywriting.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ShareHelper {

    /**
     * Plain text through the system chooser. A context that is not an Activity needs a new task.
     */
    public static void shareText(Context context, String text) {
        // ACTION_SEND with text/plain and EXTRA_TEXT is the standard text share. The chooser wraps
        // it so the user picks a target each time.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, "分享");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
