/*
 * Shows ImgTitleModel items as icon-only item_main3_item3 rows; convert sets each item's icon and
 * never shows its title.
 */
package com.jalvono.wa.copywriting.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.entity.ImgTitleModel;

import java.util.List;

public class IconAdapter extends BaseQuickAdapter<ImgTitleModel, BaseViewHolder> {
    public IconAdapter(List<ImgTitleModel> items) {
        super(R.layout.item_main3_item3, items);
    }

    @Override
    protected void convert(BaseViewHolder holder, ImgTitleModel item) {
        // getIcon must return a drawable resource id, since setImageResource takes one.
        holder.setImageResource(R.id.iv_item, item.getIcon());
    }

}
