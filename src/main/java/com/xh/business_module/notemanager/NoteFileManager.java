/*
 * Stores handwritten notes as text files, one directory per task id under the note root and one
 * file per page. A regular page is named "<page>.txt" and a draft "draft<page>.txt", and every
 * method builds the same path from the task id, page and draft flag. The write methods create the
 * directory and file as needed and return the absolute path, or an empty string if writing fails.
 * The read methods return the file's text, or an empty string when the file is missing. The check,
 * delete and path methods let callers test, remove or locate a page file without reading it.
 */
package com.xh.business_module.notemanager;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.OperationLogHelper;
import com.xh.business_module.log.ZhLog;

import frame.utils.FileUtil;

import java.io.File;
import java.io.IOException;

public class NoteFileManager {
    /**
     * Lazily created single instance handed out by getInstance.
     */
    private static NoteFileManager noteFileManager;
    private final String TAG = NoteFileManager.class.getSimpleName();

    /**
     * Prefix that separates drafts from regular notes in the same task directory: page 3 is stored
     * as 3.txt and its draft as draft3.txt.
     */
    private static final String DRAFT_TAG = "draft";

    /**
     * The method itself is synchronized, so only one thread at a time can reach the creation
     * check.
     */
    public static synchronized NoteFileManager getInstance() {
        if (noteFileManager == null) {
            synchronized (NoteFileManager.class) {
                if (noteFileManager == null) {
                    noteFileManager = new NoteFileManager();
                }
            }
        }
        return noteFileManager;
    }

    /**
     * Returns the absolute path of the written draft, or an empty string on failure; callers
     * record the page in the database only for a non-empty path.
     */
    public String writeNoteDraft(String taskId, String note, int pageNo) {
        String noteDbPath = "";
        try {
            // For task "t1" this is the note root, then "/t1/"; the trailing separator does not
            // change the file that File resolves.
            String noteFileDir = FilePathUtil.getNotePath() + File.separator + taskId + File.separator;
            File file = new File(noteFileDir);
            if (!file.exists()) {
                // A directory that could not be made shows up as a failed write and an empty
                // return.
                file.mkdirs();
            }
            String filePathName = DRAFT_TAG + pageNo + ".txt";
            File noteFile = new File(noteFileDir, filePathName);
            if (!noteFile.exists()) {
                try {
                    // A failed create is only printed; the result of writeFile below decides what
                    // is returned.
                    noteFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            noteDbPath = noteFile.getAbsolutePath();
            ZhLog.logForNoteCahe("ppt翻页 本地写入笔记:" + noteDbPath);
            // Only a false result from writeFile clears the path; on success the path is kept and
            // returned.
            if (FileUtil.writeFile(noteDbPath, note)) {
            } else {
                noteDbPath = "";
            }
        } catch (Exception e) {
            String log = "存储文件失败:" + e.getMessage();
            OperationLogHelper.getInstance().startOperationLogService(log);
            noteDbPath = "";
        }
        return noteDbPath;
    }

    /**
     * Same steps as writeNoteDraft, but the file is the regular "<page>.txt" page file.
     */
    public String writeNote(String taskId, String note, int pageNo) {
        String noteDbPath = "";
        try {
            String noteFileDir = FilePathUtil.getNotePath() + File.separator + taskId + File.separator;
            File file = new File(noteFileDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String filePathName = pageNo + ".txt";
            File noteFile = new File(noteFileDir, filePathName);
            if (!noteFile.exists()) {
                try {
                    noteFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            noteDbPath = noteFile.getAbsolutePath();
            ZhLog.logForNoteCahe("ppt翻页 本地写入笔记:" + noteDbPath);
            if (FileUtil.writeFile(noteDbPath, note)) {
            } else {
                noteDbPath = "";
            }
        } catch (Exception e) {
            String log = "存储文件失败:" + e.getMessage();
            OperationLogHelper.getInstance().startOperationLogService(log);
            noteDbPath = "";
        }
        return noteDbPath;
    }

    /**
     * Reads the regular page file; a page never written gives an empty string without touching
     * readFile.
     */
    public String readNote(String taskId, int pageNo) {
        String noteDbPath = "";
        String noteFileDir = FilePathUtil.getNotePath() + File.separator + taskId + File.separator;
        String filePathName = pageNo + ".txt";
        File noteFile = new File(noteFileDir, filePathName);
        if (noteFile.exists()) {
            noteDbPath = noteFile.getAbsolutePath();
            ZhLog.logForNoteCahe("ppt翻页 读取笔记:" + "taskId:" + taskId + " page:" + pageNo + "   地址:" + noteDbPath);
            return FileUtil.readFile(noteDbPath);
        } else {
            return "";
        }

    }

    /**
     * The draft flag picks the prefix, so draft false matches readNote(taskId, pageNo) and draft
     * true matches readNoteDraft.
     */
    public String readNote(String taskId, int pageNo, boolean draft) {
        String noteDbPath = "";
        String noteFileDir = FilePathUtil.getNotePath() + File.separator + taskId + File.separator;
        String filePathName = (draft ? DRAFT_TAG : "") + pageNo + ".txt";
        File noteFile = new File(noteFileDir, filePathName);
        if (noteFile.exists()) {
            noteDbPath = noteFile.getAbsolutePath();
            ZhLog.logForNoteCahe("ppt翻页 读取笔记:" + "taskId:" + taskId + " page:" + pageNo + "   地址:" + noteDbPath);
            return FileUtil.readFile(noteDbPath);
        } else {
            return "";
        }

    }

    /**
     * Reads "draft<page>.txt"; a missing draft gives an empty string.
     */
    public String readNoteDraft(String taskId, int pageNo) {
        String noteDbPath = "";
        String noteFileDir = FilePathUtil.getNotePath() + File.separator + taskId + File.separator;
        String filePathName = DRAFT_TAG + pageNo + ".txt";
        File noteFile = new File(noteFileDir, filePathName);
        if (noteFile.exists()) {
            noteDbPath = noteFile.getAbsolutePath();
            ZhLog.logForNoteCahe("ppt翻页 读取笔记:" + "taskId:" + taskId + " page:" + pageNo + "   地址:" + noteDbPath);
            return FileUtil.readFile(noteDbPath);
        } else {
            return "";
        }

    }

    /**
     * Tests only whether the file exists; its contents are not read.
     */
    public boolean checkFileHasExit(String taskId, int pageNo, boolean draftStatus) {
        String noteFileDir = FilePathUtil.getNotePath() + File.separator + taskId + File.separator;
        String filePathName = (draftStatus ? DRAFT_TAG : "") + pageNo + ".txt";
        File noteFile = new File(noteFileDir, filePathName);
        if (noteFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing file is left alone; the result of delete is not checked.
     */
    public void deleteFileByTaskAndPage(String taskId, int pageNo, boolean draftStatus) {
        String noteFileDir = FilePathUtil.getNotePath() + File.separator + taskId + File.separator;
        String filePathName = (draftStatus ? DRAFT_TAG : "") + pageNo + ".txt";
        File noteFile = new File(noteFileDir, filePathName);
        if (noteFile.exists()) {
            ZhLog.logForNoteCahe("恢复数据，获取到获取到该页面数据改变，删除本地文件");
            noteFile.delete();
        }
    }

    /**
     * Builds the path without touching the disk, so it also works before the file exists:
     * draftStatus true and page 2 give "<root>/<taskId>/draft2.txt".
     */
    public String getCachePathByTaskAndPage(String taskId, int pageNo, boolean draftStatus) {
        String filePathName = (draftStatus ? DRAFT_TAG : "") + pageNo + ".txt";
        return FilePathUtil.getNotePath() + File.separator + taskId + File.separator + filePathName;
    }
}
