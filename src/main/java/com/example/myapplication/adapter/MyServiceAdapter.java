/*
 * Shows each service's name and its validity period, built from start and end times.
 * LoadMoreModule provides the load-more support that PagedListActivity uses.
 */
package com.example.myapplication.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.myapplication.R;
import com.example.myapplication.bean.MyServiceItem;

/**
 * 我的服务列表：服务名称和有效期。
 */
public class MyServiceAdapter extends BaseQuickAdapter<MyServiceItem, BaseViewHolder> implements LoadMoreModule {

    public MyServiceAdapter() {
        super(R.layout.item_lists_my_service);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyServiceItem item) {
        holder.setText(R.id.tv_service_name, item.getServiceName());
        // Start and end times fill two placeholders of one format string, so their order in that
        // resource decides how the period reads.
        holder.setText(R.id.tv_service_time, holder.itemView.getContext().getString(R.string.lists_service_time_format, item.getStartTime(), item.getEndTime()));
    }
}
