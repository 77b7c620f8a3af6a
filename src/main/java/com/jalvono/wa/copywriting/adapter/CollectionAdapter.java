/*
 * Shows collected entries as item_colletion rows: convert puts each CollectionModel's content in
 * the first text view and its title, when present, in the second.
 */
package com.jalvono.wa.copywriting.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.entity.CollectionModel;

import java.util.List;

public class CollectionAdapter extends BaseQuickAdapter<CollectionModel, BaseViewHolder> {
    public CollectionAdapter(List<CollectionModel> items) {
        super(R.layout.item_colletion, items);
    }

    @Override
    protected void convert(BaseViewHolder holder, CollectionModel item) {
        holder.setText(R.id.tv_item1, item.getContent());
        TextView itemTitle = holder.getView(R.id.tv_item2);
        // Both branches set visibility because rows are recycled; without the VISIBLE branch, a
        // row once bound to an item with an empty or null title would stay hidden for later items
        // that have one.
        if (TextUtils.isEmpty(item.getTitle())) {
            itemTitle.setVisibility(View.GONE);
        } else {
            itemTitle.setVisibility(View.VISIBLE);
            itemTitle.setText(item.getTitle());
        }
    }
}
