/*
 * Stored temporary answer for one answer sheet: an online/local flag, an added image URL, keyboard
 * data, and handwriting held both as a map from Integer keys to Strings and as a pages string.
 * Values pass through the constructor and setters without any change or check.
 */
package com.xh.business_module.db;

import java.util.Map;

/**
 * 学生临时作答表：isOnLine 0 为线上、1 为本地，按 answerSheetBeanId 归属答题卡
 */
public class SimpleTempAnswerBean {

    private Long id;
    private Long answerSheetBeanId;
    /**
     * Plain int, so any value is accepted; the no-argument constructor leaves it 0.
     */
    private int isOnLine;
    private String addImageUrl;
    private String keyboardData;
    /**
     * The constructor and setter store the given Map reference itself, and the getter returns it,
     * so a change made through any holder of that reference shows in this object too.
     */
    private Map<Integer, String> handWritingMap;
    /**
     * Kept as a separate String beside handWritingMap; nothing here derives one from the other.
     */
    private String handWritingPages;

    public SimpleTempAnswerBean(Long id, Long answerSheetBeanId, int isOnLine, String addImageUrl, String keyboardData, Map<Integer, String> handWritingMap, String handWritingPages) {
        this.id = id;
        this.answerSheetBeanId = answerSheetBeanId;
        this.isOnLine = isOnLine;
        this.addImageUrl = addImageUrl;
        this.keyboardData = keyboardData;
        this.handWritingMap = handWritingMap;
        this.handWritingPages = handWritingPages;
    }

    public SimpleTempAnswerBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAnswerSheetBeanId() {
        return answerSheetBeanId;
    }

    public void setAnswerSheetBeanId(Long answerSheetBeanId) {
        this.answerSheetBeanId = answerSheetBeanId;
    }

    public int getIsOnLine() {
        return isOnLine;
    }

    public void setIsOnLine(int isOnLine) {
        this.isOnLine = isOnLine;
    }

    public String getAddImageUrl() {
        return addImageUrl;
    }

    public void setAddImageUrl(String addImageUrl) {
        this.addImageUrl = addImageUrl;
    }

    public String getKeyboardData() {
        return keyboardData;
    }

    public void setKeyboardData(String keyboardData) {
        this.keyboardData = keyboardData;
    }

    public Map<Integer, String> getHandWritingMap() {
        return handWritingMap;
    }

    public void setHandWritingMap(Map<Integer, String> handWritingMap) {
        this.handWritingMap = handWritingMap;
    }

    public String getHandWritingPages() {
        return handWritingPages;
    }

    public void setHandWritingPages(String handWritingPages) {
        this.handWritingPages = handWritingPages;
    }
}
