/*
 * Builds the copy category screen: three header images and a four-column grid of twelve
 * categories. Each tap records its target in pendingType, plus clickPosition for the grid, and
 * then goes to launchSelected, either directly or through prepareLaunch. launchSelected posts a
 * runnable on the top bar. The runnable maps the pending target to a title and an asset file,
 * starts SentenceActivity and resets pendingType to -1. Views are reached through getCachedView,
 * which onDestroyView empties.
 */
package com.jalvono.wa.copywriting.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.ViewIds;
import com.jalvono.wa.copywriting.activity.SentenceActivity;
import com.jalvono.wa.copywriting.adapter.ImgTitleAdapter;
import com.jalvono.wa.copywriting.base.AppConfig;
import com.jalvono.wa.copywriting.base.BaseFragment;
import com.jalvono.wa.copywriting.entity.ImgTitleModel;

import java.util.ArrayList;
import java.util.HashMap;

public final class Main2Fragment extends BaseFragment {
    private ImgTitleAdapter adapter;
    private HashMap viewCache;
    // -1: nothing pending, 0-2: header images, 3: grid item at clickPosition
    private int pendingType = -1;
    /**
     * The adapter position of the latest grid tap. It is read only when pendingType is 3.
     */
    private int clickPosition;

    /**
     * The order is significant, because a grid position also picks the asset file. The first item
     * (position 0) loads copywriting00.json, and the last (position 11) loads copywriting11.json.
     */
    private final ArrayList<ImgTitleModel> buildCategories() {
        ArrayList<ImgTitleModel> arrayList = new ArrayList<>();
        arrayList.add(new ImgTitleModel(R.mipmap.ic_main2_item01, "日常"));
        arrayList.add(new ImgTitleModel(R.mipmap.ic_main2_item02, "早安"));
        arrayList.add(new ImgTitleModel(R.mipmap.ic_main2_item03, "晚安"));
        arrayList.add(new ImgTitleModel(R.mipmap.ic_main2_item04, "美食"));
        arrayList.add(new ImgTitleModel(R.mipmap.ic_main2_item05, "恋爱"));
        arrayList.add(new ImgTitleModel(R.mipmap.ic_main2_item06, "闺蜜"));
        arrayList.add(new ImgTitleModel(R.mipmap.ic_main2_item07, "朋友"));
        arrayList.add(new ImgTitleModel(R.mipmap.ic_main2_item08, "孤独"));
        arrayList.add(new ImgTitleModel(R.mipmap.ic_main2_item09, "生日"));
        arrayList.add(new ImgTitleModel(R.mipmap.ic_main2_item10, "奋斗"));
        arrayList.add(new ImgTitleModel(R.mipmap.ic_main2_item11, "秋天"));
        arrayList.add(new ImgTitleModel(R.mipmap.ic_main2_item12, "人生"));
        return arrayList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main2;
    }

    @Override
    protected void lazyInit() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).setTitle("文案");
        // Header images 1 to 3 set pendingType to 0, 1 and 2. launchSelected maps each one to a
        // fixed title and to a newCopywriting1 to 3 file.
        getCachedView(ViewIds.iv_main2_top1).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Header taps always go through prepareLaunch, whatever
                // AppConfig.launchDirectly says. Only grid taps check that flag.
                pendingType = 0;
                prepareLaunch();
            }
        });
        getCachedView(ViewIds.iv_main2_top2).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                pendingType = 1;
                prepareLaunch();
            }
        });
        getCachedView(ViewIds.iv_main2_top3).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                pendingType = 2;
                prepareLaunch();
            }
        });
        this.adapter = new ImgTitleAdapter(buildCategories());
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                clickPosition = i;
                pendingType = 3;
                // When launchDirectly is true, prepareLaunch is skipped. In BaseFragment,
                // prepareLaunch itself calls launchSelected, so both branches open the same
                // screen.
                if (AppConfig.launchDirectly) {
                    launchSelected();
                } else {
                    prepareLaunch();
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.recycler_main2);
        // With 4 columns, the 12 categories fill 3 rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void launchSelected() {
        // With nothing pending, no runnable is posted.
        if (this.pendingType != -1) {
            ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).post(new Runnable() {
                @Override
                public final void run() {
                    if (pendingType != 0) {
                        if (pendingType != 1) {
                            if (pendingType != 2) {
                                if (pendingType == 3) {
                                    ImgTitleModel model = adapter.getItem(clickPosition);
                                    // Example: a tap on position 4 opens the fifth category's
                                    // title with "copywriting/copywriting04.json".
                                    String fileName = String.format("copywriting/copywriting%02d.json", clickPosition);
                                    SentenceActivity.Companion.start(Main2Fragment.this.getContext(), model.getTitle(), fileName);
                                }
                            } else {
                                SentenceActivity.Companion.start(Main2Fragment.this.getContext(), "凡是过往，皆为序章", "copywriting/newCopywriting3.json");
                            }
                        } else {
                            SentenceActivity.Companion.start(Main2Fragment.this.getContext(), "不乱于心，不困于情", "copywriting/newCopywriting2.json");
                        }
                    } else {
                        SentenceActivity.Companion.start(Main2Fragment.this.getContext(), "但行好事，莫问前程", "copywriting/newCopywriting1.json");
                    }
                    // The reset happens on every run, including one that matched no case, so later
                    // calls do nothing until the next tap.
                    pendingType = -1;
                }
            });
        }
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after the view is destroyed, so lookups on a recreated view find its new
        // children.
        clearViewCache();
    }

    // Looks up views by id once and caches them until the view is destroyed
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A view that was not found is cached as null, which reads back as a miss, so it is looked
        // up again next time.
        if (view == null) {
            View view2 = getView();
            // This returns null when there is no view, and callers cast and use the result without
            // a check.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
