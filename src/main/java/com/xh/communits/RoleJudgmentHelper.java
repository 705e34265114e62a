package com.xh.communits;

/**
 * Tells the shared business code which client it runs in. This build is the teacher client of the
 * classroom app (not the smart-class flavour, which leaves out class times, live chat and the
 * sign and speed checks).
 */
public class RoleJudgmentHelper {
    private static RoleJudgmentHelper roleJudgmentHelper = null;

    private static final boolean TEACHER_CLIENT = true;
    private static final boolean SMART_CLASS_APP = false;

    public static synchronized RoleJudgmentHelper getInstance() {
        if (roleJudgmentHelper == null) {
            roleJudgmentHelper = new RoleJudgmentHelper();
        }
        return roleJudgmentHelper;
    }

    public boolean isTeacherClient() {
        return TEACHER_CLIENT;
    }

    public boolean isStudentClient() {
        return !TEACHER_CLIENT;
    }

    public boolean isSmartClassApp() {
        return SMART_CLASS_APP;
    }
}
