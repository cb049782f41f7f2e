/*
 * One chapter of a subject, read from the chapter list answer: its id and name. toString prints
 * both.
 */
package com.example.myapplication.bean;

/**
 * 大知识点（章节）：科目下的一章，type 1 为章节练习，type 2 为历届真题。
 */
public class ChapterReal {
    private int id;
    private String bigCategoryName;

    public int getId() {
        return id;
    }

    public String getBigCategoryName() {
        return bigCategoryName;
    }

    @Override
    public String toString() {
        return "ChapterReal{id=" + id + ", bigCategoryName='" + bigCategoryName + "'}";
    }
}
