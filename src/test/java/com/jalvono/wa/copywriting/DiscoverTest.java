/*
 * Robolectric tests for the 发现 tab (Main3Fragment) and its three pages. Each test opens the
 * launcher, finds a page fragment, taps views and checks what follows: an activity launch, a
 * dialog, the clipboard, the share chooser or the collection state. Expected rows are read from
 * the same JSON assets through AssetUtils and the model parsers, so the tests follow the asset
 * data. The pre-launch step is also run by reflection to show it starts nothing without a new tap.
 */
package com.jalvono.wa.copywriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jalvono.wa.copywriting.activity.ArticleActivity;
import com.jalvono.wa.copywriting.activity.MainActivity;
import com.jalvono.wa.copywriting.base.BaseFragment;
import com.jalvono.wa.copywriting.data.AssetUtils;
import com.jalvono.wa.copywriting.data.CopywritingStore;
import com.jalvono.wa.copywriting.entity.ArticleModel;
import com.jalvono.wa.copywriting.entity.SentenceModel;
import com.jalvono.wa.copywriting.fragment.Main3Fragment;
import com.jalvono.wa.copywriting.fragment.Main3Item2Fragment;
import com.jalvono.wa.copywriting.fragment.PoemListFragment;
import com.jalvono.wa.copywriting.fragment.SentenceFragment;
import com.jalvono.wa.copywriting.view.SentenceDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

public class DiscoverTest extends AppTestBase {

    @Test
    public void discoverTabsShowSentencesArticlesAndPoems() {
        // Main3Fragment already exists here because MainActivity keeps all five pages alive.
        Main3Fragment discover = page(startMain(), Main3Fragment.class);
        TabLayout tabs = discover.requireView().findViewById(ViewIds.tab_main3);
        ViewPager2 pager = discover.requireView().findViewById(ViewIds.vp2_main3);
        Class<?>[] pages = {SentenceFragment.class, Main3Item2Fragment.class, PoemListFragment.class};
        // Matches pages by index: tab 0 金句 shows SentenceFragment, tab 1 好文 Main3Item2Fragment,
        // tab 2 诗句 PoemListFragment.
        String[] titles = {"金句", "好文", "诗句"};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            idle();
            assertEquals(i, pager.getCurrentItem());
            // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id,
            // which is the position by default, e.g. "f1" for the second tab.
            Fragment shown = discover.getChildFragmentManager().findFragmentByTag("f" + i);
            // The shown page must be both of the expected type and resumed, not merely created.
            assertTrue(pages[i].isInstance(shown) && shown.isResumed());
        }
    }

    @Test
    public void sentenceCategoriesOpenTheirAssetsAndCardsCopyShareCollect() {
        MainActivity main = startMain();
        View view = page(main, SentenceFragment.class).requireView();
        int[] images = {ViewIds.imageCategory1, ViewIds.imageCategory2, ViewIds.imageCategory3, ViewIds.imageCategory4};
        String[] titles = {"台词", "偶尔治愈", "文学素材", "情话"};
        for (int i = 0; i < 4; i++) {
            view.findViewById(images[i]).performClick();
            idle();
            // Image i opens asset i + 1: e.g. i = 0 gives 台词 with copywriting/sentence1.json,
            // while sentence0.json feeds the tab's own list below.
            assertSentencesStarted(main, titles[i], "copywriting/sentence" + (i + 1) + ".json");
        }

        List<SentenceModel> cards = SentenceModel.get(AssetUtils.readAsset(app(), "copywriting/sentence0.json"));
        SentenceModel card = cards.get(0);
        RecyclerView list = view.findViewById(ViewIds.recyclerMain3Item1);
        assertEquals(cards.size(), list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and row 0
        // is on screen at this point.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(card.getContent(), ((TextView) row.findViewById(R.id.tv_item)).getText().toString());

        row.performClick();
        // getLatestDialog returns the last dialog shown, which must be the SentenceDialog showing
        // the card's text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SentenceDialog && dialog.isShowing());
        assertEquals(card.getContent(), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.qib_close).performClick();

        // On each row, qib_item1 copies, qib_item2 shares and qib_item3 collects the card's
        // content.
        row.findViewById(R.id.qib_item1).performClick();
        assertEquals(card.getContent(), clip());

        row.findViewById(R.id.qib_item2).performClick();
        assertShared(main, card.getContent());

        View collect = row.findViewById(R.id.qib_item3);
        // The collect button may have no click listener right after the row is bound, so waitUntil
        // polls in real time until it has one.
        waitUntil(collect::hasOnClickListeners);
        collect.performClick();
        // Collection is checked both on the button, as its selected state, and in CopywritingStore
        // by content and author.
        assertTrue(collect.isSelected() && CopywritingStore.isCollected(card.getContent(), card.getAuthor()));
    }

    @Test
    public void articleHeaderAndRowsOpenTheirArticle() {
        MainActivity main = startMain();
        View view = page(main, Main3Item2Fragment.class).requireView();
        List<ArticleModel> articles = ArticleModel.get(AssetUtils.readAsset(app(), "copywriting/article.json"));
        // The header shows the first article, and the list below holds the rest.
        assertEquals(articles.get(0).getTitle(),
                ((TextView) view.findViewById(ViewIds.tv_main3_item2_top1)).getText().toString());

        view.findViewById(ViewIds.ll_main3_item2_top).performClick();
        idle();
        // startedActivity builds ArticleActivity from the captured Intent so that its text views
        // can be checked.
        assertArticleShown(startedActivity(main, ArticleActivity.class), articles.get(0));

        RecyclerView list = view.findViewById(ViewIds.recycler_main3_item2);
        // Header and rows cover every article once: with 10 articles the list has 9 rows, and row
        // 0 is articles[1].
        assertEquals(articles.size() - 1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertArticleShown(startedActivity(main, ArticleActivity.class), articles.get(1));
    }

    @Test
    public void poemTilesOpenTheirVerseAsset() {
        MainActivity main = startMain();
        RecyclerView tiles = page(main, PoemListFragment.class).requireView().findViewById(ViewIds.RECYCLER_MAIN3_ITEM3);
        // 15 poem categories, whose assets are numbered verse00 to verse14 in two digits.
        assertEquals(15, tiles.getAdapter().getItemCount());
        tapRow(tiles, 0);
        assertSentencesStarted(main, "春天诗句", "copywriting/verse00.json");
        tapRow(tiles, 14);
        assertSentencesStarted(main, "写雪诗句", "copywriting/verse14.json");
    }

    @Test
    public void launchWithoutNewSelectionStartsNothing() throws Exception {
        MainActivity main = startMain();
        PoemListFragment poems = page(main, PoemListFragment.class);
        // Before any tap, the pre-launch step has no selection and launches nothing.
        prepareLaunch(poems);
        idle();
        // getNextStartedActivity returns null only when nothing has been started since the last
        // intent was taken from the queue.
        assertNull(shadowOf(main).getNextStartedActivity());
        tapRow(poems.requireView().findViewById(ViewIds.RECYCLER_MAIN3_ITEM3), 3);
        assertSentencesStarted(main, "冬天诗句", "copywriting/verse03.json");
        // After the tap's launch has been taken from the queue, running the step again must not
        // relaunch 冬天诗句.
        prepareLaunch(poems);
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        Main3Item2Fragment articles = page(main, Main3Item2Fragment.class);
        prepareLaunch(articles);
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        articles.requireView().findViewById(ViewIds.ll_main3_item2_top).performClick();
        idle();
        startedActivity(main, ArticleActivity.class);
        // The same holds for the articles page once its header launch has been consumed.
        prepareLaunch(articles);
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // The step a tap takes before launching (BaseFragment.prepareLaunch), run again without a tap.
    private static void prepareLaunch(BaseFragment fragment) throws Exception {
        // getDeclaredMethod on BaseFragment finds the method declared there even though it is
        // invoked on a subclass instance, and setAccessible lets the test call it.
        Method prepare = BaseFragment.class.getDeclaredMethod("prepareLaunch");
        prepare.setAccessible(true);
        prepare.invoke(fragment);
    }

    private static void tapRow(RecyclerView list, int position) {
        // Scrolling first lays the row out, since findViewHolderForAdapterPosition returns null
        // for positions off screen, e.g. tile 14 of 15.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void assertArticleShown(ArticleActivity activity, ArticleModel article) {
        // Only title and content are compared; author and image are not checked.
        assertEquals(article.getTitle(), ((TextView) activity.findViewById(R.id.tv_article_title)).getText().toString());
        assertEquals(article.getContent(),
                ((TextView) activity.findViewById(R.id.tv_article_content)).getText().toString());
    }
}
