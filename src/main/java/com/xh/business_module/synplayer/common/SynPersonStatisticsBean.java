/*
 * Holds a current count, a total count and a task id, with no accessors.
 */
package com.xh.business_module.synplayer.common;

public class SynPersonStatisticsBean {
    private int currentNum;
    private int totalNum;
    private String taskId;
}
