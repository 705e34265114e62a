package com.xh.business_module.dbhelper;

import android.app.Application;

import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.util.Utils;
import com.xh.greendao.DaoSession;
import com.xh.xhcore.common.base.XhBaseApplication;

import org.greenrobot.greendao.AbstractDao;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Each test gets a fresh database, opened the way the program opens it (DaoManager on the
 * Application's context). DaoManager and the *DaoHelper singletons cache the session and its DAOs,
 * so they are reset here: getInstance() singletons are dropped, holder-class singletons
 * (newInstance()) are pointed at the new session's DAOs.
 */
public abstract class FreshDbTestBase {
    private static final String[] HELPERS = {"ClassDetailDaoHelper", "ClassStudentRelationDaoHelper",
            "CollectAnswerDaoHelper", "CompletionStuAnswerEntityDaoHelper", "CustomSelectionDaoHelper",
            "FileMD5DaoHelper", "MaterialInfoDetailEntityDaoHelper", "MaterialInfoEntityDaoHelper",
            "MenuDetailDaoHelper", "NoteCacheDaoHelper", "PhraseInfoDaoHelper", "ResourceInfoDaoHelper",
            "SelectionEntityDaoHelper", "SingleStuChoiceAnswerDaoHelper", "SingleStuCompletionAnswerDaoHelper",
            "StudentAnswerSheetDaoHelper", "StudentDaoHelper", "TableVersionDaoHelper", "TaskDetailDaoHelper",
            "TeacherAnswerSheetDaoHelper", "WordRecordDaoHelper"};

    protected Application app;

    @Before
    public void openFreshDatabase() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        XhBaseApplication.mContext = app;
        setStatic(DaoManager.class.getDeclaredField("daoManager"), null);
        app.deleteDatabase(DaoManager.DB_NAME);
        beforeOpen();
        DaoSession session = DaoManager.getInstance().getDaoSession();
        for (String name : HELPERS) {
            Class<?> helper;
            try {
                helper = Class.forName(getClass().getPackage().getName() + "." + name);
            } catch (ClassNotFoundException notBuiltYet) {
                continue;
            }
            for (Field f : helper.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == helper && !Modifier.isFinal(f.getModifiers())) {
                    setStatic(f, null);
                }
            }
            for (Class<?> holder : helper.getDeclaredClasses()) {
                for (Field f : holder.getDeclaredFields()) {
                    if (f.getType() == helper) {
                        f.setAccessible(true);
                        rebind(f.get(null), session);
                    }
                }
            }
        }
    }

    /** Runs before the database is opened; the upgrade test writes an older database here. */
    protected void beforeOpen() {
    }

    @After
    public void closeDatabase() throws Exception {
        DaoManager.getInstance().getDaoSession().getDatabase().close();
        setStatic(DaoManager.class.getDeclaredField("daoManager"), null);
    }

    private static void setStatic(Field f, Object value) throws Exception {
        f.setAccessible(true);
        f.set(null, value);
    }

    private static void rebind(Object helper, DaoSession session) throws Exception {
        for (Field f : helper.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            f.setAccessible(true);
            if (f.getType() == DaoSession.class) {
                f.set(helper, session);
            } else if (AbstractDao.class.isAssignableFrom(f.getType())) {
                for (Method m : DaoSession.class.getMethods()) {
                    if (m.getParameterCount() == 0 && m.getReturnType() == f.getType()) {
                        f.set(helper, m.invoke(session));
                    }
                }
            }
        }
    }
}
