package com.xh.business_module.synplayer.common.bury;

/**
 * 同步播放器埋点事件的基类：子类给出事件名称ID，字段作为事件内容
 */
public abstract class BaseBuryEvent {

    /**
     * @return 埋点名称ID，例如 "10224"
     */
    public abstract String initBuryName();
}
