/*
 * Keeps image and audio detail rows for each material in a greenDAO table, where a row is
 * identified by material id plus index, and fetches remote stroke files for those rows into local
 * storage. insertImages does most of the work. For each incoming detail it looks up the stored
 * row. A row not yet stored is saved, and each online stroke URL on it starts a download whose
 * callbacks record the local file and notify listeners. A row already stored gets its wkJson
 * merged, and strokes are downloaded only when the URL changed or the local file is gone. The
 * other methods add missing audio rows, read rows, or patch a single field on a row that already
 * exists.
 */
package com.xh.business_module.dbhelper;

import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.comm.utils.Utils;
import com.xh.common.util.ContextMessage;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.greendao.MaterialInfoDetailEntityDao;

import java.io.File;
import java.util.List;

/**
 * Singleton wrapper around the generated detail DAO; all lookups pair MaterialId with Index to
 * find one row.
 */
public class MaterialInfoDetailEntityDaoHelper {
    /**
     * Fetched once in the constructor, so the DaoManager session in use at first access is reused
     * for the life of the process.
     */
    private MaterialInfoDetailEntityDao mMaterialInfoDetailEntityDao;

    /**
     * Returns the one shared helper; despite the name, it never creates a new instance per call.
     */
    public static MaterialInfoDetailEntityDaoHelper newInstance() {
        return SingletonInstance.ENTITY_DAO;
    }
    /**
     * Holder idiom: ENTITY_DAO is built when this class is first loaded, which happens on the
     * first newInstance call, and JVM class initialisation makes that creation run only once
     * across threads.
     */
    private static class SingletonInstance {
        private static final MaterialInfoDetailEntityDaoHelper ENTITY_DAO = new MaterialInfoDetailEntityDaoHelper();
    }
    /**
     * Requires DaoManager to already have a session, because the DAO is taken from it here and
     * never refreshed.
     */
    private MaterialInfoDetailEntityDaoHelper() {
        mMaterialInfoDetailEntityDao = DaoManager.getInstance().getDaoSession().getMaterialInfoDetailEntityDao();
    }

    /**
     * 插入或更新图片明细数据
     * @param details 明细详情列表
     */
   public void insertImages(List<MaterialInfoDetailEntity> details) {
        // The list must not be null, or the loop throws; an empty list does nothing.
        for (MaterialInfoDetailEntity detail : details) {
            // greenDAO's unique() returns null when no row matches and throws if more than one row
            // shares this material id and index.
            MaterialInfoDetailEntity unique = mMaterialInfoDetailEntityDao.queryBuilder()
                    .where(MaterialInfoDetailEntityDao.Properties.MaterialId.eq(detail.getMaterialId()))
                    .where(MaterialInfoDetailEntityDao.Properties.Index.eq(detail.getIndex()))
                    .build()
                    .unique();
            // New-row path: the incoming object itself is saved, and the download callbacks below
            // mutate that same object and write it again.
            if (unique == null) {
                HLog.d("xhhyj", "没有本地数据，直接插入新数据");

                // 判断手写笔迹是否存在
                String imgHandwriting = detail.getImgHandwriting();
                // Only a non-empty online URL triggers a download; an empty or local value is
                // stored unchanged by the insert further down.
                if (!TextUtils.isEmpty(imgHandwriting) && Utils.isOnlineUrl(imgHandwriting)) { // 不为空也是网络地址，需要去下载
                    //先判断本地文件是否存在，如果存在先删除掉
                    String loaclPath = FilePathUtil.getTeacherLocalImageStrokePath(detail.getMaterialId(), "remark_strokes_local", detail.getIndex());
                    // The file lives under the "remark_strokes_local" segment for this material
                    // and index.
                    File file = new File(loaclPath);
                    // A leftover file from an earlier run is removed first, so the download writes
                    // to an empty target.
                    if (file.exists()) {
                        HLog.d("xhhyj", "笔迹文件存在，先删除再下载， loaclPath:"+loaclPath);
                        file.delete();
                    }

                    // The callback closes over detail and imgHandwriting, so the values written on
                    // success are the ones from this loop iteration.
                    DownloadFileManager.getInstance().downloadFile(imgHandwriting, loaclPath, new DownloadFileManager.DownloadFileObserver() {
                        @Override
                        public void onDownloadSuccess(String localPath) {
                            HLog.d("xhhyj", "手写笔迹下载完成，localPath："+localPath);
                            // The local-marker field stores the remote URL the file came from,
                            // while the actual file path goes into tempRemarkStokes.
                            detail.setImgHandwritingLocal(imgHandwriting);
                            detail.setTempRemarkStokes(localPath);
                            mMaterialInfoDetailEntityDao.insertOrReplaceInTx(detail);
                            // Listeners receive only the material id, not the index or path.
                            ContextMessage.sendMsg("online_handwriting_download_complete", detail.getMaterialId());
                        }

                        @Override
                        public void onStartDownload(boolean isStartFlag) {

                        }

                        @Override
                        public void onDownloadProgress(int progress) {

                        }

                        @Override
                        public void onDownloadFailed(int errorCode, String errorMessage) {
                            // On failure the marker is cleared to empty and the row rewritten;
                            // tempRemarkStokes keeps whatever value the incoming detail carried.
                            detail.setImgHandwritingLocal("");
                            mMaterialInfoDetailEntityDao.insertOrReplaceInTx(detail);
                            HLog.d("xhhyj", "手写笔迹下载失败，code："+errorCode+", msg:"+errorMessage);
                        }
                    });
                }

                // 判断草稿笔迹是否存在
                String draftHandwriting = detail.getDraftHandwriting();
                // Same flow as the handwriting block, but for the draft URL, using the
                // "paper_strokes_local" segment and the draft fields.
                if (!TextUtils.isEmpty(draftHandwriting) && Utils.isOnlineUrl(draftHandwriting)) { // 不为空也是网络地址，需要去下载
                    //先判断本地文件是否存在，如果存在先删除掉
                    String loaclPath = FilePathUtil.getTeacherLocalImageStrokePath(detail.getMaterialId(), "paper_strokes_local", detail.getIndex());
                    File file = new File(loaclPath);
                    if (file.exists()) {
                        HLog.d("xhhyj", "草稿文件存在，先删除再下载， loaclPath:"+loaclPath);
                        file.delete();
                    }

                    DownloadFileManager.getInstance().downloadFile(draftHandwriting, loaclPath, new DownloadFileManager.DownloadFileObserver() {
                        @Override
                        public void onDownloadSuccess(String localPath) {
                            HLog.d("xhhyj", "草稿笔迹下载完成，localPath："+localPath);
                            // As above, the remote URL is recorded in draftHandwritingLocal and
                            // the path in tempScratchPaperStokes.
                            detail.setDraftHandwritingLocal(draftHandwriting);
                            detail.setTempScratchPaperStokes(localPath);
                            mMaterialInfoDetailEntityDao.insertOrReplaceInTx(detail);
                            ContextMessage.sendMsg("online_handwriting_download_complete", detail.getMaterialId());
                        }

                        @Override
                        public void onStartDownload(boolean isStartFlag) {

                        }

                        @Override
                        public void onDownloadProgress(int progress) {

                        }

                        @Override
                        public void onDownloadFailed(int errorCode, String errorMessage) {
                            // The failure path clears only the draft marker and leaves the
                            // handwriting fields alone.
                            detail.setDraftHandwritingLocal("");
                            mMaterialInfoDetailEntityDao.insertOrReplaceInTx(detail);
                            HLog.d("xhhyj", "草稿笔迹下载失败，code："+errorCode+", msg:"+errorMessage);
                        }
                    });
                }

                // The row is saved whatever the download outcome. Because every write uses
                // insertOrReplace on the same object, this save and the callback saves replace one
                // another instead of colliding, in whatever order they run.
                mMaterialInfoDetailEntityDao.insertOrReplaceInTx(detail);
            } else {
                // Existing-row path: changes are applied to the stored row (unique), not to the
                // incoming object, so any local-only fields on it survive.
                HLog.d("xhhyj", "有本地数据，更新本地数据");
                //有本地数据， 需要更新本地数据
                String newImgHandwriting = detail.getImgHandwriting();
                String oldImgHandwriting = unique.getImgHandwriting();
                // Student clients always take the incoming wkJson, even when it is null or empty.
                if (RoleJudgmentHelper.getInstance().isStudentClient()) {
                    // 学生端走这里
                    unique.setWkJson(detail.getWkJson());
                    mMaterialInfoDetailEntityDao.update(unique);
                } else {
                    String wkJson = detail.getWkJson();
                    // Other roles keep the stored wkJson unless the incoming one has content, so a
                    // blank payload never erases it.
                    if (wkJson != null && wkJson.length() != 0) {
                        unique.setWkJson(wkJson);
                        mMaterialInfoDetailEntityDao.update(unique);
                    }
                }
                // 判断手写笔迹是否存在
                String loaclPath = FilePathUtil.getTeacherLocalImageStrokePath(detail.getMaterialId(), "img_handwriting_local", detail.getIndex());
                // This check uses the "img_handwriting_local" segment, which is separate from the
                // file written on the new-row path.
                File file = new File(loaclPath);
                boolean isNeedDownload = false;
                // Download rule: a null incoming URL never downloads; a URL that differs from the
                // stored one always downloads; an identical URL downloads only when the file is
                // missing. For example, stored "A", incoming "A" and the file present gives no
                // download, while incoming "B" gives a download.
                if (newImgHandwriting != null) {
                    if (!newImgHandwriting.equals(oldImgHandwriting)) { //笔迹路径有变化
                        isNeedDownload = true;
                    } else { //没有变化，如果本地文件不存在也需要下载
                        if (!file.exists()) {
                            isNeedDownload = true;
                        }
                    }
                }
                // The new URL is saved and the old file deleted before any download starts, even
                // when the URL is empty or not online and no download follows.
                if (isNeedDownload) { //需要去下载
                    // 判断手写笔迹是否存在
                    unique.setImgHandwriting(detail.getImgHandwriting());
                    mMaterialInfoDetailEntityDao.update(unique);
                    if (file.exists()) {
                        HLog.d("xhhyj", "笔迹文件存在，先删除再下载， loaclPath:"+loaclPath);
                        file.delete();
                    }
                    if (!TextUtils.isEmpty(newImgHandwriting) && Utils.isOnlineUrl(newImgHandwriting)) { // 不为空也是网络地址，需要去下载
                        // Students always download. Other roles download only while
                        // tempRemarkStokes is empty, so an existing local annotation file is not
                        // overwritten.
                        if (RoleJudgmentHelper.getInstance().isStudentClient() || TextUtils.isEmpty(unique.getTempRemarkStokes())) {//老师端且批注笔迹不为空，就不需要下载
                            DownloadFileManager.getInstance().downloadFile(newImgHandwriting, loaclPath, new DownloadFileManager.DownloadFileObserver() {
                                @Override
                                public void onDownloadSuccess(String localPath) {
                                    HLog.d("xhhyj", "手写笔迹下载完成，localPath："+localPath);
                                    // Success writes onto the stored row, recording the source URL
                                    // and the downloaded path, and then notifies listeners with
                                    // the incoming material id, which equals the stored one.
                                    unique.setImgHandwritingLocal(newImgHandwriting);
                                    unique.setTempRemarkStokes(localPath);
                                    mMaterialInfoDetailEntityDao.update(unique);
                                    ContextMessage.sendMsg("online_handwriting_download_complete", detail.getMaterialId());
                                }

                                @Override
                                public void onStartDownload(boolean isStartFlag) {

                                }

                                @Override
                                public void onDownloadProgress(int progress) {

                                }

                                @Override
                                public void onDownloadFailed(int errorCode, String errorMessage) {
                                    // Failure clears only the marker field and leaves the new URL
                                    // already saved at the earlier update.
                                    unique.setImgHandwritingLocal("");
                                    mMaterialInfoDetailEntityDao.update(unique);
                                    HLog.d("xhhyj", "手写笔迹下载失败，code："+errorCode+", msg:"+errorMessage);
                                }
                            });
                        }
                    }
                }

               // 草稿本笔迹

                // 判断草稿笔迹是否存在
                String newDraftHandwriting = detail.getDraftHandwriting();
                // The draft block repeats the decision above with its own
                // "draft_handwriting_local" file and draft fields.
                String oldDraftHandwriting = unique.getDraftHandwriting();
                String draftHandwritingPath = FilePathUtil.getTeacherLocalImageStrokePath(detail.getMaterialId(), "draft_handwriting_local", detail.getIndex());
                File draftHandwritingFile = new File(draftHandwritingPath);

                // The rule is the same as for handwriting: a null incoming value means no
                // download; a changed value, or an unchanged value with a missing file, means a
                // download.
                boolean isNeedDownloadDraft = false;
                if (newDraftHandwriting != null) {
                    if (!newDraftHandwriting.equals(oldDraftHandwriting)) { //笔迹路径有变化
                        isNeedDownloadDraft = true;
                    } else { //没有变化，如果本地文件不存在也需要下载
                        if (!draftHandwritingFile.exists()) {
                            isNeedDownloadDraft = true;
                        }
                    }
                }
                if (isNeedDownloadDraft) { //需要去下载
                    // 判断草稿笔迹是否存在
                    unique.setDraftHandwriting(detail.getDraftHandwriting());
                    // The incoming draft URL is stored before the file is deleted or fetched.
                    mMaterialInfoDetailEntityDao.update(unique);
                    if (draftHandwritingFile.exists()) {
                        HLog.d("xhhyj", "草稿文件存在，先删除再下载， loaclPath:"+draftHandwritingPath);
                        draftHandwritingFile.delete();
                    }
                    if (!TextUtils.isEmpty(newDraftHandwriting) && Utils.isOnlineUrl(newDraftHandwriting)) { // 不为空也是网络地址，需要去下载
                        // Non-student roles fetch only while tempScratchPaperStokes is empty.
                        if (RoleJudgmentHelper.getInstance().isStudentClient() || TextUtils.isEmpty(unique.getTempScratchPaperStokes())) {//老师端且草稿笔迹不为空，就不需要下载
                            DownloadFileManager.getInstance().downloadFile(newDraftHandwriting, draftHandwritingPath, new DownloadFileManager.DownloadFileObserver() {
                                @Override
                                public void onDownloadSuccess(String localPath) {
                                    HLog.d("xhhyj", "草稿笔迹下载完成，localPath："+localPath);
                                    // The draft marker receives the source URL and
                                    // tempScratchPaperStokes receives the local path.
                                    unique.setDraftHandwritingLocal(newDraftHandwriting);
                                    unique.setTempScratchPaperStokes(localPath);
                                    mMaterialInfoDetailEntityDao.update(unique);
                                    ContextMessage.sendMsg("online_handwriting_download_complete", detail.getMaterialId());
                                }

                                @Override
                                public void onStartDownload(boolean isStartFlag) {

                                }

                                @Override
                                public void onDownloadProgress(int progress) {

                                }

                                @Override
                                public void onDownloadFailed(int errorCode, String errorMessage) {
                                    // A failed draft download clears only the draft marker.
                                    unique.setDraftHandwritingLocal("");
                                    mMaterialInfoDetailEntityDao.update(unique);
                                    HLog.d("xhhyj", "草稿笔迹下载失败，code："+errorCode+", msg:"+errorMessage);
                                }
                            });
                        }
                    }
                }
            }
        }

    }
    /**
     * Package-private and reached through MaterialInfoEntityDaoHelper for type 4. Rows that
     * already exist are left untouched, and only missing ones are inserted.
     */
    void insertAudio(List<MaterialInfoDetailEntity> details) {
        // Clears greenDAO's entity cache so the lookups below read current rows rather than cached
        // objects.
        mMaterialInfoDetailEntityDao.detachAll();
        for (MaterialInfoDetailEntity detail : details) {
           MaterialInfoDetailEntity unique = mMaterialInfoDetailEntityDao.queryBuilder()
                    .where(MaterialInfoDetailEntityDao.Properties.MaterialId.eq(detail.getMaterialId()),
                            MaterialInfoDetailEntityDao.Properties.Index.eq(detail.getIndex())
                    ).build().unique();
            Log.d("mMaterialInfo", "insertAudio: unique="+unique);
            if (unique == null) {
                // Plain insert, with no replace; the preceding lookup is what prevents a second
                // row for the same material id and index.
                mMaterialInfoDetailEntityDao.insert(detail);
            }
        }

    }

    /**
     * Returns every detail row of one material, or an empty list when there are none; no sort
     * order is requested.
     */
    public List<MaterialInfoDetailEntity> query(String materialInfoId) {
        return mMaterialInfoDetailEntityDao.queryBuilder()
                .where(MaterialInfoDetailEntityDao.Properties.MaterialId.eq(materialInfoId))
                .list();
    }

    /**
     * Returns the single row for this material and index, or null; greenDAO throws if duplicates
     * exist.
     */
    public MaterialInfoDetailEntity query(String materialInfoId, int index) {
        return mMaterialInfoDetailEntityDao.queryBuilder()
                .where(MaterialInfoDetailEntityDao.Properties.MaterialId.eq(materialInfoId),
                        MaterialInfoDetailEntityDao.Properties.Index.eq(index))
                .build().unique();
    }

    /**
     * Touches only the index 0 row; this has the same effect as updateAudioLocalPath, and nothing
     * happens when that row is absent.
     */
    public void updateLocalPath(String uniqueId, String localUrl) {
        MaterialInfoDetailEntity detailEntity = mMaterialInfoDetailEntityDao.queryBuilder()
                .where(MaterialInfoDetailEntityDao.Properties.MaterialId.eq(uniqueId), MaterialInfoDetailEntityDao.Properties.Index.eq(0))
                .build().unique();
        if (detailEntity != null) {
            detailEntity.setLocalAudioPath(localUrl);
            mMaterialInfoDetailEntityDao.update(detailEntity);
        }
    }
    /**
     * Copies only wkJson onto the matching stored row; other incoming fields are ignored, and a
     * missing row is not created.
     */
    public void update(MaterialInfoDetailEntity detailEntity) {
        MaterialInfoDetailEntity unique = mMaterialInfoDetailEntityDao.queryBuilder()
                .where(MaterialInfoDetailEntityDao.Properties.MaterialId.eq(detailEntity.getMaterialId()),
                        MaterialInfoDetailEntityDao.Properties.Index.eq(detailEntity.getIndex())
                ).build().unique();
        if (unique != null) {
            unique.setWkJson(detailEntity.getWkJson());
            mMaterialInfoDetailEntityDao.update(unique);
        }
    }

    /**
     * 用资料id查询详情表（index为0），更新本地音频地址
     * @param materialInfoId 资料id
     * @param localUrl 本地音频地址
     */
    public void updateAudioLocalPath(String materialInfoId, String localUrl) {
        // The lookup is fixed to index 0, so the audio path is kept on the material's first detail
        // row.
        MaterialInfoDetailEntity detailEntity = mMaterialInfoDetailEntityDao.queryBuilder()
                .where(MaterialInfoDetailEntityDao.Properties.MaterialId.eq(materialInfoId), MaterialInfoDetailEntityDao.Properties.Index.eq(0))
                .build().unique();
        if (detailEntity != null) {
            detailEntity.setLocalAudioPath(localUrl);
            mMaterialInfoDetailEntityDao.update(detailEntity);
        }
    }
}
