/*
 * Builds and holds the list of classroom desktops with their students, and answers lookups by
 * desktop id. doHandleRelation takes a class-detail response, clears the list and groups the
 * relations in a background task. Group relations become desktop entries whose students come from
 * the local relation table. Personal relations add students, creating missing Student rows. All
 * unique students fill an "all" entry. The finished list is sorted through a TreeSet and published
 * only if no newer response has arrived; it is then broadcast, and its first entry after sorting
 * goes to the listener. The query methods read the same list under the instance lock.
 */
package com.xh.business_module.helper;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ClassDetailRelationResponseBean;
import com.xh.business_module.db.ClassStudentRelation;
import com.xh.business_module.db.Student;
import com.xh.business_module.dbhelper.ClassStudentRelationDaoHelper;
import com.xh.business_module.dbhelper.StudentDaoHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.responsebean.ClassDetailResponseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class DeskTopRelationHelper {

    private static DeskTopRelationHelper deskTopRelationHelper;

    /**
     * Latest response given to doHandleRelation; the background task compares against it to drop
     * the results of an older call.
     */
    private ClassDetailResponseBean classDetailResponseBean;
    /**
     * A single listener, shared by doHandleRelation results and queryItemByDeskTopId.
     */
    private IRelationCallBackListener relationCallBackListener;
    /**
     * Replaced by a new list when a build completes rather than filled in place; volatile so other
     * threads see the new reference. getLists returns the live list.
     */
    volatile ArrayList<ClassRoomShowBean> lists = new ArrayList<>();

    public ArrayList<ClassRoomShowBean> getLists() {
        return lists;
    }

    public void setLists(ArrayList<ClassRoomShowBean> lists) {
        this.lists = lists;
    }

    /**
     * Returns the static shared instance for chaining.
     */
    public DeskTopRelationHelper setRelationCallBackListener(IRelationCallBackListener relationCallBackListener) {
        this.relationCallBackListener = relationCallBackListener;
        return deskTopRelationHelper;
    }


    /**
     * DAO helpers fetched once, when the instance is built.
     */
    private ClassStudentRelationDaoHelper classStudentRelationDaoHelper = ClassStudentRelationDaoHelper.getInstance();
    private StudentDaoHelper studentDaoHelper = StudentDaoHelper.getInstance();

    /**
     * Lazily creates the shared instance; the method is synchronized, so racing callers still get
     * one instance.
     */
    public static synchronized DeskTopRelationHelper getInstance() {
        if (deskTopRelationHelper == null) {
            synchronized (DeskTopRelationHelper.class) {
                if (deskTopRelationHelper == null) {
                    deskTopRelationHelper = new DeskTopRelationHelper();
                }
            }
        }
        return deskTopRelationHelper;
    }

    /**
     * The list is cleared at once and rebuilt in an AbstractRxAsyncTask; lookups made before the
     * rebuild finishes see an empty list.
     */
    public synchronized void doHandleRelation(ClassDetailResponseBean classDetailResponseBean) {
        ZhLog.logNoToSave("处理关系doHandleRelation");
        this.classDetailResponseBean = classDetailResponseBean;
        final ClassDetailResponseBean responseBean = classDetailResponseBean;
        lists.clear();
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                //设置额外学生信息
                ClassRoomConfig.getInstance().setExtraStudents(responseBean.getData().getExtraStudents());
                // Built in a local list and published only when complete.
                ArrayList<ClassRoomShowBean> lists = new ArrayList<>();
                //添加所有学生，过滤相同学生
                ArrayList<Long> stuIds = new ArrayList<>();
                // 添加全部桌面,所有桌面统计

                ArrayList<ClassDetailRelationResponseBean> list = responseBean.getData().getRelations();
                if (list != null && list.size() > 0) {
                    ArrayList<ClassDetailRelationResponseBean> fenZulist = new ArrayList<>();
                    ArrayList<ClassDetailRelationResponseBean> geRenlist = new ArrayList<>();

                    for (ClassDetailRelationResponseBean bean : list) {
                        int type = bean.getType();
                        // Relations whose type is neither 0 nor 1 are ignored.
                        if (type == 1) {//分组，分组用来填充所有学生
                            fenZulist.add(bean);
                        } else if (type == 0) {//个人分组直接填充列表
                            geRenlist.add(bean);
                        }
                    }

                    // The "all" entry is filled by both the group pass and the personal pass, and
                    // is only inserted once both are done.
                    ClassRoomShowBean quanBuef = new ClassRoomShowBean();
                    quanBuef.setTitle("全部");
                    quanBuef.setDeskTopId(responseBean.getData().getAllDesktopId());

                    if (fenZulist.size() > 0) {
                        for (ClassDetailRelationResponseBean ftItem : fenZulist) {
                            ClassRoomShowBean ft = new ClassRoomShowBean();
                            ft.setTitle(ftItem.getLabelName());
                            ft.setDeskTopId(ftItem.getDesktopId());//设置桌面Id
                            // Students of a group come from the local relation table by the
                            // group's label id, not from the response.
                            ArrayList<ClassStudentRelation> classStudentRelations = classStudentRelationDaoHelper.queryList(ftItem.getLabelId());
                            if (classStudentRelations != null && classStudentRelations.size() > 0) {
                                for (ClassStudentRelation classStudentRelation : classStudentRelations) {
                                    Student stu = classStudentRelation.getStudent();
                                    if (stu != null) {
                                        ClassRoomStuListBean classRoomStuListBean = new ClassRoomStuListBean();
                                        classRoomStuListBean.setStuName(stu.getUserName());
                                        classRoomStuListBean.setStuUserId(stu.getUserId());
                                        classRoomStuListBean.setLetters(stu.getLetters());
                                        ft.addSubItem(classRoomStuListBean);
                                        // stuIds keeps "all" free of duplicates: a student in two
                                        // groups appears in both group entries but once in "all".
                                        // contains is a linear scan of the ArrayList.
                                        if (!stuIds.contains(stu.getUserId())) {
                                            //添加所有学生，过滤相同学生
                                            stuIds.add(stu.getUserId());
                                            quanBuef.addSubItem(classRoomStuListBean);
                                        }
                                    }
                                }
                                // The subtitle counts every relation row, including rows whose
                                // student is null, so it can be larger than the number of listed
                                // students.
                                ft.setSubTitle("" + classStudentRelations.size());
                            }
                            //多于一组的时候显示列表
                            if (fenZulist.size() > 1) {
                                lists.add(ft);
                            }
                        }
                    }
                    //处理个人分组
                    if (geRenlist.size() > 0) {
                        for (ClassDetailRelationResponseBean item : geRenlist) {
                            // A personal relation's label id is looked up as a student id. A
                            // missing student is inserted with the label name and empty or zero
                            // other fields, so the next build finds it in the database.
                            Student stu = studentDaoHelper.queryStudentByStudentId(item.getLabelId());
                            if (stu == null) {
                                stu = new Student(item.getLabelId(), item.getLabelName(), "", "", 0, 0, "", "", "");
                                studentDaoHelper.insert(stu);
                            }
                            if (stu != null) {
                                // Students already added through a group are skipped, and personal
                                // relations never get an entry of their own.
                                if (!stuIds.contains(stu.getUserId())) {
                                    ClassRoomStuListBean classRoomStuListBean = new ClassRoomStuListBean();
                                    classRoomStuListBean.setStuName(stu.getUserName());
                                    classRoomStuListBean.setStuUserId(stu.getUserId());
                                    classRoomStuListBean.setLetters(stu.getLetters());
                                    stuIds.add(stu.getUserId());
                                    quanBuef.addSubItem(classRoomStuListBean);
                                }
                            }
                        }
                    }
                    // The subtitle counts the unique students in "all".
                    quanBuef.setSubTitle("" + quanBuef.getSubItems().size());
                    lists.add(0, quanBuef);
                } else {
                    // A null or empty relation list yields only the "all" entry, with subtitle 0.
                    ClassRoomShowBean quanBuef = new ClassRoomShowBean();
                    quanBuef.setTitle("全部");
                    quanBuef.setDeskTopId(responseBean.getData().getAllDesktopId());
                    quanBuef.setSubTitle("" + 0);
                    lists.add(quanBuef);
                }
                // Order comes from ClassRoomShowBean's natural ordering; entries that compare as
                // equal collapse into one in the TreeSet.
                ArrayList<ClassRoomShowBean> sorted = new ArrayList<ClassRoomShowBean>(new TreeSet<ClassRoomShowBean>(lists));
                synchronized (DeskTopRelationHelper.this) {
                    // If a newer doHandleRelation call has replaced classDetailResponseBean, this
                    // result is dropped and the newer build publishes instead.
                    if (DeskTopRelationHelper.this.classDetailResponseBean == responseBean) {
                        DeskTopRelationHelper.this.lists = sorted;
                    }
                }
                return "success";
            }

            @Override
            protected void onResult(String result) {
                // Reads the published list, which may belong to a newer call if this result was
                // dropped; nothing is sent while it is still empty.
                ArrayList<ClassRoomShowBean> lists = DeskTopRelationHelper.this.lists;
                if (lists.size() > 0) {
                    //处理关系完之后告诉全部。
                    ContextMessage.sendMsg("get_all_desktop_relation_list", lists);
                    if (relationCallBackListener != null) {
                        relationCallBackListener.callBackRelation(lists.get(0));
                    }
                }
            }
        }.execute();
    }


    /**
     * 通过桌面Id查询数据
     *
     * @param desktopId
     */
    public synchronized void queryItemByDeskTopId(String desktopId) {
        // Only the first entry with a matching id triggers the callback, and no match calls
        // nothing; desktopId must not be null.
        for (int i = 0; i < lists.size(); i++) {
            ClassRoomShowBean showBean = lists.get(i);
            if (desktopId.equals(showBean.getDeskTopId())) {
                //找到数据,调用回调
                if (relationCallBackListener != null) {
                    relationCallBackListener.callBackRelation(showBean);
                }
                break;
            }
        }
    }

    /**
     * 通过桌面Id查询数据
     *
     * @param desktopId
     */
    public synchronized List<ClassRoomStuListBean> queryItemListByDeskTopId(String desktopId) {
        // Returns the entry's live sub-item list, or null when no entry matches.
        for (int i = 0; i < lists.size(); i++) {
            ClassRoomShowBean showBean = lists.get(i);
            if (desktopId.equals(showBean.getDeskTopId())) {
                //找到数据
                return showBean.getSubItems();
            }
        }
        return null;
    }

    /**
     * 获取当前桌面课堂学生数量
     *
     * @return
     */
    public synchronized int getCurrentDeskTopNumbers() {
        // Counts the students of the desktop the class began on. Any exception, such as a null
        // begin desktop id, is printed and 0 is returned, as it is when nothing matches.
        try {
            for (int i = 0; i < lists.size(); i++) {
                ClassRoomShowBean showBean = lists.get(i);
                if (ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId().equals(showBean.getDeskTopId())) {
                    //找到数据
                    return showBean.getSubItems().size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 通过桌面Id查询数据所在位置
     *
     * @param desktopId
     */
    public synchronized int queryPositionByDeskTopId(String desktopId) {
        // No match also returns 0, the same value as a match at the first position.
        for (int i = 0; i < lists.size(); i++) {
            ClassRoomShowBean showBean = lists.get(i);
            if (desktopId.equals(showBean.getDeskTopId())) {
                //找到数据
                return i;
            }
        }
        return 0;
    }


    public interface IRelationCallBackListener {
        /**
         * Receives one desktop entry: either the first of a newly built list or the match from
         * queryItemByDeskTopId.
         */
        void callBackRelation(ClassRoomShowBean desktopRelation);
    }
}
