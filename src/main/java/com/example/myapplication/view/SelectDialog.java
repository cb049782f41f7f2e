/*
 * Holds the job list in a static field that requestJobInfo fills from an asynchronous Retrofit
 * call on RetrofitUtil's service; readers copy the list when they need it.
 */
package com.example.myapplication.view;

import com.example.myapplication.bean.JobInfo;
import com.example.myapplication.bean.Response;
import com.example.myapplication.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 岗位信息：启动时从服务器获取，岗位中心（JobCenterActivity）展示。
 */
public class SelectDialog {

    /** 最近一次获取到的岗位信息 */
    public static List<JobInfo> jobInfoList = new ArrayList<>();

    /**
     * 获取岗位信息；只有 code 为 1 且有数据时才替换 jobInfoList，否则保留原来的。
     */
    public static void requestJobInfo() {
        RetrofitUtil.apiService().jobInfoList().enqueue(new Callback<Response<List<JobInfo>>>() {
            @Override
            public void onResponse(Call<Response<List<JobInfo>>> call, retrofit2.Response<Response<List<JobInfo>>> response) {
                // body() is null for a non-2xx response, which then counts the same as a failure
                // code.
                Response<List<JobInfo>> body = response.body();
                if (body != null && body.getCode() == 1 && body.getData() != null) {
                    // The field is swapped for the new list, not changed in place, so copies taken
                    // earlier keep the old entries.
                    jobInfoList = body.getData();
                }
            }

            @Override
            public void onFailure(Call<Response<List<JobInfo>>> call, Throwable t) {
                com.blankj.utilcode.util.LogUtils.e("获取岗位信息失败", t);
            }
        });
    }
}
