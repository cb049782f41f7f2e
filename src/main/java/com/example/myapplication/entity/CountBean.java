/*
 * Public mutable counters with no checks; all three start at zero.
 */
package com.example.myapplication.entity;

/**
 * 一个小知识点本次练习的统计：已做题数、做错题数和总题数（按小知识点名称存于 YKTApplication.countBeanMap）。
 */
public class CountBean {
    public int questionedSizeBean;
    public int questionedErrorSizeBean;
    public int totalSizeBean;
}
