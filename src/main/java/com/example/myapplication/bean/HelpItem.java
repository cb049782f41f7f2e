/*
 * One help entry, a title and its content, as returned by the help list request.
 */
package com.example.myapplication.bean;

/**
 * 帮助与反馈中的一条帮助。
 */
public class HelpItem {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
