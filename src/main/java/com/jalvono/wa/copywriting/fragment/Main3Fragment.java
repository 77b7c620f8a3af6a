/*
 * Sets up the discovery tab: a ViewPager2 with three child fragments, joined to a TabLayout
 * through FragmentTabStateAdapter. The adapter receives the fragment list and a title list of the
 * same length and order. Views are reached through getCachedView, which onDestroyView empties.
 */
package com.jalvono.wa.copywriting.fragment;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.ViewIds;
import com.jalvono.wa.copywriting.adapter.FragmentTabStateAdapter;
import com.jalvono.wa.copywriting.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;

public final class Main3Fragment extends BaseFragment {
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main3;
    }

    @Override
    protected void lazyInit() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).setTitle("发现");
        // The index order here must match the title order passed to the adapter: SentenceFragment
        // pairs with the first title, Main3Item2Fragment with the second and PoemListFragment with
        // the third.
        ArrayList<BaseFragment> arrayList = new ArrayList<>();
        arrayList.add(new SentenceFragment());
        arrayList.add(new Main3Item2Fragment());
        arrayList.add(new PoemListFragment());
        FragmentTabStateAdapter fragmentTabStateAdapter = new FragmentTabStateAdapter(this, arrayList,
                CollectionsKt.arrayListOf(new String[]{"金句", "好文", "诗句"}));
        ViewPager2 viewPager2 = (ViewPager2) getCachedView(ViewIds.vp2_main3);
        viewPager2.setAdapter(fragmentTabStateAdapter);
        // A limit of 3 exceeds the two pages beside any page, so all three stay created while the
        // user swipes.
        viewPager2.setOffscreenPageLimit(3);
        // Called after setAdapter, so the pager passed in already carries this adapter.
        fragmentTabStateAdapter.attachTabLayout((TabLayout) getCachedView(ViewIds.tab_main3), viewPager2);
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
        clearViewCache();
    }

    // Looks up views by id once and caches them until the view is destroyed
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                // No view exists yet, or any longer, so the result is null.
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
