/*
 * Lists the logged-in user's wrongly answered questions page by page. PagedListActivity drives
 * refresh and load-more, while this class provides the layout, MyErrorAdapter,
 * MyErrorLoadMoreListener and the per-page request.
 */
package com.example.myapplication.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.adapter.MyErrorAdapter;
import com.example.myapplication.bean.ListPageResult;
import com.example.myapplication.bean.MyErrorItem;
import com.example.myapplication.constant.Constant;
import com.example.myapplication.utils.RetrofitUtil;

import app.ui.handlers.MyErrorLoadMoreListener;
import retrofit2.Call;

/**
 * 我的错题（练习时答错记下的题）：分页列表，下拉刷新，上拉加载更多。
 */
public class MyErrorListActivity extends PagedListActivity<MyErrorItem> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_error_list;
    }

    @Override
    protected BaseQuickAdapter<MyErrorItem, ?> createAdapter() {
        return new MyErrorAdapter();
    }

    @Override
    protected OnLoadMoreListener createLoadMoreListener() {
        return new MyErrorLoadMoreListener(this);
    }

    @Override
    protected Call<ListPageResult<MyErrorItem>> pageCall(int page) {
        // The user id is read at every request and converted to a string for the API. If loginInfo
        // is null, this throws a NullPointerException inside requestData.
        return RetrofitUtil.apiService().myErrorPage(String.valueOf(YKTApplication.loginInfo.getId()), page, Constant.PAGE_SIZE);
    }
}
