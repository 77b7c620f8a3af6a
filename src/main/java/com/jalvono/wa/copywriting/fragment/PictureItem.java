/*
 * Pager page holding one image. The path is fixed at construction and loaded once the page's views
 * are set up.
 */
package com.jalvono.wa.copywriting.fragment;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.base.BaseFragment;

/**
 * One PicturesActivity page: a picture (url or file path) fitted into the screen.
 */
public class PictureItem extends BaseFragment {
    private final String path;

    public PictureItem(String path) {
        this.path = path;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picture_item;
    }

    @Override
    protected void initViews() {
        ImageView picture = requireView().findViewById(R.id.iv_picture);
        // fitCenter scales the whole image to fit inside the view and keeps its aspect ratio.
        // Glide accepts either a URL or a file path string.
        Glide.with(this).load(path).fitCenter().into(picture);
    }
}
