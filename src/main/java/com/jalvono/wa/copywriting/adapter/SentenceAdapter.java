/*
 * Lists SentenceModel items as rows with content, an optional author and a collect button backed
 * by CopywritingStore. convert fills the text on the main thread, tags the button with the bound
 * item and starts a thread that runs bindCollectButton. That method queries the store on the
 * thread, then posts to the main looper, where the button's image, selected state and click
 * listener are set only if the tag still matches. A click saves or deletes the entry for the
 * sentence's content and author.
 */
package com.jalvono.wa.copywriting.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.data.CopywritingStore;
import com.jalvono.wa.copywriting.entity.SentenceModel;

import java.util.List;

public class SentenceAdapter extends BaseQuickAdapter<SentenceModel, BaseViewHolder> {
    public SentenceAdapter(List<SentenceModel> items) {
        super(R.layout.item_sentence, items);
    }

    // Looks up the collection state off the main thread, then updates the button on it.
    private void bindCollectButton(SentenceModel item, QMUIAlphaImageButton qmuiAlphaImageButton) {
        // Runs on the worker thread started in convert; the lookup takes only the content and
        // author, not the model object.
        boolean isCollected = CopywritingStore.isCollected(item.getContent(), item.getAuthor());
        // A new Handler on the main looper is created for each bind and sent one empty message, so
        // handleMessage runs later on the main thread, where views may be changed.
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
                    // The button's selected flag is the current state and a click flips it; for
                    // example, clicking a selected button gives false, deletes the entry and shows
                    // the unfilled icon.
                    boolean isSelected = !qmuiAlphaImageButton.isSelected();
                    if (isSelected) {
                        // These store calls run on the main thread, inside the click handler.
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
        holder.setText(R.id.tv_item1, item.getContent());
        TextView authorText = holder.getView(R.id.tv_item2);
        // Both branches set visibility because rows are reused: an empty or null author hides the
        // view, and the next item with an author must show it again.
        if (TextUtils.isEmpty(item.getAuthor())) {
            authorText.setVisibility(View.GONE);
        } else {
            authorText.setVisibility(View.VISIBLE);
            authorText.setText(item.getAuthor());
        }
        QMUIAlphaImageButton qmuiAlphaImageButton = holder.getView(R.id.qib_item3);
        // Marks the sentence the row shows now, so a lookup from an earlier bind that comes back
        // late is dropped.
        qmuiAlphaImageButton.setTag(item);
        // One thread starts per bind, so fast scrolling can leave several lookups for the same
        // button running at once; the tag check in handleMessage lets only the latest one change
        // the button.
        new Thread(() -> bindCollectButton(item, qmuiAlphaImageButton)).start();
    }


}
