package com.example.myapplication.bean;

import java.util.List;

/**
 * 列表数据：接口 data（{"list":[...],"total":N}）中的 list，也以 {"list":[...]} 缓存在 SpUtil 中。
 */
public class DataList<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
