/*
 * Lists articles read from the "copywriting/article.json" asset. The first article fills a header
 * card, with its image loaded by Glide, and the rest go into a vertical list. A tap on the header
 * or on a row stores that article in selectedArticle and goes to launchSelected, either directly
 * or through prepareLaunch. launchSelected posts a runnable that opens ArticleActivity and clears
 * the selection. If the asset yields no articles, nothing is bound and no click listener is set.
 */
package com.jalvono.wa.copywriting.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.ViewIds;
import com.jalvono.wa.copywriting.activity.ArticleActivity;
import com.jalvono.wa.copywriting.adapter.ArticleAdapter;
import com.jalvono.wa.copywriting.base.AppConfig;
import com.jalvono.wa.copywriting.base.BaseFragment;
import com.jalvono.wa.copywriting.data.AssetUtils;
import com.jalvono.wa.copywriting.entity.ArticleModel;

import java.util.ArrayList;
import java.util.HashMap;

public final class Main3Item2Fragment extends BaseFragment {
    /**
     * The article waiting to be opened, or null when none is pending. It is set by a tap and
     * cleared once ArticleActivity is started.
     */
    private ArticleModel selectedArticle;
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main3_item2;
    }

    @Override
    protected void lazyInit() {
        ArrayList<ArticleModel> arrayList = ArticleModel.get(AssetUtils.readAsset(getContext(), "copywriting/article.json"));
        // On an empty list, the header views and the list keep their layout defaults.
        if (!arrayList.isEmpty()) {
            // The first article is shown in the header, the rest in the list
            final ArticleModel articleModel = arrayList.get(0);
            // Glide.with(this) ties the image request to this fragment's lifecycle.
            Glide.with(this).load(articleModel.getImg()).into((QMUIRadiusImageView2) getCachedView(ViewIds.iv_main3_item2_top));
            ((TextView) getCachedView(ViewIds.tv_main3_item2_top1)).setText(articleModel.getTitle());
            ((TextView) getCachedView(ViewIds.tv_main3_item2_top2)).setText(articleModel.getAuthor());
            ((TextView) getCachedView(ViewIds.tv_main3_item2_top3)).setText(articleModel.getContent());
            getCachedView(ViewIds.ll_main3_item2_top).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The header article is the final local captured when lazyInit ran.
                    selectedArticle = articleModel;
                    // The same split is used as in the other tabs: launchDirectly skips
                    // prepareLaunch, which in BaseFragment calls launchSelected anyway.
                    if (AppConfig.launchDirectly) {
                        launchSelected();
                    } else {
                        prepareLaunch();
                    }
                }
            });
            // subList is a view over arrayList from index 1 on. With five articles, rows 0 to 3
            // show articles 1 to 4, and with one article the list is empty.
            final ArticleAdapter articleAdapter = new ArticleAdapter(arrayList.subList(1, arrayList.size()));
            articleAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                    // Row i is arrayList index i + 1, because the header article is left out of
                    // the adapter.
                    selectedArticle = articleAdapter.getItem(i);
                    if (AppConfig.launchDirectly) {
                        launchSelected();
                    } else {
                        prepareLaunch();
                    }
                }
            });
            RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.recycler_main3_item2);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(articleAdapter);
        }
    }

    @Override
    protected void launchSelected() {
        if (this.selectedArticle != null) {
            ((TextView) getCachedView(ViewIds.tv_main3_item2_top1)).post(new Runnable() {
                @Override
                public final void run() {
                    // Checked again at run time. If there are two quick taps, the first runnable
                    // opens the latest selection and clears it, and the second runnable finds null
                    // and returns.
                    if (selectedArticle == null) {
                        return;
                    }
                    ArticleActivity.Companion.start(Main3Item2Fragment.this.getContext(), selectedArticle);
                    // Clearing the field makes later runnables and launchSelected calls do nothing
                    // until the next tap.
                    selectedArticle = null;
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
        // Emptied after the view is torn down, so a recreated view does not reuse views from the
        // old hierarchy.
        clearViewCache();
    }

    // Looks up views by id once and caches them until the view is destroyed
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A cached null reads back as a miss, so an id that was not found is searched for again.
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                // Before the view exists or after it is destroyed, this is null, and callers use
                // the result without a check.
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
