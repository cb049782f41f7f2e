/*
 * Binds one history paper per row: year and question count go through format strings, and the
 * title is set directly. Implementing LoadMoreModule gives PagedListActivity the load-more module
 * it calls.
 */
package com.example.myapplication.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.myapplication.R;
import com.example.myapplication.bean.HistoryYearItem;

/**
 * 历年真题列表，一行一套试卷。
 */
public class HistoryYearAdapter extends BaseQuickAdapter<HistoryYearItem, BaseViewHolder> implements LoadMoreModule {

    public HistoryYearAdapter() {
        super(R.layout.item_lists_history_year);
    }

    @Override
    protected void convert(BaseViewHolder holder, HistoryYearItem item) {
        // The context is taken from the row view, so the adapter needs no Context of its own; the
        // raw year fills the format's placeholder.
        holder.setText(R.id.tv_year, holder.itemView.getContext().getString(R.string.lists_year_format, item.getYear()));
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_question_count, holder.itemView.getContext().getString(R.string.lists_question_count_format, item.getQuestionCount()));
    }
}
