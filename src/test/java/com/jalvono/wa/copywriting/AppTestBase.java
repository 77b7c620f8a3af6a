/*
 * Base for the Robolectric tests. Subclasses open the launcher past the privacy prompt with
 * startMain and find a fragment inside it with page. They then tap views and check the outcome
 * through the started-intent, share and clipboard helpers. idle runs the main looper's queued work
 * after each step, and waitUntil adds real sleeps for work done on other threads. Reading a
 * started intent removes it from Robolectric's queue, so each check consumes one launch and a
 * later check sees only newer ones.
 */
package com.jalvono.wa.copywriting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalvono.wa.copywriting.activity.MainActivity;
import com.jalvono.wa.copywriting.activity.SentenceActivity;
import com.jalvono.wa.copywriting.base.AppConfig;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What the tests share: the app, the main looper, waiting for the app's worker threads, and the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * AppConfig.isVip is static and survives from one test to the next in the same JVM, so a test
     * that sets it would leak into the next without this reset.
     */
    @After
    public void resetVip() {
        AppConfig.isVip = false;
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        // Runs every task queued on the main looper, such as posted view updates and click
        // results, before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; the app does its lookups and copies on threads, so this
     * waits in real time (Robolectric's SystemClock.sleep only moves its clock). */
    protected static void waitUntil(BooleanSupplier condition) {
        // At most 200 rounds of 20 ms, about 4 s of real time. Each round ends with idle so that
        // main-thread callbacks posted by a worker can run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        // A last check after the loop, since the condition may have turned true during the final
        // idle.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The launcher with the privacy dialog already agreed to. */
    protected static MainActivity startMain() {
        // commit stores the value synchronously, before the activity below is created.
        app().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).commit();
        // setup drives create, start and resume; idle then runs what those steps posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The first fragment of that type the activity holds, child fragments included. */
    protected static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        T found = find(activity.getSupportFragmentManager(), type);
        if (found == null) throw new AssertionError("no " + type.getSimpleName());
        return found;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth-first: a fragment is tested before its children, so a matching parent wins over a
        // matching child. Pages nested in a child manager, like those of Main3Fragment, are still
        // reached.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** The Intent of the activity the app started last, which must be of that type. */
    protected static Intent startedIntent(Activity from, Class<? extends Activity> type) {
        // Starts made through the application context, as PrivacyActivity.start or ShareHelper do
        // with a non-Activity context, land on the application's queue instead of the activity's.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Compares the component's class name, so only an explicit intent to that activity passes.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return intent;
    }

    /** The activity the app started last, built and set up from its Intent. */
    protected static <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        // Building from the captured Intent carries its extras, e.g. paramsArticle, into the new
        // activity.
        T activity = Robolectric.buildActivity(type, startedIntent(from, type)).setup().get();
        idle();
        return activity;
    }

    /** The app started SentenceActivity with that title and asset. */
    protected static void assertSentencesStarted(Activity from, String title, String json) {
        Intent intent = startedIntent(from, SentenceActivity.class);
        // Checks the two extras the launch carries: the page title and the asset path.
        assertEquals(title, intent.getStringExtra("paramsTitle"));
        assertEquals(json, intent.getStringExtra("paramsJson"));
    }

    /** The app offered the text to share through a chooser. */
    protected static void assertShared(Activity from, String text) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        if (chooser == null) chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intent.createChooser wraps the real ACTION_SEND intent under EXTRA_INTENT, so the text
        // is read from that inner intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The clipboard's text. */
    protected static String clip() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, which is where App.copyText places its plain
        // text.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
