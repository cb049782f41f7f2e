package com.example.myapplication.bean;

import java.util.List;

/**
 * 接口 data 中的列表：list 为本页（或全部）的行。
 */
public class ListPage<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
