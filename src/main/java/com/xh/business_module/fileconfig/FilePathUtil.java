/*
 * Builds the absolute paths on external storage where the app keeps files, caches, logs and
 * databases. Most paths hang off a per-user root made of a fixed top folder, the school id, a
 * fixed subfolder, the package name and the user id. Both ids come from the teacher or the student
 * config, chosen by package name through the two helpers at the end. A few paths, such as the
 * share, crash and camera folders, sit outside that root and are the same for every account.
 * getOperationLogPath and the indexed getFilePathWithTime create their folder; most other methods
 * only return a string.
 */
package com.xh.business_module.fileconfig;

import android.os.Environment;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.xhcore.common.util.XHAppUtil;

import frame.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FilePathUtil {
    //允许外部类访问
    public static final String PAPER_STROKES_LOCAL = "paper_strokes_local";
    public static final String REMARK_STROKES_LOCAL = "remark_strokes_local";
    public static final String DRAFT_HANDWRITING_LOCAL = "draft_handwriting_local";

    //文件夹名字
    private static final String ZALNEREX = "zalnerex";        //项目根目录
    private static final String RECORD = "ztktv4_record"; //小蒸直播
    private static final String SHARE_DIR = "share";      //白板端的文件目录
    private static final String NIM = "nim"; //IM SDK创建文件夹名称
    private static final String NOTE = "note";//笔记文件夹名字
    private static final String AUDIO = "ztktv4_audio";//音频文件夹名字
    public static final String DOWNLOADRES = "ztktv4_resource";//下载目录
    private static final String OPERATION_LOG = "oper_log";//操作日志目录
    private static final String HOMEWORK_SHOT = "homework_shot";    //课桌面板拍照半批改作业存储目录
    private static final String IMAGE_SMALL_CLASS = "image_small_class"; //少儿编程保存的图片，剪切，修改之后的图片全部放入这个目录
    private static final String FILE_BASE = "filebases";//filebases目录
    private static final String CRASH_DIR = "smartclasscrash";
    public static final String IMG_HANDWRITING_LOCAL = "img_handwriting_local";//画笔本地图片缓存目录
    private static final String TEACHER_IMAGE = "teacher_image";//教师桌面教师答案区本地图片缓存目录
    private static final String MATERIAL_IMAGE = "material_image";  //教材图缓存目录
    private static final String TEACHER_ANSWER = "teacher_answer"; //教师答案目录
    private static final String STROKES = "ztktv4_strokes";  //笔记文件夹名字
    private static final String PATH_DATABASE = "databases";


    //资源文件夹名字
    private static final String BASE = "Image";
    private static final String CAMERA = "camera";        //相机文件夹名字

    private static final String CROP = "crop";
    private static final String ZIP = "zip";

    private static final String CACHE = "cache";
    private static final String CACHE_FILE = "smartclass_cache";//缓存文件夹名字
    private static final String CHOICE = "ztktv4_stu_choice";//选择题答案
    private static final String PATH_ZALNEREX = "zalnerex";
    private static final String QUICK_WRITE_NOTE = "quick_write_note"; //记笔记备份Path

    //拼接获取RootPath
    public static String getZalneRexPath() {
        // Example: "<storage>/zalnerex", with no trailing separator.
        return Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + ZALNEREX;
    }

    //拼接获取xuehai文件存放地址
    public static String getZalneRexFileBasePath() {
        File f = Environment.getExternalStorageDirectory().getAbsoluteFile();
        //filebases路径目录
        int userId = getUserIdByPackAge();
        // Both ids are picked by package name, not by the client role that getDownLoadPath uses.
        int schoolId = getSchoolIdByPackAge();
        // schoolId 5 and userId 12 give "<storage>/zalnerex/5/filebases/<package>/12"; most paths
        // below hang off this one, so they differ per school, package and user.
        return f.getPath() + File.separator + PATH_ZALNEREX + File.separator + schoolId + File.separator + FILE_BASE + File.separator + XHAppUtil.getPackageName() + File.separator + userId;
    }

    //获取存放上传文件存放地址
    public static String getZalneRexImageBasePath() {
        File f = Environment.getExternalStorageDirectory().getAbsoluteFile();
        //filebases路径目录
        int userId = getUserIdByPackAge();
        int schoolId = getSchoolIdByPackAge();
        // Same per-user root as getZalneRexFileBasePath with "/image" appended.
        return f.getPath() + File.separator + PATH_ZALNEREX + File.separator + schoolId + File.separator + FILE_BASE + File.separator + XHAppUtil.getPackageName() + File.separator + userId + File.separator + "image";
    }

    public static String getZalneRexSharePath() {
        // Not per-user: every account on the device shares "<storage>/zalnerex/share".
        return Environment.getExternalStorageDirectory().getAbsoluteFile().getPath() + File.separator + PATH_ZALNEREX + File.separator + SHARE_DIR;
    }

    //获取录屏临时文件目录
    public static String getRecordPath() {
        // Like most getters here it has no trailing separator, so callers add one before a file
        // name.
        return getZalneRexFileBasePath() + File.separator + RECORD;
    }

    //IM SDK文件夹名字和地址
    public static String getNimPath() {
        return getZalneRexFileBasePath() + File.separator + NIM;
    }

    //音频文件夹名字和地址
    public static String getAudioPath() {
        // Unlike most getters here this one ends with a separator, so callers append a bare file
        // name.
        return getZalneRexFileBasePath() + File.separator + AUDIO + File.separator;
    }

    //笔记文件夹名字和地址
    public static String getNotePath() {
        // Notes live under a "cache" subfolder of the per-user root, apart from the
        // smartclass_cache folder.
        return getZalneRexFileBasePath() + File.separator + CACHE + File.separator + NOTE;
    }

    //快速记笔记文件夹名字和地址
    public static String getQuickWriteNotePath() {
        return getZalneRexFileBasePath() + File.separator + QUICK_WRITE_NOTE;
    }

    /**
     * 手机拍照作业目录
     */
    public static String getHomeWorkShotPath() {
        // getFilePathWithTime and both getFilePathWithFileName variants build their paths in this
        // same folder.
        return getZalneRexFileBasePath() + File.separator + HOMEWORK_SHOT;
    }

    /**
     * 少儿版下载的各种素材，文档预览等画笔的缓存,课桌面板编辑加装傲的答案缓存地址
     */
    public static String getCachePath() {
        return getZalneRexFileBasePath() + File.separator + CACHE_FILE;
    }

    /**
     * 操作日志本地地址
     */
    public static String getOperationLogPath() {
        // Creates the folder and any missing parents on first use, so callers can write log files
        // straight into the returned path.
        String path = getZalneRexFileBasePath() + File.separator + OPERATION_LOG;
        File localFilePathDir = new File(path);
        if (!localFilePathDir.exists()) {
            localFilePathDir.mkdirs();
        }
        return path;
    }

    public static String getFilePathWithTime(String className) {
        // Locale.US keeps the digits ASCII whatever the device language; the stamp changes once a
        // second, so className ".jpg" gives ".../homework_shot/<yyyyMMddHHmmss>.jpg", and two
        // calls in the same second give the same path.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return getZalneRexFileBasePath() + File.separator + HOMEWORK_SHOT + File.separator + formatter.format(new Date()) + className;
    }

    /**
     * 自定义文件名
     * @param fileName 全名，有文件后缀
     * @param className 不需要adv等这些文件后缀。
     */
    public static String getFilePathWithFileName(String fileName, String className) {
        // Both parts are appended as they are, so fileName "a" and className ".png" give
        // ".../homework_shot/a.png".
        return getZalneRexFileBasePath() + File.separator + HOMEWORK_SHOT + File.separator + fileName + className;
    }

    public static String getFilePathWithFileName(String path) {
        // Keeps only the text after the last "/": "x/y/z.png" gives "z.png", and a path with no
        // "/" is used whole because lastIndexOf returns -1 and -1 + 1 is 0.
        String fullName = path.substring(path.lastIndexOf("/") + 1);
        return getZalneRexFileBasePath() + File.separator + HOMEWORK_SHOT + File.separator + fullName;
    }

    public static String getDownLoadPath() {
        //获取课桌面板下载存放文件夹名字地址
        String path;
        // Teacher clients download into the shared folder common to all accounts, others into the
        // per-user root; both results end with a separator.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            path = getZalneRexSharePath() + File.separator + DOWNLOADRES + File.separator;
        } else {
            path = getZalneRexFileBasePath() + File.separator + DOWNLOADRES + File.separator;
        }
        FileUtil.initHideDirectory(path);
        return path;
    }

    public static String getCrashPath() {
        // Crash files go to a folder for the whole device, not under the per-user root.
        return Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + PATH_ZALNEREX + File.separator + CRASH_DIR + File.separator;
    }

    public static String getFilePathWithTime(int index, String className) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // mkdirs creates any missing levels; the path is returned whether or not the directory
        // could be made.
        File localFilePathDir = new File(getHomeWorkShotPath());
        if (!localFilePathDir.isDirectory()) {
            try {
                localFilePathDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The index follows the stamp, so index 3 and ".jpg" give
        // ".../homework_shot/<yyyyMMddHHmmss>3.jpg", which keeps names apart within one second.
        return (localFilePathDir + File.separator + formatter.format(new Date()) + index + className);
    }


    public static String getTempWepPath() {
        return  getZalneRexFileBasePath() + File.separator + "temp_webp" + File.separator;
    }

    /**
     * 获取空白模板图片缓存地址
     * @param pixStr 图片尺寸
     */
    public static String getBlankTempFilePath(String pixStr) {
        // pixStr becomes a folder name, so each size gets its own "1.txt".
        return getZalneRexFileBasePath() + File.separator + "temp_blank" + File.separator + pixStr + File.separator + "1.txt";
    }

    /*----------------------常用地址---------------*/
    public static String getFullCameraPath() {
        // getCameraPath starts with a separator, so plain joining gives
        // "<storage>/zalnerex/Image/camera/".
        return Environment.getExternalStorageDirectory().getAbsoluteFile() + getCameraPath();
    }

    private static String getCameraPath() {
        return File.separator + PATH_ZALNEREX + File.separator + BASE + File.separator + CAMERA + File.separator;
    }

    public static String getDbPath() {
        File f = Environment.getExternalStorageDirectory().getAbsoluteFile();
        //databases路径目录
        int userId = getUserIdByPackAge();
        // The school id here always comes from ClassRoomConfig, while the user id follows the
        // package name; the path ends with a separator.
        return f.getPath() + File.separator + PATH_ZALNEREX + File.separator + ClassRoomConfig.getInstance().getSchoolId() + File.separator + PATH_DATABASE + File.separator + XHAppUtil.getPackageName()+ File.separator + userId + File.separator;
    }

    /**
     * 少儿编程保存的图片，剪切，修改之后的图片全部放入这个目录
     * */
    public static String getImageSmallClassPath() {
        // renameFile moves files into this folder.
        return getZalneRexFileBasePath() + File.separator + IMAGE_SMALL_CLASS;
    }

    //获取回写平板键盘答案缓存说明地址
    public static String getTempKeyboardAnswerFileRoot(String catalogId, int questionId) {
        // Files for one question sit under the strokes folder, then catalogId, then questionId, so
        // "c1" and 4 give ".../ztktv4_strokes/c1/4/temp_keyboard_answer.txt".
        String localPath = (getZalneRexFileBasePath() + File.separator + STROKES + File.separator + catalogId
                + File.separator + questionId + File.separator + "temp_keyboard_answer.txt");
        return localPath;
    }

    //获取老师键盘答案的缓存地址
    public static String getTeacherKeyboardAnswerFileRoot(String catalogId) {
        // The teacher answer belongs to the whole catalog: no questionId goes into the path.
        String localPath = (getZalneRexFileBasePath() + File.separator + STROKES + File.separator + catalogId
                + File.separator + TEACHER_ANSWER + File.separator + "keyboard_answer.txt");
        return localPath;
    }

    //获取老师手写答案的缓存地址
    public static String getTeacherHandwritingAnswerFileRoot(String catalogId) {
        String localPath = (getZalneRexFileBasePath() + File.separator + STROKES + File.separator + catalogId + File.separator + TEACHER_ANSWER
                + File.separator + "handwriting_answer.txt");
        return localPath;
    }

    //获取学生选择答案时的缓存地址
    public static String getStuChoiceAnswerFilePath(String catalogId) {
        // Choice answers use their own top folder, ztktv4_stu_choice, not the strokes folder.
        String localPath = (getZalneRexFileBasePath() + File.separator + CHOICE + File.separator
                + catalogId + File.separator + "stu_choice_answer.txt");
        return localPath;
    }

    //获取老师桌面老师答案区我编辑的本地图片加笔记之后的本地地址
    public static String getTeacherLocalImageStrokePath(String catalogId, String answerTitle, int imageId) {
        // answerTitle and imageId are joined with no separator, so "t" and 9 give "t9.txt".
        return (getZalneRexFileBasePath() + File.separator + STROKES + File.separator + catalogId + File.separator + TEACHER_IMAGE
                + File.separator + answerTitle + imageId + ".txt");
    }

    //获取老师桌面上老师我编辑的教材图加笔记正文和备注的本地地址
    public static String getTeacherMaterialImageFile(boolean isMarkPage, String catalogId, int imageId) {
        // isMarkPage picks the scratch-paper file and otherwise the remark file, so imageId 5
        // gives "5_material_scratch_paper_strokes.txt" or "5_material_remark_strokes.txt".
        return
            (getZalneRexFileBasePath() + File.separator + STROKES + File.separator
                + catalogId + File.separator + MATERIAL_IMAGE + File.separator + imageId + "_"
                + (isMarkPage ? "material_scratch_paper_strokes.txt" : "material_remark_strokes.txt"));
    }

    //获取我的答案区的编辑内容
    public static String getAnswerLocalStrokesFile(String catalogId, int questionId, int index, long answerId) {
        // index and answerId together name the file, so several answers to one question get
        // separate files.
        return (getZalneRexFileBasePath() + File.separator + STROKES +
            File.separator + catalogId + File.separator + questionId + File.separator + "local_answer_strokes_" + index + "_" + answerId + ".txt");
    }

    /**
     * Same layout as the local file above but with an "online_" prefix, so a downloaded copy and a
     * local copy of one answer can exist side by side.
     */
    public static String getAnswerDownloadStrokesFile(String catalogId, int questionId, int index, long answerId) {
        return (getZalneRexFileBasePath() + File.separator + STROKES + File.separator
                + catalogId + File.separator + questionId + File.separator + "online_answer_strokes_" + index + "_" + answerId + ".txt");
    }

    /**
     * 临时答案的缓存地址
     */
    public static String getTempHandWritingAnswerFileRoot(String catalogId, int questionId) {
        String localPath = (getZalneRexFileBasePath() + File.separator + STROKES
                + File.separator + catalogId + File.separator + questionId + File.separator + "temp_handwriting_answer.txt");
        return localPath;
    }

    /*----------------------通用的------------------*/

    public static String renameFile(String fileName, String filePath) {
        // With an empty name or path nothing is moved, and filePath comes back unchanged.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        // Rebuilds the name as base plus "." plus extension, moves the file into the
        // image_small_class folder and returns the new location.
        fileName = FileUtil.getFileName(fileName)  + "." +FileUtil.getFileExtension(fileName);//获取文件名
        String newFilePath = getImageSmallClassPath() + File.separator + fileName;
        FileUtil.moveFile(filePath, newFilePath);
        return newFilePath;
    }


    /*----------------------兼容微智堂和大班课------------------*/
    public static int getUserIdByPackAge() {
        int userId;
        // Only this one package name selects the teacher config; any other package reads the
        // student config.
        if ("com.fen.afmtch".equals(XHAppUtil.getPackageName())) {
            userId = ClassRoomConfig.getInstance().getUserId();
        } else {
            userId = StudentClassRoomConfig.getInstance().getStudentId();
        }
        return userId;
    }

    public static int getSchoolIdByPackAge() {
        int schoolId;
        // Uses the same package test as getUserIdByPackAge, so the school id and the user id
        // always come from the same config.
        if ("com.fen.afmtch".equals(XHAppUtil.getPackageName())) {
            schoolId = ClassRoomConfig.getInstance().getSchoolId();
        } else {
            schoolId = StudentClassRoomConfig.getInstance().getStuSchoolId();
        }
        return schoolId;
    }

}
