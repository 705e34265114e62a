package com.xh.host;

import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.dbhelper.PhraseInfoDaoHelper;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.dbhelper.TableVersionDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.common.util.QuickClickCheckHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** The singletons an earlier test of the same run leaves: its last tap's time and its database's helpers. */
public final class Singletons {

    public static void reset(Class<?>... more) {
        clear(QuickClickCheckHelper.class, TaskDetailDaoHelper.class, NoteCacheDaoHelper.class, TableVersionDaoHelper.class,
                ResourceInfoDaoHelper.class, PhraseInfoDaoHelper.class, com.xh.business_module.dbtool.DaoManager.class);
        clear(more);
    }

    private static void clear(Class<?>... classes) {
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    try {
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
