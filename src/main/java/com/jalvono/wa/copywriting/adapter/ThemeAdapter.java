/*
 * Shows the theme choices from CopywritingStore.getImageUrls as thumbnails with a mark on the
 * selected one. Two special entries show bundled icons and every other entry is loaded by Glide;
 * setSelectedPosition moves the mark by redrawing only the old and new rows.
 */
package com.jalvono.wa.copywriting.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.data.CopywritingStore;

public class ThemeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int selectedIndex;

    public ThemeAdapter(int selectedIndex) {
        super(R.layout.item_theme, CopywritingStore.getImageUrls());
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        QMUIRadiusImageView2 ivItem = holder.getView(R.id.qiv2_item);
        // "album" and "random" are placeholder entries shown with local icons
        if (item.equals("album")) {
            ivItem.setImageResource(R.mipmap.ic_theme_album);
        } else if (item.equals("random")) {
            ivItem.setImageResource(R.mipmap.ic_theme_random);
        } else {
            Glide.with(getContext())
                    .load(item).into(ivItem);
        }
        // The mark appears only on the row whose looked-up index equals selectedIndex and is
        // hidden on every other row, so a recycled row loses a stale mark.
        holder.setVisible(R.id.iv_item, selectedIndex == getItemPosition(item));
    }

    public void setSelectedPosition(int position) {
        int oldPosition = selectedIndex;
        // Choosing the row that is already selected changes nothing and triggers no redraw.
        if (oldPosition == position) return;
        selectedIndex = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedIndex);
    }
}
