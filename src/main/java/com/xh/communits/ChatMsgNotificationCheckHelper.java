/*
 * Decides whether an incoming chat message notification should be ignored, based on which activity
 * is in the foreground. The shared instance comes from getInstance. igNoreCheck compares the top
 * activity's simple class name against two screens, and for one of them also checks the classroom
 * PPT sync flag.
 */
package com.xh.communits;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.synchronous.ui.impl.SynTeaActivity;
import com.xh.common.util.ContextMessage;
import com.xh.ppt.ui.impl.tea.TeaPptDisplayActivity;

public class ChatMsgNotificationCheckHelper {
    private static ChatMsgNotificationCheckHelper chatMsgNotificationCheckHelper = null;
    public static synchronized ChatMsgNotificationCheckHelper getInstance(){
        if (chatMsgNotificationCheckHelper==null){
            synchronized (ChatMsgNotificationCheckHelper.class){
                if (chatMsgNotificationCheckHelper==null){
                    chatMsgNotificationCheckHelper=new ChatMsgNotificationCheckHelper();
                }
            }
        }
       return chatMsgNotificationCheckHelper;
    }

    //判断是否需要忽略
    public boolean igNoreCheck(){
        //前台activity
        String topActivityName = ContextMessage.getTopActivity().getClass().getSimpleName();

        // Matching is by simple class name, so any activity whose short name is the same also
        // counts; the PPT display screen only ignores notifications while PPT sync is on.
        if(topActivityName.equals(SynTeaActivity.class.getSimpleName())){
            return true;
        } else if(topActivityName.equals(TeaPptDisplayActivity.class.getSimpleName()) && ClassRoomConfig.getInstance().getPptSyncStatus()){
            return true;
        }
        return false;
    }

}
