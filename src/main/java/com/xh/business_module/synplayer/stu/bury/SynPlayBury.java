/*
 * Reports a student sync-player event: its name id becomes the event number and its JSON form the
 * payload, under the tag stu_syn_player.
 */
package com.xh.business_module.synplayer.stu.bury;

import com.xh.business_module.synplayer.common.bury.BaseBuryEvent;
import com.xh.common.util.GsonUtil;
import com.xh.xhcore.common.statistic.DataCollectionUtil;

/**
 * 学生同步播放的埋点：事件名称ID 作为事件号，事件字段(JSON)作为附加信息
 */
public class SynPlayBury {

    public static void buryEvent(BaseBuryEvent event) {
        // initBuryName must return a decimal integer string, e.g. "10219" becomes 10219; anything
        // else makes parseInt throw NumberFormatException.
        DataCollectionUtil.setBury(Integer.parseInt(event.initBuryName()), "stu_syn_player", GsonUtil.toJsonStr(event));
    }
}
