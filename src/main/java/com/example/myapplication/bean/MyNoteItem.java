/*
 * One row of the paged note list: the question's title, the note text and its creation time as a
 * string.
 */
package com.example.myapplication.bean;

/**
 * 我的笔记：用户给某道题记下的笔记。
 */
public class MyNoteItem {
    private String questionTitle;
    private String noteDetail;
    private String createTime;

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getNoteDetail() {
        return noteDetail;
    }

    public String getCreateTime() {
        return createTime;
    }
}
