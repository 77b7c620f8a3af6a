/*
 * Shows a three-column grid of fifteen poem-category tiles and opens SentenceActivity for the
 * tapped one. A tap stores the tile's index in selectedPosition, then either calls launchSelected
 * at once or calls the base class's prepareLaunch, depending on AppConfig.launchDirectly.
 * launchSelected turns that index into a JSON asset path and clears it. Views are looked up
 * through a per-fragment id cache that is emptied when the view hierarchy is destroyed.
 */
package com.jalvono.wa.copywriting.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.ViewIds;
import com.jalvono.wa.copywriting.activity.SentenceActivity;
import com.jalvono.wa.copywriting.adapter.IconAdapter;
import com.jalvono.wa.copywriting.base.AppConfig;
import com.jalvono.wa.copywriting.base.BaseFragment;
import com.jalvono.wa.copywriting.entity.ImgTitleModel;

import java.util.ArrayList;
import java.util.HashMap;

public final class PoemListFragment extends BaseFragment {
    /**
     * Holds the tapped tile's index until launchSelected consumes it, and is -1 when nothing is
     * pending.
     */
    private int selectedPosition = -1;
    private IconAdapter adapter;
    /**
     * Maps view ids to views found under the fragment's root; created lazily by getCachedView.
     */
    private HashMap viewCache;

    /**
     * Order matters: a tile's index here is also the number in its verseNN.json file name built by
     * launchSelected.
     */
    private ArrayList<ImgTitleModel> createTitleList() {
        ArrayList<ImgTitleModel> list = new ArrayList<>();
        list.add(new ImgTitleModel(R.mipmap.ic_main3_item3_01, "春天诗句"));
        list.add(new ImgTitleModel(R.mipmap.ic_main3_item3_02, "夏天诗句"));
        list.add(new ImgTitleModel(R.mipmap.ic_main3_item3_03, "秋天诗句"));
        list.add(new ImgTitleModel(R.mipmap.ic_main3_item3_04, "冬天诗句"));
        list.add(new ImgTitleModel(R.mipmap.ic_main3_item3_05, "宋词诗句"));
        list.add(new ImgTitleModel(R.mipmap.ic_main3_item3_06, "山水诗句"));
        list.add(new ImgTitleModel(R.mipmap.ic_main3_item3_07, "友情诗句"));
        list.add(new ImgTitleModel(R.mipmap.ic_main3_item3_08, "爱情诗句"));
        list.add(new ImgTitleModel(R.mipmap.ic_main3_item3_09, "思念诗句"));
        list.add(new ImgTitleModel(R.mipmap.ic_main3_item3_10, "思乡诗句"));
        list.add(new ImgTitleModel(R.mipmap.ic_main3_item3_11, "孤独诗句"));
        list.add(new ImgTitleModel(R.mipmap.ic_main3_item3_12, "写风诗句"));
        list.add(new ImgTitleModel(R.mipmap.ic_main3_item3_13, "写云诗句"));
        list.add(new ImgTitleModel(R.mipmap.ic_main3_item3_14, "写雨诗句"));
        list.add(new ImgTitleModel(R.mipmap.ic_main3_item3_15, "写雪诗句"));
        return list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main3_item3;
    }

    @Override
    protected void initViews() {
        adapter = new IconAdapter(createTitleList());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                selectedPosition = position;
                // Either open the sentence list right away or go through the base class step first
                if (AppConfig.launchDirectly) {
                    launchSelected();
                } else {
                    prepareLaunch();
                }
            }
        });

        RecyclerView recycler = (RecyclerView) getCachedView(ViewIds.RECYCLER_MAIN3_ITEM3);
        // Three columns over fifteen tiles gives five full rows.
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recycler.setAdapter(adapter);
    }

    @Override
    protected void launchSelected() {
        // Returns early when no tap is pending, so a call without a prior tap launches nothing.
        if (selectedPosition == -1) {
            return;
        }
        RecyclerView recycler = (RecyclerView) getCachedView(ViewIds.RECYCLER_MAIN3_ITEM3);
        // Deferring to the view's message queue means the index is read when the runnable runs,
        // not when it is posted.
        recycler.post(new Runnable() {
            @Override
            public final void run() {
                ImgTitleModel model = adapter.getItem(selectedPosition);
                // The index is zero-padded to two digits, so tapping the fourth tile (position 3)
                // opens "copywriting/verse03.json", and the last tile (position 14) opens
                // "copywriting/verse14.json".
                String fileName = String.format("copywriting/verse%02d.json", selectedPosition);
                SentenceActivity.Companion.start(PoemListFragment.this.getContext(), model.getTitle(), fileName);
                // Resetting after launching marks the tap as consumed.
                selectedPosition = -1;
            }
        });
    }

    public void clearViewCache() {
        HashMap map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the hierarchy just destroyed; clearing makes the next lookup
        // search the new root instead.
        clearViewCache();
    }

    // Looks up a view by id in the fragment's root view, caching the result
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A cached null misses again here, so a view added later can still be found.
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Before the root view exists this returns null and caches nothing.
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
