/*
 * Fills each note row with the question title, the note text and the creation time, each set
 * unchanged. LoadMoreModule is required because PagedListActivity calls getLoadMoreModule on this
 * adapter.
 */
package com.example.myapplication.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.myapplication.R;
import com.example.myapplication.bean.MyNoteItem;

/**
 * 我的笔记列表：题目和笔记内容。
 */
public class MyNoteAdapter extends BaseQuickAdapter<MyNoteItem, BaseViewHolder> implements LoadMoreModule {

    public MyNoteAdapter() {
        super(R.layout.item_lists_my_note);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyNoteItem item) {
        holder.setText(R.id.tv_question_title, item.getQuestionTitle());
        holder.setText(R.id.tv_note_detail, item.getNoteDetail());
        // The creation time is displayed as returned, with no date formatting applied here.
        holder.setText(R.id.tv_time, item.getCreateTime());
    }
}
