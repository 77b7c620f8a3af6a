/*
 * Lists drawable resource ids directly, each set as the image of the qib_item view in an
 * item_main5 row.
 */
package com.jalvono.wa.copywriting.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvono.wa.copywriting.R;

import java.util.List;

public class IconResAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public IconResAdapter(List<Integer> items) {
        super(R.layout.item_main5, items);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        // Each entry must be a non-null id, because it is unboxed when passed here.
        holder.setImageResource(R.id.qib_item, item);
    }

}
