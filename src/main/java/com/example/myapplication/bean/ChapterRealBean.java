/*
 * Read-only holder with no setters, filled from the answer of ApiService.allChapterReal; the
 * chapters themselves are in getData().getList().
 */
package com.example.myapplication.bean;

/**
 * 大知识点（章节）列表的返回：{"code":1,"message":"...","data":{"list":[...],"total":N}}，code 为 1 表示成功。
 */
public class ChapterRealBean {
    private int code;
    private String message;
    private DataList<ChapterReal> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataList<ChapterReal> getData() {
        return data;
    }
}
