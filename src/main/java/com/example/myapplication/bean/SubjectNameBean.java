/*
 * Holds only the subject name that is read back from that stored JSON.
 */
package com.example.myapplication.bean;

/**
 * 考试科目：以JSON保存在 "<科目id>_exam_key" 下，随考试记录一起保存。
 */
public class SubjectNameBean {
    private String subjectName; // 科目名称

    public String getSubjectName() {
        return subjectName;
    }
}
