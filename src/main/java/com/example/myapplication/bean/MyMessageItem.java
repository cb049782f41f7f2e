/*
 * One row of the paged message list: title, content and creation time, the time kept as a plain
 * string.
 */
package com.example.myapplication.bean;

/**
 * 我的消息。
 */
public class MyMessageItem {
    private String title;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
