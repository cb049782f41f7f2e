package com.example.myapplication.bean;

/**
 * 模拟试卷列表的一项；MultActivity 只声明了它的列表（testList），不读写其内容。
 */
public class TestExamList {
}
