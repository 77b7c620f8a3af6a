/*
 * Pager page for one SentenceModel; initViews copies its content and author into two text views.
 */
package com.jalvono.wa.copywriting.fragment;

import android.widget.TextView;

import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.base.BaseFragment;
import com.jalvono.wa.copywriting.entity.SentenceModel;

/**
 * One MottoActivity page: the sentence and its author over the background the activity draws.
 */
public class SentenceItem extends BaseFragment {
    /**
     * Fixed at construction, so the page shows whatever the model held then.
     */
    private final SentenceModel model;

    public SentenceItem(SentenceModel model) {
        this.model = model;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sentence_item;
    }

    @Override
    protected void initViews() {
        TextView content = requireView().findViewById(R.id.tv_sentence_content);
        TextView author = requireView().findViewById(R.id.tv_sentence_author);
        content.setText(model.getContent());
        author.setText(model.getAuthor());
    }
}
