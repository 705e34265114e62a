/*
 * Keeps a short-answer task in greenDAO tables and, where needed, queues downloads of the remote
 * files they point to. The data forms a tree. One ShortAnswerSheetBean per taskId links by
 * answerSheetBeanId to one SimpleStuAnswersBean per student. Each of those links by
 * stuAnswersBeanId to one SimpleAnswerInfoBean per index, and each of those links by
 * answerInfoBeanId to one SimpleAnswerUrlBean per time. Alongside sit a teacher-answer row found
 * through teaAnswerBeanId and two temp-answer rows per sheet, isOnLine 0 for the online copy and 1
 * for the local copy. Most writes look a row up by its parent id and key, then insert it or update
 * it; download callbacks write local file paths back into these rows later.
 */
package com.xh.business_module.dbhelper;

import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.SimpleTeaAnswerBean;
import com.xh.business_module.db.SimpleTempAnswerBean;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.comm.bean.DownloadReplyFileSuccessBean;
import com.xh.comm.bean.ReplyFileBean;
import com.xh.comm.bean.channel.ChannelTeacherAnswerBean;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.comm.manager.DownloadReplyFileManager;
import com.xh.comm.manager.RestoreTeacherAnswerManager;
import com.xh.comm.utils.Utils;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.greendao.DaoSession;
import com.xh.greendao.ShortAnswerSheetBeanDao;
import com.xh.greendao.SimpleAnswerInfoBeanDao;
import com.xh.greendao.SimpleAnswerUrlBeanDao;
import com.xh.greendao.SimpleStuAnswersBeanDao;
import com.xh.greendao.SimpleTeaAnswerBeanDao;
import com.xh.greendao.SimpleTempAnswerBeanDao;
import com.xh.stu.bean.other.StudentTempKeyboardBean;
import com.xh.stu.bean.request.SaveTempAnswerReqBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;

import frame.utils.FileUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lazy singleton over one DaoSession from DaoManager. Each public method finds its answer sheet by
 * taskId first, so a task must be stored through insertAnswersSheetBean before the other methods
 * can affect it.
 */
public class StudentAnswerSheetDaoHelper {
    private static final String TAG = "StudentAnswerSheetDaoHelper";
    /**
     * Shared by every DAO below; several queries call clear() on it, which drops the cached
     * entities of all six DAOs, not only the one being queried.
     */
    private final DaoSession mDaoSession;
    private final ShortAnswerSheetBeanDao mAnswerSheetBeanDao;
    private final SimpleStuAnswersBeanDao mStuAnswersBeanDao;
    private final SimpleAnswerInfoBeanDao mAnswerInfoBeanDao;
    private final SimpleAnswerUrlBeanDao mAnswerUrlBeanDao;
    private final SimpleTempAnswerBeanDao mTempAnswerBeanDao;
    private final SimpleTeaAnswerBeanDao mTeaAnswerBeanDao;
    /**
     * Set on the first call to getInstance and reused after that; the check and the assignment are
     * not synchronized.
     */
    private static StudentAnswerSheetDaoHelper instance;

    /**
     * Takes every DAO from the same session, so clear() on mDaoSession and detachAll() on a single
     * DAO both act on these instances.
     */
    private StudentAnswerSheetDaoHelper() {
        mDaoSession = DaoManager.getInstance().getDaoSession();
        mAnswerSheetBeanDao = mDaoSession.getShortAnswerSheetBeanDao();
        mStuAnswersBeanDao = mDaoSession.getSimpleStuAnswersBeanDao();
        mAnswerInfoBeanDao = mDaoSession.getSimpleAnswerInfoBeanDao();
        mAnswerUrlBeanDao = mDaoSession.getSimpleAnswerUrlBeanDao();
        mTempAnswerBeanDao = mDaoSession.getSimpleTempAnswerBeanDao();
        mTeaAnswerBeanDao = mDaoSession.getSimpleTeaAnswerBeanDao();
    }

    public static StudentAnswerSheetDaoHelper getInstance() {
        if (instance == null) {
            instance = new StudentAnswerSheetDaoHelper();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * Upserts the sheet for answerSheetBean's taskId and then writes its children: student
     * answers, my own answer, the teacher answer and both temp-answer copies. tag chooses which
     * stored rank list receives getRankList(): 0 for the total default order, 1 for the total like
     * order. Any other tag stores only the plain rank list.
     */
    public void insertAnswersSheetBean(ShortAnswerSheetBean answerSheetBean, int tag) {
        if (answerSheetBean == null) {
            return;
        }
        String taskId = answerSheetBean.getTaskId();
        // Looks the sheet up by taskId; an empty taskId gives null here and a toast, so the bean
        // is then inserted as new.
        ShortAnswerSheetBean lastAnswerSheetBean = queryAnswersSheetBean(taskId);
        Long answerSheetBeanId;
        Long teaAnswerBeanId;
        // For an existing sheet, only the fields listed below are copied onto the stored row. Its
        // id, teaAnswerBeanId and the remark rank lists stay as they were, so children keep
        // pointing at the same parents.
        if (lastAnswerSheetBean != null) {
            lastAnswerSheetBean.setFinalScoreStart(answerSheetBean.getFinalScoreStart());
            lastAnswerSheetBean.setModifyCount(answerSheetBean.getModifyCount());
            lastAnswerSheetBean.setModifyStart(answerSheetBean.getModifyStart());
            lastAnswerSheetBean.setCostTime(answerSheetBean.getCostTime());
            lastAnswerSheetBean.setCreateTime(answerSheetBean.getCreateTime());
            lastAnswerSheetBean.setEndTime(answerSheetBean.getEndTime());
            lastAnswerSheetBean.setNowTime(answerSheetBean.getNowTime());
            lastAnswerSheetBean.setTime(answerSheetBean.getTime());
            lastAnswerSheetBean.setTotalCount(answerSheetBean.getTotalCount());
            lastAnswerSheetBean.setNum(answerSheetBean.getNum());
            lastAnswerSheetBean.setWriteType(answerSheetBean.getWriteType());
            lastAnswerSheetBean.setRankList(answerSheetBean.getRankList());
            List<Integer> rankList = answerSheetBean.getRankList();
            // Unlike updateRemarkAnswerList, a tag other than 0 or 1 leaves both total rank lists
            // unchanged.
            if (tag == 0) {
                lastAnswerSheetBean.setTotalDefaultRankList(rankList);
            } else if (tag == 1) {
                lastAnswerSheetBean.setTotalLikeRankList(rankList);
            }

            lastAnswerSheetBean.setSetAnswer(answerSheetBean.getSetAnswer());
            lastAnswerSheetBean.setStuId(answerSheetBean.getStuId());
            lastAnswerSheetBean.setStuName(answerSheetBean.getStuName());
            lastAnswerSheetBean.setSubmited(answerSheetBean.getSubmited());

            lastAnswerSheetBean.setScore(answerSheetBean.getScore());
            lastAnswerSheetBean.setRanking(answerSheetBean.getRanking());

            // Updating the stored row, not inserting the incoming bean, keeps the existing primary
            // key that student and temp-answer rows reference.
            mAnswerSheetBeanDao.update(lastAnswerSheetBean);
            answerSheetBeanId = lastAnswerSheetBean.getId();
            teaAnswerBeanId = lastAnswerSheetBean.getTeaAnswerBeanId();
        } else {
            // New sheets need a teaAnswerBeanId before any teacher answer exists. It is built from
            // the current time as yyyyMMddHHmmss digits, a 14-digit long.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            String time = dateFormat.format(new Date());
            Long id = Long.parseLong(time);
            // If another sheet already holds that value it is raised by one until free. Two sheets
            // created in the same second therefore get consecutive ids, the second being the first
            // plus 1.
            while (mAnswerSheetBeanDao.queryBuilder()
                    .where(ShortAnswerSheetBeanDao.Properties.TeaAnswerBeanId.eq(id))
                    .count() > 0) {
                id = id + 1;
            }
            // This same value becomes the primary key of the teacher-answer row in
            // insertTeacherAnswer, which is how the sheet and its teacher answer find each other.
            answerSheetBean.setTeaAnswerBeanId(id);
            List<Integer> rankList = answerSheetBean.getRankList();
            if (tag == 0) {
                answerSheetBean.setTotalDefaultRankList(rankList);
            } else if (tag == 1) {
                answerSheetBean.setTotalLikeRankList(rankList);
            }
            //保存数据库,自动生产这几个子数据主键id。并回刷写进去时从数据库返回的id
            mAnswerSheetBeanDao.insert(answerSheetBean);
            // Read after insert, since greenDAO fills in the generated key on the entity.
            answerSheetBeanId = answerSheetBean.getId();
            teaAnswerBeanId = id;
        }

        // Child writes run after the sheet row is saved; an exception in any of them is only
        // printed. The sheet row stays, and children written before the failure are kept.
        try {
            // Other students' answers and my own answer go through the same upsert, keyed by sheet
            // id and student id.
            insertStuAnswersBean(taskId,answerSheetBeanId, answerSheetBean.getStuAnswers2(), answerSheetBean.getMyAnswer());
            //老师正批作答
            insertTeacherAnswer(teaAnswerBeanId, answerSheetBean.getTeacherAnswer2());
            // Both temp copies are written only when the server sent a temp answer; otherwise any
            // stored temp rows are left as they are.
            SimpleTempAnswerBean tempAnswerBean = answerSheetBean.getTempAnswer();
            if (tempAnswerBean != null) {
                //我的线上临时作答
                insertMyOnlineTempAnswer(answerSheetBeanId, tempAnswerBean);
                //我的本地临时作答
                insertMyLocalTempAnswer(taskId, answerSheetBeanId, tempAnswerBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts reviewed student answers for a stored sheet, then stores rankList as a remark rank
     * list. tag 0 selects the default order and any other value the like order. Does nothing if no
     * sheet exists for taskId.
     */
    public void updateRemarkAnswerList(String taskId, List<SimpleStuAnswersBean> stuAnswersBeans, List<Integer> rankList, int tag) {
        ShortAnswerSheetBean answerSheetBean = queryAnswersSheetBean(taskId);
        if (answerSheetBean == null) {
            return;
        }
        Long answerSheetBeanId = answerSheetBean.getId();
        //老师复批学生作答
        if (stuAnswersBeans != null) {
            // init runs before the upserts and startDownloadFileService after them. Reply files
            // queued by insertAnswerUrlBean during the loop are then started for this task
            // together.
            DownloadReplyFileManager.getInstance().init();
            for (SimpleStuAnswersBean stuAnswersBean : stuAnswersBeans) {
                insertSingleStudentAnswer(taskId, answerSheetBeanId, stuAnswersBean);
            }
            DownloadReplyFileManager.getInstance().startDownloadFileService(taskId);
        }

        // The rank list is stored even when stuAnswersBeans is null, so a call with only a new
        // order still updates it.
        if (tag == 0) {
            answerSheetBean.setRemarkDefaultRankList(rankList);
        } else {
            answerSheetBean.setRemarkLikeRankList(rankList);
        }
        mAnswerSheetBeanDao.update(answerSheetBean);
    }

    /**
     * Builds a new teacher-answer bean from the channel message and passes it to
     * insertTeacherAnswer under the sheet's teaAnswerBeanId. Nothing happens if the task has no
     * stored sheet.
     */
    public void updateTeacherAnswer(String taskId, ChannelTeacherAnswerBean channelTeacherAnswerBean) {
        ShortAnswerSheetBean answerSheetBean = queryAnswersSheetBean(taskId);
        if (answerSheetBean != null) {
            Long teaAnswerBeanId = answerSheetBean.getTeaAnswerBeanId();
            //老师正批作答更新
            SimpleTeaAnswerBean newTeacherAnswerBean = new SimpleTeaAnswerBean();
            // Only board size, image, keyboard and handwriting data come from the message; other
            // fields of the new bean stay at their defaults.
            newTeacherAnswerBean.setBoardWidth(channelTeacherAnswerBean.getBoardWidth());
            newTeacherAnswerBean.setBoardHeight(channelTeacherAnswerBean.getBoardHeight());
            newTeacherAnswerBean.setImageUrl(channelTeacherAnswerBean.getImageParams());
            newTeacherAnswerBean.setTeaKeyBoardContent(channelTeacherAnswerBean.getKeyBoardParams());
            newTeacherAnswerBean.setTeaHandWritingStokes(channelTeacherAnswerBean.getHandWritingParams());
            insertTeacherAnswer(teaAnswerBeanId, newTeacherAnswerBean);
        }
    }

    /**
     * Stores a teacher answer under teaAnswerBeanId and hands it to RestoreTeacherAnswerManager,
     * whose callbacks write the resulting bean back. A null bean does nothing.
     */
    private void insertTeacherAnswer(Long teaAnswerBeanId, SimpleTeaAnswerBean teacherAnswerBean) {
        if (teacherAnswerBean == null) {
            return;
        }
        SimpleTeaAnswerBean lastTeacherAnswerBean = queryTeacherAnswerBean(teaAnswerBeanId);
        // First time: the row is inserted with its id forced to teaAnswerBeanId. The same object
        // is given to the manager as both the stored and the new answer, with true as the first
        // argument.
        if (lastTeacherAnswerBean == null) {
            teacherAnswerBean.setId(teaAnswerBeanId);
            mTeaAnswerBeanDao.insert(teacherAnswerBean);
            RestoreTeacherAnswerManager.getInstance().init(true, teacherAnswerBean, teacherAnswerBean, new RestoreTeacherAnswerManager.IRestoreTeacherAnswerObserver() {
                @Override
                public void onDownloadSuccess(SimpleTeaAnswerBean answerBean) {
                    Log.d("devtrace", "insert 下载成功: " + System.currentTimeMillis());
                    // Success and failure both update the row with the bean the manager returns.
                    // Only success also broadcasts action_stu_download_teacher_answer.
                    mTeaAnswerBeanDao.update(answerBean);
                    ContextMessage.sendMsg("action_stu_download_teacher_answer", "");
                }

                @Override
                public void onDownloadFailed(SimpleTeaAnswerBean answerBean, String errMsg) {
                    mTeaAnswerBeanDao.update(answerBean);
                }
            });
        } else {
            // Row already present: the manager gets the stored bean and the new one separately,
            // with false. Both callbacks then update the row with whatever bean comes back.
            RestoreTeacherAnswerManager.getInstance().init(false, lastTeacherAnswerBean, teacherAnswerBean, new RestoreTeacherAnswerManager.IRestoreTeacherAnswerObserver() {
                @Override
                public void onDownloadSuccess(SimpleTeaAnswerBean answerBean) {
                    Log.d("devtrace", "update 下载成功: " + System.currentTimeMillis());
                    mTeaAnswerBeanDao.update(answerBean);
                    ContextMessage.sendMsg("action_stu_download_teacher_answer", "");
                }

                @Override
                public void onDownloadFailed(SimpleTeaAnswerBean answerBean, String errMsg) {
                    mTeaAnswerBeanDao.update(answerBean);
                }
            });
        }
    }

    /**
     * Returns the unique sheet for taskId, or null. An empty taskId shows a short toast and
     * returns null before any query.
     */
    public ShortAnswerSheetBean queryAnswersSheetBean(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            ToastUtils.showShort("taskId为空");
            return null;
        }
        // Clearing the whole session forces a fresh read from the database instead of a cached
        // entity. Objects loaded earlier through any DAO are no longer tied to the session after
        // this.
        mDaoSession.clear();
        // greenDAO's unique() returns null when no row matches and throws when more than one does.
        ShortAnswerSheetBean bean = mAnswerSheetBeanDao.queryBuilder()
                .where(ShortAnswerSheetBeanDao.Properties.TaskId.eq(taskId))
                .unique();
        return bean;
    }

    /**
     * Reads finalScoreStart for the task's sheet, giving false for an empty taskId or a missing
     * sheet. It detaches only the sheet DAO's cache and shows no toast.
     */
    public boolean isFinalCommentOpen(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return false;
        }
        mAnswerSheetBeanDao.detachAll();
        ShortAnswerSheetBean bean = mAnswerSheetBeanDao.queryBuilder()
                .where(ShortAnswerSheetBeanDao.Properties.TaskId.eq(taskId))
                .unique();
        if (bean == null) {
            return false;
        }
        boolean finalCommentOpen = bean.getFinalScoreStart();
        return finalCommentOpen;
    }

    /**
     * Upserts each student answer and then my own answer inside one init/startDownloadFileService
     * bracket, so their queued reply files start in one batch. A null list skips only the list;
     * myAnswer is still written.
     */
    private void insertStuAnswersBean(String taskId, Long answerSheetBeanId, List<SimpleStuAnswersBean> stuAnswersBeans, SimpleStuAnswersBean myAnswer) {
        DownloadReplyFileManager.getInstance().init();
        if (stuAnswersBeans != null) {
            for (SimpleStuAnswersBean stuAnswersBean : stuAnswersBeans) {
                insertSingleStudentAnswer(taskId, answerSheetBeanId, stuAnswersBean);
            }
        }
        if (myAnswer != null) {
            insertSingleStudentAnswer(taskId, answerSheetBeanId, myAnswer);
        }
        DownloadReplyFileManager.getInstance().startDownloadFileService(taskId);
    }

    /**
     * Upserts one student's answer under the sheet, keyed by stuId, then passes the incoming
     * bean's answer infos down with the resulting row id.
     */
    private void insertSingleStudentAnswer(String taskId, Long answerSheetBeanId, SimpleStuAnswersBean stuAnswersBean) {
        SimpleStuAnswersBean lastStuAnswersBean = querySingleStudentAnswersList(answerSheetBeanId, stuAnswersBean.getStuId());
        Long stuAnswersBeanId;
        // A new answer is inserted as the incoming object itself, with its parent id set first.
        if (lastStuAnswersBean == null) {
            stuAnswersBean.setAnswerSheetBeanId(answerSheetBeanId);
            mStuAnswersBeanDao.insert(stuAnswersBean);
            stuAnswersBeanId = stuAnswersBean.getId();
        } else {
            // An existing row takes only these fields. Its id, stuId and sheet link stay, and so
            // does localFinalScore, which keeps a teacher's unsent local score across syncs.
            lastStuAnswersBean.setHomeworkId(stuAnswersBean.getHomeworkId());
            lastStuAnswersBean.setClassName(stuAnswersBean.getClassName());
            lastStuAnswersBean.setStuName(stuAnswersBean.getStuName());
            lastStuAnswersBean.setCostTime(stuAnswersBean.getCostTime());
            lastStuAnswersBean.setIsCorrected(stuAnswersBean.getIsCorrected());
            lastStuAnswersBean.setUpdateOn(stuAnswersBean.getUpdateOn());
            lastStuAnswersBean.setIsCollected(stuAnswersBean.getIsCollected());
            lastStuAnswersBean.setSelfComment(stuAnswersBean.getSelfComment());
            lastStuAnswersBean.setIsModified(stuAnswersBean.getIsModified());
            lastStuAnswersBean.setIsTag(stuAnswersBean.getIsTag());
            lastStuAnswersBean.setIsCorrecting(stuAnswersBean.getIsCorrecting());
            lastStuAnswersBean.setIsLike(stuAnswersBean.getIsLike());
            lastStuAnswersBean.setLikeCount(stuAnswersBean.getLikeCount());
            lastStuAnswersBean.setWriteType(stuAnswersBean.getWriteType());
            lastStuAnswersBean.setFinalScore(stuAnswersBean.getFinalScore());

            mStuAnswersBeanDao.update(lastStuAnswersBean);
            stuAnswersBeanId = lastStuAnswersBean.getId();
        }

        // The row id from either branch, not the incoming bean's id, becomes the parent key of the
        // answer infos.
        insertAnswerInfoBean(stuAnswersBeanId, stuAnswersBean.getAnswers(),taskId,stuAnswersBean.getStuId());
    }

    /**
     * Fetches the teacher answer by primary key, after detaching cached teacher-answer entities so
     * the row is read again.
     */
    private SimpleTeaAnswerBean queryTeacherAnswerBean(Long teaAnswerBeanId) {
        mTeaAnswerBeanDao.detachAll();
        SimpleTeaAnswerBean bean = mTeaAnswerBeanDao.queryBuilder()
                .where(SimpleTeaAnswerBeanDao.Properties.Id.eq(teaAnswerBeanId))
                .unique();
        return bean;
    }

    /**
     * Finds one student's answer by sheet id and student id, after clearing the session so the row
     * is read fresh.
     */
    private SimpleStuAnswersBean querySingleStudentAnswersList(Long answerSheetBeanId, int stuId) {
        mDaoSession.clear();
        SimpleStuAnswersBean bean = mStuAnswersBeanDao.queryBuilder()
                .where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answerSheetBeanId),
                        SimpleStuAnswersBeanDao.Properties.StuId.eq(stuId))
                .unique();
        return bean;
    }

    /**
     * Same lookup but starting from a taskId. Returns null when the task has no sheet or the
     * student has no row.
     */
    private SimpleStuAnswersBean querySingleStudentAnswersList(String taskId, int stuId) {
        mDaoSession.clear();
        // queryAnswersSheetBean clears the session once more, so the sheet read here is also
        // fresh.
        ShortAnswerSheetBean lastAnswerSheetBean = queryAnswersSheetBean(taskId);
        if (lastAnswerSheetBean != null) {
            SimpleStuAnswersBean bean = mStuAnswersBeanDao.queryBuilder()
                    .where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(lastAnswerSheetBean.getId()),
                            SimpleStuAnswersBeanDao.Properties.StuId.eq(stuId))
                    .unique();
            return bean;
        }
        return null;
    }

    /**
     * Upserts each answer info under a student answer, keyed by index. taskId and stuId are passed
     * on only so queued reply downloads can name their target.
     */
    private void insertAnswerInfoBean(Long stuAnswersBeanId, List<SimpleAnswerInfoBean> answerInfoBeans,String taskId, int stuId) {
        if (answerInfoBeans == null) {
            return;
        }
        for (SimpleAnswerInfoBean answerInfoBean : answerInfoBeans) {
            // At most one info per student answer and index is expected; unique() throws if two
            // match.
            SimpleAnswerInfoBean lastAnswerInfoBean = mAnswerInfoBeanDao.queryBuilder()
                    .where(SimpleAnswerInfoBeanDao.Properties.StuAnswersBeanId.eq(stuAnswersBeanId),
                            SimpleAnswerInfoBeanDao.Properties.Index.eq(answerInfoBean.getIndex()))
                    .unique();
            Long answerInfoBeanId;
            if (lastAnswerInfoBean == null) {
                answerInfoBean.setStuAnswersBeanId(stuAnswersBeanId);
                mAnswerInfoBeanDao.insert(answerInfoBean);
                answerInfoBeanId = answerInfoBean.getId();
            } else {
                // For an existing info only wkJson is refreshed before its URL children are
                // processed.
                lastAnswerInfoBean.setWkJson(answerInfoBean.getWkJson());
                mAnswerInfoBeanDao.update(lastAnswerInfoBean);
                answerInfoBeanId = lastAnswerInfoBean.getId();
            }
            // The index is passed down so a queued reply download can later be matched back to
            // this info in updateDownloadReplyFilePath.
            insertAnswerUrlBean(answerInfoBeanId, answerInfoBean.getAnswers(),taskId,stuId,answerInfoBean.getIndex());
        }
    }

    /**
     * Upserts the isOnLine 0 row, the server's copy of my temp answer. A new row is the given bean
     * itself; an existing row takes its image, keyboard, handwriting map and pages.
     */
    private void insertMyOnlineTempAnswer(Long answerSheetBeanId, SimpleTempAnswerBean tempAnswerBean) {
        if (tempAnswerBean != null) {
            SimpleTempAnswerBean lastSimpleTempAnswerBean = mTempAnswerBeanDao.queryBuilder()
                    .where(SimpleTempAnswerBeanDao.Properties.AnswerSheetBeanId.eq(answerSheetBeanId),
                            SimpleTempAnswerBeanDao.Properties.IsOnLine.eq(0))
                    .unique();
            if (lastSimpleTempAnswerBean == null) {
                tempAnswerBean.setIsOnLine(0);
                tempAnswerBean.setAnswerSheetBeanId(answerSheetBeanId);
                mTempAnswerBeanDao.insert(tempAnswerBean);
            } else {
                lastSimpleTempAnswerBean.setAddImageUrl(tempAnswerBean.getAddImageUrl());
                lastSimpleTempAnswerBean.setKeyboardData(tempAnswerBean.getKeyboardData());
                lastSimpleTempAnswerBean.setHandWritingMap(tempAnswerBean.getHandWritingMap());
                lastSimpleTempAnswerBean.setHandWritingPages(tempAnswerBean.getHandWritingPages());
                mTempAnswerBeanDao.update(lastSimpleTempAnswerBean);
            }
        }
    }

    /**
     * Keeps the isOnLine 1 row, my local temp answer. Its keyboard and handwriting files are
     * downloaded from the online data, and the callbacks later store the local paths in that row.
     */
    private void insertMyLocalTempAnswer(String taskId, Long answerSheetBeanId, SimpleTempAnswerBean tempAnswerBean) {
        SimpleTempAnswerBean lastSimpleTempAnswerBean = mTempAnswerBeanDao.queryBuilder()
                .where(SimpleTempAnswerBeanDao.Properties.AnswerSheetBeanId.eq(answerSheetBeanId),
                        SimpleTempAnswerBeanDao.Properties.IsOnLine.eq(1))
                .unique();
        // With no local row yet, a fresh bean gets only the image list. Keyboard data and the
        // handwriting map stay empty until each download succeeds and fills them.
        if (lastSimpleTempAnswerBean == null) {
            SimpleTempAnswerBean localTempAnswerBean = new SimpleTempAnswerBean();
            localTempAnswerBean.setAnswerSheetBeanId(answerSheetBeanId);
            localTempAnswerBean.setIsOnLine(1);
            localTempAnswerBean.setAddImageUrl(tempAnswerBean.getAddImageUrl());
            // The row is inserted before the downloads start, because their callbacks find it
            // through queryMyLocalTempAnswer and would otherwise drop the result.
            mTempAnswerBeanDao.insert(localTempAnswerBean);
            //下载线上临时键盘和笔迹文件
            setMyLocalKeyboardData(taskId,tempAnswerBean.getKeyboardData());
            setMyLocalHandwritingData(taskId,null,tempAnswerBean.getHandWritingMap());
        } else {
            // Local keyboard data is a JSON string with a file path. It is downloaded again when
            // it cannot be parsed or its file no longer exists.
            StudentTempKeyboardBean lastTempKeyboardBean = (StudentTempKeyboardBean) GsonUtil.fromJson(StudentTempKeyboardBean.class, lastSimpleTempAnswerBean.getKeyboardData());
            if (lastTempKeyboardBean == null || !FileUtil.isFileExist(lastTempKeyboardBean.getTempKeyboardPath())) {
                //本地临时键盘文件丢失情况
                setMyLocalKeyboardData(taskId,tempAnswerBean.getKeyboardData());
            }
            // Handwriting is compared page by page in setMyLocalHandwritingData; passing null
            // there makes every page download.
            Map<Integer, String> lastHandWritingMap = lastSimpleTempAnswerBean.getHandWritingMap();
            if(lastHandWritingMap==null){
                setMyLocalHandwritingData(taskId,null,tempAnswerBean.getHandWritingMap());
            }else{
                setMyLocalHandwritingData(taskId,lastHandWritingMap,tempAnswerBean.getHandWritingMap());
            }
        }
    }

    /**
     * Returns the isOnLine 1 temp row for the task's sheet, or null when the sheet or the row is
     * missing.
     */
    public SimpleTempAnswerBean queryMyLocalTempAnswer(String taskId) {
        ShortAnswerSheetBean answerSheetBean = queryAnswersSheetBean(taskId);
        if (answerSheetBean != null) {
            SimpleTempAnswerBean localTempAnswerBean = mTempAnswerBeanDao.queryBuilder()
                    .where(SimpleTempAnswerBeanDao.Properties.AnswerSheetBeanId.eq(answerSheetBean.getId()),
                            SimpleTempAnswerBeanDao.Properties.IsOnLine.eq(1))
                    .unique();
            return localTempAnswerBean;
        }
        return null;
    }

    /**
     * Walks the online handwriting map, page key to path, and starts a download per page when
     * needed. A null online map does nothing.
     */
    private void setMyLocalHandwritingData(String taskId, Map<Integer, String> lastHandWritingMap, Map<Integer, String> handWritingMap) {
        if(handWritingMap==null){
            return;
        }
        Iterator<Integer> iterator = handWritingMap.keySet().iterator();
        while(iterator.hasNext()){
            Integer key = iterator.next();
            String simpleHandFilePath = handWritingMap.get(key);
            // With no local map, every entry is downloaded, whatever its path looks like.
            if(lastHandWritingMap==null){
                //下载该文件
                downloadHandwritingData(taskId, key, simpleHandFilePath);
            }else{
                // With a local map, a page downloads only when its online path is a URL and the
                // local path for the same key is empty or points to a missing file. Example: for
                // key 2, a URL online and an existing local file means skip; if that file is gone,
                // it downloads.
                String lastHandFilePath = lastHandWritingMap.get(key);
                boolean isOnlineFile = !TextUtils.isEmpty(simpleHandFilePath) && Utils.isOnlineUrl(simpleHandFilePath);
                boolean needDownloadFile = isOnlineFile && (TextUtils.isEmpty(lastHandFilePath) || !FileUtil.isFileExist(lastHandFilePath));
                if (needDownloadFile) {
                    //下载该文件
                    downloadHandwritingData(taskId, key, simpleHandFilePath);
                }
            }
        }
    }

    /**
     * Downloads one handwriting page into the task's temp handwriting folder. On success the local
     * path is recorded under the same page key in the local temp row.
     */
    private void downloadHandwritingData(String taskId, Integer key, String simpleHandFilePath) {
        Log.d("devtrace", "去下载笔迹文件:  onlineUrl = "+simpleHandFilePath);
        DownloadFileManager.getInstance().downloadFile(simpleHandFilePath, FilePathUtil.getTempHandWritingAnswerFileRoot(taskId, 0), new DownloadFileManager.DownloadFileObserver() {
            @Override
            public void onStartDownload(boolean result) {
            }

            @Override
            public void onDownloadSuccess(String filePath) {
                // The local temp row is read again inside the callback, because the download
                // finishes later and the row may have changed since it started.
                SimpleTempAnswerBean tempAnswerBean = queryMyLocalTempAnswer(taskId);
                if (tempAnswerBean != null) {
                    // The path is merged into the existing map, so pages that finish at different
                    // times each keep their entry.
                    Map<Integer, String> previousHandWritingMap = tempAnswerBean.getHandWritingMap();
                    if (previousHandWritingMap == null) {
                        previousHandWritingMap = new HashMap<>();
                    }
                    previousHandWritingMap.put(key, filePath);
                    tempAnswerBean.setHandWritingMap(previousHandWritingMap);
                    mTempAnswerBeanDao.update(tempAnswerBean);
                    // The broadcast carries only the current student's id; failures and progress
                    // are ignored, so a failed page keeps its old entry and is tried again on the
                    // next sync.
                    ContextMessage.sendMsg("action_reply_file_all_download_success", new DownloadReplyFileSuccessBean(taskId, Collections.singletonList(StudentClassRoomConfig.getInstance().getStudentId())));
                }
            }

            @Override
            public void onDownloadFailed(int errorState, String errorStr) {

            }

            @Override
            public void onDownloadProgress(int progress) {

            }
        });
    }

    /**
     * Parses the online keyboard JSON and downloads the file at its tempKeyboardPath. Unparsable
     * JSON gives null and nothing is downloaded.
     */
    private void setMyLocalKeyboardData(String taskId,String simpleKeyboardJson) {
        StudentTempKeyboardBean simpleTempKeyboardBean = (StudentTempKeyboardBean) GsonUtil.fromJson(StudentTempKeyboardBean.class, simpleKeyboardJson);
        if (simpleTempKeyboardBean != null) {
            // Kept as a final local so the callback can copy the keyboard's left, top, right and
            // bottom bounds.
            final StudentTempKeyboardBean onlineTempKeyboardBean = simpleTempKeyboardBean;
            String onlineUrl = onlineTempKeyboardBean.getTempKeyboardPath();
            Log.d("devtrace", "去下载键盘文件: tempKeyboardPath="+onlineUrl);
            DownloadFileManager.getInstance().downloadFile(onlineUrl, FilePathUtil.getTempKeyboardAnswerFileRoot(taskId, 0), new DownloadFileManager.DownloadFileObserver() {
                @Override
                public void onStartDownload(boolean result) {
                }

                @Override
                public void onDownloadSuccess(String filePath) {
                    SimpleTempAnswerBean tempAnswerBean = queryMyLocalTempAnswer(taskId);
                    if (tempAnswerBean != null) {
                        // The stored local JSON keeps the online bounds but swaps the path for the
                        // downloaded file. The existence check in insertMyLocalTempAnswer tests
                        // this path on the next sync.
                        StudentTempKeyboardBean tempKeyboardBean = new StudentTempKeyboardBean(filePath, onlineTempKeyboardBean.getLeft(), onlineTempKeyboardBean.getTop(), onlineTempKeyboardBean.getRight(), onlineTempKeyboardBean.getBottom());
                        String newTempKeyboardJson = GsonUtil.toJsonStr(tempKeyboardBean);
                        tempAnswerBean.setKeyboardData(newTempKeyboardJson);
                        mTempAnswerBeanDao.update(tempAnswerBean);
                    }
                }

                @Override
                public void onDownloadFailed(int errorState, String errorStr) {

                }

                @Override
                public void onDownloadProgress(int progress) {

                }
            });
        }
    }

    /**
     * Upserts the isOnLine 0 row from a save request for the request's taskId. Nothing happens
     * when that task has no stored sheet.
     */
    public void updateOnlineTempAnswer(SaveTempAnswerReqBean saveTempAnswerReqBean) {
        ShortAnswerSheetBean answerSheetBean = queryAnswersSheetBean(saveTempAnswerReqBean.getTaskId());
        if (answerSheetBean != null) {
            Long answerSheetBeanId = answerSheetBean.getId();
            SimpleTempAnswerBean lastTempAnswerBean = mTempAnswerBeanDao.queryBuilder()
                    .where(SimpleTempAnswerBeanDao.Properties.AnswerSheetBeanId.eq(answerSheetBeanId),
                            SimpleTempAnswerBeanDao.Properties.IsOnLine.eq(0))
                    .unique();
            if (lastTempAnswerBean == null) {
                // The request object itself is inserted as the temp row after its parent id and
                // online flag are set.
                saveTempAnswerReqBean.setAnswerSheetBeanId(answerSheetBeanId);
                saveTempAnswerReqBean.setIsOnLine(0);
                mTempAnswerBeanDao.insert(saveTempAnswerReqBean);
            } else {
                lastTempAnswerBean.setAddImageUrl(saveTempAnswerReqBean.getAddImageUrl());
                lastTempAnswerBean.setKeyboardData(saveTempAnswerReqBean.getKeyboardData());
                lastTempAnswerBean.setHandWritingMap(saveTempAnswerReqBean.getHandWritingMap());
                lastTempAnswerBean.setHandWritingPages(saveTempAnswerReqBean.getHandWritingPages());
                mTempAnswerBeanDao.update(lastTempAnswerBean);
            }
        }
    }


    /**
     * Upserts each answer URL under an answer info, keyed by time, and queues a reply-file
     * download when its reply is an online URL that still needs fetching. Queued entries start
     * only when the caller runs startDownloadFileService.
     */
    private void insertAnswerUrlBean(Long answerInfoBeanId, List<SimpleAnswerUrlBean> answerUrlBeans, String taskId, int stuId,int index) {
        if (answerUrlBeans == null) {
            return;
        }
        for (SimpleAnswerUrlBean answerUrlBean : answerUrlBeans) {
            SimpleAnswerUrlBean lastAnswerUrlBean = mAnswerUrlBeanDao.queryBuilder()
                    .where(SimpleAnswerUrlBeanDao.Properties.AnswerInfoBeanId.eq(answerInfoBeanId),
                            SimpleAnswerUrlBeanDao.Properties.Time.eq(answerUrlBean.getTime()))
                    .unique();
            // reply is the server's reply URL or path. Whether it counts as online is decided each
            // time by Utils.isOnlineUrl.
            String reply = answerUrlBean.getReply();
            if (lastAnswerUrlBean == null) {
                answerUrlBean.setAnswerInfoBeanId(answerInfoBeanId);
                // A new row is inserted before its download is queued, so the row exists when
                // updateDownloadReplyFilePath later writes the downloaded paths into it.
                if (Utils.isOnlineUrl(reply)) {
                    //先存入本地，再下载线上批注文件
                    mAnswerUrlBeanDao.insert(answerUrlBean);
                    DownloadReplyFileManager.getInstance().addReplyDownloadFileList(false,taskId, stuId,index, answerUrlBean.getTime(), reply);
                } else {
                    answerUrlBean.setReply(reply);
                    mAnswerUrlBeanDao.insert(answerUrlBean);
                }
            } else {
                // An existing row takes the answer, text and time. Its reply, downloadReply and
                // localReply fields are not changed here.
                lastAnswerUrlBean.setAnswer(answerUrlBean.getAnswer());
                lastAnswerUrlBean.setTextAnswer(answerUrlBean.getTextAnswer());
                lastAnswerUrlBean.setTime(answerUrlBean.getTime());
                // downloadReply holds the path of the reply file fetched earlier, and for an
                // online reply its existence decides whether the file must be fetched again.
                String lastReplyFilePath = lastAnswerUrlBean.getDownloadReply();
                boolean isOnlineReplyFile = Utils.isOnlineUrl(reply);
                //判断已下载的批注文件是否存在，存在就不下载
                boolean isLocalReplyFileAlive = isOnlineReplyFile && FileUtil.isFileExist(lastReplyFilePath);
                //判断url是不是一致。一致并且本地文件不存在就去下载，不一致就去下载
                if (TextUtils.equals(reply, lastAnswerUrlBean.getReply()) && (!isOnlineReplyFile || isLocalReplyFileAlive)) {
                    // Same reply, and either not online or already downloaded: only the row is
                    // updated. A download is still queued if localReply is not a file. Example:
                    // same URL with the downloaded file present but no local file gives one queued
                    // download.
                    mAnswerUrlBeanDao.update(lastAnswerUrlBean);
                    String localReplyPath = lastAnswerUrlBean.getLocalReply();
                    //本地批注文件不存在时重新下载
                    if(isOnlineReplyFile && !TextUtils.isEmpty(reply) && !FileUtil.isFile(localReplyPath)){
                        DownloadReplyFileManager.getInstance().addReplyDownloadFileList(false,taskId, stuId,index, answerUrlBean.getTime(), reply);
                    }
                } else {
                    //url变化或本地文件丢失，需要重新下载
                    mAnswerUrlBeanDao.update(lastAnswerUrlBean);
                    // Reached when the reply changed, or when it is online and the downloaded file
                    // is missing; only an online reply is queued.
                    if (isOnlineReplyFile) {
                        DownloadReplyFileManager.getInstance().addReplyDownloadFileList(false,taskId, stuId,index, answerUrlBean.getTime(), reply);
                    }
                }
            }
        }
    }

    /**
     * Stores a teacher's unsent marking for one student: localFinalScore becomes finalScore, and
     * each matching URL row gets localReply. Rows are matched by index and then by time.
     */
    public void updateLocalAnswerReply(String taskId, int stuId, int finalScore, List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeanList) {
        SimpleStuAnswersBean lastSimpleStuAnswersBean = querySingleStudentAnswersList(taskId, stuId);
        if (lastSimpleStuAnswersBean != null) {
            //设置本地批改分
            lastSimpleStuAnswersBean.setLocalFinalScore(finalScore);
            // The student's answer infos are walked for each index in the request; every info with
            // a matching index is visited, not only the first.
            List<SimpleAnswerInfoBean> simpleAnswerInfoBeans = lastSimpleStuAnswersBean.getAnswers();
            if (indexesBeanList != null) {
                for (TeacherReplyReqBean.ReplyListBean.IndexesBean indexesBean : indexesBeanList) {
                    int index = indexesBean.getIndex();
                    //定位SimpleAnswerInfoBean
                    for (SimpleAnswerInfoBean simpleAnswerInfoBean : simpleAnswerInfoBeans) {
                        if (simpleAnswerInfoBean.getIndex() == index) {
                            List<TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean> timesBeanList = indexesBean.getTimes();
                            if (timesBeanList != null) {
                                for (TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean timesBean : timesBeanList) {
                                    //定位SimpleAnswerUrlBean
                                    List<SimpleAnswerUrlBean> simpleAnswerUrlBeans = simpleAnswerInfoBean.getAnswers();
                                    if (simpleAnswerUrlBeans != null) {
                                        for (SimpleAnswerUrlBean simpleAnswerUrlBean : simpleAnswerUrlBeans) {
                                            // Every URL row with an equal time gets the reply
                                            // path, and each match is written on its own.
                                            if (simpleAnswerUrlBean.getTime() == timesBean.getTime()) {
                                                //缓存本地批注文件路径
                                                simpleAnswerUrlBean.setLocalReply(timesBean.getReply());
                                                Log.d("devtrace", "缓存学生批改笔迹");
                                                mAnswerUrlBeanDao.update(simpleAnswerUrlBean);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            //更新学生作答
            mStuAnswersBeanDao.update(lastSimpleStuAnswersBean);
        }
    }

    /**
     * 保存本地临时作答
     */
    public void insertMyLocalTempAnswer(String taskId, SimpleTempAnswerBean tempAnswerBean) {
        // Upserts the isOnLine 1 row from an edited temp answer for taskId. Unlike the private
        // overload, it copies keyboard data, the handwriting map and pages directly and starts no
        // download.
        ShortAnswerSheetBean answerSheetBean = queryAnswersSheetBean(taskId);
        if (answerSheetBean != null) {
            Long answerSheetBeanId = answerSheetBean.getId();
            SimpleTempAnswerBean localTempAnswerBean = mTempAnswerBeanDao.queryBuilder()
                    .where(SimpleTempAnswerBeanDao.Properties.AnswerSheetBeanId.eq(answerSheetBeanId),
                            SimpleTempAnswerBeanDao.Properties.IsOnLine.eq(1))
                    .unique();
            // A new row is the given bean itself, with its parent id and flag set.
            if (localTempAnswerBean == null) {
                tempAnswerBean.setAnswerSheetBeanId(answerSheetBeanId);
                tempAnswerBean.setIsOnLine(1);
                mTempAnswerBeanDao.insert(tempAnswerBean);
            } else {
                localTempAnswerBean.setAddImageUrl(tempAnswerBean.getAddImageUrl());
                localTempAnswerBean.setKeyboardData(tempAnswerBean.getKeyboardData());
                localTempAnswerBean.setHandWritingMap(tempAnswerBean.getHandWritingMap());
                //保存笔迹页面数据
                localTempAnswerBean.setHandWritingPages(tempAnswerBean.getHandWritingPages());
                // The stored row is updated in place, so its id stays fixed for the download
                // callbacks that look it up by sheet and flag.
                mTempAnswerBeanDao.update(localTempAnswerBean);
                HLog.d("devtrace", "insertMyLocalTempAnswer: getHandWritingMap=" + tempAnswerBean.getHandWritingMap());
                HLog.d("devtrace", "insertMyLocalTempAnswer: getKeyboardData=" + tempAnswerBean.getKeyboardData());
                HLog.d("devtrace", "insertMyLocalTempAnswer: getAddImageUrl=" + tempAnswerBean.getAddImageUrl());
            }
        }
    }

    /**
     * Deletes every temp row that the task's sheet returns from getTempAnswers, then updates the
     * sheet. Does nothing if the sheet or the list is missing.
     */
    public void clearTempAnswer(String taskId) {
        HLog.d("上交作业成功", "clearTempAnswer: 清除临时笔迹 taskId="+taskId);
        ShortAnswerSheetBean answerSheetBean = queryAnswersSheetBean(taskId);
        if (answerSheetBean != null) {
            List<SimpleTempAnswerBean> answerBeans = answerSheetBean.getTempAnswers();
            if (answerBeans != null) {
                for (SimpleTempAnswerBean tempAnswerBean : answerBeans) {
                    mTempAnswerBeanDao.delete(tempAnswerBean);
                }
                mAnswerSheetBeanDao.update(answerSheetBean);
            }
        }
    }


    /**
     * Looks up the answer of the student whose id is held in StudentClassRoomConfig.
     */
    public SimpleStuAnswersBean queryMyAnswer(String taskId) {
        return querySingleStuAnswer(taskId, StudentClassRoomConfig.getInstance().getStudentId());
    }

    /**
     * Finds one student's answer for the task, after clearing the session. The nested sheet lookup
     * clears it once more.
     */
    public SimpleStuAnswersBean querySingleStuAnswer(String taskId, int studentId) {
        mDaoSession.clear();
        ShortAnswerSheetBean answerSheetBean = queryAnswersSheetBean(taskId);
        if (answerSheetBean != null) {
            SimpleStuAnswersBean myStuAnswersBean = mStuAnswersBeanDao.queryBuilder()
                    .where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answerSheetBean.getId()),
                            SimpleStuAnswersBeanDao.Properties.StuId.eq(studentId))
                    .unique();
            return myStuAnswersBean;
        }
        return null;
    }

    /**
     * Follows the sheet's teaAnswerBeanId to the teacher-answer row, or returns null when the
     * sheet is missing.
     */
    public SimpleTeaAnswerBean queryTeacherAnswer(String taskId) {
        ShortAnswerSheetBean answerSheetBean = queryAnswersSheetBean(taskId);
        if (answerSheetBean != null) {
            return queryTeacherAnswerBean(answerSheetBean.getTeaAnswerBeanId());
        }
        return null;
    }

    /**
     * Upserts one student answer under the task's sheet inside an init/startDownloadFileService
     * bracket, so any reply files it queues start at once.
     */
    public void insertSingleStudentAnswer(String taskId, SimpleStuAnswersBean stuAnswersBean) {
        ShortAnswerSheetBean answerSheetBean = queryAnswersSheetBean(taskId);
        if (answerSheetBean != null) {
            DownloadReplyFileManager.getInstance().init();
            insertSingleStudentAnswer(taskId, answerSheetBean.getId(), stuAnswersBean);
            DownloadReplyFileManager.getInstance().startDownloadFileService(taskId);
        }
    }

    /**
     * Adds one to the stored modifyCount, read from the database just before, so two calls raise
     * it by two.
     */
    public void startModifyAnswerState(String taskId) {
        ShortAnswerSheetBean lastAnswerSheetBean = queryAnswersSheetBean(taskId);
        if (lastAnswerSheetBean != null) {
            int previousModifyCount = lastAnswerSheetBean.getModifyCount();
            //修改次数加一
            lastAnswerSheetBean.setModifyCount(previousModifyCount + 1);
            mAnswerSheetBeanDao.update(lastAnswerSheetBean);
        }
    }

    /**
     * Writes the bean straight to its row; it must already carry a stored id.
     */
    public void updateSingleStudentAnswer(SimpleStuAnswersBean simpleStuAnswersBean) {
        mStuAnswersBeanDao.update(simpleStuAnswersBean);
    }

    /**
     * Does the same work as the public insertSingleStudentAnswer: an upsert by sheet and student,
     * then a download start for the task.
     */
    public void updateSingleStudentAnswer(String taskId, SimpleStuAnswersBean stuAnswersBean) {
        ShortAnswerSheetBean answerSheetBean = queryAnswersSheetBean(taskId);
        if (answerSheetBean != null) {
            DownloadReplyFileManager.getInstance().init();
            insertSingleStudentAnswer(taskId, answerSheetBean.getId(), stuAnswersBean);
            DownloadReplyFileManager.getInstance().startDownloadFileService(taskId);
        }
    }

    /**
     * 开启或停止批注
     */
    public void openOrCloseFinalScore(String taskId, boolean isOpenFinalScore) {
        // Sets finalScoreStart on the sheet. When closing, it also zeroes finalScore and
        // localFinalScore for each student answer that getStuAnswers returns.
        ShortAnswerSheetBean answerSheetBean = queryAnswersSheetBean(taskId);
        if (answerSheetBean != null) {
            answerSheetBean.setFinalScoreStart(isOpenFinalScore);
            if (!isOpenFinalScore) {
                //批注停止情况下，清除批改分和本地批改分
                List<SimpleStuAnswersBean> stuAnswerList = answerSheetBean.getStuAnswers();
                if (stuAnswerList != null) {
                    // Each student row is written on its own before the sheet update, so a failure
                    // part way leaves earlier students already reset.
                    for (SimpleStuAnswersBean stuAnswersBean : stuAnswerList) {
                        stuAnswersBean.setFinalScore(0);
                        stuAnswersBean.setLocalFinalScore(0);
                        mStuAnswersBeanDao.update(stuAnswersBean);
                    }
                }
            }
            mAnswerSheetBeanDao.update(answerSheetBean);
        }
    }

    /**
     * Returns the task's student answers whose isTag is above 0, or null when there is no sheet.
     */
    public List<SimpleStuAnswersBean> queryRemarkListData(String taskId, boolean isLikeRank) {
        ShortAnswerSheetBean answerSheetBean = queryAnswersSheetBean(taskId);
        if (answerSheetBean != null) {
            // The like order sorts by likeCount, highest first; the default order has no ORDER BY,
            // so rows come back in the database's order.
            if (isLikeRank) {
                List<SimpleStuAnswersBean> stuAnswersBeans = mStuAnswersBeanDao.queryBuilder()
                        .where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answerSheetBean.getId()), SimpleStuAnswersBeanDao.Properties.IsTag.gt(0))
                        .orderDesc(SimpleStuAnswersBeanDao.Properties.LikeCount)
                        .build().list();
                return stuAnswersBeans;
            } else {
                List<SimpleStuAnswersBean> stuAnswersBeans = mStuAnswersBeanDao.queryBuilder()
                        .where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answerSheetBean.getId()), SimpleStuAnswersBeanDao.Properties.IsTag.gt(0))
                        .build().list();
                return stuAnswersBeans;
            }
        }
        return null;
    }

    /**
     * Builds the reply upload request for one student: a list that is empty or holds one entry. It
     * is never null, even when the task or the student is missing.
     */
    public List<TeacherReplyReqBean.ReplyListBean> querySingleStudentAnswerReplies(String taskId, int stuId) {
        mDaoSession.clear();
        ArrayList<TeacherReplyReqBean.ReplyListBean> replyListBeans = new ArrayList<>();
        SimpleStuAnswersBean lastSimpleStuAnswersBean = querySingleStudentAnswersList(taskId, stuId);
        getSingleStudentReply(replyListBeans, lastSimpleStuAnswersBean);
        return replyListBeans;
    }

    /**
     * Adds an entry for the student when a reply or a score change is to be sent. Only the last
     * URL row of each answer info is used.
     */
    private void getSingleStudentReply(List<TeacherReplyReqBean.ReplyListBean> internalReplyListBeans, SimpleStuAnswersBean simpleStuAnswersBean) {
        if (simpleStuAnswersBean != null) {
            List<SimpleAnswerInfoBean> simpleAnswerInfoBeans = simpleStuAnswersBean.getAnswers();
            if (simpleAnswerInfoBeans != null) {
                List<TeacherReplyReqBean.ReplyListBean.IndexesBean> internalIndexesBeanList = null;
                for (SimpleAnswerInfoBean simpleAnswerInfoBean : simpleAnswerInfoBeans) {
                    List<SimpleAnswerUrlBean> simpleAnswerUrlBeans = simpleAnswerInfoBean.getAnswers();
                    if (simpleAnswerUrlBeans != null && simpleAnswerUrlBeans.size() > 0) {
                        // The last element of each info's URL list stands for that index, so
                        // earlier rows of the same index are never sent.
                        SimpleAnswerUrlBean lastStudentAnswerUrlBean = simpleAnswerUrlBeans.get(simpleAnswerUrlBeans.size() - 1);
                        internalIndexesBeanList = addReplyIndexesBeanList(internalIndexesBeanList, simpleAnswerInfoBean.getIndex(), lastStudentAnswerUrlBean.getLocalReply(), lastStudentAnswerUrlBean.getReply(), lastStudentAnswerUrlBean.getTime());
                    }
                }
                // An entry is added if any index gave a reply, or if the local score differs from
                // the synced one. Example: no URL rows, localFinalScore 8 and finalScore 5 adds an
                // entry with score 8 and null indexes. A null answer list adds nothing at all.
                if (internalIndexesBeanList != null || simpleStuAnswersBean.getLocalFinalScore() != simpleStuAnswersBean.getFinalScore()) {
                    internalReplyListBeans.add(new TeacherReplyReqBean.ReplyListBean(simpleStuAnswersBean.getLocalFinalScore(), internalIndexesBeanList, simpleStuAnswersBean.getStuId()));
                }
            }
        }
    }

    /**
     * Creates the list on first use and returns it, so callers must store the returned reference.
     * Each entry holds one TimesBean with the local path, the online URL, the time and an empty
     * last field.
     */
    private List<TeacherReplyReqBean.ReplyListBean.IndexesBean> addReplyIndexesBeanList(List<TeacherReplyReqBean.ReplyListBean.IndexesBean> internalIndexesBeanList, int index, String localReplyUrl, String onlineReplyUrl, long time) {
        if (internalIndexesBeanList == null) {
            internalIndexesBeanList = new ArrayList<>();
        }
        internalIndexesBeanList.add(new TeacherReplyReqBean.ReplyListBean.IndexesBean(index, Collections.singletonList(new TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean(localReplyUrl, onlineReplyUrl, time, ""))));
        return internalIndexesBeanList;
    }

    /**
     * 本地批注图片上传后，更新线上批注地址和批改得分
     */
    public void updateOnlineAnswerReply(String taskId, TeacherReplyReqBean.ReplyListBean replyListBean) {
        // Runs after local reply files are uploaded. The local score becomes the synced score, and
        // each matched URL row takes the uploaded URL as reply.
        SimpleStuAnswersBean lastSimpleStuAnswersBean = querySingleStudentAnswersList(taskId, replyListBean.getStuId());
        if (lastSimpleStuAnswersBean != null) {
            // Only the first info with a matching index and the first URL row with a matching time
            // are changed, because of the two breaks below.
            List<SimpleAnswerInfoBean> simpleAnswerInfoBeans = lastSimpleStuAnswersBean.getAnswers();
            //老师批改得分
            lastSimpleStuAnswersBean.setFinalScore(lastSimpleStuAnswersBean.getLocalFinalScore());
            List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeanList = replyListBean.getIndexes();
            if (indexesBeanList != null) {
                for (TeacherReplyReqBean.ReplyListBean.IndexesBean indexesBean : indexesBeanList) {
                    //定位index
                    int index = indexesBean.getIndex();
                    List<TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean> timesBeanList = indexesBean.getTimes();
                    if (timesBeanList != null) {
                        for (TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean timesBean : timesBeanList) {
                            //定位time
                            long time = timesBean.getTime();
                            if (simpleAnswerInfoBeans != null) {
                                for (SimpleAnswerInfoBean simpleAnswerInfoBean : simpleAnswerInfoBeans) {
                                    //定位index
                                    int simpleAnswerInfoIndex = simpleAnswerInfoBean.getIndex();
                                    if (index == simpleAnswerInfoIndex) {
                                        List<SimpleAnswerUrlBean> simpleAnswerUrlBeans = simpleAnswerInfoBean.getAnswers();
                                        if (simpleAnswerUrlBeans != null) {
                                            for (SimpleAnswerUrlBean simpleAnswerUrlBean : simpleAnswerUrlBeans) {
                                                //定位time
                                                if (simpleAnswerUrlBean.getTime() == time) {
                                                    //本地生成的批改图片上传到服务器后的地址
                                                    String newUrl = timesBean.getReply();
                                                    // The local file becomes downloadReply, so
                                                    // insertAnswerUrlBean treats the uploaded URL as
                                                    // already downloaded on the next sync and queues no
                                                    // download for it.
                                                    simpleAnswerUrlBean.setDownloadReply(simpleAnswerUrlBean.getLocalReply());
                                                    simpleAnswerUrlBean.setReply(newUrl);
                                                    mAnswerUrlBeanDao.update(simpleAnswerUrlBean);
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Written last, so the score change lands even when no URL row matched.
            mStuAnswersBeanDao.update(lastSimpleStuAnswersBean);
        }
    }

    /**
     * 更新批注文件下载路径
     */
    public void updateDownloadReplyFilePath(List<ReplyFileBean> replyFileBeanList) {
        // Writes the results of finished reply downloads back. Each entry is located by taskId and
        // stuId, then by index and time, and its three reply fields are replaced.
        for (ReplyFileBean replyFileBean : replyFileBeanList) {
            String taskId = replyFileBean.getTaskId();
            int stuId = replyFileBean.getStuId();
            // index is read as a long and compared with the int index of each info.
            long index = replyFileBean.getIndex();
            long time = replyFileBean.getTime();
            String onlineReplyFileUrl = replyFileBean.getOnlineReplyFileUrl();
            String downloadReplyFilePath = replyFileBean.getDownloadReplyFilePath();
            String localReplyFilePath = replyFileBean.getLocalReplyFilePath();
            //定位到学生
            SimpleStuAnswersBean lastSimpleStuAnswersBean = querySingleStudentAnswersList(taskId, stuId);
            if (lastSimpleStuAnswersBean != null) {
                List<SimpleAnswerInfoBean> simpleAnswerInfoBeans = lastSimpleStuAnswersBean.getAnswers();
                // The student's answer list is iterated without a null check, and only the first
                // info with the matching index is processed.
                for (SimpleAnswerInfoBean simpleAnswerInfoBean : simpleAnswerInfoBeans) {
                    //定位到index
                    if (simpleAnswerInfoBean.getIndex() == index) {
                        List<SimpleAnswerUrlBean> simpleAnswerUrlBeans = simpleAnswerInfoBean.getAnswers();
                        if (simpleAnswerUrlBeans != null) {
                            //定位到time
                            for (SimpleAnswerUrlBean simpleAnswerUrlBean : simpleAnswerUrlBeans) {
                                // The first URL row with an equal time takes the downloaded path,
                                // the local path and the online URL; later rows with the same time
                                // are not touched.
                                if (simpleAnswerUrlBean.getTime() == time) {
                                    simpleAnswerUrlBean.setDownloadReply(downloadReplyFilePath);
                                    simpleAnswerUrlBean.setLocalReply(localReplyFilePath);
                                    simpleAnswerUrlBean.setReply(onlineReplyFileUrl);
                                    mAnswerUrlBeanDao.update(simpleAnswerUrlBean);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 查询下一页学生作答
     * tag=0：总批改作答默认排序
     * tag=1：总批改作答点赞排序
     * tag=2：复阅批注作答默认排序
     * 其他：复阅批注作答点赞排序
     */
    public List<SimpleStuAnswersBean> queryNextPageStudentAnswerList(String taskId, int tag, int pageIndex) {
        // Returns one page of up to 9 student answers, taken in the order of the chosen rank list,
        // which holds student ids. It returns null when the sheet or that rank list is missing.
        Log.d("devtrace", "queryNextPageStudentAnswerList: tag=" + tag + " pageIndex=" + pageIndex);
        ShortAnswerSheetBean answerSheetBean = queryAnswersSheetBean(taskId);
        if (answerSheetBean != null) {
            List<SimpleStuAnswersBean> stuAnswersBeans = new ArrayList<>();
            List<Integer> rankIds;
            // The tags map to rank lists as in queryStudentAnswerRankList, so both stay in step
            // for the same tag.
            if (tag == 0) {
                rankIds = answerSheetBean.getTotalDefaultRankList();
            } else if (tag == 1) {
                rankIds = answerSheetBean.getTotalLikeRankList();
            } else if (tag == 2) {
                rankIds = answerSheetBean.getRemarkDefaultRankList();
            } else {
                rankIds = answerSheetBean.getRemarkLikeRankList();
            }
            if (rankIds != null) {
                List<Integer> result = null;
                //每页9条
                int startIndex = pageIndex * 9;
                int endIndex = (pageIndex + 1) * 9;
                Log.d("devtrace", "queryNextPageStudentAnswerList: startIndex=" + startIndex + " endIndex=" + endIndex);
                int size = rankIds.size();
                // A size below startIndex matches neither branch, so result stays null and an
                // empty list is returned. Example: 20 ids, page 3 gives startIndex 27. With no ids
                // on page 0, subList(0, 0) is also empty.
                if (size >= startIndex && size <= endIndex) {
                    Log.d("devtrace", "queryNextPageStudentAnswerList: 结束:size=" + size);
                    result = rankIds.subList(startIndex, size);
                } else if (size > endIndex) {
                    Log.d("devtrace", "queryNextPageStudentAnswerList: 结束:endIndex=" + endIndex);
                    result = rankIds.subList(startIndex, endIndex);
                }
                Log.d("devtrace", "queryNextPageStudentAnswerList: 增加的数量=" + (result == null ? 0 : result.size()));
                if (result != null) {
                    for (Integer rankId : result) {
                        // Each id is fetched on its own query, with session clears. Ids that have
                        // no row are skipped, so a page can hold fewer than 9 entries.
                        SimpleStuAnswersBean simpleStuAnswersBean = querySingleStudentAnswersList(taskId, rankId);
                        if (simpleStuAnswersBean != null) {
                            stuAnswersBeans.add(simpleStuAnswersBean);
                        }
                    }
                }
                return stuAnswersBeans;
            }
        }
        return null;
    }

    /**
     * Copies the chosen rank list into a new list: tag 0 total default, 1 total like, 2 remark
     * default, anything else remark like. The result is empty, never null, when the sheet or the
     * list is missing.
     */
    public ArrayList<Integer> queryStudentAnswerRankList(String taskId, int tag) {
        ArrayList<Integer> rankIds = new ArrayList<>();
        ShortAnswerSheetBean answerSheetBean = queryAnswersSheetBean(taskId);
        if (answerSheetBean != null) {
            List<Integer> storedRankIds;
            if (tag == 0) {
                storedRankIds = answerSheetBean.getTotalDefaultRankList();
            } else if (tag == 1) {
                storedRankIds = answerSheetBean.getTotalLikeRankList();
            } else if (tag == 2) {
                storedRankIds = answerSheetBean.getRemarkDefaultRankList();
            } else {
                storedRankIds = answerSheetBean.getRemarkLikeRankList();
            }
            if (storedRankIds != null) {
                rankIds.addAll(storedRankIds);
            }
        }
        return rankIds;
    }

    /**
     * Refreshes a subset of sheet fields from a server bean; rank lists, student data, score and
     * ranking are left as stored. The temp answers are written only when stuId is the current
     * student.
     */
    public void updateAnswerSheetBean(String taskId,int stuId, ShortAnswerSheetBean answerSheetBean) {
        ShortAnswerSheetBean lastAnswerSheetBean = queryAnswersSheetBean(taskId);
        if (lastAnswerSheetBean != null) {
            lastAnswerSheetBean.setFinalScoreStart(answerSheetBean.getFinalScoreStart());
            lastAnswerSheetBean.setModifyCount(answerSheetBean.getModifyCount());
            lastAnswerSheetBean.setModifyStart(answerSheetBean.getModifyStart());
            lastAnswerSheetBean.setCostTime(answerSheetBean.getCostTime());
            lastAnswerSheetBean.setCreateTime(answerSheetBean.getCreateTime());
            lastAnswerSheetBean.setEndTime(answerSheetBean.getEndTime());
            lastAnswerSheetBean.setNowTime(answerSheetBean.getNowTime());
            lastAnswerSheetBean.setTime(answerSheetBean.getTime());
            lastAnswerSheetBean.setTotalCount(answerSheetBean.getTotalCount());

            lastAnswerSheetBean.setSetAnswer(answerSheetBean.getSetAnswer());
            // The sheet is updated before the temp rows are written, and those rows are found by
            // this stored sheet's id.
            mAnswerSheetBeanDao.update(lastAnswerSheetBean);
            // The temp answer is written only when stuId is the current student's id, so data sent
            // for another student never becomes my temp answer.
            if (stuId == StudentClassRoomConfig.getInstance().getStudentId()) {
                Long answerSheetBeanId = lastAnswerSheetBean.getId();
                SimpleTempAnswerBean simpleTempAnswerBean = answerSheetBean.getTempAnswer();
                if (simpleTempAnswerBean != null) {
                    //我的线上临时作答
                    insertMyOnlineTempAnswer(answerSheetBeanId, simpleTempAnswerBean);
                    //我的本地临时作答
                    insertMyLocalTempAnswer(taskId, answerSheetBeanId, simpleTempAnswerBean);
                }
            }
        }
    }
}
