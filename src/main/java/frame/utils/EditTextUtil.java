/*
 * Classifies one char as a line break, an ASCII letter, a plain space or an ASCII digit; other
 * scripts and other whitespace return false.
 */
package frame.utils;

/**
 * 输入字符的分类
 */
public class EditTextUtil {

    public static boolean isWarp(char c) {
        return c == '\n' || c == '\r';
    }

    public static boolean isEnglish(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static boolean isSpace(char c) {
        return c == ' ';
    }

    public static boolean isNumber(char c) {
        return c >= '0' && c <= '9';
    }
}
