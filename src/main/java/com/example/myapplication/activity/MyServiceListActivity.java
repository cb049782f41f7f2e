/*
 * Pages the logged-in user's services through PagedListActivity. It supplies the layout,
 * MyServiceAdapter, MyServiceLoadMoreListener and the request for one page, leaving refresh,
 * append and end detection to the base class.
 */
package com.example.myapplication.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.adapter.MyServiceAdapter;
import com.example.myapplication.bean.ListPageResult;
import com.example.myapplication.bean.MyServiceItem;
import com.example.myapplication.constant.Constant;
import com.example.myapplication.utils.RetrofitUtil;

import app.ui.handlers.MyServiceLoadMoreListener;
import retrofit2.Call;

/**
 * 我的服务：分页列表，下拉刷新，上拉加载更多。
 */
public class MyServiceListActivity extends PagedListActivity<MyServiceItem> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_service_list;
    }

    @Override
    protected BaseQuickAdapter<MyServiceItem, ?> createAdapter() {
        return new MyServiceAdapter();
    }

    @Override
    protected OnLoadMoreListener createLoadMoreListener() {
        return new MyServiceLoadMoreListener(this);
    }

    @Override
    protected Call<ListPageResult<MyServiceItem>> pageCall(int page) {
        // The user id is read fresh for each page and passed as a string, together with the page
        // number and Constant.PAGE_SIZE.
        return RetrofitUtil.apiService().myServicePage(String.valueOf(YKTApplication.loginInfo.getId()), page, Constant.PAGE_SIZE);
    }
}
