package com.xh.app;

import com.xh.business_module.app.BusinessApp;
import com.xh.dns.DnsManager;
import com.xh.xhprovider.XHProviderManager;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

/**
 * The teacher app's Application. It keeps the platform user read at start-up
 * (UserTeaBasicInfoBean.initUserInfo) for the screens that show it.
 */
public class TeacherApplication extends BusinessApp {
    private static TeacherApplication ins;
    private CPVDUser cpvdUser;

    public static TeacherApplication getIns() {
        return ins;
    }

    @Override
    public void onCreate() {
        ins = this;
        super.onCreate();
        // The DNS dialog of the personal center edits the teacher's tags in its own "dns" database.
        DnsManager.getInstance().initTeaConfig();
        // The platform's pushes to this app (the roll-call reminder among them).
        XHProviderManager.getInstance().init(this, getPackageName());
    }

    /**
     * The user read at start-up; read from the platform again if start-up has not stored one.
     */
    public CPVDUser getCpvdUser() {
        if (cpvdUser == null) {
            cpvdUser = CPVDUserData.getUser(this);
        }
        return cpvdUser;
    }

    public void setCpvdUser(CPVDUser cpvdUser) {
        this.cpvdUser = cpvdUser;
    }
}
