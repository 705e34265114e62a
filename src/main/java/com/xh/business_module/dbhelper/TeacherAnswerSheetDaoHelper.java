package com.xh.business_module.dbhelper;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.SimpleTeaAnswerBean;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.bean.ReplyFileBean;
import com.xh.comm.manager.DownloadReplyFileManager;
import com.xh.comm.manager.RestoreTeacherAnswerManager;
import com.xh.comm.utils.Utils;
import com.xh.common.util.ToastUtils;
import com.xh.greendao.DaoSession;
import com.xh.greendao.ShortAnswerSheetBeanDao;
import com.xh.greendao.SimpleAnswerInfoBeanDao;
import com.xh.greendao.SimpleAnswerUrlBeanDao;
import com.xh.greendao.SimpleStuAnswersBeanDao;
import com.xh.greendao.SimpleTeaAnswerBeanDao;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.bean.res.CorrectAnswerResBean;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherAnswerSheetDaoHelper {
    private final static String TAG = TeacherAnswerSheetDaoHelper.class.getSimpleName();
    /**
     * Lazily created by getInstance; every caller shares this one object and therefore one session
     * and one set of DAOs.
     */
    private static TeacherAnswerSheetDaoHelper instance;
    /**
     * Session shared by all five DAOs; its clear() is called before most reads so that queries
     * build fresh entities instead of returning instances cached in the identity scope.
     */
    private final DaoSession mDaoSession;
    private final ShortAnswerSheetBeanDao mAnswerSheetBeanDao;
    private final SimpleStuAnswersBeanDao mStuAnswersBeanDao;
    private final SimpleAnswerInfoBeanDao mAnswerInfoBeanDao;
    private final SimpleAnswerUrlBeanDao mAnswerUrlBeanDao;
    private final SimpleTeaAnswerBeanDao mTeaAnswerBeanDao;

    /**
     * Fetches the session from DaoManager once and caches every DAO for the helper's lifetime, so
     * DaoManager must be ready before the first getInstance call.
     */
    private TeacherAnswerSheetDaoHelper() {
        mDaoSession = DaoManager.getInstance().getDaoSession();
        mAnswerSheetBeanDao = mDaoSession.getShortAnswerSheetBeanDao();
        mStuAnswersBeanDao = mDaoSession.getSimpleStuAnswersBeanDao();
        mAnswerInfoBeanDao = mDaoSession.getSimpleAnswerInfoBeanDao();
        mAnswerUrlBeanDao = mDaoSession.getSimpleAnswerUrlBeanDao();
        mTeaAnswerBeanDao = mDaoSession.getSimpleTeaAnswerBeanDao();
    }

    /**
     * Creates the helper on first use and returns the same instance afterwards.
     */
    public static TeacherAnswerSheetDaoHelper getInstance() {
        if (instance == null) {
            instance = new TeacherAnswerSheetDaoHelper();
        }
        return instance;
    }

    //新增或更新答题卡数据
    public void insertAnswersSheetBean(final ShortAnswerSheetBean answersSheetBean, int sortType) {
        // A null sheet is ignored, so nothing is written and no downloads are started.
        if (answersSheetBean == null) {
            return;
        }
        // The task id is the lookup key; for an empty id queryAnswersSheetBean shows a toast and
        // returns null, so that case falls into the insert branch below.
        String taskId = answersSheetBean.getTaskId();
        Long id;
        Long teaAnswerBeanId;
        // At most one sheet row per task id is expected, because the lookup uses unique().
        ShortAnswerSheetBean shortAnswerSheetBean = queryAnswersSheetBean(taskId);
        if (shortAnswerSheetBean != null) {
            // 已存在
            id = shortAnswerSheetBean.getId();
            // For an existing sheet, the server fields are copied onto the stored entity so that
            // its row id, its teaAnswerBeanId and the rank lists of other sort types are kept.
            shortAnswerSheetBean.setFinalScoreStart(answersSheetBean.getFinalScoreStart());
            shortAnswerSheetBean.setModifyCount(answersSheetBean.getModifyCount());
            shortAnswerSheetBean.setModifyStart(answersSheetBean.getModifyStart());
            shortAnswerSheetBean.setCostTime(answersSheetBean.getCostTime());
            shortAnswerSheetBean.setCreateTime(answersSheetBean.getCreateTime());
            shortAnswerSheetBean.setEndTime(answersSheetBean.getEndTime());
            shortAnswerSheetBean.setNowTime(answersSheetBean.getNowTime());
            shortAnswerSheetBean.setTime(answersSheetBean.getTime());
            shortAnswerSheetBean.setTotalCount(answersSheetBean.getTotalCount());
            shortAnswerSheetBean.setNum(answersSheetBean.getNum());
            shortAnswerSheetBean.setWriteType(answersSheetBean.getWriteType());
            shortAnswerSheetBean.setSubmitMap(answersSheetBean.getSubmitMap());
            shortAnswerSheetBean.setSelfCommentMap(answersSheetBean.getSelfCommentMap());
            shortAnswerSheetBean.setScoreMap(answersSheetBean.getScoreMap());
            // Only sort types 0 (default order) and 1 (like order) are stored in this branch; any
            // other value leaves the stored rank lists as they were.
            List<Integer> rankList = answersSheetBean.getRankList();
            if (sortType == 0) {
                shortAnswerSheetBean.setTotalDefaultRankList(rankList);
            } else if (sortType == 1) {
                shortAnswerSheetBean.setTotalLikeRankList(rankList);
            }
            shortAnswerSheetBean.setSetAnswer(answersSheetBean.getSetAnswer());
            shortAnswerSheetBean.setStuId(answersSheetBean.getStuId());
            shortAnswerSheetBean.setStuName(answersSheetBean.getStuName());
            shortAnswerSheetBean.setSubmited(answersSheetBean.getSubmited());
            shortAnswerSheetBean.setScore(answersSheetBean.getScore());
            shortAnswerSheetBean.setRanking(answersSheetBean.getRanking());
            // Writes the merged entity back under its existing primary key.
            mAnswerSheetBeanDao.update(shortAnswerSheetBean);

            // Reuses the key allocated when the sheet was first inserted, so the same teacher
            // answer row is found again.
            teaAnswerBeanId = shortAnswerSheetBean.getTeaAnswerBeanId();
        } else {
            // 不存在
            teaAnswerBeanId = System.currentTimeMillis();
            // Allocates a teacher-answer key from the current time and steps it up by one until no
            // sheet row uses it. For example, if 1000 and 1001 are taken, 1002 is chosen; the key
            // later becomes the primary key of the SimpleTeaAnswerBean row.
            while (mAnswerSheetBeanDao.queryBuilder()
                    .where(ShortAnswerSheetBeanDao.Properties.TeaAnswerBeanId.eq(teaAnswerBeanId))
                    .count() > 0) {
                teaAnswerBeanId = teaAnswerBeanId + 1;
            }
            // The key is set before the insert so that it is persisted with the new row.
            answersSheetBean.setTeaAnswerBeanId(teaAnswerBeanId);
            // On first insert, sort type 2 also stores the list as the remark ranking, alongside
            // types 0 and 1.
            List<Integer> rankList = answersSheetBean.getRankList();
            if (sortType == 0) {
                answersSheetBean.setTotalDefaultRankList(rankList);
            } else if (sortType == 1) {
                answersSheetBean.setTotalLikeRankList(rankList);
            } else if (sortType == 2) {
                // 备注批改
                answersSheetBean.setRemarkDefaultRankList(rankList);
            }
            mAnswerSheetBeanDao.insert(answersSheetBean);
            // greenDAO writes the generated key back onto the entity on insert, so getId returns
            // the new row id here.
            id = answersSheetBean.getId();
        }
        // 插入同时将数据保存到本地
        List<SimpleStuAnswersBean> stuAnswersList = answersSheetBean.getStuAnswers2();
        // Students are always taken from the incoming bean, in both branches; a null list means
        // this payload carries no student data. Downloads queued by the nested inserts fall
        // between init() and startDownloadFileService(taskId).
        if (stuAnswersList != null) {
            DownloadReplyFileManager.getInstance().init();
            for (SimpleStuAnswersBean stuAnswersBean : stuAnswersList) {
                insertSingleStudentAnswer(taskId, id, stuAnswersBean);
            }
            // 启动下载文件服务
            DownloadReplyFileManager.getInstance().startDownloadFileService(taskId);
        }
        // The teacher answer is merged only when the incoming sheet reports one as set, and
        // teaAnswerBeanId links it to this sheet.
        if (answersSheetBean.getSetAnswer()) {
            // 保存并恢复老师答案
            insertTeacherAnswer(teaAnswerBeanId, answersSheetBean.getTeacherAnswer2());
        }
    }

    //备注批改-更新备注列表数据
    public void updateRemarkAnswerList(String taskId, List<SimpleStuAnswersBean> stuAnswersList, List<Integer> rankList) {
        // Precondition: the sheet for taskId must already be stored, because the result is used
        // without a null check.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        Long id = answersSheetBean.getId();
        // 更新同时将数据保存到本地
        if (stuAnswersList != null) {
            DownloadReplyFileManager.getInstance().init();
            for (SimpleStuAnswersBean stuAnswersBean : stuAnswersList) {
                insertSingleStudentAnswer(taskId, id, stuAnswersBean);
            }
            // 启动下载文件服务
            DownloadReplyFileManager.getInstance().startDownloadFileService(taskId);
        }
        // 更新备注默认排序
        answersSheetBean.setRemarkDefaultRankList(rankList);
        // Only the remark ranking changes on the sheet itself; the other rank lists are left
        // alone.
        mAnswerSheetBeanDao.update(answersSheetBean);
    }

    //查询下一页学生列表
    public List<SimpleStuAnswersBean> queryNextPageStudentAnswerList(String taskId, int sortType, int pageIndex) {
        Log.d("yuanjj", "queryNextPageStudentAnswerList: tag=" + sortType + " pageIndex=" + pageIndex);
        // Stays null when the sheet or the chosen rank list is missing; otherwise the method
        // returns a list that may be empty or shorter than a full page.
        List<SimpleStuAnswersBean> pageStuAnswersList = null;
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            // Sort type 0 selects the default ranking, 1 selects the like ranking, and any other
            // value selects the remark ranking.
            List<Integer> rankList = null;
            if (sortType == 0) {
                rankList = answersSheetBean.getTotalDefaultRankList();
            } else if (sortType == 1) {
                rankList = answersSheetBean.getTotalLikeRankList();
            } else {
                rankList = answersSheetBean.getRemarkDefaultRankList();
            }
            List<Integer> ranks = null;
            if (rankList != null) {
                pageStuAnswersList = new ArrayList<>();
                // 备注列表每页8条,其余每页9条
                int pageSize = sortType == 2 ? 8 : 9;
                // Worked example with pageSize 9 and pageIndex 2: startIndex is 18 and endIndex is
                // 27. A size of 20 yields ranks 18 to 19, a size of 30 yields 18 to 26, and a size
                // of 15 matches neither case, so an empty list is returned.
                int startIndex = pageIndex * pageSize;
                int endIndex = (pageIndex + 1) * pageSize;
                Log.d("yuanjj", "queryNextPageStudentAnswerList: startIndex=" + startIndex + " endIndex=" + endIndex);
                int size = rankList.size();
                // When size equals startIndex the sublist is empty, so a page just past the end
                // returns an empty list rather than null.
                if (size >= startIndex && size <= endIndex) {
                    Log.d("yuanjj", "queryNextPageStudentAnswerList: 结束:size=" + size);
                    ranks = rankList.subList(startIndex, size);
                } else if (size > endIndex) {
                    Log.d("yuanjj", "queryNextPageStudentAnswerList: 结束:endIndex=" + endIndex);
                    ranks = rankList.subList(startIndex, endIndex);
                }
                if (ranks != null) {
                    for (Integer rank : ranks) {
                        // Rank entries are used as student ids. Students not found are skipped, so
                        // a page can hold fewer than pageSize entries, and each lookup clears the
                        // session and reloads the sheet.
                        SimpleStuAnswersBean stuAnswersBean = querySingleStuAnswer(taskId, rank);
                        if (stuAnswersBean != null) {
                            pageStuAnswersList.add(stuAnswersBean);
                        }
                    }
                }
            }
        }
        return pageStuAnswersList;
    }

    //查询当前排序模式下的所有学生排位列表
    public ArrayList<Integer> queryStudentAnswerRankList(String taskId, int sortType) {
        // The result is always non-null; it is empty when the sheet is missing.
        ArrayList<Integer> rankList = new ArrayList<>();
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            if (sortType == 0) {
                // Sort types 0 and 1 expect the stored list to be non-null; only the remark list
                // is null-checked before being copied.
                rankList.addAll(answersSheetBean.getTotalDefaultRankList());
            } else if (sortType == 1) {
                rankList.addAll(answersSheetBean.getTotalLikeRankList());
            } else if (answersSheetBean.getRemarkDefaultRankList() != null) {
                rankList.addAll(answersSheetBean.getRemarkDefaultRankList());
            }
        }
        return rankList;
    }

    //合并批改时老师写的答案
    private void insertTeacherAnswer(Long id, SimpleTeaAnswerBean teacherAnswer) {
        // With no teacher answer in the payload, the stored one is left as it is.
        if (teacherAnswer == null) {
            return;
        }
        // The id here is the sheet's teaAnswerBeanId, which serves directly as the teacher
        // answer's primary key.
        SimpleTeaAnswerBean simpleTeaAnswerBean = queryTeacherAnswerBean(id);
        if (simpleTeaAnswerBean == null) {
            // A new row takes the sheet's key as its primary key, so querySimpleTeaAnswerHelper
            // can later find it through the sheet.
            teacherAnswer.setId(id);
            mTeaAnswerBeanDao.insert(teacherAnswer);
            // 下载文件
            RestoreTeacherAnswerManager.getInstance().init(true, teacherAnswer, teacherAnswer, new RestoreTeacherAnswerManager.IRestoreTeacherAnswerObserver() {
                // Both callbacks persist whatever bean the manager hands back, whether the
                // download succeeded or failed.
                @Override
                public void onDownloadSuccess(SimpleTeaAnswerBean simpleTeaAnswerBean) {
                    mTeaAnswerBeanDao.update(simpleTeaAnswerBean);
                }

                @Override
                public void onDownloadFailed(SimpleTeaAnswerBean simpleTeaAnswerBean, String errorMsg) {
                    mTeaAnswerBeanDao.update(simpleTeaAnswerBean);
                }
            });
        } else {
            // For an existing row, the stored bean is passed together with the incoming one and
            // the flag is false; the callbacks persist the bean in the same way.
            RestoreTeacherAnswerManager.getInstance().init(false, simpleTeaAnswerBean, teacherAnswer, new RestoreTeacherAnswerManager.IRestoreTeacherAnswerObserver() {
                @Override
                public void onDownloadSuccess(SimpleTeaAnswerBean simpleTeaAnswerBean) {
                    mTeaAnswerBeanDao.update(simpleTeaAnswerBean);
                }

                @Override
                public void onDownloadFailed(SimpleTeaAnswerBean simpleTeaAnswerBean, String errorMsg) {
                    mTeaAnswerBeanDao.update(simpleTeaAnswerBean);
                }
            });
        }
    }

    //答题卡查询
    public ShortAnswerSheetBean queryAnswersSheetBean(String taskId) {
        // Every method that looks up the sheet through here gets null for an empty id, after a
        // short toast.
        if (TextUtils.isEmpty(taskId)) {
            ToastUtils.showShort("taskId为空");
            return null;
        }
        // Clearing the identity scope makes the query build a fresh entity from the database
        // instead of returning a cached instance whose fields may be stale.
        mDaoSession.clear();
        // greenDAO's unique() returns null when no row matches and throws when more than one does.
        return mAnswerSheetBeanDao.queryBuilder().where(ShortAnswerSheetBeanDao.Properties.TaskId.eq(taskId)).unique();
    }

    private void insertSingleStudentAnswer(String taskId, Long answersSheetBeanId, SimpleStuAnswersBean
            stuAnswers) {
        // Matches by sheet row id and student id through the private overload, which avoids
        // another sheet lookup and another session clear.
        SimpleStuAnswersBean simpleStuAnswersBean = querySingleStuAnswer(answersSheetBeanId, stuAnswers.getStuId());
        Long id;
        if (simpleStuAnswersBean == null) {
            // A new student row gets the sheet's row id as its foreign key.
            stuAnswers.setAnswerSheetBeanId(answersSheetBeanId);
            // 默认服务器上存储的批改数
            stuAnswers.setLocalFinalScore(stuAnswers.getFinalScore());
            // The inserted local score equals the server score, so a fresh student never counts as
            // changed on the score check.
            mStuAnswersBeanDao.insert(stuAnswers);

            // greenDAO fills in the generated key on insert, and that key is passed down to link
            // the answer entries.
            id = stuAnswers.getId();
        } else {
            // 已存在
            id = simpleStuAnswersBean.getId();
            // 答题数据
            simpleStuAnswersBean.setHomeworkId(stuAnswers.getHomeworkId());
            // For an existing student, only the listed answer, correction, like, rewrite and score
            // fields are refreshed; the row id and localFinalScore stay.
            simpleStuAnswersBean.setClassName(stuAnswers.getClassName());
            simpleStuAnswersBean.setStuName(stuAnswers.getStuName());
            simpleStuAnswersBean.setCostTime(stuAnswers.getCostTime());
            // 批改数据
            simpleStuAnswersBean.setIsCorrected(stuAnswers.getIsCorrected());
            simpleStuAnswersBean.setUpdateOn(stuAnswers.getUpdateOn());
            simpleStuAnswersBean.setIsCollected(stuAnswers.getIsCollected());
            simpleStuAnswersBean.setCorrectRole(stuAnswers.getCorrectRole());

            simpleStuAnswersBean.setSelfComment(stuAnswers.getSelfComment());
            simpleStuAnswersBean.setIsModified(stuAnswers.getIsModified());
            simpleStuAnswersBean.setIsTag(stuAnswers.getIsTag());
            simpleStuAnswersBean.setIsCorrecting(stuAnswers.getIsCorrecting());

            // 点赞
            simpleStuAnswersBean.setIsLike(stuAnswers.getIsLike());
            simpleStuAnswersBean.setLikeCount(stuAnswers.getLikeCount());
            // 重新作答
            simpleStuAnswersBean.setWriteType(stuAnswers.getWriteType());
            // 服务器返回
            simpleStuAnswersBean.setFinalScore(stuAnswers.getFinalScore());
            // 本地批改数
            if (simpleStuAnswersBean.getLocalFinalScore() <= 0) {
                // A positive stored local score is kept while finalScore takes the server value.
                // For example, local 3 and server 2 leave local at 3, and
                // compareSingleStudentLocalAndOnlineReply then sees 2 != 3 and uploads; only a
                // local score of zero or less is replaced.
                simpleStuAnswersBean.setLocalFinalScore(stuAnswers.getFinalScore());
            }
            // Writes the merged student row before its answer entries are processed.
            mStuAnswersBeanDao.update(simpleStuAnswersBean);

        }
        // Answer entries always come from the incoming bean and are linked to the resolved row id,
        // whether new or existing.
        insertAnswerInfoBean(taskId, stuAnswers.getStuId(), id, stuAnswers.getAnswers2());
    }

    //解析答案信息
    private void insertAnswerInfoBean(String taskId, int stuId, Long stuAnswersBeanId, List<SimpleAnswerInfoBean>
            answerInfoBeanList) {
        // A student with no answer list keeps the stored entries unchanged.
        if (answerInfoBeanList == null) {
            return;
        }
        for (SimpleAnswerInfoBean answerInfoBean : answerInfoBeanList) {
            int index = answerInfoBean.getIndex();
            // Answer entries are identified by the pair (student row id, question index); a
            // duplicate index in the stored data would make unique() throw.
            SimpleAnswerInfoBean simpleAnswerInfoBean = mAnswerInfoBeanDao.queryBuilder().where(
                    SimpleAnswerInfoBeanDao.Properties.StuAnswersBeanId.eq(stuAnswersBeanId),
                    SimpleAnswerInfoBeanDao.Properties.Index.eq(index)).unique();
            Long id;
            if (simpleAnswerInfoBean == null) {
                // A new entry is linked to its student row before the insert.
                answerInfoBean.setStuAnswersBeanId(stuAnswersBeanId);
                mAnswerInfoBeanDao.insert(answerInfoBean);

                id = answerInfoBean.getId();
            } else {
                // For an existing entry, only wkJson is refreshed; the other fields of the
                // incoming entry are not copied.
                id = simpleAnswerInfoBean.getId();
                // 更新键盘题答案
                simpleAnswerInfoBean.setWkJson(answerInfoBean.getWkJson());
                mAnswerInfoBeanDao.update(simpleAnswerInfoBean);

            }
            // Stroke records come from the incoming entry and are linked to the resolved entry id.
            insertAnswerUrlBean(taskId, stuId, index, id, answerInfoBean.getAnswers2());
        }
    }

    //解析笔迹信息
    private void insertAnswerUrlBean(String taskId, int stuId, int index, Long answerInfoId, List<SimpleAnswerUrlBean>
            answerUrlBeanList) {
        // An entry without stroke records keeps the stored ones.
        if (answerUrlBeanList == null) {
            return;
        }
        for (SimpleAnswerUrlBean answerUrlBean : answerUrlBeanList) {
            // Stroke records are identified by the pair (answer entry id, time).
            long time = answerUrlBean.getTime();
            SimpleAnswerUrlBean simpleAnswerUrlBean = mAnswerUrlBeanDao.queryBuilder().where(
                    SimpleAnswerUrlBeanDao.Properties.AnswerInfoBeanId.eq(answerInfoId),
                    SimpleAnswerUrlBeanDao.Properties.Time.eq(time)).unique();
            String reply = answerUrlBean.getReply();
            // This flag decides between queuing a download and storing the reply text directly.
            boolean onlineUrl = Utils.isOnlineUrl(reply);
            // One timestamp is used for both the online and the local time of this record.
            long currentTimeMillis = System.currentTimeMillis();
            if (simpleAnswerUrlBean == null) {
                answerUrlBean.setAnswerInfoBeanId(answerInfoId);
                answerUrlBean.setOnlineTime(currentTimeMillis);
                Log.d("yuanjj", "第一次拉取在线数据: currentTimeMillis=" + currentTimeMillis);
                // For an online reply, the record is inserted without a local or downloaded copy
                // and queued at once. updateDownloadReplyFilePath fills in those paths when the
                // download completes.
                if (onlineUrl) {
                    mAnswerUrlBeanDao.insert(answerUrlBean);
                    // 笔迹不存在,立即添加到执行队列
                    DownloadReplyFileManager.getInstance().addReplyDownloadFileList(true, taskId, stuId, index, time, reply);
                } else {
                    // For a reply that is not online, the reply itself is stored as the local
                    // reply with the same timestamp, so local and online start out equal.
                    answerUrlBean.setLocalReply(reply);
                    answerUrlBean.setLocalTime(currentTimeMillis);
                    // 答案笔迹
                    mAnswerUrlBeanDao.insert(answerUrlBean);
                }
            } else {
                // The answer text fields of an existing record are always refreshed, even when the
                // reply is empty.
                simpleAnswerUrlBean.setAnswer(answerUrlBean.getAnswer());
                simpleAnswerUrlBean.setTextAnswer(answerUrlBean.getTextAnswer());
                String downloadReply = simpleAnswerUrlBean.getDownloadReply();
                // An empty incoming reply only saves the refreshed text fields; the stored reply
                // and paths are kept.
                if (TextUtils.isEmpty(reply)) {
                    mAnswerUrlBeanDao.update(simpleAnswerUrlBean);
                } else {
                    // 笔迹未变化且在线笔迹已下载时不处理
                    if (!reply.equals(simpleAnswerUrlBean.getReply()) || onlineUrl && !FileUtil.isFileExist(downloadReply)) {
                        Log.d("yuanjj", "本地在线和拉到的在线数据不一样: currentTimeMillis=" + currentTimeMillis);
                        if (onlineUrl) {
                            // The stored reply field is not replaced in this branch;
                            // updateDownloadReplyFilePath sets it from the download result.
                            mAnswerUrlBeanDao.update(simpleAnswerUrlBean);
                            // 在线笔迹联网下载并且更新到本地
                            DownloadReplyFileManager.getInstance().addReplyDownloadFileList(true, taskId, stuId,
                                    index, time, reply);
                        } else {
                            // A changed offline reply replaces the stored one directly, and
                            // localReply is left untouched.
                            simpleAnswerUrlBean.setReply(reply);
                            simpleAnswerUrlBean.setOnlineTime(currentTimeMillis);
                            // 客观题离线笔迹
                            mAnswerUrlBeanDao.update(simpleAnswerUrlBean);
                        }
                    }
                }
            }
        }
    }

    private SimpleTeaAnswerBean queryTeacherAnswerBean(Long id) {
        // Looks up by primary key; the id comes from a sheet's teaAnswerBeanId.
        return mTeaAnswerBeanDao.queryBuilder().where(SimpleTeaAnswerBeanDao.Properties.Id.eq(id)).unique();
    }


    //更新答案信息
    public void updateAnswerInfoBean(SimpleAnswerInfoBean answerInfoBean) {
        // Writes the caller's entity as it is; it must already have a row id.
        mAnswerInfoBeanDao.update(answerInfoBean);
    }

    //保存本地批改
    public void updateLocalAnswerReply(String taskId, int stuId, int localFinalScore, List<TeacherReplyReqBean
            .ReplyListBean.IndexesBean> list) {
        // Loads a fresh student row, because querySingleStuAnswer clears the session.
        SimpleStuAnswersBean simpleStuAnswersBean = querySingleStuAnswer(taskId, stuId);
        if (simpleStuAnswersBean != null) {
            // Only the local score changes here, and finalScore keeps the server value, so a
            // difference marks the student for upload.
            simpleStuAnswersBean.setLocalFinalScore(localFinalScore);
            List<SimpleAnswerInfoBean> answers = simpleStuAnswersBean.getAnswers();
            if (list != null) {
                // For each submitted index, the first answer entry with that index is found, then
                // for each time the first stroke record with that time. The submitted reply is
                // stored as its localReply, and the online reply is kept for later comparison.
                for (TeacherReplyReqBean.ReplyListBean.IndexesBean indexesBean : list) {
                    int index = indexesBean.getIndex();
                    for (SimpleAnswerInfoBean answerInfoBean : answers) {
                        Log.d("yuanjj", "updateLocalAnswerReply: answerInfoBean.getIndex()=" +
                                answerInfoBean.getIndex());
                        if (answerInfoBean.getIndex() == index) {
                            List<TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean> times = indexesBean.getTimes();
                            if (times != null) {
                                for (TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean timesBean : times) {
                                    List<SimpleAnswerUrlBean> answers1 = answerInfoBean.getAnswers();
                                    if (answers1 != null) {
                                        for (SimpleAnswerUrlBean answerUrlBean : answers1) {
                                            Log.d("yuanjj", "更新本地笔迹: index=" + index + " answerUrlBean.getTime()=" +
                                                    answerUrlBean.getTime() + " timesBean.getTime()=" + timesBean
                                                    .getTime());
                                            if (answerUrlBean.getTime() == timesBean.getTime()) {
                                                answerUrlBean.setLocalReply(timesBean.getReply());
                                                long currentTimeMillis = System.currentTimeMillis();
                                                answerUrlBean.setLocalTime(currentTimeMillis);
                                                Log.d("yuanjj", "缓存老师笔迹: currentTimeMillis=" + currentTimeMillis);
                                                mAnswerUrlBeanDao.update(answerUrlBean);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Stops after the first answer entry with this index, whether or not
                            // any time matched.
                            break;
                        }
                    }
                }
            }
            // The student row is saved even when list is null, so the new local score is always
            // persisted.
            mStuAnswersBeanDao.update(simpleStuAnswersBean);
        }
    }

    //批改提交完成后保存在线数据
    public void updateOnlineAnswerReply(String taskId, int isCorrected, TeacherReplyReqBean.ReplyListBean replyListBean) {
        // Precondition: replyListBean must be non-null, because its student id is read without a
        // check.
        int stuId = replyListBean.getStuId();
        SimpleStuAnswersBean stuAnswersBean = querySingleStuAnswer(taskId, stuId);
        if (stuAnswersBean != null) {
            stuAnswersBean.setIsCorrected(isCorrected);
            // After a submit, the server score is set to the local one, so the score check in
            // compareSingleStudentLocalAndOnlineReply no longer flags this student.
            stuAnswersBean.setFinalScore(stuAnswersBean.getLocalFinalScore());
            List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexes = replyListBean.getIndexes();
            if (indexes != null) {
                for (TeacherReplyReqBean.ReplyListBean.IndexesBean indexesBean : indexes) {
                    int index = indexesBean.getIndex();
                    List<TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean> times = indexesBean.getTimes();
                    if (times != null) {
                        for (TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean timesBean : times) {
                            long time = timesBean.getTime();
                            List<SimpleAnswerInfoBean> answers = stuAnswersBean.getAnswers();
                            if (answers != null) {
                                for (SimpleAnswerInfoBean infoBean : answers) {
                                    if (index == infoBean.getIndex()) {
                                        // 更新笔迹
                                        List<SimpleAnswerUrlBean> answers1 = infoBean.getAnswers();
                                        if (answers1 != null) {
                                            for (SimpleAnswerUrlBean urlBean : answers1) {
                                                if (urlBean.getTime() == time) {
                                                    long currentTimeMillis = System.currentTimeMillis();
                                                    Log.d("yuanjj", "老师批改完成数更新数据: currentTimeMillis=" +
                                                            currentTimeMillis);
                                                    // The submitted reply becomes the online reply of
                                                    // the matching record.
                                                    urlBean.setReply(timesBean.getReply());
                                                    urlBean.setOnlineTime(currentTimeMillis);
                                                    // 复制本地笔迹
                                                    String downloadFile = FilePathUtil.getAnswerDownloadStrokesFile(taskId,
                                                            stuId, index, time);
                                                    // Copies the local file's content to the download
                                                    // path built from task, student, index and time, so
                                                    // compareFileContent later finds local and download
                                                    // equal. The write result is only logged, and the
                                                    // fields below are updated even if it fails.
                                                    boolean b = FileUtil.writeFile(downloadFile, FileUtil.readFile(urlBean.getLocalReply()));
                                                    Log.d("yuanjj", "复制本地文件内容到下载文件: b=" + b);
                                                    // The download path is recorded whether or not the
                                                    // copy succeeded.
                                                    urlBean.setDownloadReply(downloadFile);
                                                    urlBean.setLocalTime(currentTimeMillis);
                                                    mAnswerUrlBeanDao.update(urlBean);
                                                    break;
                                                }
                                            }
                                        }
                                        // Only the first answer entry with a matching index is
                                        // updated for each time.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Saves the new correction status and score after all stroke records are written.
            mStuAnswersBeanDao.update(stuAnswersBean);
        }
    }

    //查询所有学生需要提交的笔迹文件,作为请求参数
    public List<TeacherReplyReqBean.ReplyListBean> queryAllStudentAnswerReplies(String taskId) {
        // Gathers request entries only for students whose local data differ from the online data.
        // The list is empty when the sheet is missing or nothing changed, and students are visited
        // uncorrected first, then by newest update.
        mDaoSession.clear();
        List<TeacherReplyReqBean.ReplyListBean> replyListBeans = new ArrayList<>();
        List<SimpleStuAnswersBean> stuAnswersList = queryAllStudentAnswersList(taskId, false);
        if (stuAnswersList != null) {
            for (SimpleStuAnswersBean stuAnswersBean : stuAnswersList) {
                TeacherReplyReqBean.ReplyListBean replyListBean = compareSingleStudentLocalAndOnlineReply(taskId, stuAnswersBean);
                if (replyListBean != null) {
                    replyListBeans.add(replyListBean);
                }
            }
        }
        return replyListBeans;
    }

    //查询单个学生需要提交的笔迹文件, 作为请求参数
    public List<TeacherReplyReqBean.ReplyListBean> querySingleStudentAnswerReplies(String taskId, int stuId) {
        // A missing student is passed on as null, which yields an empty list.
        mDaoSession.clear();
        List<TeacherReplyReqBean.ReplyListBean> replyListBeans = new ArrayList<>();
        SimpleStuAnswersBean stuAnswersBean = querySingleStuAnswer(taskId, stuId);
        TeacherReplyReqBean.ReplyListBean replyListBean = compareSingleStudentLocalAndOnlineReply(taskId, stuAnswersBean);
        if (replyListBean != null) {
            replyListBeans.add(replyListBean);
        }
        return replyListBeans;
    }

    //比较本地和在线的数据是否一致,得出需要提交的数据
    private TeacherReplyReqBean.ReplyListBean compareSingleStudentLocalAndOnlineReply(String taskId, SimpleStuAnswersBean stuAnswersBean) {
        // Checks the score first and then, per answer entry, only the last stroke record,
        // returning a full request entry at the first difference. It returns null when the student
        // is null or everything matches.
        if (stuAnswersBean != null) {
            int localFinalScore;
            int stuId = stuAnswersBean.getStuId();
            int finalScore = stuAnswersBean.getFinalScore();
            localFinalScore = stuAnswersBean.getLocalFinalScore();
            // For example, finalScore 2 and localFinalScore 3 force an upload before any stroke is
            // checked.
            if (finalScore != localFinalScore) {
                // 实时、强制上传完成数
                return initSingleStudentReplyList(taskId, stuId, localFinalScore, stuAnswersBean);
            }
            List<SimpleAnswerInfoBean> answers = stuAnswersBean.getAnswers();
            if (answers != null) {
                for (int i = 0; i < answers.size(); i++) {
                    SimpleAnswerInfoBean answerInfoBean = answers.get(i);
                    List<SimpleAnswerUrlBean> urlBeanList = answerInfoBean.getAnswers();
                    if (urlBeanList != null && urlBeanList.size() > 0) {
                        // Only the last record in list order is compared; earlier records of the
                        // same entry are not examined.
                        SimpleAnswerUrlBean simpleAnswerUrlBean = urlBeanList.get(urlBeanList.size() - 1);
                        String localReply = simpleAnswerUrlBean.getLocalReply();
                        String onlineReply = simpleAnswerUrlBean.getReply();
                        String downloadReply = simpleAnswerUrlBean.getDownloadReply();
                        Log.d("yuanjj", "比较本地和下载的批改内容: stuId=" + stuId + " localReply=" +
                                localReply + " onlineReply=" + onlineReply + " downloadReply=" + downloadReply);
                        // A localReply that names an existing file is compared by content;
                        // otherwise the else branch below handles it.
                        boolean localXieJiFile = FileUtil.isFile(localReply);
                        if (localXieJiFile) {
                            boolean onlineUrl = Utils.isOnlineUrl(onlineReply);
                            if (onlineUrl) {
                                // For an online reply, the local file is compared with the
                                // downloaded copy, not with the URL.
                                if (!Utils.compareFileContent(localReply, downloadReply)) {
                                    // 实时、强制上传笔迹
                                    return initSingleStudentReplyList(taskId, stuId, localFinalScore, stuAnswersBean);
                                }
                            } else {
                                // For an offline reply, the stored reply text is compared with the
                                // local file's text.
                                if (!FileUtil.readFile(localReply).equals(onlineReply)) {
                                    // 实时、离线、强制上传笔迹
                                    return initSingleStudentReplyList(taskId, stuId, localFinalScore, stuAnswersBean);
                                }
                            }
                        } else {
                            // 防止答案笔迹丢失
                            if (!TextUtils.isEmpty(localReply)) {
                                // A non-empty localReply that is not an existing file is taken as
                                // stroke content. It is written to the local strokes path for this
                                // student, index and time, the record is pointed at that file, and
                                // an upload is forced.
                                String localReplyFile = FilePathUtil.getAnswerLocalStrokesFile(taskId, stuId, answerInfoBean.getIndex(), simpleAnswerUrlBean.getTime());
                                FileUtil.writeFile(localReplyFile, localReply, false);
                                simpleAnswerUrlBean.setLocalReply(localReplyFile);
                                mAnswerUrlBeanDao.update(simpleAnswerUrlBean);
                                // 实时、强制上传笔迹
                                return initSingleStudentReplyList(taskId, stuId, localFinalScore, stuAnswersBean);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    //根据本地与在线的比较结果生成老师的批改
    private TeacherReplyReqBean.ReplyListBean initSingleStudentReplyList(String taskId, int stuId, int localFinalScore, SimpleStuAnswersBean stuAnswersBean) {
        // Stays null until the first entry is added, so a student with no stroke records produces
        // a request bean whose index list is null.
        List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeanList = null;
        List<SimpleAnswerInfoBean> answers = stuAnswersBean.getAnswers();
        if (answers != null) {
            for (SimpleAnswerInfoBean answerInfoBean : answers) {
                List<SimpleAnswerUrlBean> simpleAnswerUrlBeanList = answerInfoBean.getAnswers();
                if (simpleAnswerUrlBeanList != null && simpleAnswerUrlBeanList.size() > 0) {
                    // As in the comparison, only each entry's last record is sent.
                    SimpleAnswerUrlBean simpleAnswerUrlBean = simpleAnswerUrlBeanList.get(simpleAnswerUrlBeanList.size() - 1);
                    // 按照笔迹文件来上传内容
                    String localReply = simpleAnswerUrlBean.getLocalReply();
                    String onlineReply = simpleAnswerUrlBean.getReply();
                    String downloadReply = simpleAnswerUrlBean.getDownloadReply();
                    long time = simpleAnswerUrlBean.getTime();
                    Log.d("yuanjj", "比较本地和下载的批改内容: stuId=" + stuId + " localReply=" +
                            localReply + " onlineReply=" + onlineReply + " downloadReply=" + downloadReply);
                    // Per entry: if the local file matches the download, the online reply is sent
                    // as both current and previous; if the local file differs or the reply is
                    // offline, the local path is sent; with no local reply, the online reply is
                    // reused; non-file local text is written to a file first.
                    if (FileUtil.isFile(localReply)) {
                        // 离线文件
                        if (Utils.isOnlineUrl(onlineReply)) {
                            if (Utils.compareFileContent(localReply, downloadReply)) {
                                // 在线
                                indexesBeanList = addReplyIndexesBeanList(indexesBeanList, answerInfoBean.getIndex(), onlineReply, onlineReply, time);
                            } else {
                                // 本地上传
                                indexesBeanList = addReplyIndexesBeanList(indexesBeanList, answerInfoBean.getIndex(), localReply, onlineReply, time);
                            }
                        } else {
                            // 本地上传
                            indexesBeanList = addReplyIndexesBeanList(indexesBeanList, answerInfoBean.getIndex(), localReply, onlineReply, time);
                        }
                    } else if (TextUtils.isEmpty(localReply)) {
                        // 无本地笔迹时沿用在线笔迹
                        indexesBeanList = addReplyIndexesBeanList(indexesBeanList, answerInfoBean.getIndex(), onlineReply, onlineReply, time);
                    } else {
                        // 防止答案笔迹丢失
                        String localStrokesFile = FilePathUtil.getAnswerLocalStrokesFile(taskId, stuId, answerInfoBean.getIndex(), time);
                        FileUtil.writeFile(localStrokesFile, localReply, false);
                        simpleAnswerUrlBean.setLocalReply(localStrokesFile);
                        mAnswerUrlBeanDao.update(simpleAnswerUrlBean);
                        indexesBeanList = addReplyIndexesBeanList(indexesBeanList, answerInfoBean.getIndex(), localStrokesFile, onlineReply, time);
                    }
                }
            }
        }
        // The local score is always sent, so a score-only change still produces an entry for every
        // answer with strokes.
        return new TeacherReplyReqBean.ReplyListBean(localFinalScore, indexesBeanList, stuId);
    }

    // 给老师批改的笔迹列表添加答案
    private List<TeacherReplyReqBean.ReplyListBean.IndexesBean> addReplyIndexesBeanList(List<TeacherReplyReqBean
            .ReplyListBean.IndexesBean> indexesBeanList, int index, String localReply, String preReply, long time) {
        // Creates the list on first use, so callers may pass null.
        if (indexesBeanList == null) {
            indexesBeanList = new ArrayList<>();
        }
        Log.d("yuanjj", "addReplyIndexesBeanList: localReply=" + localReply);
        // Each call adds one entry for an index with exactly one time record; the fourth
        // constructor argument is always an empty string.
        TeacherReplyReqBean.ReplyListBean.IndexesBean indexesBean = new TeacherReplyReqBean.ReplyListBean.IndexesBean
                (index, Collections.singletonList(new TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean(localReply, preReply, time, "")));
        indexesBeanList.add(indexesBean);
        return indexesBeanList;
    }

    //查询所有学生答案信息
    public List<SimpleStuAnswersBean> queryAllStudentAnswersList(String taskId, boolean byLikeCount) {
        // The sheet is loaded fresh to get its row id. The result is null only when the sheet is
        // missing, and may be an empty list otherwise.
        mDaoSession.clear();
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            if (byLikeCount) {
                // Like mode sorts by like count, highest first.
                return mStuAnswersBeanDao.queryBuilder().where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answersSheetBean.getId())).orderDesc(SimpleStuAnswersBeanDao.Properties.LikeCount).build().list();
            } else {
                // Default mode sorts by isCorrected ascending and then by updateOn descending, so
                // with ascending status values uncorrected students come first.
                return mStuAnswersBeanDao.queryBuilder().where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answersSheetBean.getId())).orderAsc(SimpleStuAnswersBeanDao.Properties.IsCorrected).orderDesc(SimpleStuAnswersBeanDao.Properties.UpdateOn).build().list();
            }
        }
        return null;
    }

    /**
     * Resolves the student through the task id, clearing the session so that both sheet and
     * student are read from the database.
     */
    public SimpleStuAnswersBean querySingleStuAnswer(String taskId, int stuId) {
        mDaoSession.clear();
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            return mStuAnswersBeanDao.queryBuilder().where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answersSheetBean.getId()), SimpleStuAnswersBeanDao.Properties.StuId.eq(stuId)).unique();
        }
        return null;
    }

    /**
     * Takes the sheet's row id directly and does not clear the session, so it can return a cached
     * instance.
     */
    private SimpleStuAnswersBean querySingleStuAnswer(Long answersSheetBeanId, int stuId) {
        return mStuAnswersBeanDao.queryBuilder().where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq
                (answersSheetBeanId), SimpleStuAnswersBeanDao.Properties.StuId.eq(stuId)).unique();
    }

    //更新学生答案信息
    public void updateStuAnswersBean(SimpleStuAnswersBean stuAnswersBean) {
        // Writes the caller's entity as it is; it must already be persisted.
        mStuAnswersBeanDao.update(stuAnswersBean);
    }

    //查询答案信息
    public SimpleTeaAnswerBean querySimpleTeaAnswerHelper(String taskId) {
        // Finds the teacher answer through the sheet's teaAnswerBeanId; null when the sheet or the
        // answer is missing.
        mDaoSession.clear();
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {

            return queryTeacherAnswerBean(answersSheetBean.getTeaAnswerBeanId());
        }
        return null;
    }

    public void insertTeacherOnlineAnswerBean(String taskId, SimpleTeaAnswerBean teacherOnLineAnswerBean) {
        // Stores the online teacher answer: a new row takes the sheet's key, and an existing row
        // has only its image URL, handwriting strokes and keyboard content replaced.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            Long id = answersSheetBean.getTeaAnswerBeanId();
            SimpleTeaAnswerBean simpleTeaAnswerBean = queryTeacherAnswerBean(id);
            if (simpleTeaAnswerBean == null) {
                teacherOnLineAnswerBean.setId(id);
                mTeaAnswerBeanDao.insert(teacherOnLineAnswerBean);
            } else {
                simpleTeaAnswerBean.setImageUrl(teacherOnLineAnswerBean.getImageUrl());
                simpleTeaAnswerBean.setTeaHandWritingStokes(teacherOnLineAnswerBean.getTeaHandWritingStokes());
                simpleTeaAnswerBean.setTeaKeyBoardContent(teacherOnLineAnswerBean.getTeaKeyBoardContent());
                mTeaAnswerBeanDao.update(simpleTeaAnswerBean);
            }
        }
    }

    public void insertTeacherLocalAnswerBean(String taskId, SimpleTeaAnswerBean teacherLocalAnswerBean) {
        // Stores the local teacher answer: a new row is inserted as given under the sheet's key,
        // and an existing row gets the task id and the three local parameter fields.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            Long id = answersSheetBean.getTeaAnswerBeanId();
            SimpleTeaAnswerBean simpleTeaAnswerBean = queryTeacherAnswerBean(id);
            if (simpleTeaAnswerBean == null) {
                teacherLocalAnswerBean.setId(id);
                mTeaAnswerBeanDao.insert(teacherLocalAnswerBean);
            } else {
                // The task id is set only when updating; an inserted bean keeps whatever task id
                // it came with.
                simpleTeaAnswerBean.setTaskId(taskId);
                simpleTeaAnswerBean.setLocalImageParams(teacherLocalAnswerBean.getLocalImageParams());
                simpleTeaAnswerBean.setLocalHandWritingParams(teacherLocalAnswerBean.getLocalHandWritingParams());
                simpleTeaAnswerBean.setLocalKeyboardParams(teacherLocalAnswerBean.getLocalKeyboardParams());
                mTeaAnswerBeanDao.update(simpleTeaAnswerBean);
            }
        }
    }

    /**
     * Returns true when something differs: the two scores, or the local and downloaded files of
     * any entry's last stroke record. It returns false when the student is missing or everything
     * matches.
     */
    public boolean equalLocalAndOnlineStrokes(String taskId, int stuId) {
        mDaoSession.clear();
        SimpleStuAnswersBean stuAnswersBean = querySingleStuAnswer(taskId, stuId);
        if (stuAnswersBean != null) {
            if (stuAnswersBean.getFinalScore() != stuAnswersBean.getLocalFinalScore()) {
                return true;
            }
            List<SimpleAnswerInfoBean> answers = stuAnswersBean.getAnswers();
            if (answers != null) {
                for (SimpleAnswerInfoBean answerInfoBean : answers) {
                    List<SimpleAnswerUrlBean> answers2 = answerInfoBean.getAnswers();
                    if (answers2 != null && answers2.size() != 0) {
                        SimpleAnswerUrlBean simpleAnswerUrlBean = answers2.get(answers2.size() - 1);
                        if (!Utils.compareFileContent(simpleAnswerUrlBean.getLocalReply(), simpleAnswerUrlBean.getDownloadReply())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    //保存学生答案信息并下载笔迹
    public void updateSingleStudentAnswer(String taskId, SimpleStuAnswersBean stuAnswers) {
        // Does nothing when the sheet is missing; otherwise it upserts one student and queues its
        // strokes for download.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            DownloadReplyFileManager.getInstance().init();
            insertSingleStudentAnswer(taskId, answersSheetBean.getId(), stuAnswers);
            // 启动下载文件服务
            DownloadReplyFileManager.getInstance().startDownloadFileService(taskId);
        }
    }

    /**
     * Writes the caller's entity without any lookup.
     */
    public void updateSingleStudentAnswer(SimpleStuAnswersBean stuAnswersBean) {
        mStuAnswersBeanDao.update(stuAnswersBean);
    }

    //答题展示页面分数的数据展示
    public int[] queryFinalScoreData(String taskId) {
        // Counts students by their stored score: 1 is bad, 2 normal, 3 good and 4 perfect; other
        // values are not counted.
        int bad = 0;
        int good = 0;
        int normal = 0;
        int perfect = 0;
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            Map<Integer, Integer> scoreMap = answersSheetBean.getScoreMap();
            if (scoreMap != null) {
                for (Integer id : scoreMap.keySet()) {
                    // Values are unboxed from the map, so every key must map to a non-null value.
                    int value = scoreMap.get(id);
                    if (value == 1) {
                        bad += 1;
                    } else if (value == 2) {
                        normal += 1;
                    } else if (value == 3) {
                        good += 1;
                    } else if (value == 4) {
                        perfect += 1;
                    }
                }
            }
        }
        // The array order is bad, perfect, normal, good. For example, scores {1, 4, 4, 3} give [1,
        // 2, 0, 1].
        return new int[]{bad, perfect, normal, good};
    }

    //答题展示页面自评数量
    public int[] querySelfCommentsData(String taskId) {
        // Index i holds the number of students whose SelfComment equals i + 1 for this sheet;
        // index 3 is never filled and stays 0.
        int[] selfComments = new int[4];
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            selfComments[2] = (int) mStuAnswersBeanDao.queryBuilder().where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answersSheetBean.getId()), SimpleStuAnswersBeanDao.Properties.SelfComment.eq(3)).count();
            selfComments[1] = (int) mStuAnswersBeanDao.queryBuilder().where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answersSheetBean.getId()), SimpleStuAnswersBeanDao.Properties.SelfComment.eq(2)).count();
            selfComments[0] = (int) mStuAnswersBeanDao.queryBuilder().where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answersSheetBean.getId()), SimpleStuAnswersBeanDao.Properties.SelfComment.eq(1)).count();
        }
        return selfComments;
    }

    //开关分数
    public void openOrCloseFinalScore(String taskId, boolean isOpen, List<CorrectAnswerResBean.IsCorrectBean> isCorrectList) {
        // Opening only sets the flag. Closing also resets every student's scores, so no score
        // difference is left to upload.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            answersSheetBean.setFinalScoreStart(isOpen);
            if (!isOpen) {
                // The student list is the to-many relation of the freshly loaded sheet.
                List<SimpleStuAnswersBean> stuAnswersBeanList = answersSheetBean.getStuAnswers();
                if (stuAnswersBeanList != null) {
                    for (SimpleStuAnswersBean answersBean : stuAnswersBeanList) {
                        answersBean.setFinalScore(0);
                        answersBean.setLocalFinalScore(0);
                        // 关闭分数后按服务器返回重置批改状态
                        if (isCorrectList != null) {
                            for (CorrectAnswerResBean.IsCorrectBean correctBean : isCorrectList) {
                                if (correctBean.getStuId() == answersBean.getStuId()) {
                                    answersBean.setIsCorrected(correctBean.getIsCorrected());
                                    break;
                                }
                            }
                        }
                        mStuAnswersBeanDao.update(answersBean);
                    }
                }
            }
            // The sheet flag is saved after all student rows.
            mAnswerSheetBeanDao.update(answersSheetBean);
        }
    }

    //学生分数是否改变
    public boolean compareToFinalComment(String taskId, int stuId, int newScore) {
        // True when the stored server score differs from newScore; false for a missing student.
        SimpleStuAnswersBean singleStuAnswer = querySingleStuAnswer(taskId, stuId);
        if (singleStuAnswer != null) {
            return singleStuAnswer.getFinalScore() != newScore;
        } else {
            return false;
        }
    }

    //开始修改答题卡
    public void startAnswersSheetModify(String taskId, int modifyCount, long nowTime) {
        // Starts a new modify round: create and now times are both set to nowTime, the end time is
        // set to 0, and every student's isModified is reset to 0.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            answersSheetBean.setModifyCount(modifyCount);
            answersSheetBean.setNowTime(nowTime);
            answersSheetBean.setCreateTime(nowTime);
            answersSheetBean.setEndTime(0L);

            List<SimpleStuAnswersBean> stuAnswersBeanList = answersSheetBean.getStuAnswers();
            if (stuAnswersBeanList != null) {
                for (SimpleStuAnswersBean stuAnswersBean : stuAnswersBeanList) {
                    stuAnswersBean.setIsModified(0);
                    mStuAnswersBeanDao.update(stuAnswersBean);
                }
            }
            mAnswerSheetBeanDao.update(answersSheetBean);
        }
    }

    //重新保存学生回复文件路径结果
    public void updateDownloadReplyFilePath(List<ReplyFileBean> downloadFileList) {
        // Called with the completed downloads. For each file, the student is reloaded, the entry
        // with the matching index is found, and every record with the matching time gets the
        // online URL, both file paths and one shared timestamp.
        for (ReplyFileBean replyFileBean : downloadFileList) {
            String taskId = replyFileBean.getTaskId();
            int stuId = replyFileBean.getStuId();
            long index = replyFileBean.getIndex();
            long time = replyFileBean.getTime();
            Log.d("yuanjj", "updateDownloadReplyFilePath: time=" + time);
            String reply = replyFileBean.getOnlineReplyFileUrl();
            String downloadFilePath = replyFileBean.getDownloadReplyFilePath();
            String localFilePath = replyFileBean.getLocalReplyFilePath();
            long currentTimeMillis = System.currentTimeMillis();
            SimpleStuAnswersBean stuAnswersBean = querySingleStuAnswer(taskId, stuId);
            if (stuAnswersBean != null) {
                List<SimpleAnswerInfoBean> simpleAnswerInfoBeanList = stuAnswersBean.getAnswers();
                // Precondition: the student's answer list must be non-null, because it is iterated
                // without a check.
                for (SimpleAnswerInfoBean answerInfoBean : simpleAnswerInfoBeanList) {
                    if (answerInfoBean.getIndex() == index) {
                        List<SimpleAnswerUrlBean> answers = answerInfoBean.getAnswers();
                        if (answers != null) {
                            for (SimpleAnswerUrlBean urlBean : answers) {
                                if (urlBean.getTime() == time) {
                                    urlBean.setReply(reply);
                                    urlBean.setOnlineTime(currentTimeMillis);
                                    urlBean.setDownloadReply(downloadFilePath);
                                    urlBean.setLocalTime(currentTimeMillis);
                                    urlBean.setLocalReply(localFilePath);
                                    mAnswerUrlBeanDao.update(urlBean);
                                }
                            }
                        }
                        // Stops at the first entry with this index, whether or not a time matched.
                        break;
                    }
                }
            }
        }
    }

    public void updateStudentFinalScore(String taskId, int stuId, int finalScore) {
        // Records a student's score in the sheet's map keyed by student id; an existing value is
        // overwritten, and the map is created when absent.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            Map<Integer, Integer> scoreMap = answersSheetBean.getScoreMap();
            if (scoreMap == null) {
                scoreMap = new HashMap<>();
                answersSheetBean.setScoreMap(scoreMap);
            }
            scoreMap.put(stuId, finalScore);
            mAnswerSheetBeanDao.update(answersSheetBean);
        }
    }

    public void clearStudentFinalScore(String taskId) {
        // Drops the whole score map; queryFinalScoreData then reports all zeros for this task.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            answersSheetBean.setScoreMap(null);
            mAnswerSheetBeanDao.update(answersSheetBean);
        }
    }
}
