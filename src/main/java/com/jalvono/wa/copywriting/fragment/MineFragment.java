/*
 * The personal tab. initViews wires four text rows to their screens: two through plain Intents,
 * and two through PrivacyActivity.start with the document type.
 */
package com.jalvono.wa.copywriting.fragment;

import android.content.Intent;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.activity.CollectionActivity;
import com.jalvono.wa.copywriting.activity.DownloadActivity;
import com.jalvono.wa.copywriting.activity.PrivacyActivity;
import com.jalvono.wa.copywriting.base.BaseFragment;

/**
 * The 我的 tab: collections, downloads, user agreement and privacy policy.
 */
public class MineFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) requireView().findViewById(R.id.top_bar)).setTitle("我的");
        // requireContext is the hosting Activity, so these starts stay in the app's task.
        requireView().findViewById(R.id.tv_mine_collection).setOnClickListener(
                v -> startActivity(new Intent(requireContext(), CollectionActivity.class)));
        requireView().findViewById(R.id.tv_mine_download).setOnClickListener(
                v -> startActivity(new Intent(requireContext(), DownloadActivity.class)));
        // 1 is the only value PrivacyActivity reads as the agreement; 0 shows the privacy policy.
        requireView().findViewById(R.id.tv_mine_agreement).setOnClickListener(
                v -> PrivacyActivity.start(requireContext(), 1));
        requireView().findViewById(R.id.tv_mine_privacy).setOnClickListener(
                v -> PrivacyActivity.start(requireContext(), 0));
    }
}
