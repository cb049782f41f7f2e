/*
 * One row of the paged wrong-answer list: the question's title and the answer stored with it.
 */
package com.example.myapplication.bean;

/**
 * 我的错题：练习时答错而记下的题目（表 errors）。
 */
public class MyErrorItem {
    private String questionTitle;
    private String answer;

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getAnswer() {
        return answer;
    }
}
