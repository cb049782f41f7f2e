/*
 * Shows help entries from the server in a vertical list. initView wires the RecyclerView,
 * HelpAdapter and a click listener that receives this activity, then makes one unpaged request.
 * Its callback either fills the adapter or shows a toast.
 */
package com.example.myapplication.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.adapter.HelpAdapter;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.bean.HelpItem;
import com.example.myapplication.bean.ListPageResult;
import com.example.myapplication.utils.RetrofitUtil;
import com.example.myapplication.utils.ToastUtil;

import app.ui.handlers.HelpFeedbackListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 帮助与反馈：列出服务器上的帮助条目。
 */
public class HelpAndFeedbackActivity extends BaseActivity {

    /**
     * Created in initView before requestData runs, so both callbacks find it set.
     */
    private HelpAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_and_feedback;
    }

    @Override
    public void initView() {
        RecyclerView rvContent = findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HelpAdapter();
        adapter.setOnItemClickListener(new HelpFeedbackListener(this));
        rvContent.setAdapter(adapter);
        requestData();
    }

    private void requestData() {
        RetrofitUtil.apiService().helpList().enqueue(new Callback<ListPageResult<HelpItem>>() {
            @Override
            public void onResponse(Call<ListPageResult<HelpItem>> call, Response<ListPageResult<HelpItem>> response) {
                ListPageResult<HelpItem> body = response.body();
                // Code 1 counts as success. Any other code shows the server's message, and a null
                // body shows the generic load-failure string; in both cases the list is left as it
                // was.
                if (body != null && body.getCode() == 1) {
                    adapter.setList(body.getData().getList());
                } else {
                    ToastUtil.show(body != null ? body.getMessage() : getString(R.string.lists_load_fail));
                }
            }

            @Override
            public void onFailure(Call<ListPageResult<HelpItem>> call, Throwable t) {
                // The request is only made from initView, so after a network or parsing failure
                // the list stays as it was.
                ToastUtil.show(getString(R.string.lists_load_fail));
            }
        });
    }
}
