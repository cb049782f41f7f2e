/*
 * Holds one finished exam attempt as a fixed date, name and integer score, plus a subject that can
 * be set later. It is the element type Gson reads and writes for the stored exam-record lists.
 */
package app.exam.callbacks;

import com.example.myapplication.bean.SubjectNameBean;

// 考试记录
public final class ExamRecord {
    private final String date; // 考试日期
    private final String name; // 考试名称
    private final int count;   // 考试分数
    /**
     * Unlike the other fields this one is not final, so a subject can be attached after
     * construction. It stays null when none is given.
     */
    private SubjectNameBean subjectBean; // 考试科目名称

    // 构造函数
    public ExamRecord(String date, String name, int count, SubjectNameBean subjectBean) {
        this.date = date;
        this.name = name;
        this.count = count;
        this.subjectBean=subjectBean;
    }

    // 构造函数，用于提供默认值
    public ExamRecord() {
        // Gives blank text fields, a zero score and a null subject.
        this("", "", 0, null);
    }

    public String getDate() {
        return this.date;
    }
    public String getName() {
        return this.name;
    }
    public int getCount() {
        return this.count;
    }
    public SubjectNameBean getSubjectBean() {
        return this.subjectBean;
    }
    public void setSubjectBean(SubjectNameBean subjectBean) {
        this.subjectBean = subjectBean;
    }

    // 不带考试科目的构造函数
    public ExamRecord(String date, String name, int count) {
        this(date, name, count, null);
    }
}
