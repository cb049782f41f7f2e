/*
 * Binds each HelpItem's title and content into an item_lists_help row. It does not implement
 * LoadMoreModule, which fits the single unpaged request that HelpAndFeedbackActivity makes.
 */
package com.example.myapplication.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.myapplication.R;
import com.example.myapplication.bean.HelpItem;

/**
 * 帮助与反馈列表：问题和解答。
 */
public class HelpAdapter extends BaseQuickAdapter<HelpItem, BaseViewHolder> {

    public HelpAdapter() {
        super(R.layout.item_lists_help);
    }

    @Override
    protected void convert(BaseViewHolder holder, HelpItem item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getContent());
    }
}
