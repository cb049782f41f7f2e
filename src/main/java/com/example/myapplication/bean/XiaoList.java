package com.example.myapplication.bean;

/**
 * 小知识点列表的一项；MultActivity 只声明了它的列表（chCtXiaoList 等），不读写其内容。
 */
public class XiaoList {
}
