/*
 * Stores the menu list, replacing the whole table with each new list and reading back the
 * non-hidden entries in tool order.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.MenuDetail;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.MenuDetailDao;

import java.util.ArrayList;

public class MenuDetailDaoHelper {
    private static MenuDetailDaoHelper menuDetailDaoHelper;
    private MenuDetailDao menuDetailDao;

    /**
     * Returns a lazily created shared instance under the class lock.
     */
    public static synchronized MenuDetailDaoHelper getInstance() {
        if (menuDetailDaoHelper == null) {
            synchronized (MenuDetailDaoHelper.class) {
                if (menuDetailDaoHelper == null) {
                    menuDetailDaoHelper = new MenuDetailDaoHelper();
                }
            }
        }
        return menuDetailDaoHelper;
    }

    public MenuDetailDaoHelper() {
        menuDetailDao= DaoManager.getInstance().getDaoSession().getMenuDetailDao();
    }

    /**
     * Deletes every row before inserting the new list; an exception in either step is printed and
     * not rethrown.
     */
    public void insert(ArrayList<MenuDetail> list) {
        try {
            menuDetailDao.deleteAll();
            menuDetailDao.insertInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Under SQL's <> comparison, rows whose Extend is null are excluded along with "HIDDEN"; the
     * results are sorted by ToolIndex ascending.
     */
    public ArrayList<MenuDetail> queryAllMenuList() {
        return (ArrayList<MenuDetail>) menuDetailDao.queryBuilder()
                .where(MenuDetailDao.Properties.Extend.notEq("HIDDEN"))
                .orderAsc(MenuDetailDao.Properties.ToolIndex)
                .list();
    }

}
