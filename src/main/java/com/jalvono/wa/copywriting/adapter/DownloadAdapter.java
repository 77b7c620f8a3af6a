/*
 * Displays media items as thumbnails: for each MediaModel, convert has Glide load the item's file
 * path into the rounded image view of an item_download row.
 */
package com.jalvono.wa.copywriting.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.doris.media.picker.model.MediaModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.jalvono.wa.copywriting.R;

import java.util.List;

public class DownloadAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public DownloadAdapter(List<MediaModel> items) {
        super(R.layout.item_download, items);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        QMUIRadiusImageView2 ivItem = holder.getView(R.id.qiv2_item);
        // Only the path is used; Glide loads it as given, and no other field of the model is
        // shown.
        Glide.with(getContext())
                .load(item.getPath()).into(ivItem);
    }

}
