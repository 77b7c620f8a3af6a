/*
 * Launches the app the way the launcher would and dumps its visible text. The launcher activity is
 * resolved through the package manager, built and set up with the same intent, and the main looper
 * is idled. The decor view of a showing dialog is printed first, then the activity's. collect
 * walks each tree and skips any branch that is hidden or off screen; print then orders the texts
 * by their position on screen.
 */
package com.jalvono.wa.copywriting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host (Robolectric) the way Android does, from the manifest's MAIN/LAUNCHER intent, and prints
 * the texts the screen shows, top to bottom: the topmost window (a dialog) first. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first launcher match and throws if the manifest declares none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher.setClassName(info.activityInfo.packageName,
                info.activityInfo.name)).setup().get();
        // Runs the tasks posted during setup, so dialogs opened from them are showing before
        // anything is printed.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) print(dialog.getWindow().getDecorView());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View root) {
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        texts.sort((a, b) -> {
            int[] pa = new int[2], pb = new int[2];
            a.getLocationOnScreen(pa);
            b.getLocationOnScreen(pb);
            // Sorts by y, then by x. Views at the same position keep their tree order because
            // List.sort is stable.
            return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
        });
        for (TextView text : texts) System.out.println(text.getText());
    }

    private static void collect(View view, List<TextView> texts) {
        // Prunes the whole subtree when the view is not shown or has no visible rectangle.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
