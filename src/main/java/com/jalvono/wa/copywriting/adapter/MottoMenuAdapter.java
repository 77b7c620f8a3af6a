/*
 * Renders the topic names from CopywritingStore as a menu with one highlighted entry.
 * selectedIndex picks the row that gets the selected background, and setSelectedPosition moves it
 * by redrawing only the old and new rows.
 */
package com.jalvono.wa.copywriting.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.data.CopywritingStore;

public class MottoMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int selectedIndex;

    public MottoMenuAdapter(int selectedIndex) {
        super(R.layout.item_menu, CopywritingStore.getTopicNames());
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        TextView topicText = holder.getView(R.id.tv_item);
        topicText.setText(item);
        // The row's index is looked up from its name rather than taken from the holder, then
        // compared with selectedIndex to choose the background.
        topicText.setBackgroundResource(selectedIndex == getItemPosition(item) ? R.mipmap.ic_motto_menu_t : R.mipmap.ic_motto_menu_f);
    }

    public boolean setSelectedPosition(int position) {
        int oldPosition = selectedIndex;
        // Returns false when the position is already selected, so callers can skip follow-up work;
        // otherwise it redraws both rows and returns true.
        if (oldPosition == position) return false;
        selectedIndex = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedIndex);
        return true;
    }
}
