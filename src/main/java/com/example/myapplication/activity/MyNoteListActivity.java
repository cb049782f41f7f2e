/*
 * Shows the logged-in user's notes as a paged list. PagedListActivity runs refresh and load-more,
 * and this class only names the layout, MyNoteAdapter, MyNoteLoadMoreListener and the request for
 * a page.
 */
package com.example.myapplication.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.adapter.MyNoteAdapter;
import com.example.myapplication.bean.ListPageResult;
import com.example.myapplication.bean.MyNoteItem;
import com.example.myapplication.constant.Constant;
import com.example.myapplication.utils.RetrofitUtil;

import app.ui.handlers.MyNoteLoadMoreListener;
import retrofit2.Call;

/**
 * 我的笔记：分页列表，下拉刷新，上拉加载更多。
 */
public class MyNoteListActivity extends PagedListActivity<MyNoteItem> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_note_list;
    }

    @Override
    protected BaseQuickAdapter<MyNoteItem, ?> createAdapter() {
        return new MyNoteAdapter();
    }

    @Override
    protected OnLoadMoreListener createLoadMoreListener() {
        return new MyNoteLoadMoreListener(this);
    }

    @Override
    protected Call<ListPageResult<MyNoteItem>> pageCall(int page) {
        // Uses the current loginInfo id as a string for every page, so it needs loginInfo to be
        // non-null when requestData runs.
        return RetrofitUtil.apiService().myNotePage(String.valueOf(YKTApplication.loginInfo.getId()), page, Constant.PAGE_SIZE);
    }
}
