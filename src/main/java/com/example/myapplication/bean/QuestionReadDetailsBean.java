/*
 * Answer of ApiService.getQuestionReadDetailsByQuestionReadId for one reading passage; the
 * sub-questions are in getData().getList().
 */
package com.example.myapplication.bean;

/**
 * 阅读理解题干下小题列表的返回：{"code":1,"message":"...","data":{"list":[...],"total":N}}，code 为 1 表示成功。
 */
public class QuestionReadDetailsBean {
    private int code;
    private String message;
    private DataList<QuestionReadDetails> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataList<QuestionReadDetails> getData() {
        return data;
    }
}
