/*
 * Answer of the user info request, keeping only the code and, in the nested Data, the current
 * user's numeric id.
 */
package com.example.myapplication.bean;

/**
 * 用户信息接口的返回：code 为 1 时 data 是当前登录用户。
 */
public class LoginResponse {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int id;

        public int getId() {
            return id;
        }
    }
}
