/*
 * Generic answer of the paged list requests; T is the row type, such as MyErrorItem, and the rows
 * are found in getData().getList().
 */
package com.example.myapplication.bean;

/**
 * 分页列表接口的返回：{"code":1,"message":"...","data":{"list":[...],"total":N,"pageNum":p,"pageSize":s}}，code 1 为成功。
 */
public class ListPageResult<T> {
    private int code;
    private String message;
    private ListPage<T> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ListPage<T> getData() {
        return data;
    }
}
