/*
 * Generic answer whose data may be any type T, such as a list or a single record; toString embeds
 * data through data's own toString.
 */
package com.example.myapplication.bean;

/**
 * 通用返回体：{"code":1,"message":"...","data":...}，code 为 1 表示成功。
 */
public class Response<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
