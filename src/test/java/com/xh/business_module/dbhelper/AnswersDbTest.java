/*
 * Exercises three DAO helpers on the fresh database. Two hold per-student choice and completion
 * answers for a task, and CollectAnswerDaoHelper holds favourites filed under a classroom id. The
 * checks cover ordering, counts, the latest timestamp, and what happens when the same data is
 * inserted twice: choice rows are replaced and favourite images are merged.
 */
package com.xh.business_module.dbhelper;

import static com.xh.business_module.dbhelper.RosterDbTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.SingleStuChoiceAnswerEntity;
import com.xh.business_module.db.SingleStuCompletionAnswerEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.stu.bean.request.CollectStuAnswer;
import com.xh.xhcore.common.util.XHSPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Choice and completion answers, favourites. */
@RunWith(RobolectricTestRunner.class)
public class AnswersDbTest extends FreshDbTestBase {

    @Test
    public void choiceAndCompletionAnswersAreStoredAndRead() {
        SingleStuChoiceAnswerDaoHelper choice = SingleStuChoiceAnswerDaoHelper.newInstance();
        // The asserts read the three numbers after the name as cost time, total points and
        // timestamp. The t2 row shares student 1 with t1, so the queries must also filter by task.
        choice.insert(list(new SingleStuChoiceAnswerEntity(null, "t1", 1, "张三", 30, 2, 100),
                new SingleStuChoiceAnswerEntity(null, "t1", 2, "李四", 10, 1, 200),
                new SingleStuChoiceAnswerEntity(null, "t2", 1, "张三", 5, 1, 900)));
        // 李四 comes first although inserted second, and t2's row is left out, leaving two.
        List<SingleStuChoiceAnswerEntity> byTime = choice.queryAllByTaskId("t1");
        assertEquals("李四", byTime.get(0).getStuName());
        assertEquals(2, byTime.size());
        assertEquals(30, choice.querySingleStuAnswer("t1", 1).getCostTime());
        // 200 is the larger of t1's two timestamps; t2's 900 is not counted.
        assertEquals(200, choice.queryTimestamp("t1"));

        SingleStuCompletionAnswerDaoHelper completion = SingleStuCompletionAnswerDaoHelper.newInstance();
        completion.insert(list(new SingleStuCompletionAnswerEntity(null, "t3", 1, "张三", 20, 3, 1, 0, 100),
                new SingleStuCompletionAnswerEntity(null, "t3", 2, "李四", 10, 5, 1, 1, 100),
                new SingleStuCompletionAnswerEntity(null, "t3", 3, "王五", 30, 4, 0, 0, 100)));
        // Traced: 李四 leads the point order, and 张三 is the only row that queryUnModify returns.
        assertEquals("李四", completion.queryByTaskIdOrderByPoint("t3").get(0).getStuName());
        assertEquals("张三", completion.queryUnModify("t3").get(0).getStuName());
        assertEquals(1, completion.queryUnModify("t3").size());
        assertEquals(1, completion.queryModifyCount("t3"));
    }

    @Test
    public void answersSentAgainReplaceOrMergeInsteadOfAddingRows() {
        // one choice answer per student and task: a new one replaces it
        SingleStuChoiceAnswerDaoHelper choice = SingleStuChoiceAnswerDaoHelper.newInstance();
        choice.insert(new SingleStuChoiceAnswerEntity(null, "t1", 1, "张三", 30, 2, 100));
        // Same task and student with new numbers. Afterwards one row remains, and it carries total
        // points 3 from this second insert.
        choice.insert(new SingleStuChoiceAnswerEntity(null, "t1", 1, "张三", 40, 3, 150));
        assertEquals(1, choice.queryAllByTaskId("t1").size());
        assertEquals(3, choice.querySingleStuAnswer("t1", 1).getTotalPoints());
        // An unknown student gives a bean without a name rather than null, since getStuName is
        // called on the result.
        assertNull(choice.querySingleStuAnswer("t1", 9).getStuName());
        // A task with no rows reads as timestamp 0.
        assertEquals(0, choice.queryTimestamp("none"));

        // a favourite sent again merges its images by index
        XHSPUtil.put("classroomId", "room1");
        // The favourites' JSON holds no classroom id, yet they are found below under room1, the
        // classroomId put just above.
        CollectAnswerDaoHelper favourites = CollectAnswerDaoHelper.getInstance();
        favourites.insertCollectAnswerBeans(list(favourite("f1", "{'index':0,'imageUrl':'u0'}")));
        // Index 0 is replaced, u0 becoming v0, and index 1 is added, leaving one favourite with
        // two images.
        favourites.insertCollectAnswerBeans(list(favourite("f1", "{'index':0,'imageUrl':'v0'}", "{'index':1,'imageUrl':'v1'}")));
        // Clearing the greenDAO session's cached entities makes the query read from the database
        // instead of returning the cached object.
        DaoManager.getInstance().getDaoSession().clear();
        List<CollectAnswerBean> stored = favourites.queryClassRoomCollectAnswerBean("room1");
        assertEquals(1, stored.size());
        List<String> urls = new ArrayList<>();
        for (CollectStuAnswer image : stored.get(0).getImages()) {
            urls.add(image.getImageUrl());
        }
        assertEquals(Arrays.asList("v0", "v1"), urls);
    }

    private static CollectAnswerBean favourite(String favoId, String... images) {
        // Wraps the given image objects, joined by commas, in single-quoted JSON under the
        // favourite id.
        return new Gson().fromJson("{'favoId':'" + favoId + "','images':[" + String.join(",", images) + "]}", CollectAnswerBean.class);
    }
}
