/*
 * Carries one question from the bank. Fixed data is set once through the constructor and read
 * through getters, alongside public fields that the answering code changes while the user works.
 * bigTitle, readId and readParse are public as well and can be filled after construction;
 * readParse also has a setter.
 */
package com.example.myapplication.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一道题。questionType：0 单选，1 多选，2 判断，3 简答，4 阅读理解，5 填空；
 * fileType：0 无，1 图片，2 GIF，3 视频，4 音频。answer 为正确选项名，多选用逗号分隔（如 "A,C"）。
 * 阅读理解题的 readId 为题干 id，其小题缓存在 "question_read_details_" + questionId 下。
 * isDone/isFault/isRight/indexQuestion 是本次答题的状态。构造参数 parse 不保存，解析取 titleParse。
 */
public class Question {
    private String questionId;
    private String description;
    private int questionType;
    public String bigTitle;
    private String answer;
    private List<QuestionOptionBean> questionOptions;
    private String titleParse;
    private String fileUrl;
    private int fileType;
    public String readId;
    public String readParse;

    public boolean isDone;
    public boolean isFault;
    public int isRight;
    public int indexQuestion;

    /**
     * questionOptions keeps the caller's ArrayList itself, not a copy, so later changes to that
     * list show through getQuestionOptions.
     */
    public Question(String questionId, String description, int questionType, String bigTitle, String answer, String parse,
                    ArrayList<QuestionOptionBean> questionOptions, String titleParse, String fileUrl, int fileType) {
        this.questionId = questionId;
        this.description = description;
        this.questionType = questionType;
        this.bigTitle = bigTitle;
        this.answer = answer;
        this.questionOptions = questionOptions;
        this.titleParse = titleParse;
        this.fileUrl = fileUrl;
        this.fileType = fileType;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getDescription() {
        return description;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getAnswer() {
        return answer;
    }

    public List<QuestionOptionBean> getQuestionOptions() {
        return questionOptions;
    }

    public String getTitleParse() {
        return titleParse;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getFileType() {
        return fileType;
    }

    public void setReadParse(String readParse) {
        this.readParse = readParse;
    }

    @Override
    public String toString() {
        // Leaves out options, parse and file URL. readId prints as null unless it was set after
        // construction, since the constructor never sets it.
        return "Question{questionId='" + questionId + "', questionType=" + questionType + ", description='" + description
                + "', answer='" + answer + "', fileType=" + fileType + ", readId='" + readId + "'}";
    }
}
