/*
 * Holds the display labels for student and teacher tags, plus arrays that fix their order; the
 * teacher array is the student one without the note label.
 */
package com.xh.dns;

public class DnsConfig {

    public static final String STU_NOTE = "笔记本";
    public static final String STU_QUESTION = "问贴";
    public static final String STU_SURVEY = "小调查";
    public static final String STU_QUICK = "快答";

    public static final String[] STU_TAG_ARRAY = {STU_NOTE, STU_QUESTION, STU_SURVEY, STU_QUICK};

    public static final String TEA_QUESTION = "问贴";
    public static final String TEA_SURVEY = "小调查";
    public static final String TEA_QUICK = "快答";

    public static final String[] TEA_TAG_ARRAY = {TEA_QUESTION, TEA_SURVEY, TEA_QUICK};

}
