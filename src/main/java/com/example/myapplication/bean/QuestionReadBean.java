/*
 * Answer of ApiService.getQuestionReadBySmallCategoryId for one small topic; the passages are in
 * getData().getList().
 */
package com.example.myapplication.bean;

/**
 * 小知识点下阅读理解题干列表的返回：{"code":1,"message":"...","data":{"list":[...],"total":N}}，code 为 1 表示成功。
 */
public class QuestionReadBean {
    private int code;
    private String message;
    private DataList<QuestionRead> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataList<QuestionRead> getData() {
        return data;
    }
}
