package com.xh.business_module.dbhelper;

import android.app.Application;

import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.util.Utils;
import com.xh.host.AppHost;
import com.xh.xhcore.common.base.XhBaseApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test gets a fresh database, opened the way the program opens it (DaoManager on the
 * Application's context), with the DAO helpers pointed at it (AppHost.forgetDatabase).
 */
public abstract class FreshDbTestBase {
    protected Application app;

    @Before
    public void openFreshDatabase() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        XhBaseApplication.mContext = app;
        app.deleteDatabase(DaoManager.DB_NAME);
        beforeOpen();
        AppHost.forgetDatabase();
    }

    /** Runs before the database is opened; the upgrade test writes an older database here. */
    protected void beforeOpen() {
    }

    @After
    public void closeDatabase() {
        DaoManager.getInstance().getDaoSession().getDatabase().close();
        ReflectionHelpers.setStaticField(DaoManager.class, "daoManager", null);
    }
}
