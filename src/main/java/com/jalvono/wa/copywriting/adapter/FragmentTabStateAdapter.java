/*
 * Feeds a list of BaseFragment pages to a ViewPager2 and can link that pager to a TabLayout. The
 * activity constructor leaves titles null, so its tabs get no text; the fragment constructor takes
 * titles, which the mediator built in attachTabLayout applies tab by tab. Call attachTabLayout
 * only after the pager has this adapter set, since TabLayoutMediator.attach needs an adapter on
 * the pager.
 */
package com.jalvono.wa.copywriting.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jalvono.wa.copywriting.base.BaseFragment;

import java.util.ArrayList;

public class FragmentTabStateAdapter extends FragmentStateAdapter {
    private final ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;
    private void applyTabTitle(TabLayout.Tab tab, int position) {
        // A title list whose size differs from the page count is ignored and the tab text is left
        // unset, so a shorter list can't index past its end.
        if (titles != null && titles.size() == fragments.size()) {
            tab.setText(titles.get(position));
        }
    }

    public FragmentTabStateAdapter(FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    public FragmentTabStateAdapter(Fragment fragment, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragment);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the instance already held in the list rather than creating a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    public void attachTabLayout(TabLayout tabLayout, ViewPager2 viewPager2) {
        // The true argument turns on auto refresh, so the tabs are rebuilt whenever the adapter
        // reports a data change.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager2, true,
                (tab, position) -> applyTabTitle(tab, position));
        mediator.attach();
    }
}
