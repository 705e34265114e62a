/*
 * Small formatting helpers: one counts the ids in a comma-separated list, the other turns a
 * millisecond duration into a compact minutes-and-seconds string, adding hours when there are any.
 */
package com.xh.communits;

import android.text.TextUtils;

/**
 * 一个工具类
* @ClassName: CwpSeeResultHelper
* @Description: 一个工具类
 */
public class CwpSeeResultHelper {
    private static CwpSeeResultHelper cwpSeeResultHelper=null;
    public static synchronized CwpSeeResultHelper getInstance(){
        if (cwpSeeResultHelper==null){
            synchronized (CwpSeeResultHelper.class){
                if (cwpSeeResultHelper==null){
                    cwpSeeResultHelper=new CwpSeeResultHelper();
                }
            }
        }
        return cwpSeeResultHelper;
    }
    public int calcSeeNumber(String seeIds){
        int num=0;
        if (!TextUtils.isEmpty(seeIds)){
            // Java's split drops trailing empty entries, so "3,5,7" gives 3 and "3,5," gives 2,
            // while a leading comma still counts one empty entry.
            num=seeIds.split(",").length;
        }
        return num;
    }
    //传进毫秒数 返回格式化的时间
    public String formatTime(long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;
        long day = ms / dd;
        // Hours are counted after whole days are removed, so days never appear in the result:
        // 90,061,000 ms is 1 day, 1 h, 1 min and 1 s, and formats as 1'01''01'.
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;
        String strDay = day < 10 ? "0" + day : "" + day; //天
        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;//毫秒
        strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond;
        if(hour>0){
            return hour+"'"+strMinute+"''"+strSecond+"'";
        }else{
            // Below one hour the minute is left unpadded and the seconds are padded to two digits:
            // 65,000 ms gives 1'05''.
            return +minute+"'"+strSecond+"''";
        }

    }
}
