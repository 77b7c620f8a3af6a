/*
 * Tests the first-start privacy dialog, the motto tab and MottoActivity: paging, the topic menu,
 * collecting, the theme picker, and saving an image. The state they share lives in two
 * SharedPreferences files, LuckyPrivacy and motto, and in the static fields of CopywritingStore.
 * Tests seed those values before starting MainActivity, then read them back after clicking.
 * openMotto clicks the tab's card and then builds MottoActivity from the intent that click
 * started, so the tab must be shown first.
 */
package com.jalvono.wa.copywriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.jalvono.wa.copywriting.activity.MainActivity;
import com.jalvono.wa.copywriting.activity.MottoActivity;
import com.jalvono.wa.copywriting.base.AppConfig;
import com.jalvono.wa.copywriting.data.AssetUtils;
import com.jalvono.wa.copywriting.data.CopywritingStore;
import com.jalvono.wa.copywriting.entity.SentenceModel;
import com.jalvono.wa.copywriting.fragment.Main1Fragment;
import com.jalvono.wa.copywriting.view.PrivacyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StartMottoTest extends AppTestBase {

    @Test
    public void firstStartShowsPrivacyDialog_declineClosesAndAsksAgain_agreeIsRemembered() {
        // Clearing LuckyPrivacy removes the first flag, so the dialog must appear on launch.
        SharedPreferences privacy = app().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        privacy.edit().clear().commit();
        MainActivity main = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        TabLayout tabs = main.findViewById(R.id.tab_main);
        String[] words = {"格言", "文案", "发现", "美图", "我的"};
        assertEquals(words.length, tabs.getTabCount());
        for (int i = 0; i < words.length; i++) assertEquals(words[i], tabs.getTabAt(i).getText().toString());

        // Declining finishes MainActivity and dismisses the dialog without storing anything.
        dialog.findViewById(R.id.negtive).performClick();
        idle();
        assertTrue(main.isFinishing());
        assertFalse(dialog.isShowing());

        // Nothing was stored, so the next launch shows a new PrivacyDialog.
        launch();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again instanceof PrivacyDialog && again.isShowing());
        again.findViewById(R.id.positive).performClick();
        idle();
        // Agreeing stores first = false.
        assertFalse(privacy.getBoolean("first", true));

        MainActivity third = launch();
        // The third launch opens no dialog, so the latest dialog is still the one from the second
        // launch.
        assertSame(again, ShadowDialog.getLatestDialog());
        assertFalse(third.isFinishing());
    }

    @Test
    public void mottoTabShowsSavedTopic_opensMotto_andShowsLastSeenSentenceOnReturn() {
        // Topic 2 is stored before the start, so the tab and the motto screen both use
        // motto02.json.
        motto().edit().putInt("mottoPosition", 2).commit();
        List<SentenceModel> topic = asset(2);
        MainActivity main = startMain();
        Main1Fragment tab = page(main, Main1Fragment.class);
        TextView content = tab.requireView().findViewById(ViewIds.tv_main1_content);
        // The tab shows a random sentence of the topic, so only membership can be checked.
        assertTrue(contents(topic).contains(content.getText().toString()));

        ActivityController<MottoActivity> motto = openMotto(main);
        ViewPager2 pager = motto.get().findViewById(ViewIds.vp2_motto);
        // The modulo wraps the last index around to 0; for example, index size-1 moves to 0.
        int next = (pager.getCurrentItem() + 1) % topic.size();
        pager.setCurrentItem(next, false);
        idle();
        // Destroying the motto screen returns to the tab, which must show the last sentence paged
        // to, both its content and its author.
        motto.pause().stop().destroy();
        idle();
        assertEquals(topic.get(next).getContent(), content.getText().toString());
        assertEquals(topic.get(next).getAuthor(),
                ((TextView) tab.requireView().findViewById(ViewIds.tv_main1_author)).getText().toString());
    }

    @Test
    public void mottoPagesFromIndex_menuReloadsTopic_collectToggles_themeAndPickedPictureAreStored() {
        motto().edit().putInt("mottoPosition", 2).putInt("mottoImgPosition", 1).commit();
        MainActivity main = startMain();
        // replaces the tab's random pick, so the pager must open on the last sentence, 3
        CopywritingStore.selectedIndex = 3;
        MottoActivity motto = openMotto(main).get();
        ViewPager2 pager = motto.findViewById(ViewIds.vp2_motto);
        // The pager opens on the selected index, 3.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(asset(2).get(3).getContent(), shownText(motto, 3));

        motto.findViewById(ViewIds.qib_motto_menu).performClick();
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        // Tapping topic 5 loads motto05, stores position 5, dismisses the menu and resets the
        // pager to 0.
        tap(menu, ViewIds.recycler_menu, 5);
        assertEquals(contents(asset(5)), contents(CopywritingStore.getSentences()));
        assertEquals(5, motto().getInt("mottoPosition", -1));
        assertFalse(menu.isShowing());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(asset(5).get(0).getContent(), shownText(motto, 0));

        SentenceModel shown = CopywritingStore.getSentences().get(0);
        View collect = motto.findViewById(ViewIds.qib_motto_collection);
        // The collect button starts unselected for a fresh topic, selects and stores on the first
        // click, and clears both on the second.
        assertFalse(collect.isSelected());
        collect.performClick();
        assertTrue(collect.isSelected());
        assertTrue(CopywritingStore.isCollected(shown.getContent(), shown.getAuthor()));
        collect.performClick();
        assertFalse(collect.isSelected());
        assertFalse(CopywritingStore.isCollected(shown.getContent(), shown.getAuthor()));

        motto.findViewById(ViewIds.qib_motto_theme).performClick();
        idle();
        Dialog theme = ShadowDialog.getLatestDialog();
        // Theme row 3 stores position 3 and puts image URL 3 into both randomPicUrl and the
        // mottoImg preference.
        tap(theme, ViewIds.recycler_theme, 3);
        assertEquals(3, motto().getInt("mottoImgPosition", -1));
        assertEquals(CopywritingStore.getImageUrls().get(3), CopywritingStore.randomPicUrl);
        assertEquals(CopywritingStore.getImageUrls().get(3), motto().getString("mottoImg", null));
        motto.findViewById(ViewIds.qib_motto_theme).performClick();
        idle();
        // The same dialog reference is tapped again, which relies on the activity reshowing the
        // same dialog instance.
        tap(theme, ViewIds.recycler_theme, 1);
        assertEquals(1, motto().getInt("mottoImgPosition", -1));
        // Row 1 stores an empty mottoImg and takes a random URL from index 2 onward.
        assertEquals("", motto().getString("mottoImg", null));
        assertTrue(CopywritingStore.getImageUrls().indexOf(CopywritingStore.randomPicUrl) >= 2);

        // 0: a picture from the device, through the system picker
        motto.findViewById(ViewIds.qib_motto_theme).performClick();
        idle();
        tap(theme, ViewIds.recycler_theme, 0);
        // Row 0 starts a picker for a result with ACTION_GET_CONTENT.
        Intent pick = shadowOf(motto).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(motto).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
        idle();
        // The stored value is the path of the returned file URI, without the scheme.
        assertEquals("/sdcard/a.png", CopywritingStore.randomPicUrl);
        assertEquals(0, motto().getInt("mottoImgPosition", -1));
        assertEquals("/sdcard/a.png", motto().getString("mottoImg", null));
    }

    @Test
    public void menuTapOnSelectedTopicReloadsNothing() {
        // Topic 2 is stored, then tapped again in the menu, where it is already the selected
        // topic.
        motto().edit().putInt("mottoPosition", 2).commit();
        MottoActivity motto = openMotto(startMain()).get();
        ViewPager2 pager = motto.findViewById(ViewIds.vp2_motto);
        pager.setCurrentItem(3, false);
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        motto.findViewById(ViewIds.qib_motto_menu).performClick();
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        tap(menu, ViewIds.recycler_menu, 2);
        // The menu stays open, the pager keeps its adapter and position 3, and the loaded
        // sentences are unchanged.
        assertTrue(menu.isShowing());
        assertSame(adapter, pager.getAdapter());
        assertEquals(3, pager.getCurrentItem());
        assertEquals(contents(asset(2)), contents(CopywritingStore.getSentences()));
    }

    @Test
    public void saveImageNeedsVip_withVipWritesPng() {
        MottoActivity motto = openMotto(startMain()).get();
        // A non-VIP save shows an AlertDialog whose message mentions VIP, and no bottom sheet is
        // ever shown.
        motto.findViewById(ViewIds.qib_motto_save).performClick();
        idle();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof androidx.appcompat.app.AlertDialog && vip.isShowing());
        assertTrue(((TextView) vip.findViewById(android.R.id.message)).getText().toString().contains("VIP"));
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown instanceof BottomSheetDialog);

        AppConfig.isVip = true;
        File folder = new File(App.getContext().getImgPath());
        // PNGs are counted before the save, so exactly one new file is expected after it.
        int before = pngs(folder);
        motto.findViewById(ViewIds.qib_motto_save).performClick();
        idle();
        Dialog save = ShadowDialog.getLatestDialog();
        assertTrue(save instanceof BottomSheetDialog && save.isShowing());
        View confirm = save.findViewById(ViewIds.qib_save_confirm);
        assertNotNull(confirm);
        confirm.performClick();
        // Saving finishes asynchronously, so the test waits for the toast.
        waitUntil(() -> "保存成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, pngs(folder));
        assertFalse(save.isShowing());
    }

    private static MainActivity launch() {
        // Builds MainActivity with no intent and idles so the privacy dialog, if any, is showing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Taps the 格言 card and starts the MottoActivity it asked for. */
    private static ActivityController<MottoActivity> openMotto(MainActivity main) {
        page(main, Main1Fragment.class).requireView().findViewById(ViewIds.ll_main1_motto).performClick();
        // The activity is built from the intent the tab started, so its extras are those the tab
        // chose.
        ActivityController<MottoActivity> controller =
                Robolectric.buildActivity(MottoActivity.class, startedIntent(main, MottoActivity.class)).setup();
        idle();
        return controller;
    }

    private static String shownText(MottoActivity motto, int position) {
        idle();
        // ViewPager2's FragmentStateAdapter tags pages "f" plus the item id, which equals the
        // position with the default item ids.
        View page = motto.getSupportFragmentManager().findFragmentByTag("f" + position).requireView();
        return ((TextView) page.findViewById(R.id.tv_sentence_content)).getText().toString();
    }

    private static void tap(Dialog dialog, int recyclerId, int position) {
        // Throws NullPointerException if the row at that position is not laid out.
        RecyclerView recycler = dialog.findViewById(recyclerId);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static SharedPreferences motto() {
        return app().getSharedPreferences("motto", Context.MODE_PRIVATE);
    }

    private static List<SentenceModel> asset(int topic) {
        // The topic number is padded to two digits; for example, 5 becomes motto05.json.
        return SentenceModel.get(AssetUtils.readAsset(app(), String.format("copywriting/motto%02d.json", topic)));
    }

    private static List<String> contents(List<SentenceModel> sentences) {
        List<String> texts = new ArrayList<>();
        for (SentenceModel sentence : sentences) texts.add(sentence.getContent());
        return texts;
    }

    private static int pngs(File folder) {
        // listFiles returns null when the folder is missing or cannot be read, which is counted as
        // 0.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".png"));
        return files == null ? 0 : files.length;
    }
}
