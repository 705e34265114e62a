/*
 * Route path constants. As interface fields they are implicitly public static final, and most are
 * built by appending a page name to one of the group prefixes. Because they are compile-time
 * constants, callers get the final strings inlined. Example: TEACHER_PREVIEW_WORD_ACTIVITY is
 * "/business" + "/TeaPreviewWordActivity", giving "/business/TeaPreviewWordActivity".
 */
package com.xh.common.base;

public interface RouterHub {

    /**
     * Group prefixes. Changing one changes every path built from it.
     */
    String ONLINE = "/online";
    String COMMON = "/common";
    //业务组件标识
    String BUSINESS = "/business";
    String TEACHER_PREVIEW_WORD_ACTIVITY = BUSINESS + "/TeaPreviewWordActivity";
    String STUDENT_PREVIEW_WORD_ACTIVITY = BUSINESS + "/StuPreviewWordActivity";

    String BLANK_BOARD_CREATE_ACTIVITY = BUSINESS + "/BlankBoardCreateActivity";
    String BLANK_CHECK_BOARD_ACTIVITY = BUSINESS + "/BlankCheckBoardActivity";
    String BLANK_STUDENT_ACTIVITY = BUSINESS + "/BlankStudentActivity";
    String TOPIC_TYPE_TEXT_DETAIL = BUSINESS + "/topicTextDetail";
    String TOTAL_CORRECT_PAPERS_ACTIVITY = BUSINESS + "/TotalCorrectPapersActivity";


    String TEA_PREVIEW_RECORD_ACTIVITY = BUSINESS + "/TeaPreviewRecordActivity";
    String STU_PREVIEW_RECORD_ACTIVITY = BUSINESS + "/StuPreviewRecordActivity";

    //主平台标识
    String MAIN_TEA = "/main_tea";
    /**
     * MAIN_TEA and MAIN_STU are plain prefixes with no page name appended.
     */
    String MAIN_STU = "/main_stu";

    //选择老师批改
    String CHOICE_TEACHER_ARRANGE_FRAGMENT = BUSINESS + "/ChoiceArrangeFragment";
    //选择老师批改结果查看页面
    String CHOICE_TEACHER_CHECK_ANSWER_ACTIVITY = BUSINESS + "/ChoiceCheckAnswerActivity";
    //完形填空答案展示给学生页面
    String COMPLETION_STUDENT_ACTIVITY = BUSINESS + "/CompletionStudentActivity";
    //学生展示选择列表页面
    String CHOICE_STUDENT_ACTIVITY = BUSINESS + "/ChoiceStudentActivity";
    //展示完型填空页面
    String COMPLETION_CHECK_ACTIVITY = BUSINESS + "/CompletionCheckActivity";
    //多张图片预览
    String IMAGE_IMAGE_GALLERY_ACTIVITY = BUSINESS + "/ImageGalleryActivity";
    //单张图片预览
    String IMAGE_IMAGE_CHECK_ACTIVITY = BUSINESS + "/ImageCheckActivity";
    //一个图片裁切列表页面
    String IMAGE_IMAGE_CROP_ACTIVITY = BUSINESS + "/ImageCropActivity";
    //简单单题目批改页面
    String SIMPLE_TOPIC_ANSWER_ACTIVITY = BUSINESS + "/SimpleAnswerActivity";

    //图片模块标识
    String IMAGE = "/image";
    /**
     * These paths use the ONLINE prefix, not the IMAGE prefix declared just above. Example:
     * "/online/TeaSignActivity".
     */
    String TEA_SIGN_ACTIVITY = ONLINE + "/TeaSignActivity";

    String STU_UN_FINISH_SIGN_ACTIVITY = ONLINE + "/StuUnFinishSignActivity";
    String STU_FINISH_SIGN_ACTIVITY = ONLINE + "/StuFinishSignActivity";

}
