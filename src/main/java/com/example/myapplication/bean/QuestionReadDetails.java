/*
 * One sub-question under a reading passage, kept as the flat record the server sends. It has five
 * fixed option texts, each with its own image URL, rather than a list of options. Nothing here
 * turns them into QuestionOptionBean objects. A caller that shows options has to pair each text
 * with its matching URL, e.g. optionB with optionBUrl, and decide which empty options to skip.
 */
package com.example.myapplication.bean;

/**
 * 阅读理解题干下的一道小题：题目、类型（同 Question.questionType）、选项 A-E 及其图片、答案、解析和附带文件。
 */
public class QuestionReadDetails {
    private int id;
    private String questionTitle;
    private int smallQuestionType;
    private String answer;
    private String parse;
    private String fileUrl;
    private int fileType;
    /**
     * The option texts and their URLs are separate getters with no link between them other than
     * the letter in the name.
     */
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String optionE;
    private String optionAUrl;
    private String optionBUrl;
    private String optionCUrl;
    private String optionDUrl;
    private String optionEUrl;

    public int getId() {
        return id;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public int getSmallQuestionType() {
        return smallQuestionType;
    }

    public String getAnswer() {
        return answer;
    }

    public String getParse() {
        return parse;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getFileType() {
        return fileType;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getOptionE() {
        return optionE;
    }

    public String getOptionAUrl() {
        return optionAUrl;
    }

    public String getOptionBUrl() {
        return optionBUrl;
    }

    public String getOptionCUrl() {
        return optionCUrl;
    }

    public String getOptionDUrl() {
        return optionDUrl;
    }

    public String getOptionEUrl() {
        return optionEUrl;
    }

    @Override
    public String toString() {
        // Prints only id, title, type and answer, leaving out options, parse and the attached
        // file.
        return "QuestionReadDetails{id=" + id + ", questionTitle='" + questionTitle + "', smallQuestionType=" + smallQuestionType
                + ", answer='" + answer + "'}";
    }
}
