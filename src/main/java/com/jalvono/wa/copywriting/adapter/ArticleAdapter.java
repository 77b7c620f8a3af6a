/*
 * Binds a list of ArticleModel items to item_main3_item2 rows for a RecyclerView. BaseQuickAdapter
 * calls convert for each row it binds; convert writes the title, author and content into three
 * text views and has Glide load the item's image into the rounded image view.
 */
package com.jalvono.wa.copywriting.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.entity.ArticleModel;

import java.util.List;

public class ArticleAdapter extends BaseQuickAdapter<ArticleModel, BaseViewHolder> {
    public ArticleAdapter(List<ArticleModel> items) {
        super(R.layout.item_main3_item2, items);
    }

    @Override
    protected void convert(BaseViewHolder holder, ArticleModel item) {
        holder.setText(R.id.tv_item1, item.getTitle());
        holder.setText(R.id.tv_item2, item.getAuthor());
        holder.setText(R.id.tv_item3, item.getContent());
        QMUIRadiusImageView2 qmuiRadiusImageView2 = holder.getView(R.id.qiv2_item);
        // Calling into on a reused view replaces Glide's earlier request for it, so a recycled row
        // does not keep the previous article's picture.
        Glide.with(getContext()).load(item.getImg()).into(qmuiRadiusImageView2);
    }
}
