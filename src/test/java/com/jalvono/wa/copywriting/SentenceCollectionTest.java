/*
 * Tests the copywriting tab, the sentence list and its detail dialog, the collection screen, and
 * the CopywritingStore rules behind them, using LitePal as the shared store. The @Before method
 * empties that store so every test starts with no collected rows. Collect buttons only get their
 * click listener once the store lookup comes back on the main looper, so clickWhenReady waits for
 * the listener, clicks, and then idles. The last test holds one lookup on a background thread to
 * check that a row rebound to a newer sentence is not overwritten by the late result of the
 * earlier lookup.
 */
package com.jalvono.wa.copywriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvono.wa.copywriting.activity.CollectionActivity;
import com.jalvono.wa.copywriting.activity.MainActivity;
import com.jalvono.wa.copywriting.activity.SentenceActivity;
import com.jalvono.wa.copywriting.adapter.SentenceAdapter;
import com.jalvono.wa.copywriting.adapter.SentenceImageAdapter;
import com.jalvono.wa.copywriting.data.AssetUtils;
import com.jalvono.wa.copywriting.data.CopywritingStore;
import com.jalvono.wa.copywriting.entity.CollectionModel;
import com.jalvono.wa.copywriting.entity.SentenceModel;
import com.jalvono.wa.copywriting.fragment.Main2Fragment;
import com.jalvono.wa.copywriting.fragment.MineFragment;
import com.jalvono.wa.copywriting.view.SentenceDialog;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class SentenceCollectionTest extends AppTestBase {

    @Before
    public void clearCollections() {
        // Every isCollected assertion below assumes no rows are left over from other tests.
        LitePal.deleteAll(CollectionModel.class);
    }

    @Test
    public void copywritingTabOpensSentencesOfHeaderAndCategory() {
        MainActivity main = startMain();
        View page = page(main, Main2Fragment.class).requireView();
        // headers and titles are parallel arrays. Header i opens the asset
        // newCopywriting(i+1).json; for example, i = 0 opens newCopywriting1.json.
        int[] headers = {ViewIds.iv_main2_top1, ViewIds.iv_main2_top2, ViewIds.iv_main2_top3};
        String[] titles = {"但行好事，莫问前程", "不乱于心，不困于情", "凡是过往，皆为序章"};
        for (int i = 0; i < 3; i++) {
            page.findViewById(headers[i]).performClick();
            idle();
            assertSentencesStarted(main, titles[i], "copywriting/newCopywriting" + (i + 1) + ".json");
        }
        // Row 4 of the category list opens the 恋爱 category, backed by copywriting04.json.
        row(page.findViewById(ViewIds.recycler_main2), 4).performClick();
        idle();
        assertSentencesStarted(main, "恋爱", "copywriting/copywriting04.json");
    }

    @Test
    public void sentenceActivityListsRowsWithDialogCopyShareAndCollect() {
        SentenceActivity activity = sentences("copywriting/copywriting04.json");
        // The expected rows are parsed straight from the same asset, so counts and texts are
        // checked against the source and not against the adapter itself.
        List<SentenceModel> asset = SentenceModel.get(AssetUtils.readAsset(activity, "copywriting/copywriting04.json"));
        RecyclerView list = activity.findViewById(ViewIds.recyclerSentence);
        assertEquals(asset.size(), list.getAdapter().getItemCount());
        View row = row(list, 1);
        String text = asset.get(1).getContent();
        assertEquals(text, ((TextView) row.findViewById(R.id.tv_item1)).getText().toString());

        row.performClick();
        idle();
        SentenceDialog dialog = (SentenceDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.dismiss();

        // The row buttons are checked in order: qib_item1 copies the text, qib_item2 shares it,
        // qib_item3 collects it.
        row.findViewById(R.id.qib_item1).performClick();
        assertEquals(text, clip());
        row.findViewById(R.id.qib_item2).performClick();
        assertShared(activity, text);
        // The collect button needs clickWhenReady because its listener is attached only after the
        // store lookup finishes.
        clickWhenReady(row.findViewById(R.id.qib_item3));
        assertTrue(CopywritingStore.isCollected(text, asset.get(1).getAuthor()));
    }

    @Test
    public void sentenceActivityWithoutAssetToastsAndCloses() {
        // paramsTitle is given but paramsJson is not, so there is no asset to read and the
        // activity toasts and finishes during setup.
        Intent intent = new Intent(app(), SentenceActivity.class).putExtra("paramsTitle", "恋爱");
        SentenceActivity activity = Robolectric.buildActivity(SentenceActivity.class, intent).setup().get();
        assertEquals("查询失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sentenceDialogCopiesSharesTogglesCollectionAndCloses() {
        SentenceActivity activity = sentences("copywriting/newCopywriting1.json");
        RecyclerView list = activity.findViewById(ViewIds.recyclerSentence);
        row(list, 0).performClick();
        idle();
        SentenceDialog dialog = (SentenceDialog) ShadowDialog.getLatestDialog();
        // These are the expected content and author of row 0 in newCopywriting1.json, which ties
        // this test to that asset.
        String text = "但行好事，莫问前程。", author = "《增广贤文》";

        dialog.findViewById(R.id.qib_copy).performClick();
        assertEquals(text, clip());
        dialog.findViewById(R.id.qib_share).performClick();
        assertShared(activity, text);

        View collect = dialog.findViewById(R.id.qib_collection);
        clickWhenReady(collect);
        assertTrue(CopywritingStore.isCollected(text, author));
        // The listener rebinds the row, whose own collect button then shows the stored state
        waitUntil(() -> row(list, 0).findViewById(R.id.qib_item3).isSelected());
        // The same dialog button toggles the row back out of the store, and the row's own button
        // follows once it is rebound.
        collect.performClick();
        assertFalse(CopywritingStore.isCollected(text, author));
        waitUntil(() -> !row(list, 0).findViewById(R.id.qib_item3).isSelected());

        // The close button only dismisses the dialog; the collection state stays as the clicks
        // above left it.
        dialog.findViewById(R.id.qib_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void collectionListsStoredRowsWithUncollectCopyShareDeleteAndEmptyHint() {
        // Three stored rows, one of them with an empty author, become the collection screen's
        // list.
        CopywritingStore.saveCollection("一", "甲");
        CopywritingStore.saveCollection("二", "");
        CopywritingStore.saveCollection("三", "丙");
        MainActivity main = startMain();
        page(main, MineFragment.class).requireView().findViewById(R.id.tv_mine_collection).performClick();
        CollectionActivity activity = startedActivity(main, CollectionActivity.class);
        RecyclerView list = activity.findViewById(ViewIds.recycler_collection);
        // The collection list loads asynchronously, so the test waits for all three rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        View empty = activity.findViewById(ViewIds.tv_collection_empty);
        assertEquals(View.GONE, empty.getVisibility());

        String first = content(row(list, 0));
        row(list, 0).performClick();
        idle();
        SentenceDialog dialog = (SentenceDialog) ShadowDialog.getLatestDialog();
        // On the collection screen, the dialog's collect button uncollects the row, dismisses the
        // dialog and drops the list from 3 rows to 2.
        clickWhenReady(dialog.findViewById(R.id.qib_collection));
        assertFalse(dialog.isShowing());
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(CopywritingStore.isCollected(first, ""));
        idle();

        String second = content(row(list, 0));
        row(list, 0).findViewById(R.id.qib_item1).performClick();
        assertEquals(second, clip());
        row(list, 0).findViewById(R.id.qib_item2).performClick();
        assertShared(activity, second);
        // Removes the two remaining rows from the top. left is the expected count after each
        // click: 1, then 0.
        for (int left = 1; left >= 0; left--) {
            String text = content(row(list, 0));
            row(list, 0).findViewById(R.id.qib_item3).performClick();
            idle();
            assertFalse(CopywritingStore.isCollected(text, ""));
            assertEquals(left, list.getAdapter().getItemCount());
        }
        // The empty hint appears only after the last row is gone; it was GONE while rows remained.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void storeRulesForDeletingLoadingAndPickingImages() {
        CopywritingStore.saveCollection("同", "甲");
        CopywritingStore.saveCollection("同", "乙");
        CopywritingStore.saveCollection("别", "甲");
        // One delete with an empty author removes both 同 rows and leaves the other content
        // untouched.
        CopywritingStore.deleteCollection("同", "");
        assertFalse(CopywritingStore.isCollected("同", ""));
        assertTrue(CopywritingStore.isCollected("别", "甲"));

        // Three identical saves are removed by a single delete, which is checked directly in
        // LitePal by content.
        for (int i = 0; i < 3; i++) CopywritingStore.saveCollection("重", "丁");
        CopywritingStore.deleteCollection("重", "丁");
        assertTrue(LitePal.where("content=?", "重").find(CollectionModel.class).isEmpty());

        // loadSentences returns the same list instance on the next call, refilled with motto01's
        // sentences, so earlier now matches that topic in size and first entry.
        ArrayList<SentenceModel> earlier = CopywritingStore.loadSentences(AssetUtils.readAsset(app(),
                "copywriting/motto00.json"));
        String topic = AssetUtils.readAsset(app(), "copywriting/motto01.json");
        assertSame(earlier, CopywritingStore.loadSentences(topic));
        assertEquals(SentenceModel.get(topic).size(), earlier.size());
        assertEquals(SentenceModel.get(topic).get(0).getContent(), earlier.get(0).getContent());

        // Across 1000 random picks, randomPicUrl never ends up equal to either literal.
        for (int i = 0; i < 1000; i++) {
            CopywritingStore.pickRandomImage();
            assertNotEquals("album", CopywritingStore.randomPicUrl);
            assertNotEquals("random", CopywritingStore.randomPicUrl);
        }
    }

    @Test
    public void reboundCollectButtonIgnoresTheEarlierSentencesLateLookup() throws Exception {
        CopywritingStore.saveCollection("旧", "甲");
        SentenceActivity host = sentences("copywriting/newCopywriting1.json");
        List<BaseQuickAdapter<SentenceModel, BaseViewHolder>> adapters = new ArrayList<>();
        adapters.add(new SentenceAdapter(new ArrayList<>()));
        adapters.add(new SentenceImageAdapter(new ArrayList<>()));
        // The same race is checked for both adapter types that show sentences with a collect
        // button.
        for (BaseQuickAdapter<SentenceModel, BaseViewHolder> adapter : adapters) {
            CountDownLatch release = new CountDownLatch(1);
            AtomicReference<Thread> lookup = new AtomicReference<>();
            // The earlier sentence's store lookup is held back until the row shows the next sentence
            SentenceModel earlier = new SentenceModel() {
                @Override
                public String getContent() {
                    if (Looper.myLooper() == null) {
                        lookup.set(Thread.currentThread());
                        try {
                            release.await();
                        } catch (InterruptedException e) {
                            throw new AssertionError(e);
                        }
                    }
                    return "旧";
                }

                @Override
                public String getAuthor() {
                    return "甲";
                }
            };
            // next is parsed from JSON, so it behaves like an ordinary model with no blocking.
            SentenceModel next = SentenceModel.get("[{\"content\":\"新\",\"author\":\"乙\"}]").get(0);
            adapter.setList(List.of(earlier, next));
            RecyclerView list = new RecyclerView(host);
            list.setLayoutManager(new LinearLayoutManager(host));
            list.setAdapter(adapter);
            // View type 0 is used to create a single holder that both positions will share.
            BaseViewHolder holder = adapter.onCreateViewHolder(list, 0);
            View button = holder.getView(R.id.qib_item3);

            // Binding position 0 and then 1 to the same holder imitates recycling while the lookup
            // for 旧 is still held.
            adapter.onBindViewHolder(holder, 0);
            adapter.onBindViewHolder(holder, 1);
            // The listener appears once the lookup for 新 has returned, while the one for 旧 is
            // still blocked.
            waitUntil(button::hasOnClickListeners);
            // Releases the held lookup, waits until its thread is known, and joins it; idle then
            // runs whatever that lookup posted back to the main looper.
            release.countDown();
            waitUntil(() -> lookup.get() != null);
            lookup.get().join();
            idle();

            // 旧 is stored as collected, yet the button must stay unselected because it now shows
            // 新, which is not collected.
            assertFalse(button.isSelected());
            button.performClick();
            // The click must collect 新 and leave 旧 alone. Deleting 新 restores the starting state
            // for the next adapter.
            assertTrue(CopywritingStore.isCollected("新", "乙"));
            assertTrue(CopywritingStore.isCollected("旧", "甲"));
            CopywritingStore.deleteCollection("新", "乙");
        }
    }

    private static SentenceActivity sentences(String json) {
        // Opens SentenceActivity on the given asset and idles so its list is bound before the
        // caller reads rows.
        Intent intent = new Intent(app(), SentenceActivity.class).putExtra("paramsTitle", "文案")
                .putExtra("paramsJson", json);
        SentenceActivity activity = Robolectric.buildActivity(SentenceActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException if the row at that position is not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String content(View row) {
        return ((TextView) row.findViewById(R.id.tv_item1)).getText().toString();
    }

    /** The collect buttons get their click handler once the store lookup is back on the main looper. */
    private static void clickWhenReady(View button) {
        waitUntil(button::hasOnClickListeners);
        button.performClick();
        idle();
    }

}
