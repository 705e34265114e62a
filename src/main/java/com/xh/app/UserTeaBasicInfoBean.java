package com.xh.app;

import android.content.Context;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

/**
 * The signed-in teacher, taken from the platform app.
 */
public class UserTeaBasicInfoBean {

    /**
     * Reads the platform's user and stores the teacher and school ids and the session the requests
     * use. Returns false when the platform holds no signed-in user.
     */
    public static boolean initUserInfo(Context context) {
        CPVDUser user = CPVDUserData.getUser(context);
        if (user == null) {
            return false;
        }
        TeacherApplication application = TeacherApplication.getIns();
        if (application != null) {
            application.setCpvdUser(user);
            application.setUserId(String.valueOf(user.getUserId()));
            application.setSession(user.getSession());
        }
        ClassRoomConfig.getInstance().setUserId((int) user.getUserId());
        ClassRoomConfig.getInstance().setSchoolId((int) user.getSchoolId());
        return true;
    }
}
