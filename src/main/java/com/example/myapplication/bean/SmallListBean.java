/*
 * Answer of ApiService.smallAllChapter for one chapter; the rows are SmallList objects from the
 * activity package, found in getData().getList().
 */
package com.example.myapplication.bean;

import com.example.myapplication.activity.SmallList;

/**
 * 小知识点列表的返回：{"code":1,"message":"...","data":{"list":[...],"total":N}}，code 为 1 表示成功。
 */
public class SmallListBean {
    private int code;
    private String message;
    private DataList<SmallList> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataList<SmallList> getData() {
        return data;
    }
}
