package com.example.myapplication.bean;

/**
 * 全部章节数据的容器；MultActivity 只持有一个实例（allChapterBean），不读写其内容。
 */
public class Chat {
}
