/*
 * Read-only holder of a small category's id and name; it has no setters, and toString prints both
 * fields.
 */
package com.example.myapplication.activity;

/**
 * 小知识点：一章下的一节，其下挂普通题目和阅读理解题。
 */
public class SmallList {
    private int id;
    private String smallCategoryName;

    public int getId() {
        return id;
    }

    public String getSmallCategoryName() {
        return smallCategoryName;
    }

    @Override
    public String toString() {
        return "SmallList{id=" + id + ", smallCategoryName='" + smallCategoryName + "'}";
    }
}
