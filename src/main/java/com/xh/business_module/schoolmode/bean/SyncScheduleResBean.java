/*
 * Response bean that carries one sync progress record: finishTime marks failure, in progress or
 * done, and there are two more state ints for the database and the file service. toString reports
 * only the code and finishTime.
 */
package com.xh.business_module.schoolmode.bean;

import com.xh.common.base.BaseResBean;

/**
 * 盒子同步进度。finishTime: -1 同步失败，0 同步中，大于 0 完成时间
 */
public class SyncScheduleResBean extends BaseResBean {
    private ScheduleBean data;

    public ScheduleBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // Guards against a response with no data object; finishTime then prints as null instead of
        // throwing.
        return "SyncScheduleResBean{code=" + getCode() + ", finishTime=" + (data == null ? null : data.finishTime) + "}";
    }

    public static class ScheduleBean {
        private long finishTime;
        private int databaseState;
        private int fileServiceState;

        public long getFinishTime() {
            return finishTime;
        }

        public int getDatabaseState() {
            return databaseState;
        }

        public int getFileServiceState() {
            return fileServiceState;
        }
    }
}
