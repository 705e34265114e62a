/*
 * Loads a course package from a folder. The constructor reads a properties file to find the course
 * file name, and initCourse parses that file's .tcwe variant line by line into sections, pictures,
 * canvas size and course flags. Parsed sections collect in a temporary list, and only those passed
 * through initSection reach the main list. I/O failures are reported through the optional
 * CwpEntityInitError callback rather than thrown.
 */
package com.xh.player.model;

import com.google.gson.Gson;
import com.xh.player.constant.CourseType;
import com.xh.player.constant.SectionEntityConstant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

public class CwpEntity implements Serializable {
    private static final String TAG = "CWPEntity";
    /**
     * Key looked up in the package properties file to get the course file name.
     */
    private static final String COURSE_WARECWE_FILE_NAME = "CourseWarecweFileName";
    private static final String PACKAGE_NAME = "CourseWare100FenPackage.tmp";
    /**
     * Every section parsed by initCourse, in file order; each index equals that section's
     * sequence.
     */
    private List<NewSectionEntity> mTmpEntities = new ArrayList<NewSectionEntity>();
    /**
     * Sections finalised by initSection, in the order that method was called.
     */
    private List<NewSectionEntity> mEntities = new ArrayList<NewSectionEntity>();
    private String mCourseWarecweFileName;
    /**
     * Stay 0 until a ScaleInfo line is parsed.
     */
    private int courseCanvasWidth = 0;
    private int courseCanvasHeight = 0;

    /**
     * Overwritten by field 11 of each NewLayer line that has one, so the last such line wins.
     */
    private String coursewareType = CourseType.CWP;
    /**
     * Set by field 10 of each NewLayer line that reaches it: true only when that field equals
     * COMPILE_XH_HAND_WRITE, and the last such line wins.
     */
    private boolean useHandWritingView = false;

    private String packageRootPath;

    private CwpEntityInitError mCwpEntityInitError;
    /**
     * Encoding for both the properties file and the course file. It is shared by all instances, so
     * it must be set before construction to affect the properties read.
     */
    public static String FILE_ENCODING = "GBK";

    /**
     * The callback may be null. Because the properties file is read here, onError can fire before
     * the constructor returns.
     */
    public CwpEntity(String packageRootPath, CwpEntityInitError entityInitError) {
        this.packageRootPath = packageRootPath;
        this.mCwpEntityInitError = entityInitError;
        initFileName();
    }

    public String getCoursewareType() {
        return coursewareType;
    }

    public void setCoursewareType(String coursewareType) {
        this.coursewareType = coursewareType;
    }

    public boolean isUseHandWritingView() {
        return useHandWritingView;
    }

    public void setUseHandWritingView(boolean useHandWritingView) {
        this.useHandWritingView = useHandWritingView;
    }

    public int getCourseCanvasHeight() {
        return courseCanvasHeight;
    }

    public void setCourseCanvasHeight(final int courseCanvasHeight) {
        this.courseCanvasHeight = courseCanvasHeight;
    }

    public int getCourseCanvasWidth() {
        return courseCanvasWidth;
    }

    private void setCourseCanvasWidth(final int courseCanvasWidth) {
        this.courseCanvasWidth = courseCanvasWidth;
    }

    /**
     * Loads key=value pairs with Properties. On any I/O failure the properties stay empty, so the
     * name becomes null and a later initCourse reports a second error.
     */
    private void initFileName() {
        Properties props = new Properties();
        try {
            InputStreamReader compFile;
            File file = new File(packageRootPath + File.separator + PACKAGE_NAME);
            compFile = new InputStreamReader(new FileInputStream(file), getFileEncoding());
            try {
                props.load(compFile);
            } finally {
                compFile.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            if (mCwpEntityInitError != null) {
                mCwpEntityInitError.onError();
            }
        }
        mCourseWarecweFileName = props.getProperty(COURSE_WARECWE_FILE_NAME);
    }

    private String getFileEncoding() {
        return FILE_ENCODING;
    }

    /**
     * Must follow construction and precede initSection. It reports an error and stops when no name
     * was found, but a missing .tcwe file returns silently with no sections. Each call parses
     * again and appends to the temporary list.
     */
    public void initCourse() {

        if (mCourseWarecweFileName == null) {
            if (mCwpEntityInitError != null) {
                mCwpEntityInitError.onError();
            }
            return;
        }

        String strLine;
        StringTokenizer st;
        BufferedReader compFile1 = null;
        try {
            // Swaps the extension, so lesson.cwe becomes lesson.tcwe. The stored name must contain
            // a dot, and the swapped name replaces it.
            String fileSn = mCourseWarecweFileName.substring(0, mCourseWarecweFileName.lastIndexOf("."));
            mCourseWarecweFileName = fileSn + ".tcwe";

            File file = new File(packageRootPath + File.separator + mCourseWarecweFileName);
            if (!file.exists()) {
                return;
            }
            compFile1 = new BufferedReader(new InputStreamReader(new FileInputStream(file), getFileEncoding()));
            strLine = compFile1.readLine();
            // Starts non-null; PowerPointInfo lines go to whichever section the latest NewLayer
            // line created.
            NewSectionEntity section = new NewSectionEntity();
            while (strLine != null) {
                strLine = strLine.trim();
                if (strLine.startsWith(SectionEntityConstant.KEY_NEW_LAYER)) {
                    section = new NewSectionEntity();
                    strLine = strLine.substring(SectionEntityConstant.KEY_NEW_LAYER.length());
                    // StringTokenizer drops empty fields, so "a,,b" yields two tokens and shifts
                    // the later indexes. Unlisted indexes are read and discarded.
                    st = new StringTokenizer(strLine, ",");
                    String audioName = "";
                    int i = 0;
                    while (st.hasMoreElements()) {
                        switch (i) {
                            case 0:
                                // The second '|' part becomes the name, so "3|Intro" gives Intro.
                                // Sequence is the count of sections already added, so it is
                                // 0-based.
                                String[] ss = st.nextToken().split("\\|");
                                section.setSequence(mTmpEntities.size());
                                section.setName(ss[1]);
                                break;
                            case 3:
                                audioName = st.nextToken();
                                // .amr is tried first; the check after the loop may switch it to
                                // .wma.
                                section.setAudioFile(audioName + ".amr");
                                break;
                            case 4:
                                section.setActionFile(st.nextToken());
                                break;
                            case 7:
                                section.setDirectory(st.nextToken());
                                break;
                            case 8:
                                section.setTotalTime(st.nextToken());
                                break;
                            case 10: {
                                String layerScale = st.nextToken();
                                useHandWritingView = SectionEntityConstant.COMPILE_XH_HAND_WRITE.equals(layerScale);
                                break;
                            }
                            case 11: {
                                String layerType = st.nextToken();
                                coursewareType = layerType;
                                break;
                            }
                            case 12: {
                                st.nextToken();
                                break;
                            }
                            default: {
                                st.nextToken();
                                break;
                            }
                        }
                        i++;
                    }
                    // Names containing android_make always get .amr. Other names get .amr only if
                    // that file is in the section's folder of the unzipped package (field 7), and
                    // .wma otherwise.
                    if (!audioName.contains("android_make") && !new File(packageRootPath, section.getAudioFile()).exists()) {
                        section.setAudioFile(audioName + ".wma");
                    }
                    mTmpEntities.add(section);
                } else if (strLine.startsWith(SectionEntityConstant.KEY_OBJECT_NAME)) {
                    strLine = strLine.substring(SectionEntityConstant.KEY_OBJECT_NAME.length());
                    // Attached to the first section whose directory text appears in the line, and
                    // lines matching no section are dropped. Backslashes become slashes only after
                    // the match, e.g. sec1\p.png becomes sec1/p.png.
                    for (NewSectionEntity section1 : mTmpEntities) {
                        if (strLine.contains(section1.getDirectory())) {
                            strLine = strLine.replaceAll("\\\\", "/");
                            PictureEntity picture = new PictureEntity(strLine);
                            section1.addPicture(picture);
                            break;
                        }
                    }
                } else if (strLine.startsWith(SectionEntityConstant.KEY_SCALE_INFO)) {
                    // Example: "ScaleInfo 1024, 768" loses its key and spaces to become
                    // "1024,768", giving width 1024 and height 768.
                    strLine = strLine.replace(SectionEntityConstant.KEY_SCALE_INFO, "");
                    strLine = strLine.replaceAll(" ", "");
                    String[] scales = strLine.split(",");

                    String scaleWidth = scales[0];
                    String scaleHeight = scales[1];
                    setCourseCanvasWidth(Integer.parseInt(scaleWidth));
                    setCourseCanvasHeight(Integer.parseInt(scaleHeight));
                } else if (strLine.startsWith(SectionEntityConstant.KEY_PPT_INFO)) {
                    strLine = strLine.substring(SectionEntityConstant.KEY_PPT_INFO.length());
                    Gson gson = new Gson();
                    // Parsed as JSON with Gson onto the section created by the latest NewLayer
                    // line.
                    section.setPowerPointEntity(gson.fromJson(strLine, PowerPointEntity.class));
                }
                strLine = compFile1.readLine();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            if (mCwpEntityInitError != null) {
                mCwpEntityInitError.onError();
            }
        } finally {
            try {
                if (compFile1 != null) {
                    compFile1.close();
                    compFile1 = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (mCwpEntityInitError != null) {
                    mCwpEntityInitError.onError();
                }
            }
        }
    }

    /**
     * Runs initActions on the parsed section at position and appends it to the main list. Calling
     * it twice with one position appends it twice, and an index outside the temporary list throws.
     */
    public void initSection(int position) {
        NewSectionEntity section = mTmpEntities.get(position);
        section.initActions();
        mEntities.add(section);
    }

    /**
     * Returns the live list, not a copy, so changes by callers affect this object.
     */
    public List<NewSectionEntity> getEntities() {
        return mEntities;
    }


    public List<NewSectionEntity> getTmpEntities() {
        return mTmpEntities;
    }


    /**
     * Receives every failure this class reports; each call site checks it for null first.
     */
    public interface CwpEntityInitError {
        void onError();
    }

}
