/*
 * Holds one page of a submission overview. Nothing here ties the length of rankList to content,
 * and totalElements can exceed the page size. toString prints the lists through each element's
 * toString.
 */
package com.xh.common.bean;

import java.util.List;

/**
 * 作业提交情况的一页：学生提交列表、已提交学生的排名和总人数
 */
public class StudentAnswerOverview {

    private List<StudentAnswer> content;
    private List<Integer> rankList;
    private int totalElements;

    public List<StudentAnswer> getContent() {
        return content;
    }

    public void setContent(List<StudentAnswer> content) {
        this.content = content;
    }

    public List<Integer> getRankList() {
        return rankList;
    }

    public void setRankList(List<Integer> rankList) {
        this.rankList = rankList;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    @Override
    public String toString() {
        return "StudentAnswerOverview{content=" + content + ", rankList=" + rankList + ", totalElements=" + totalElements + "}";
    }
}
