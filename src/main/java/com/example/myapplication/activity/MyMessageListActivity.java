/*
 * Pages the logged-in user's messages through PagedListActivity. This subclass contributes the
 * layout, MyMessageAdapter, MyMessageLoadMoreListener and a request for a given page; replacing,
 * appending and end-of-list handling happen in the base class.
 */
package com.example.myapplication.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.adapter.MyMessageAdapter;
import com.example.myapplication.bean.ListPageResult;
import com.example.myapplication.bean.MyMessageItem;
import com.example.myapplication.constant.Constant;
import com.example.myapplication.utils.RetrofitUtil;

import app.ui.handlers.MyMessageLoadMoreListener;
import retrofit2.Call;

/**
 * 我的消息：分页列表，下拉刷新，上拉加载更多。
 */
public class MyMessageListActivity extends PagedListActivity<MyMessageItem> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_message_list;
    }

    @Override
    protected BaseQuickAdapter<MyMessageItem, ?> createAdapter() {
        return new MyMessageAdapter();
    }

    @Override
    protected OnLoadMoreListener createLoadMoreListener() {
        return new MyMessageLoadMoreListener(this);
    }

    @Override
    protected Call<ListPageResult<MyMessageItem>> pageCall(int page) {
        // The id comes from YKTApplication.loginInfo each time a page is fetched and is sent as a
        // string. A null loginInfo would throw here.
        return RetrofitUtil.apiService().myMessagePage(String.valueOf(YKTApplication.loginInfo.getId()), page, Constant.PAGE_SIZE);
    }
}
