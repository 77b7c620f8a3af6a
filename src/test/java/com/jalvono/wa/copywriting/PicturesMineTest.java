/*
 * Robolectric tests that drive the pictures tab, the picture viewer, the mine tab and the
 * downloads screen by clicking real views, then check the intents started and the files, toasts
 * and dialogs that result. Each test builds its activities fresh. The viewer test serves PNG bytes
 * from a local HttpServer and counts the requests, which proves that a second tap on a saved
 * picture makes no new request. The private helpers build a small PNG payload, check a privacy
 * page reached from the mine tab, and search a view tree for a shown TextView by its text.
 */
package com.jalvono.wa.copywriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.doris.media.picker.model.MediaModel;
import com.jalvono.wa.copywriting.activity.CollectionActivity;
import com.jalvono.wa.copywriting.activity.DownloadActivity;
import com.jalvono.wa.copywriting.activity.MainActivity;
import com.jalvono.wa.copywriting.activity.PicturesActivity;
import com.jalvono.wa.copywriting.activity.PrivacyActivity;
import com.jalvono.wa.copywriting.fragment.MineFragment;
import com.jalvono.wa.copywriting.fragment.PicturesFragment;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PicturesMineTest extends AppTestBase {

    @Test
    public void picturesTabOpensViewerAtTappedPicture() {
        MainActivity main = startMain();
        View root = page(main, PicturesFragment.class).requireView();

        root.findViewById(ViewIds.image_main4).performClick();
        Intent header = startedIntent(main, PicturesActivity.class);
        assertEquals(3, header.getStringArrayListExtra("paramsPictures").size());
        // The default of -1 makes a missing extra fail the range check instead of passing as 0.
        int index = header.getIntExtra("paramsPosition", -1);
        assertTrue(index >= 0 && index < 3);

        // groups and sizes are parallel arrays, so index i pairs a group view with its expected
        // list size; for example, image_main4B must send 23 pictures.
        int[] groups = {ViewIds.image_main4A, ViewIds.image_main4B, ViewIds.image_main4C};
        int[] sizes = {25, 23, 24};
        for (int i = 0; i < groups.length; i++) {
            root.findViewById(groups[i]).performClick();
            Intent group = startedIntent(main, PicturesActivity.class);
            assertEquals(sizes[i], group.getStringArrayListExtra("paramsPictures").size());
            assertEquals(0, group.getIntExtra("paramsPosition", -1));
        }

        RecyclerView grid = root.findViewById(ViewIds.recycler_main4);
        assertEquals(45, grid.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // relies on cell 4 being bound already.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent cell = startedIntent(main, PicturesActivity.class);
        assertEquals(45, cell.getStringArrayListExtra("paramsPictures").size());
        assertEquals(4, cell.getIntExtra("paramsPosition", -1));
    }

    @Test
    public void viewerDownloadsShownPictureOnceIntoImageFolder() throws Exception {
        byte[] png = png();
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() when the URLs are built; backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pics/a.jpg", exchange -> {
            requests.incrementAndGet();
            // The declared length is the exact PNG size, so the saved file's length can be
            // compared with png.length afterwards.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.createContext("/pics/gone.jpg", exchange -> {
            // A length of -1 sends no body, so the viewer only sees the 404 status for the second
            // URL.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            File target = new File(app().getImgPath(), "a.jpg");
            // Deleting any file left from an earlier run forces the first tap to fetch from the
            // server.
            target.delete();
            ArrayList<String> urls = new ArrayList<>();
            urls.add("http://127.0.0.1:" + server.getAddress().getPort() + "/pics/a.jpg");
            urls.add("http://127.0.0.1:" + server.getAddress().getPort() + "/pics/gone.jpg");
            PicturesActivity viewer = Robolectric.buildActivity(PicturesActivity.class,
                    new Intent(app(), PicturesActivity.class).putStringArrayListExtra("paramsPictures", urls))
                    .setup().get();
            idle();
            View download = viewer.findViewById(ViewIds.qib_download);
            assertEquals(View.VISIBLE, download.getVisibility());

            download.performClick();
            // The download finishes asynchronously, so the test waits for the toast rather than
            // idling once.
            waitUntil(() -> "下载成功~".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(target.isFile());
            assertEquals(png.length, target.length());
            // Records the request count after the first download; the repeat tap below must leave
            // it unchanged.
            int served = requests.get();

            // The second tap on the same picture finds a.jpg already saved, so it only toasts, and
            // the unchanged counter proves no request was made.
            download.performClick();
            idle();
            assertEquals("图片已下载！", ShadowToast.getTextOfLatestToast());
            assertEquals(served, requests.get());

            ((ViewPager2) viewer.findViewById(ViewIds.vp2_pictures)).setCurrentItem(1, false);
            // Idle after moving the pager to page 1, which shows the gone.jpg URL.
            idle();
            download.performClick();
            // The loading dialog is captured right after the click, before the failing request
            // returns.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            waitUntil(() -> "下载失败！".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(loading.isShowing());
            // A failed download leaves no file behind under the 404 URL's name.
            assertFalse(new File(app().getImgPath(), "gone.jpg").exists());
        } finally {
            // stop(0) closes the server at once, so the port is released even when an assertion
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void viewerWithoutPicturesToastsAndCloses() {
        // With no extras at all, the viewer toasts and finishes during setup.
        PicturesActivity viewer = Robolectric.buildActivity(PicturesActivity.class).setup().get();
        assertEquals("图片错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void mineTabOpensCollectionDownloadAgreementAndPolicy() {
        MainActivity main = startMain();
        View root = page(main, MineFragment.class).requireView();

        root.findViewById(R.id.tv_mine_collection).performClick();
        startedIntent(main, CollectionActivity.class);
        root.findViewById(R.id.tv_mine_download).performClick();
        startedIntent(main, DownloadActivity.class);

        // Both entries open PrivacyActivity; the helper tells them apart by the top-bar title and
        // the body string resource.
        assertPrivacyPage(main, root, R.id.tv_mine_agreement, "用户协议", R.string.user_agreement_text);
        assertPrivacyPage(main, root, R.id.tv_mine_privacy, "隐私政策", R.string.privacy_policy_text);
    }

    @Test
    public void downloadsListsImageFolderAndOpensMediaViewer() throws Exception {
        byte[] png = png();
        // Two copies of the same PNG under different names give the download list exactly two
        // entries.
        for (String name : new String[]{"one.png", "two.png"}) {
            Files.write(new File(app().getImgPath(), name).toPath(), png);
        }
        MainActivity main = startMain();
        page(main, MineFragment.class).requireView().findViewById(R.id.tv_mine_download).performClick();
        DownloadActivity downloads = startedActivity(main, DownloadActivity.class);
        RecyclerView list = downloads.findViewById(ViewIds.recycler_download);
        // The list fills asynchronously, so the test waits for the count to reach 2.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = startedIntent(downloads, PicturesActivity.class);
        // From downloads, the viewer receives MediaModel parcels under paramsMedia instead of URL
        // strings under paramsPictures.
        ArrayList<MediaModel> media = intent.getParcelableArrayListExtra("paramsMedia");
        assertEquals(2, media.size());
        assertEquals(1, intent.getIntExtra("paramsPosition", -1));
        PicturesActivity viewer = Robolectric.buildActivity(PicturesActivity.class, intent).setup().get();
        // Opened on local media from downloads, the viewer hides its download button, unlike the
        // URL case above.
        assertEquals(View.GONE, viewer.findViewById(ViewIds.qib_download).getVisibility());
    }

    @Test
    public void downloadsWithoutStoragePermissionShowsDeniedViewWithGrantButton() {
        // Setting the MANAGE_EXTERNAL_STORAGE app op to ignored for this uid and package makes the
        // screen behave as if all-files access was not granted.
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), app().getPackageName(),
                AppOpsManager.MODE_IGNORED);
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        idle();
        QMUIEmptyView empty = downloads.findViewById(ViewIds.empty_download);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // find only matches shown views, so the denial hint must actually be visible, not just
        // present in the tree.
        assertNotNull(find(empty, "未授予访问本地存储权限，无法查看我的下载"));

        TextView grant = find(empty, "去授权");
        assertNotNull(grant);
        grant.performClick();
        Intent settings = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // The settings intent names this app through a package: URI.
        assertEquals("package:" + app().getPackageName(), settings.getDataString());
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4x4 ARGB_8888 bitmap compressed as PNG gives a small, valid image; PNG is lossless, so
        // the quality value of 100 has no effect.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Clicks the entry, takes the PrivacyActivity the main activity started, and compares its
     * top-bar title with title and its body with the string resource text.
     */
    private static void assertPrivacyPage(MainActivity main, View mine, int entry, String title, int text) {
        mine.findViewById(entry).performClick();
        PrivacyActivity page = startedActivity(main, PrivacyActivity.class);
        QMUITopBarLayout topBar = page.findViewById(R.id.top_bar_privacy);
        assertEquals(title, topBar.getTitleView().getText().toString());
        assertEquals(page.getString(text), ((TextView) page.findViewById(R.id.tv_privacy_content)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static <T extends TextView> T find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.isShown()) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
