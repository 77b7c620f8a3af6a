/*
 * Shows a list of image strings as item_main4 rows, with Glide loading each string into the row's
 * rounded image view.
 */
package com.jalvono.wa.copywriting.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.jalvono.wa.copywriting.R;

import java.util.List;

public class ImageUrlAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImageUrlAdapter(List<String> items) {
        super(R.layout.item_main4, items);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        QMUIRadiusImageView2 qmuiRadiusImageView2 = holder.getView(R.id.qiv2_item);
        // The string is passed to Glide unchanged, so it may be any source Glide loads from a
        // string, such as a network address or a file path.
        Glide.with(getContext())
                .load(item).into(qmuiRadiusImageView2);
    }
}
