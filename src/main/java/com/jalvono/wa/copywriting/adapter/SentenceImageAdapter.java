/*
 * Shows SentenceModel items as image cards with their content text and a collect button backed by
 * CopywritingStore. convert loads the image with Glide, sets the text, tags the button with the
 * bound item and starts a thread that runs bindCollectButton. That method asks the store whether
 * the content and author pair is collected, then posts to the main looper, where the button is
 * updated and given its listener only if its tag is still this item. Clicks toggle the stored
 * entry.
 */
package com.jalvono.wa.copywriting.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.data.CopywritingStore;
import com.jalvono.wa.copywriting.entity.SentenceModel;

import java.util.List;

public class SentenceImageAdapter extends BaseQuickAdapter<SentenceModel, BaseViewHolder> {
    public SentenceImageAdapter(List<SentenceModel> items) {
        super(R.layout.item_main3_item1, items);
    }

    // Looks up the collection state off the main thread, then updates the button on it.
    private void bindCollectButton(SentenceModel item, QMUIAlphaImageButton qmuiAlphaImageButton) {
        // This query runs on the background thread from convert; only the result, captured as a
        // final local, crosses to the main thread.
        boolean isCollected = CopywritingStore.isCollected(item.getContent(), item.getAuthor());
        // Each bind creates its own main-looper Handler and sends it an empty message, so the view
        // work below runs on the main thread after the query finishes.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The row may show another sentence by now; that sentence's own lookup sets the
                // button.
                if (qmuiAlphaImageButton.getTag() != item) {
                    return;
                }
                if (isCollected) {
                    qmuiAlphaImageButton.setImageResource(R.mipmap.ic_item_collection_t);
                    qmuiAlphaImageButton.setSelected(true);
                } else {
                    qmuiAlphaImageButton.setImageResource(R.mipmap.ic_item_collection_f);
                    qmuiAlphaImageButton.setSelected(false);
                }
                qmuiAlphaImageButton.setOnClickListener(view -> {
                    // The new state is the inverse of the button's selected flag; for example, an
                    // unselected button clicked gives true, saves the entry and shows the filled
                    // icon.
                    boolean isSelected = !qmuiAlphaImageButton.isSelected();
                    if (isSelected) {
                        // Saving and deleting happen on the main thread, within the click.
                        CopywritingStore.saveCollection(item.getContent(), item.getAuthor());
                        qmuiAlphaImageButton.setImageResource(R.mipmap.ic_item_collection_t);
                    } else {
                        CopywritingStore.deleteCollection(item.getContent(), item.getAuthor());
                        qmuiAlphaImageButton.setImageResource(R.mipmap.ic_item_collection_f);
                    }
                    qmuiAlphaImageButton.setSelected(isSelected);
                });
            }
        }.sendEmptyMessage(0);
    }

    @Override
    protected void convert(BaseViewHolder holder, SentenceModel item) {
        QMUIRadiusImageView2 ivItem = holder.getView(R.id.qiv2_item);
        // The image is reloaded on every bind, so a reused card replaces its previous picture.
        Glide.with(getContext()).load(item.getImg()).into(ivItem);
        holder.setText(R.id.tv_item, item.getContent());
        QMUIAlphaImageButton qmuiAlphaImageButton = holder.getView(R.id.qib_item3);
        // Marks the sentence the row shows now, so a lookup from an earlier bind that comes back
        // late is dropped.
        qmuiAlphaImageButton.setTag(item);
        // A thread is started for every bind; if a card is rebound before its lookup returns, the
        // earlier result finds a different tag and is ignored.
        new Thread(() -> bindCollectButton(item, qmuiAlphaImageButton)).start();
    }

}
