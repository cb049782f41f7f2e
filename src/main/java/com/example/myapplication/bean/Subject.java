/*
 * One subject of the question bank, as listed by the subject list request: its id, its name and
 * the profession it belongs to.
 */
package com.example.myapplication.bean;

/**
 * 题库科目：id、科目名称和所属专业名称。
 */
public class Subject {
    private int id;
    private String subjectName;
    private String professionName;

    public int getId() {
        return id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getProfessionName() {
        return professionName;
    }

    /** 下拉框显示科目名称 */
    @Override
    public String toString() {
        return subjectName;
    }
}
