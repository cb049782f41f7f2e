/*
 * Static helpers for strings: a second count as a whole number plus a resource unit label, URL
 * encoding, number formatting, an upper-case hex MD5, and checks for Chinese characters and mobile
 * numbers. The methods share no state, and secondToOther needs the application instance to be
 * ready.
 */
package com.example.myapplication.utils;

import android.util.Pair;

import com.example.YKTApplication;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串 相关工具类.
 */

public class StringUtils {

    /**
     * 将秒数换算为天、小时或分钟
     *
     * @return pair的first为数值 second为单位 天 时 分
     */
    public static Pair<String, String> secondToOther(long time) {
        // Each division truncates, so 90000 s gives 1 with the first label, 7200 s gives 120
        // minutes and then 2, and 59 s gives 0.
        String unit;
        if (time >= 60 * 60 * 24) {
            time = time / 60 / 60 / 24;
            unit = YKTApplication.instance.getString(2131820615);
        } else {
            time = time / 60;
            if (time >= 60) {
                time = time / 60;
                unit = YKTApplication.instance.getString(2131820653);
            } else {
                unit = YKTApplication.instance.getString(2131820703);
            }
        }
        return new Pair<>(time + "", unit);
    }

    public static String encode(String str) {
        String encoded = "";
        try {
            // Spaces become "+", and on failure "" is returned.
            encoded = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /** 保留两位小数 */
    public static String formatDecimal(double content) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(content);
    }

    /** 千分位分隔的整数 */
    public static String formatLong(double content) {
        // 1234567.8 gives "1,234,568", grouped with the default locale's separator.
        DecimalFormat df = new DecimalFormat(",###");
        return df.format(content);
    }

    /** 金额格式化，去掉末尾的0 */
    public static String formatNoZero(double content) {
        String format = formatDecimal(content);
        // 3 gives "3", 12.50 gives "12.5", and 12.34 stays as it is.
        if (format.endsWith(".00")) {
            format = format.substring(0, format.indexOf("."));
        } else if (format.endsWith("0")) {
            format = format.substring(0, format.length() - 1);
        }
        return format;
    }

    /**
     * MD5加密.
     */
    public static String getMd5(String content) {
        String res = "";
        try {
            byte[] contentBytes = content.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(contentBytes);
            // Signum 1 keeps the digest positive, and toString(16) drops leading zeros, so the
            // loop pads the result back to 32 hex characters.
            res = new BigInteger(1, messageDigest.digest()).toString(16);
            while (res.length() < 32) {
                res = "0" + res;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception leaves res empty, so "" is returned.
        return res.toUpperCase();
    }

    /**
     * 是否是中文.
     */
    public static boolean isChinese(String str) {
        Pattern pat = Pattern.compile("[\\u4e00-\\u9fa5]+");
        Matcher matcher = pat.matcher(str);
        // find is true if any single character falls in the range, not only for text that is all
        // Chinese.
        return matcher.find();
    }

    /**
     * 校验手机号
     */
    public static boolean isPhoneValid(String phone) {
        Pattern pattern = Pattern.compile("^1[3578][0-9]{9}$"); // 验证手机号
        Matcher m = pattern.matcher(phone);
        // The whole string must be eleven digits: a 1, then 3, 5, 7 or 8, then nine more.
        return m.matches();
    }

    /**
     * 获取一串UUID字符串
     */
    public static String randomUUID() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
