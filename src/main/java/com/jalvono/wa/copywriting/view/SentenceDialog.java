/*
 * Shows one sentence with its optional author, with buttons to close, copy, share, and add or
 * remove it from the stored collection. The collection state is looked up on a worker thread
 * started from initView. The result is handed to the main looper, which sets the button's icon and
 * selected state and only then attaches its click handler. After that, each tap toggles the
 * button's selected state, writes to CopywritingStore and reports the new state to the optional
 * Listener.
 */
package com.jalvono.wa.copywriting.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.jalvono.wa.copywriting.App;
import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.data.CopywritingStore;
import com.jalvono.wa.copywriting.data.ShareHelper;

public class SentenceDialog extends Dialog {
    /**
     * Together these form the key for every CopywritingStore lookup, save and delete.
     */
    private final String content, author;
    private Listener mListener;

    public SentenceDialog(Context context, String content, String author) {
        super(context, R.style.CustomDialog);
        this.content = content;
        this.author = author;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sentence);
        // Only the close button can dismiss the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void handleCloseClick(View v) {
        dismiss();
    }

    private void handleCopyClick(View v) {
        App.getContext().copyText(content);
    }

    private void handleShareClick(View v) {
        ShareHelper.shareText(getContext(), content);
    }

    // Runs off the main thread; the lookup result is applied on the main looper
    private void setupCollectionButton(QMUIAlphaImageButton qib) {
        // The store is queried here on the worker thread, and the final local is captured by the
        // handler below.
        final boolean isCollection = CopywritingStore.isCollected(content, author);
        // A Handler bound to the main looper lets handleMessage touch the view on the UI thread;
        // sendEmptyMessage triggers it exactly once.
        new Handler(Looper.getMainLooper()) {
            private void toggleCollection(QMUIAlphaImageButton button, View v) {
                boolean isCollection;
                // The selected state, not the store, decides the direction. Selected means
                // collected, so a tap deletes the entry and shows the _f icon; otherwise it saves
                // the entry and shows the _t icon.
                if (button.isSelected()) {
                    CopywritingStore.deleteCollection(content, author);
                    button.setImageResource(R.mipmap.ic_sentence_dialog_collection_f);
                    button.setSelected(false);
                    isCollection = false;
                    // With no listener the store and icon are still updated; only the callback is
                    // skipped.
                    if (mListener == null) return;
                } else {
                    CopywritingStore.saveCollection(content, author);
                    button.setImageResource(R.mipmap.ic_sentence_dialog_collection_t);
                    button.setSelected(true);
                    isCollection = true;
                    if (mListener == null) return;
                }
                mListener.onCollection(SentenceDialog.this, isCollection);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (isCollection) {
                    qib.setImageResource(R.mipmap.ic_sentence_dialog_collection_t);
                    qib.setSelected(true);
                } else {
                    qib.setImageResource(R.mipmap.ic_sentence_dialog_collection_f);
                    qib.setSelected(false);
                }
                // The click handler is attached only here, so taps on this button before the
                // lookup finishes do nothing.
                qib.setOnClickListener(v -> toggleCollection(qib, v));
            }
        }.sendEmptyMessage(0);
    }

    private void initView() {
        {
            ((TextView) findViewById(R.id.tv_content)).setText(content);
        }

        {
            TextView tvTitle = findViewById(R.id.tv_title);
            // A null or zero-length author hides the title line entirely.
            if (TextUtils.isEmpty(author)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(author);
            }
        }

        {
            findViewById(R.id.qib_close).setOnClickListener(v -> handleCloseClick(v));
        }

        {
            findViewById(R.id.qib_copy).setOnClickListener(v -> handleCopyClick(v));
        }

        {
            findViewById(R.id.qib_share).setOnClickListener(v -> handleShareClick(v));
        }

        {
            QMUIAlphaImageButton qib = findViewById(R.id.qib_collection);
            // The button has no click handler until the worker thread's result reaches the main
            // looper.
            new Thread(() -> setupCollectionButton(qib)).start();
        }
    }

    /**
     * Returns this so calls can be chained. mListener is read at tap time, so the listener may be
     * set before or after the dialog is shown.
     */
    public SentenceDialog setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public interface Listener {
        void onCollection(SentenceDialog sentenceDialog, boolean isCollection);
    }
}
