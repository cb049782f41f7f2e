/*
 * Helper for comparing two sets of option names regardless of their order and surrounding spaces.
 */
package com.example.myapplication.entity;

import java.util.Arrays;

public class ArrUtils {

    /**
     * 返回排好序的副本（去掉首尾空白），用于比较多选题的答案与所选选项，原数组不变。
     */
    public static String[] getSortArr(String[] arr) {
        String[] sorted = new String[arr.length];
        for (int i = 0; i < arr.length; i++) {
            // Trims before sorting, so {"C", " A"} becomes {"A", "C"}; a null element throws here.
            sorted[i] = arr[i].trim();
        }
        Arrays.sort(sorted);
        return sorted;
    }
}
