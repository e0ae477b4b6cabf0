package com.fendenix.oaid.utils;

public class StringUtils {
    public static String null2Length0(String s) {
        return s == null ? "" : s;
    }
}
