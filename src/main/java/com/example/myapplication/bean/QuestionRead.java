/*
 * A reading passage as returned by the read list and read info requests: its id, title, attached
 * file with that file's kind, and the passage's parse.
 */
package com.example.myapplication.bean;

/**
 * 阅读理解题干：标题、附带的文件（readFileType：0 无，1 图片，2 GIF，3 视频，4 音频）和解析。
 * 单个题干缓存在 readId + "_question_read" 下。
 */
public class QuestionRead {
    private int id;
    private String readTitle;
    private String readFileUrl;
    private int readFileType;
    private String readParse;

    public int getId() {
        return id;
    }

    public String getReadTitle() {
        return readTitle;
    }

    public String getReadFileUrl() {
        return readFileUrl;
    }

    public int getReadFileType() {
        return readFileType;
    }

    public String getReadParse() {
        return readParse;
    }

    @Override
    public String toString() {
        // Prints only id, title and file kind, leaving out the file URL and the parse.
        return "QuestionRead{id=" + id + ", readTitle='" + readTitle + "', readFileType=" + readFileType + "}";
    }
}
