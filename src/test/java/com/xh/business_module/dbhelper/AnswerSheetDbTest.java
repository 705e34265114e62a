/*
 * Stores answer sheets through TeacherAnswerSheetDaoHelper and reads them back: student order,
 * per-question strokes, final-score buckets, a sheet sent a second time, and each task's teacher
 * answer. The sheets are parsed by Gson, whose default lenient reading accepts the single-quoted
 * JSON. Each test runs on the fresh database FreshDbTestBase opens.
 */
package com.xh.business_module.dbhelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A task's answer sheet with its students' answers, as TeacherAnswerSheetDaoHelper stores and reads it. */
@RunWith(RobolectricTestRunner.class)
public class AnswerSheetDbTest extends FreshDbTestBase {
    /**
     * Student 1 is corrected, with finalScore 4 and the latest update at 300. Students 2 and 3 are
     * uncorrected, updated at 100 and 200.
     */
    private static final String SHEET = "{'taskId':'t1','setAnswer':false,'rankList':[3,1,2],'scoreMap':{'1':4,'2':1},'stuAnswers':["
            + "{'stuId':1,'stuName':'张三','isCorrected':1,'updateOn':300,'finalScore':4,"
            + "'answers':[{'index':0,'answers':[{'time':11,'reply':'[stroke]','answer':'A'}]}]},"
            + "{'stuId':2,'stuName':'李四','isCorrected':0,'updateOn':100},"
            + "{'stuId':3,'stuName':'王五','isCorrected':0,'updateOn':200}]}";

    @Test
    public void answerSheetKeepsStudentsAnswersRanksAndScores() {
        TeacherAnswerSheetDaoHelper sheets = TeacherAnswerSheetDaoHelper.getInstance();
        // Traced for the order 3,2,1 below: the uncorrected students 3 (200) and 2 (100) come
        // first, latest first, and corrected student 1 comes last.
        sheets.insertAnswersSheetBean(new Gson().fromJson(SHEET, ShortAnswerSheetBean.class), 0);

        // not yet corrected first, then the latest update
        assertEquals(Arrays.asList(3, 2, 1), stuIds(sheets.queryAllStudentAnswersList("t1", false)));
        // The paged query gives 3,1,2, the same order as the sheet's rankList, not the order of
        // the full list.
        assertEquals(Arrays.asList(3, 1, 2), stuIds(sheets.queryNextPageStudentAnswerList("t1", 0, 0)));
        SimpleAnswerUrlBean stroke = sheets.querySingleStuAnswer("t1", 1).getAnswers().get(0).getAnswers().get(0);
        assertEquals("A", stroke.getAnswer());
        assertEquals("[stroke]", stroke.getLocalReply()); // an offline reply is the local strokes
        // The four buckets add up to 2, not to the three students on the sheet.
        assertArrayEquals(new int[]{1, 1, 0, 0}, sheets.queryFinalScoreData("t1")); // bad, perfect, normal, good
    }

    @Test
    public void sheetSentAgainUpdatesItsRowsInsteadOfAddingThem() {
        TeacherAnswerSheetDaoHelper sheets = TeacherAnswerSheetDaoHelper.getInstance();
        sheets.insertAnswersSheetBean(new Gson().fromJson(SHEET, ShortAnswerSheetBean.class), 0);
        // The second sheet differs in two places: student 1's finalScore falls from 4 to 2, and
        // student 2 becomes corrected.
        String again = SHEET.replace("'finalScore':4", "'finalScore':2").replace("'isCorrected':0,'updateOn':100", "'isCorrected':1,'updateOn':100");
        sheets.insertAnswersSheetBean(new Gson().fromJson(again, ShortAnswerSheetBean.class), 0);
        // Still three rows, so a sheet sent again updates its students by task and student rather
        // than adding rows.
        assertEquals(3, sheets.queryAllStudentAnswersList("t1", false).size());
        SimpleStuAnswersBean first = sheets.querySingleStuAnswer("t1", 1);
        assertEquals(2, first.getFinalScore());
        // The server's finalScore is now 2, but the local score keeps the 4 from the first sheet.
        assertEquals(4, first.getLocalFinalScore()); // the teacher's local score survives a refresh
        // One question holding one answer after two inserts, so nested answers are not duplicated
        // either.
        assertEquals(1, first.getAnswers().size());
        assertEquals(1, first.getAnswers().get(0).getAnswers().size());
        assertEquals(1, sheets.querySingleStuAnswer("t1", 2).getIsCorrected());
    }

    @Test
    public void eachTaskKeepsItsOwnTeacherAnswer() throws Exception {
        TeacherAnswerSheetDaoHelper sheets = TeacherAnswerSheetDaoHelper.getInstance();
        // Two tasks, each with setAnswer true, are stored one after the other; the second must not
        // overwrite the first task's answer.
        sheets.insertAnswersSheetBean(new Gson().fromJson("{'taskId':'t1','setAnswer':true,'teacherAnswer':{'teaKeyBoardContent':'A'}}", ShortAnswerSheetBean.class), 0);
        sheets.insertAnswersSheetBean(new Gson().fromJson("{'taskId':'t2','setAnswer':true,'teacherAnswer':{'teaKeyBoardContent':'B'}}", ShortAnswerSheetBean.class), 0);
        assertEquals("A", sheets.querySimpleTeaAnswerHelper("t1").getTeaKeyBoardContent());
        assertEquals("B", sheets.querySimpleTeaAnswerHelper("t2").getTeaKeyBoardContent());
    }

    /**
     * Keeps the list's order, so the asserts check order and not only membership.
     */
    private static List<Integer> stuIds(List<SimpleStuAnswersBean> answers) {
        List<Integer> ids = new ArrayList<>();
        for (SimpleStuAnswersBean a : answers) {
            ids.add(a.getStuId());
        }
        return ids;
    }
}
