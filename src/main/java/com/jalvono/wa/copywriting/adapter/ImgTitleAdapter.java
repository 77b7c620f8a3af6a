/*
 * Binds ImgTitleModel items to item_main2 rows that show an icon beside its title; convert sets
 * both views on every bind, so a recycled row keeps no stale values.
 */
package com.jalvono.wa.copywriting.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.entity.ImgTitleModel;

import java.util.List;

public class ImgTitleAdapter extends BaseQuickAdapter<ImgTitleModel, BaseViewHolder> {
    public ImgTitleAdapter(List<ImgTitleModel> items) {
        super(R.layout.item_main2, items);
    }

    @Override
    protected void convert(BaseViewHolder holder, ImgTitleModel item) {
        holder.setImageResource(R.id.iv_item, item.getIcon());
        holder.setText(R.id.tv_item, item.getTitle());
    }
}
