/*
 * Tracks which students of the current class are online by merging a server-provided list with
 * per-student enter and leave events, and pushes the merged list to registered listeners.
 * setServerOnline replaces the server list and prunes box entries it no longer reports.
 * setEnterSyn files each entering student as a box entry if the server reports them and as a pad
 * entry otherwise. After each change, onlineChanged rebuilds allOnlineUser from both entry lists
 * and hands it, with the class relation, to the listeners.
 */
package com.xh.business_module.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.manager.RelationManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 在线人数
 */

public class PersonStatisticsHelper {
    private static PersonStatisticsHelper personStatisticsHelper;
    private List<OnlineChangedListener> mOnlineChangedListenerList;

    //服务器返回的在线用户列表
    private CopyOnWriteArrayList<Integer> allBoxOnlineUser = new CopyOnWriteArrayList<>();
    //盒子进入的在线用户列表
    private CopyOnWriteArrayList<Integer> allBoxEnterUser = new CopyOnWriteArrayList<>();
    //平板进入的在线用户列表
    private CopyOnWriteArrayList<Integer> allPadOnlineUser = new CopyOnWriteArrayList<>();
    //总的在线用户列表
    private CopyOnWriteArrayList<Integer> allOnlineUser = new CopyOnWriteArrayList<>();

    private PersonStatisticsHelper() {
    }

    /**
     * The method-level lock makes creation happen once, so every caller shares this instance and
     * its lists.
     */
    public static synchronized PersonStatisticsHelper getInstance() {
        if (personStatisticsHelper == null) {
            synchronized (PersonStatisticsHelper.class) {
                if (personStatisticsHelper == null) {
                    personStatisticsHelper = new PersonStatisticsHelper();
                }
            }
        }
        return personStatisticsHelper;
    }

    /**
     * Empty or "[]" input clears both the server list and the box entries. Example: input "[3,5]"
     * with box entries [3,7] leaves the server list as [3,5] and the box entries as [3], since 7
     * is no longer reported.
     */
    public void setServerOnline(String serverOnline) {
        allBoxOnlineUser.clear();
        if (!TextUtils.isEmpty(serverOnline) && !"[]".equals(serverOnline)) {
            Type type = new TypeToken<ArrayList<Integer>>() {
            }.getType();
            ArrayList<Integer> list = new Gson().fromJson(serverOnline, type);
            allBoxOnlineUser.addAll(list);

            // Removing inside this loop works because a CopyOnWriteArrayList iterator walks a
            // snapshot. Since stuId is an Integer, remove(Object) is chosen, not remove(int
            // index).
            for (Integer stuId : allBoxEnterUser) {
                if (!allBoxOnlineUser.contains(stuId)) {
                    allBoxEnterUser.remove(stuId);
                }
            }
        } else {
            allBoxEnterUser.clear();
        }
        onlineChanged();

        HLog.d("onlinestat", "设置盒子在线人数：" + serverOnline + ", allBoxOnlineUser size:" + allBoxOnlineUser.size());
    }

    /**
     * Each list skips duplicates, but listeners are notified even when nothing was added.
     */
    public void setEnterSyn(Integer stuId) {
        HLog.d("onlinestat", "进入控屏学生id:" + stuId);
        if (!allBoxOnlineUser.contains(stuId)) {
            if (!allPadOnlineUser.contains(stuId)) {
                allPadOnlineUser.add(stuId);
            }
            HLog.d("onlinestat", "进入控屏人数：" + stuId + ", allPadOnlineUser size:" + allPadOnlineUser.size());
        } else {
            if (!allBoxEnterUser.contains(stuId)) {
                allBoxEnterUser.add(stuId);
                HLog.d("onlinestat", "allBoxEnterUser add:" + stuId);
            }
        }
        onlineChanged();
    }

    /**
     * Only pad entries can be removed here, and listeners hear of it only when a removal took
     * place.
     */
    public void setOutSyn(Integer stuId) {
        if (allPadOnlineUser.contains(stuId)) {
            allPadOnlineUser.remove(stuId);
            onlineChanged();
        }
    }

    public void setOnlineChangedListener(OnlineChangedListener listener) {
        if (mOnlineChangedListenerList == null) {
            mOnlineChangedListenerList = new ArrayList<>();
        }
        if (listener != null && !mOnlineChangedListenerList.contains(listener)) {
            mOnlineChangedListenerList.add(listener);
        }
    }

    public void removeOnlineChangedListener(OnlineChangedListener listener) {
        if (mOnlineChangedListenerList == null || listener == null) {
            return;
        }
        mOnlineChangedListenerList.remove(listener);
    }

    /**
     * allOnlineUser is rebuilt only once a listener has been registered at least once, and
     * getOnlineList reads whatever this last produced.
     */
    private void onlineChanged() {
        if (mOnlineChangedListenerList == null) {
            return;
        }
        allOnlineUser.clear();
        allOnlineUser.addAll(allBoxEnterUser);
        allOnlineUser.addAll(allPadOnlineUser);
        ArrayList<ClassRoomStuListBean> currentRelation = RelationManager.getInstance().getCurrentRelation();
        if (mOnlineChangedListenerList.size() == 0) {
            return;
        }

        // Iterating a copy lets a listener register or remove listeners inside onChanged without
        // breaking the loop. All listeners receive the same allOnlineUser instance.
        for (OnlineChangedListener listener : new ArrayList<>(mOnlineChangedListenerList)) {
            listener.onChanged(allOnlineUser, currentRelation);
        }
    }

    /**
     * 不在线的列表
     * @return
     */
    public ArrayList<StudentAnswerInfo> getUnonlineList(){
        // Builds the online set fresh from both entry lists, so the result does not depend on
        // onlineChanged having run. Each absent student becomes a StudentAnswerInfo with only
        // letters and name set, and a null or empty relation gives an empty list.
        ArrayList<StudentAnswerInfo> unonlineList = new ArrayList<>();
        List<Integer> onlineUser = new ArrayList<>();
        onlineUser.addAll(allBoxEnterUser);
        onlineUser.addAll(allPadOnlineUser);
        ArrayList<ClassRoomStuListBean> currentRelation = RelationManager.getInstance().getCurrentRelation();
        if(currentRelation!=null && currentRelation.size()>0) {
            for (ClassRoomStuListBean bean : currentRelation) {
                if (!isOnline(onlineUser, bean)) {
                    StudentAnswerInfo info = new StudentAnswerInfo();
                    info.setLetters(bean.getLetters());
                    info.setStuName(bean.getStuName());
                    unonlineList.add(info);
                }
            }
        }
        return unonlineList;
    }

    /**
     * 在线列表
     * @return
     */
    public ArrayList<ClassRoomStuListBean> getOnlineList() {
        ArrayList<ClassRoomStuListBean> unonlineList = new ArrayList<>();
        ArrayList<ClassRoomStuListBean> currentRelation = RelationManager.getInstance().getCurrentRelation();
        if(currentRelation!=null && currentRelation.size()>0) {
            for (ClassRoomStuListBean bean : currentRelation) {
                // Matches against the cached allOnlineUser and keeps the relation's order.
                if (isOnline(allOnlineUser, bean)) {
                    unonlineList.add(bean);
                }
            }
        }
        return unonlineList;
    }

    private boolean isOnline(List<Integer> onlineUser,ClassRoomStuListBean bean) {
        long stuid = bean.getStuUserId();
        for(Integer id : onlineUser){
            // The Integer is unboxed and widened to long, so this compares numbers, not
            // references.
            if(id == stuid){
                return true;
            }
        }
        return false;
    }


    /**
     * Neither clear method touches the server list or notifies listeners; only this one logs.
     */
    public void clear(){
        allBoxEnterUser.clear();
        allPadOnlineUser.clear();
        allOnlineUser.clear();
        LLog.d("onlinestat", "执行clear");
    }

    public void clearData(){
        allBoxEnterUser.clear();
        allPadOnlineUser.clear();
        allOnlineUser.clear();
    }

    public interface OnlineChangedListener {
        void onChanged(CopyOnWriteArrayList<Integer> onlineUsers, ArrayList<ClassRoomStuListBean> relationList);
    }

}
