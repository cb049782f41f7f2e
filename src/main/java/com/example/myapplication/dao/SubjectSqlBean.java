/*
 * Plain holder for one row of the subject table, with one field per column in the same order as
 * the CREATE TABLE statement.
 */
package com.example.myapplication.dao;

/**
 * 表 subject 的一行：已缓存题库的科目及其缓存键。
 */
public class SubjectSqlBean {

    /**
     * _id has a setter but no getter, so it can be copied in from a row but not read back through
     * this class.
     */
    private int _id;
    private String subjectId;
    private String subjectName;
    /**
     * smallId has a getter but, unlike the other text columns, no setter, so it stays null in
     * objects built through the setters.
     */
    private String smallId;
    private String cacheSujectKey;
    private String cacheQuestionKey;
    private String professionName;

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSmallId() {
        return smallId;
    }

    public String getCacheSujectKey() {
        return cacheSujectKey;
    }

    public void setCacheSujectKey(String cacheSujectKey) {
        this.cacheSujectKey = cacheSujectKey;
    }

    public String getCacheQuestionKey() {
        return cacheQuestionKey;
    }

    public void setCacheQuestionKey(String cacheQuestionKey) {
        this.cacheQuestionKey = cacheQuestionKey;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }
}
