/*
 * Stores the teacher's membership level in local preferences through one lazily created shared
 * instance.
 */
package com.xh.business_module.classroomconfig;

import com.xh.xhcore.common.util.XHSPUtil;

/**
 * 老师的会员等级(启动数据下发)，保存在本地设置中；每次启动请求前先恢复为普通用户
 */
public class UserVipConfig {
    private static final String KEY_LEVEL = "teacher_vip_level";
    private static UserVipConfig instance;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized UserVipConfig getInstance() {
        if (instance == null) {
            instance = new UserVipConfig();
        }
        return instance;
    }

    public void setLevel(int level) {
        // Written straight to preferences. The class keeps no in-memory copy.
        XHSPUtil.put(KEY_LEVEL, level);
    }

    /**
     * 恢复为普通用户(等级 0)
     */
    public void resetUserRole() {
        setLevel(0);
    }
}
