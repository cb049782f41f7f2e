package com.example.myapplication.bean;

import java.util.List;

/**
 * 列表数据：接口 data 的 {"list":[...],"total":N}，也按此格式缓存在 SpUtil 中。
 */
public class DataList<T> {
    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }
}
