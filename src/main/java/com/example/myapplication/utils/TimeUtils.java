/*
 * Turns a date string into a relative label by comparing it with the current clock. The result is
 * a fixed label for the last two minutes, a count of minutes or hours with a label, a yesterday
 * label, or the date in a resource pattern. formatTime renders epoch milliseconds with a pattern.
 */
package com.example.myapplication.utils;

import com.example.YKTApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String tranCommonTime(String date, String format) {
        String dateFormat;
        SimpleDateFormat sdf = new SimpleDateFormat(
                format, Locale.CHINA);
        try {

            Date d = sdf.parse(date);

            long millis = d.getTime();

            long timestamp = millis / 1000;// 转换时间戳

            long currTime = (System.currentTimeMillis() / 1000);// 获取当前时间戳
            Calendar calendar = Calendar.getInstance();// 获取日历对象
            // Hour and minute give the seconds elapsed today, which set the boundary between today
            // and yesterday; seconds within the current minute are ignored.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);// 获取当前小时数（24小时制）
            int minute = calendar.get(Calendar.MINUTE);// 获取当前分钟数

            long diffTime = currTime - timestamp;// 时间差（秒）
            // Future dates give a negative difference and also land here.
            if (diffTime <= 2 * 60)// 2分钟
                dateFormat = YKTApplication.instance.getString(2131820944);
            else if (diffTime < (60 * 60)) {// 1小时内
                long time = diffTime / 60;
                dateFormat = time + YKTApplication.instance.getString(2131820943);
            } else if (diffTime < (3600 * hour + 60 * minute)) {// 今天内
                dateFormat = diffTime / 60 / 60 + YKTApplication.instance.getString(2131820942);
            } else if (diffTime < (3600 * (hour + 24) + 60 * minute)) {// 昨天
                dateFormat = YKTApplication.instance.getString(2131820946);
            } else {// 昨天之外
                sdf.applyPattern(YKTApplication.instance.getString(2131820945));

                return sdf.format(d);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A null, unparsable or mismatched date gives "".
            return "";
        }
        return dateFormat;
    }

    public static String formatTime(long time) {
        // Delegates to the two-argument form with a fixed pattern in the China locale.
        return formatTime(time, "yyy-MM-dd HH:mm:ss");
    }

    public static String formatTime(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                format, Locale.CHINA);
        return sdf.format(new Date(time));
    }

    private static String tranDiffFormat(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                format, Locale.CHINA);
        Date d = new Date();
        try {
            d = sdf.parse(date);
            sdf.applyPattern("yyyy\u5e74MM\u6708dd\u65e5");

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(d);
    }

}
