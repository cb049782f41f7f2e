/*
 * Fills each message row with title, content and creation time, all set as given with no
 * formatting. LoadMoreModule lets PagedListActivity attach its load-more handling.
 */
package com.example.myapplication.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.myapplication.R;
import com.example.myapplication.bean.MyMessageItem;

/**
 * 我的消息列表。
 */
public class MyMessageAdapter extends BaseQuickAdapter<MyMessageItem, BaseViewHolder> implements LoadMoreModule {

    public MyMessageAdapter() {
        super(R.layout.item_lists_my_message);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyMessageItem item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getContent());
        // The time is shown exactly as getCreateTime returns it; any formatting has to happen
        // before it reaches the item.
        holder.setText(R.id.tv_time, item.getCreateTime());
    }
}
