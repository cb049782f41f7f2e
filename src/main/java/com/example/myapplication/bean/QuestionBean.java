/*
 * Read-only holder filled from the answer of ApiService.getQuestionsBySmallCategoryId; reading
 * passages come from a separate request.
 */
package com.example.myapplication.bean;

/**
 * 小知识点下普通题目列表的返回：{"code":1,"message":"...","data":{"list":[...],"total":N}}，code 为 1 表示成功。
 */
public class QuestionBean {
    private int code;
    private String message;
    private DataList<Question> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataList<Question> getData() {
        return data;
    }
}
