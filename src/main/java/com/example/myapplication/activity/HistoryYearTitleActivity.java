/*
 * Pages history exam papers for the current subject through PagedListActivity, which handles
 * refresh, append and end of list. This subclass supplies only the layout, HistoryYearAdapter, its
 * load-more listener and the request for one page.
 */
package com.example.myapplication.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.adapter.HistoryYearAdapter;
import com.example.myapplication.bean.HistoryYearItem;
import com.example.myapplication.bean.ListPageResult;
import com.example.myapplication.constant.Constant;
import com.example.myapplication.utils.RetrofitUtil;

import app.ui.handlers.HistoryLoadMoreListener;
import retrofit2.Call;

/**
 * 历年真题：按年份分页列出当前练习科目（YKTApplication.subjectId）的真题试卷，下拉刷新，上拉加载更多。
 */
public class HistoryYearTitleActivity extends PagedListActivity<HistoryYearItem> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_year_title;
    }

    @Override
    protected BaseQuickAdapter<HistoryYearItem, ?> createAdapter() {
        return new HistoryYearAdapter();
    }

    @Override
    protected OnLoadMoreListener createLoadMoreListener() {
        return new HistoryLoadMoreListener(this);
    }

    @Override
    protected Call<ListPageResult<HistoryYearItem>> pageCall(int page) {
        // subjectId is read each time a page is requested, so every page, including those after a
        // refresh, uses whatever value YKTApplication holds at that moment.
        return RetrofitUtil.apiService().historyYearPage(YKTApplication.subjectId, page, Constant.PAGE_SIZE);
    }
}
