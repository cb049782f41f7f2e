/*
 * One row of the paged past-papers answer: the year, the paper's title and how many questions it
 * holds.
 */
package com.example.myapplication.bean;

/**
 * 历年真题：某科目某一年的一套试卷。
 */
public class HistoryYearItem {
    private String year;
    private String title;
    private int questionCount;

    public String getYear() {
        return year;
    }

    public String getTitle() {
        return title;
    }

    public int getQuestionCount() {
        return questionCount;
    }
}
