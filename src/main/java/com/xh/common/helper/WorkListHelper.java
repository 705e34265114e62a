/*
 * Caches paged student-answer data in DiskLruCacheHelper as strings, one set of entries for each
 * task and sort value, and reads the entries back. Each key is taskId plus a tag, then the page
 * for content, then sort. The "page" entry holds the last page number written, each "content"
 * entry holds that page's answers as JSON, and "ranklist" and "totalElements" are written only
 * from page 0. Saving runs in AbstractRxAsyncTask.call() and ignores the result. Readers return an
 * empty list or 0 when an entry is missing, empty or fails to parse.
 */
package com.xh.common.helper;

import android.text.TextUtils;

import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.business_module.log.LLog;
import com.xh.common.bean.StudentAnswer;
import com.xh.common.bean.StudentAnswerOverview;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkListHelper {

    /**
     * Every failure, including a null answerSubmitConditionPage, is caught and logged, so the
     * caller gets no sign that the write failed.
     */
    public static void saveToFile(final String taskId, final int page, final int sort, final StudentAnswerOverview answerSubmitConditionPage) {
        new AbstractRxAsyncTask<String>() {

            @Override
            protected String call() {
                try {
                    // Saving page 0 starts a new set: it blanks the earlier set's content pages
                    // and rank list before writing.
                    if (page == 0) {
                        //清空之前缓存的分页数据
                        try {
                            String pageInfo = DiskLruCacheHelper.getInstance().getAsString(taskId + "page" + sort);
                            if (!TextUtils.isEmpty(pageInfo)) {
                                int totalPage = Integer.parseInt(pageInfo);
                                if (totalPage > 0) {
                                    // The loop runs up to totalPage inclusive because the stored
                                    // value is the last page index written; a stored "3" blanks
                                    // content0 through content3. Writing an empty string works as
                                    // a delete, because the readers treat empty as missing.
                                    for (int i = 0; i <= totalPage; i++) {
                                        DiskLruCacheHelper.getInstance().put(taskId + "content" + i + sort, "");
                                    }
                                }
                                DiskLruCacheHelper.getInstance().put(taskId + "ranklist" + sort, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LLog.d("xhhyj", "获取页码失败：" + e.getMessage());
                        }
                    }
                    // Records this page as the newest one written, so the next page-0 save knows
                    // how many content entries to blank.
                    DiskLruCacheHelper.getInstance().put(taskId + "page" + sort, "" + page);
                    DiskLruCacheHelper.getInstance().put(taskId + "content" + page + sort, GsonUtil.toJsonStr(answerSubmitConditionPage.getContent()));
                    // The rank list and total count come only with the first page and are kept for
                    // all later pages.
                    if (page == 0) {
                        DiskLruCacheHelper.getInstance().put(taskId + "ranklist" + sort, GsonUtil.toJsonStr(answerSubmitConditionPage.getRankList()));
                        DiskLruCacheHelper.getInstance().put(taskId + "totalElements" + sort, "" + answerSubmitConditionPage.getTotalElements());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LLog.d("xhhyj", "分页数据写入文件失败：" + e.getMessage());
                }
                return null;
            }

            @Override
            protected void onResult(String str) {
            }
        }.execute();
    }

    /**
     * When data exists it returns Arrays.asList over the parsed array, a fixed-size list that does
     * not allow add or remove; otherwise it returns a fresh, empty ArrayList.
     */
    public static List<Integer> getRankList(String taskId, int sort) {
        List<Integer> rankListTarget = new ArrayList<>();
        try {
            String rankListStr = DiskLruCacheHelper.getInstance().getAsString(taskId + "ranklist" + sort);
            if (!TextUtils.isEmpty(rankListStr)) {
                Integer[] rankList = GsonUtil.fromJson(Integer[].class, rankListStr);
                if (rankList != null) {
                    rankListTarget = Arrays.asList(rankList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LLog.d("xhhyj", "获取rankList失败：" + e.getMessage());
        }
        return rankListTarget;
    }

    public static int getTotalElements(String taskId, int sort) {
        int value = 0;
        try {
            String totalElementsStr = DiskLruCacheHelper.getInstance().getAsString(taskId + "totalElements" + sort);
            if (!TextUtils.isEmpty(totalElementsStr)) {
                // Any parse or unboxing failure is caught below and leaves the result at 0.
                value = GsonUtil.fromJson(Integer.class, totalElementsStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LLog.d("xhhyj", "获取totalElements失败：" + e.getMessage());
        }
        return value;
    }

    /**
     * Reads one page's answers from the content entry for that page and sort. A page that a page-0
     * save has blanked reads as an empty list.
     */
    public static List<StudentAnswer> getStudentAnswers(String taskId, int page, int sort) {
        List<StudentAnswer> listTarget = new ArrayList<>();
        try {
            String listStr = DiskLruCacheHelper.getInstance().getAsString(taskId + "content" + page + sort);
            if (!TextUtils.isEmpty(listStr)) {
                StudentAnswer[] list = GsonUtil.fromJson(StudentAnswer[].class, listStr);
                if (list != null) {
                    listTarget = Arrays.asList(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LLog.d("xhhyj", "获取写入文件的学生分页列表失败：" + e.getMessage());
        }
        return listTarget;
    }
}
