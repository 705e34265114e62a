/*
 * Singleton that keeps the activity given to init and lazily creates one student message-list
 * layout, which it then reuses. showLeavingMsg shows the layout and replaces its list, addData
 * appends, and scrollList moves to a position. closeLeavingMsg empties and hides the layout but
 * keeps it for the next show. addData, scrollList and closeLeavingMsg do nothing until
 * showLeavingMsg has created the layout.
 */
package com.xh.business_module.leaveingmsg.stu.manager;

import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.stu.ui.view.LeavingMsgStuListLayout;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseActivity;

import java.util.List;

public class StuLeavingMsgListManager {

    private static final String TAG = "StuLeavingMsgListManager";

    private static StuLeavingMsgListManager instance;

    private LeavingMsgStuListLayout mLeavingMsgListLayout;
    private BaseActivity mBaseActivity;

    public static StuLeavingMsgListManager getInstance() {
        if (instance == null) {
            synchronized (StuLeavingMsgListManager.class) {
                if (instance == null) {
                    instance = new StuLeavingMsgListManager();
                }
            }
        }
        return instance;
    }

    private StuLeavingMsgListManager() {
    }

    /**
     * Stores the activity that showLeavingMsg later passes to the layout. If this is skipped, show
     * receives null.
     */
    public void init(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
    }

    public void showLeavingMsg(List<LeavingMsgBean> list) {
        // The layout is built only on the first show and survives close, so later shows reuse the
        // same instance.
        if (mLeavingMsgListLayout == null) {
            mLeavingMsgListLayout = new LeavingMsgStuListLayout();
        }
        HLog.d(TAG, "开启留言列表功能");
        mLeavingMsgListLayout.show(mBaseActivity);
        mLeavingMsgListLayout.setNewMsgList(list);
    }

    public void addData(List<LeavingMsgBean> list) {
        HLog.d(TAG, "增加留言");
        if (mLeavingMsgListLayout != null) {
            mLeavingMsgListLayout.addMsgList(list);
        }
    }


    /**
     * 弹幕列表 滚动到指定item 位置
     */
    public void scrollList(int position, int index) {
        if (mLeavingMsgListLayout != null) {
            mLeavingMsgListLayout.scrollList(position, index);
        }
    }

    /**
     * 关闭留言列表
     */
    public void closeLeavingMsg() {
        HLog.d(TAG, "留言关闭");
        if (mLeavingMsgListLayout != null) {
            // Data is cleared before hiding so that a later showLeavingMsg starts from an empty
            // list before the new one is set.
            mLeavingMsgListLayout.clearData();
            mLeavingMsgListLayout.hide();
        }
    }
}
