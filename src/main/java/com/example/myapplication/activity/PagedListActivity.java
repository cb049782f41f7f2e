/*
 * Base for the paged list screens. initView builds the list from the subclass hooks, then
 * requestData fetches page pageIndex, replacing the list for page 1 and appending later pages. A
 * page shorter than PAGE_SIZE closes load-more. Pull-to-refresh resets pageIndex to 1, and
 * failRequest steps it back after a failed later page. Both outcomes end in finishRequest.
 */
package com.example.myapplication.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.myapplication.R;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.bean.ListPageResult;
import com.example.myapplication.constant.Constant;
import com.example.myapplication.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 分页列表页面：下拉刷新，上拉加载更多。子类给出布局、适配器、加载更多监听和某一页的请求。
 */
public abstract class PagedListActivity<T> extends BaseActivity {

    /**
     * Public, and finishRequest re-enables it and hides its spinner after every response.
     */
    public SwipeRefreshLayout srlContent;
    /** 当前请求的页码，从 1 开始 */
    public int pageIndex = 1;
    /**
     * createAdapter must return an adapter whose getLoadMoreModule works, because initView and
     * every callback call it.
     */
    private BaseQuickAdapter<T, ?> adapter;

    /** 列表的适配器（实现 LoadMoreModule） */
    protected abstract BaseQuickAdapter<T, ?> createAdapter();

    /** 上拉加载更多的监听 */
    protected abstract OnLoadMoreListener createLoadMoreListener();

    /** 第 page 页的请求 */
    protected abstract Call<ListPageResult<T>> pageCall(int page);

    @Override
    public void initView() {
        srlContent = findViewById(R.id.srl_content);
        RecyclerView rvContent = findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        rvContent.setAdapter(adapter);
        // The listener is attached before the first request, so a short first page can call
        // loadMoreEnd on a module that is already configured.
        adapter.getLoadMoreModule().setOnLoadMoreListener(createLoadMoreListener());
        // 下拉刷新：回到第一页重新加载
        srlContent.setOnRefreshListener(() -> {
            pageIndex = 1;
            requestData();
        });
        // Shows the spinner for the first load; finishRequest clears it whether the load succeeds
        // or fails.
        srlContent.setRefreshing(true);
        requestData();
    }

    /**
     * 加载第 pageIndex 页：第一页替换列表，之后的页追加在后面；不满一页说明没有更多数据。
     */
    public void requestData() {
        // Copies the page now, because a refresh can reset pageIndex before the asynchronous
        // response arrives. The callbacks decide between replacing and appending from this copy.
        final int page = pageIndex;
        pageCall(page).enqueue(new Callback<ListPageResult<T>>() {
            @Override
            public void onResponse(Call<ListPageResult<T>> call, Response<ListPageResult<T>> response) {
                ListPageResult<T> body = response.body();
                if (body != null && body.getCode() == 1) {
                    // getData() is used without a null check, so a success code has to come with a
                    // data object.
                    List<T> list = body.getData().getList();
                    if (page == 1) {
                        adapter.setList(list);
                    } else {
                        adapter.addData(list);
                    }
                    // If PAGE_SIZE is 20, a page of 20 keeps load-more open, while 7 items or 0
                    // marks the end. A full last page therefore leads to one more request that
                    // comes back short.
                    if (list.size() < Constant.PAGE_SIZE) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                    finishRequest();
                } else {
                    failRequest(page, body != null ? body.getMessage() : getString(R.string.lists_load_fail));
                }
            }

            @Override
            public void onFailure(Call<ListPageResult<T>> call, Throwable t) {
                failRequest(page, getString(R.string.lists_load_fail));
            }
        });
    }

    /**
     * 请求失败：列表保持原样；加载更多失败时页码退回，重试时仍请求这一页。
     */
    private void failRequest(int page, String message) {
        // If page 3 fails, pageIndex goes back to 2, so a retry that advances pageIndex by one
        // asks for page 3 again. A failed page 1 leaves pageIndex at 1.
        if (page > 1) {
            pageIndex = page - 1;
        }
        // Also runs when page 1 fails, marking the module as failed even if no load-more was in
        // progress.
        adapter.getLoadMoreModule().loadMoreFail();
        ToastUtil.show(message);
        finishRequest();
    }

    private void finishRequest() {
        // Runs after every outcome, so pull-to-refresh is usable again and the spinner stops.
        srlContent.setEnabled(true);
        srlContent.setRefreshing(false);
    }
}
