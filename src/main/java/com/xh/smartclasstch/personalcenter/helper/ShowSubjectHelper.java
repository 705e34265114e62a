/*
 * Builds a one-line subject label from the filter items that FilterItemsAbilitiesHelper returns,
 * through one lazily created shared instance.
 */
package com.xh.smartclasstch.personalcenter.helper;

import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.responsebean.FilterItem;

import java.util.ArrayList;

public class ShowSubjectHelper {
    private static ShowSubjectHelper showSubjectHelper;

    /**
     * The first call creates the instance. Later calls return that same object, with creation
     * guarded by the class lock.
     */
    public static synchronized ShowSubjectHelper getInstance() {
        if (showSubjectHelper == null) {
            synchronized (ShowSubjectHelper.class) {
                if (showSubjectHelper == null) {
                    showSubjectHelper = new ShowSubjectHelper();
                }
            }
        }
        return showSubjectHelper;
    }

    /**
     * Returns "无" when the list is null or empty. Otherwise it returns the first item's content,
     * adding "..." only for three or more items. For example, two items give just the first
     * content, and three give the first content plus "...".
     */
    public String getShowSubjectNames() {
        String showSubjectName = "无";
        ArrayList<FilterItem> list = FilterItemsAbilitiesHelper.getInstance().getAbilities();
        if (list == null) {
            return showSubjectName;
        }
        int size = list.size();
        if (size == 1) {
            showSubjectName = list.get(0).getContent();
        } else if (size >= 2) {
            showSubjectName = list.get(0).getContent();
            if (size > 2) {
                showSubjectName += "...";
            }
        }
        return showSubjectName;
    }
}
