/*
 * Reports a teacher sync-player event: its name id becomes the event number and its JSON form the
 * payload, under the tag tea_syn_player.
 */
package com.xh.business_module.synplayer.tea.bury;

import com.xh.business_module.synplayer.common.bury.BaseBuryEvent;
import com.xh.common.util.GsonUtil;
import com.xh.xhcore.common.statistic.DataCollectionUtil;

/**
 * 老师同步播放的埋点：事件名称ID 作为事件号，事件字段(JSON)作为附加信息
 */
public class SynTeaPlayBury {

    public static void buryEvent(BaseBuryEvent event) {
        // The name id must parse as an int, otherwise NumberFormatException is thrown.
        DataCollectionUtil.setBury(Integer.parseInt(event.initBuryName()), "tea_syn_player", GsonUtil.toJsonStr(event));
    }
}
