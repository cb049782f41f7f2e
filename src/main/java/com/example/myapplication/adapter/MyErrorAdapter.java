/*
 * Shows each wrongly answered question with its title and the answer placed into
 * lists_answer_format. LoadMoreModule supplies the paging support that PagedListActivity needs.
 */
package com.example.myapplication.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.myapplication.R;
import com.example.myapplication.bean.MyErrorItem;

/**
 * 我的错题列表，一行一道答错的题。
 */
public class MyErrorAdapter extends BaseQuickAdapter<MyErrorItem, BaseViewHolder> implements LoadMoreModule {

    public MyErrorAdapter() {
        super(R.layout.item_lists_my_error);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyErrorItem item) {
        holder.setText(R.id.tv_question_title, item.getQuestionTitle());
        // The answer is wrapped in a format string rather than shown bare, using the row view's
        // context.
        holder.setText(R.id.tv_answer, holder.itemView.getContext().getString(R.string.lists_answer_format, item.getAnswer()));
    }
}
