/*
 * One option of a question. imageUrl is public and left null by the constructor, and
 * OptionsListAdapter hides the option image while it is null or empty.
 */
package com.example.myapplication.bean;

/**
 * 题目的一个选项：选项名（A、B…）、选项内容和可选的选项图片地址。
 */
public class QuestionOptionBean {
    private String name;
    private String content;
    public String imageUrl;

    public QuestionOptionBean(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
