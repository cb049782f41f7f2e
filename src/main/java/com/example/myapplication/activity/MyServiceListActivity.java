package com.example.myapplication.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.adapter.MyServiceAdapter;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.bean.ListPageResult;
import com.example.myapplication.bean.MyServiceItem;
import com.example.myapplication.constant.Constant;
import com.example.myapplication.utils.RetrofitUtil;
import com.example.myapplication.utils.ToastUtil;

import java.util.List;

import app.ui.handlers.MyServiceLoadMoreListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的服务：分页列表，下拉刷新，上拉加载更多。
 */
public class MyServiceListActivity extends BaseActivity {

    public SwipeRefreshLayout srlContent;
    /** 当前请求的页码，从 1 开始 */
    public int pageIndex = 1;
    private MyServiceAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_service_list;
    }

    @Override
    public void initView() {
        srlContent = findViewById(R.id.srl_content);
        RecyclerView rvContent = findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyServiceAdapter();
        rvContent.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new MyServiceLoadMoreListener(this));
        // 下拉刷新：回到第一页重新加载
        srlContent.setOnRefreshListener(() -> {
            pageIndex = 1;
            requestData();
        });
        srlContent.setRefreshing(true);
        requestData();
    }

    /**
     * 加载第 pageIndex 页：第一页替换列表，之后的页追加在后面；不满一页说明没有更多数据。
     */
    public void requestData() {
        final int page = pageIndex;
        RetrofitUtil.apiService().myServicePage(String.valueOf(YKTApplication.loginInfo.getId()), page, Constant.PAGE_SIZE)
                .enqueue(new Callback<ListPageResult<MyServiceItem>>() {
                    @Override
                    public void onResponse(Call<ListPageResult<MyServiceItem>> call, Response<ListPageResult<MyServiceItem>> response) {
                        ListPageResult<MyServiceItem> body = response.body();
                        if (body != null && body.getCode() == 1) {
                            List<MyServiceItem> list = body.getData().getList();
                            if (page == 1) {
                                adapter.setList(list);
                            } else {
                                adapter.addData(list);
                            }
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
                    public void onFailure(Call<ListPageResult<MyServiceItem>> call, Throwable t) {
                        failRequest(page, getString(R.string.lists_load_fail));
                    }
                });
    }

    /**
     * 请求失败：列表保持原样；加载更多失败时页码退回，重试时仍请求这一页。
     */
    private void failRequest(int page, String message) {
        if (page > 1) {
            pageIndex = page - 1;
        }
        adapter.getLoadMoreModule().loadMoreFail();
        ToastUtil.show(message);
        finishRequest();
    }

    private void finishRequest() {
        srlContent.setEnabled(true);
        srlContent.setRefreshing(false);
    }
}
