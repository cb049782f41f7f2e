/*
 * Lists jobs in a single-column RecyclerView from a snapshot of SelectDialog.jobInfoList taken
 * when the view is set up; nothing here reloads it.
 */
package com.example.user;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.myapplication.R;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.bean.JobInfo;
import com.example.myapplication.view.SelectDialog;

import java.util.ArrayList;

/**
 * 岗位中心：列出 SelectDialog.requestJobInfo() 获取到的岗位信息。
 */
public class JobCenterActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_job_center;
    }

    @Override
    public void initView() {
        setMidTitle(getString(R.string.job_center_title));
        RecyclerView rvJobInfo = findViewById(R.id.rv_job_info);
        rvJobInfo.setLayoutManager(new LinearLayoutManager(this));
        // The list is copied here, so jobs fetched later do not appear until the screen is built
        // again, and an unfinished or failed request leaves it empty.
        rvJobInfo.setAdapter(new BaseQuickAdapter<JobInfo, BaseViewHolder>(R.layout.item_job_info, new ArrayList<>(SelectDialog.jobInfoList)) {
            @Override
            protected void convert(BaseViewHolder holder, JobInfo item) {
                // convert runs as each row is bound and writes four JobInfo fields into the row's
                // text views.
                holder.setText(R.id.tv_job_name, item.getJobName());
                holder.setText(R.id.tv_job_company, item.getCompany());
                holder.setText(R.id.tv_job_salary, item.getSalary());
                holder.setText(R.id.tv_job_address, item.getAddress());
            }
        });
    }
}
