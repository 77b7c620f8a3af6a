/*
 * Launcher screen. init first asks PrivacyDialog for the privacy prompt, then builds the five tab
 * pages into a ViewPager and links a TabLayout to it. The order of the fragments list and the
 * order of TITLES must match, because tab i shows page i and takes TITLES[i] as its text.
 */
package com.jalvono.wa.copywriting.activity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.adapter.FragmentTabPagerAdapter;
import com.jalvono.wa.copywriting.base.BaseActivity;
import com.jalvono.wa.copywriting.base.BaseFragment;
import com.jalvono.wa.copywriting.fragment.Main1Fragment;
import com.jalvono.wa.copywriting.fragment.Main2Fragment;
import com.jalvono.wa.copywriting.fragment.Main3Fragment;
import com.jalvono.wa.copywriting.fragment.MineFragment;
import com.jalvono.wa.copywriting.fragment.PicturesFragment;
import com.jalvono.wa.copywriting.view.PrivacyDialog;

import java.util.ArrayList;

/**
 * Launcher: the privacy dialog on first start, then the five tabs.
 */
public class MainActivity extends BaseActivity {
    /**
     * Matches the fragment list by index: 0 格言 labels Main1Fragment, 3 美图 labels PicturesFragment
     * and 4 我的 labels MineFragment.
     */
    private static final String[] TITLES = {"格言", "文案", "发现", "美图", "我的"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // Accepting needs no action here; only declining changes what happens next.
        PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
            }

            @Override
            public void onNegtiveClick() {
                // Declining closes the app; the dialog comes back on the next start.
                finish();
            }
        });

        // The order of adds is the page order, and TITLES follows the same order.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new Main1Fragment());
        fragments.add(new Main2Fragment());
        fragments.add(new Main3Fragment());
        fragments.add(new PicturesFragment());
        fragments.add(new MineFragment());

        ViewPager viewPager = findViewById(R.id.vp_main);
        viewPager.setAdapter(new FragmentTabPagerAdapter(getSupportFragmentManager(), fragments));
        // Every page stays alive: the pages set themselves up only once, in lazyInit.
        viewPager.setOffscreenPageLimit(4);
        TabLayout tabLayout = findViewById(R.id.tab_main);
        // setupWithViewPager makes one tab per adapter page, so getTabAt(i) exists for i from 0 to
        // 4 only while the adapter holds five fragments.
        tabLayout.setupWithViewPager(viewPager);
        // The adapter has no page titles, so the tab words are set here.
        for (int i = 0; i < TITLES.length; i++) {
            tabLayout.getTabAt(i).setText(TITLES[i]);
        }
    }
}
