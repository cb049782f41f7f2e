/*
 * One question's answer record; OptionsListAdapter reads its state to colour the checked option.
 */
package com.example.myapplication.bean;

/**
 * 一道题的答题情况（题目下标即它在列表中的位置）：状态（0 未答，1 答对，2 答错）和所选选项的位置（-1 表示未选）。
 */
public class QuestionCountInfoBean {
    private int state;
    private int answerResultPosition;

    /**
     * The index argument is dropped, so a record cannot tell its own position and depends on where
     * it sits in the list.
     */
    public QuestionCountInfoBean(int index, int state, int answerResultPosition) {
        this.state = state;
        this.answerResultPosition = answerResultPosition;
    }

    public int getState() {
        return state;
    }

    public int getAnswerResultPosition() {
        return answerResultPosition;
    }
}
