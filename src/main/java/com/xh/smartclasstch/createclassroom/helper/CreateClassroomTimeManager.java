/*
 * Runs a three-step picker flow for a class's date, start time and end time, using
 * TimePickerDialog pickers shown on the top activity, with state kept in one shared instance.
 * showChooseDate opens a date picker. Its confirmation goes through onDateSetListener, which
 * stores the day at midnight, wipes every stored time, reports the date and an empty time string
 * to the registered listener, and then opens the start-time picker. Confirming a start time opens
 * the end-time picker. onSureButtonCheckListener returns false, after a toast, for times outside
 * 07:00–22:00 and for spans under ten minutes or over three hours. Only a confirmed end time
 * copies beginTime and endTime into lastBeginTime and lastEndTime, which seed later pickers and
 * getRecoveryTime.
 */
package com.xh.smartclasstch.createclassroom.helper;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jzxiang.pickerview.listener.OnSureButtonCheckListener;
import com.xh.business_module.log.ZhLog;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.smartclasstch.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CreateClassroomTimeManager {
    /**
     * Lazily created by getInstance. The constructor is public, so other separate instances with
     * their own state can still be made.
     */
    private static CreateClassroomTimeManager createClassroomTimeManager;
    private static final String SET_BEGINTIME_TEXT = "开始时间";
    private static final String SET_ENDTIME_TEXT = "结束时间";
    private static final String SET_TIME_LIMIT_TEXT = "不能设置7点以前或者晚上10点以后的时间";
    private static final String SET_MIN_LIMIT_TEXT = "最小时间为10分钟";
    private static final String SET_MAX_LIMIT_TEXT = "最大时间为3个小时";
    private static final String CHOOSE_DATE_TEXT = "选择日期";
    private static final String CANCLE_BUTTON_TEXT = "取消";
    private static final String SURE_BUTTON_TEXT = "确定";
    private static final String YEAR_TEXT = "年";
    private static final String MONTH_TEXT = "月";
    private static final String DAY_TEXT = "日";
    private static final String HOUR_TEXT = "时";
    private static final String MIN_TEXT = "分";
    /**
     * Ten minutes in milliseconds (600000). When the chosen date is today, the earliest selectable
     * start is now plus this.
     */
    private static final long BEGIN_TIME_LIMIT = 10 * 60 * 1000;
    /**
     * One minute, added by getChooseTimeMinMillseconds when its minimum falls on minute 59.
     */
    private static final long END_TIME_IS_FIVENINE = 60 * 1000;
    /**
     * The allowed span from begin to end is 600000 ms (10 minutes) to 10800000 ms (3 hours), both
     * inclusive.
     */
    private static final long MIN_TIME_LIMIT = 10 * 60 * 1000;
    private static final long MAX_TIME_LIMIT = 3 * 60 * 60 * 1000;
    private static final long TENYEARS = 365 * 24 * 60 * 60 * 1000L;
    /**
     * Selects which picker is active: BEGIN_TIME_TAG or END_TIME_TAG. The title, default time,
     * validation and the HOURS_MINS branch of onDateSet all read it, so it must be set before
     * showChooseTime.
     */
    private int currentTag = BEGIN_TIME_TAG;
    private static final int BEGIN_TIME_TAG = 0;
    private static final int END_TIME_TAG = 1;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    /**
     * Midnight of the chosen day in the default time zone. A value of 0 means no date is chosen,
     * and showChooseBeginTime then refuses to open.
     */
    private long chooseDateTime = 0;
    /**
     * beginTime and endTime hold the picks in progress. lastBeginTime and lastEndTime hold only
     * the pair committed by a confirmed end time.
     */
    private long beginTime = 0;
    private long endTime = 0;
    private long lastBeginTime = 0;
    private long lastEndTime = 0;
    private ICallBackChooseDateAndTimeListener callBackChooseDateAndTimeListener;
    public interface ICallBackChooseDateAndTimeListener{
        void callBackDate(String date);
        void callBackTime(String time);
    }
    public long getChooseDateTime() {
        return chooseDateTime;
    }

    public long getLastBeginTime() {
        return lastBeginTime;
    }

    public void setLastBeginTime(long lastBeginTime) {
        this.lastBeginTime = lastBeginTime;
    }

    public long getLastEndTime() {
        return lastEndTime;
    }

    public void setLastEndTime(long lastEndTime) {
        this.lastEndTime = lastEndTime;
    }

    /**
     * Drops the time of day by reading year, month and day and rebuilding a cleared Calendar from
     * them. For example, 15:30 on a given day becomes 00:00 of that day.
     */
    public void setChooseDateTime(long chooseDateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(chooseDateTime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.clear();
        calendar.set(year,month,day);
        long timeInMillis = calendar.getTimeInMillis();
        this.chooseDateTime = timeInMillis;
    }
    public CreateClassroomTimeManager(){
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        timeFormat = new SimpleDateFormat("HH:mm");
    }
    /**
     * Locks on the class twice, once through the synchronized method and once through the inner
     * block. Either lock guarantees a single lazily created instance.
     */
    public static synchronized CreateClassroomTimeManager getInstance(){
        if (createClassroomTimeManager == null){
            synchronized (CreateClassroomTimeManager.class){
                if (createClassroomTimeManager == null){
                    createClassroomTimeManager = new CreateClassroomTimeManager();
                }
            }
        }
        return createClassroomTimeManager;
    }
    /**
     * 获取最小时间
     * @return
     */
    private long getChooseTimeMinMillseconds() {
        long chooseTime ;

        if (chooseDateIsToday()){
            chooseTime = System.currentTimeMillis() + BEGIN_TIME_LIMIT;
        }else {
            chooseTime = chooseDateTime;
        }
        //如果选择的时间分钟为59，就让它多一分钟时间
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(chooseTime);
        int minute = calendar.get(Calendar.MINUTE);
        if (minute == 59){
            chooseTime += END_TIME_IS_FIVENINE;
        }
        return chooseTime;
    }

    /**
     * 获取选择器默认显示的时间
     * @return
     */
    private long getCurrentMillseconds() {
        if (currentTag == BEGIN_TIME_TAG){
            return lastBeginTime;
        }else {
            if (lastEndTime == 0){
                return lastBeginTime;
            }else {
                return lastEndTime;
            }
        }
    }

    /**
     *  获取头部信息
     * @return
     */
    private String getTitleString() {
        if (currentTag == BEGIN_TIME_TAG){
            return SET_BEGINTIME_TEXT;
        }else {
            // The end picker's title repeats the pending start formatted as HH:mm, for example
            // 09:00.
            return SET_ENDTIME_TEXT+" (开始时间:"+getTimeToString(beginTime)+")";
        }
    }
    //监听
    private OnDateSetListener onDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, Type type, long millseconds) {
            // Date branch: millseconds is the picked day, which setChooseDateTime normalises to
            // midnight.
            if (type == Type.YEAR_MONTH_DAY){
               setChooseDateTime(millseconds);
              ZhLog.log("创建课堂时间:日期"+ chooseDateTime);
                if (canSetCallBack()){
                    callBackChooseDateAndTimeListener.callBackDate(getDateToString(millseconds));
                }
                // Stored times are absolute instants that include the previous date, so they are
                // wiped and the caller's time text is cleared.
                beginTime = 0;
                endTime = 0;
                lastBeginTime = 0;
                lastEndTime = 0;
                if (canSetCallBack()){
                    callBackChooseDateAndTimeListener.callBackTime("");
                }
                // Chains straight into the start-time picker for the new date.
                showChooseBeginTime();
            }else if (type == Type.HOURS_MINS){
                if (currentTag == BEGIN_TIME_TAG){
                    // A new start invalidates any pending end before the end picker opens.
                    beginTime = millseconds;
                    endTime = 0;
                    ZhLog.log("创建课堂时间:开始时间"+ beginTime);
                    showChooseEndTime();
                }else if (currentTag == END_TIME_TAG){
                    endTime = millseconds;
                   // Commits the pair only here, so getRecoveryTime and the picker defaults change
                   // only after a full start-and-end pick.
                   lastBeginTime = beginTime;
                    lastEndTime = endTime;
                    ZhLog.log("创建课堂时间:结束时间"+endTime);
                    if (canSetCallBack()){
                        callBackChooseDateAndTimeListener.callBackTime(getRecoveryTime());
                    }
                }
            }
        }
    };
    /**
     * 时间校验
     * */
    private OnSureButtonCheckListener onSureButtonCheckListener = ((type, endTimer) -> {
        if (type== Type.HOURS_MINS){
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTimeInMillis(endTimer);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            if(hour < 7 || hour > 22 || (hour == 22 && minute >0)){
                ToastUtils.showShort(SET_TIME_LIMIT_TEXT);
                return false;
            }
            if (currentTag == END_TIME_TAG){
                // endTime is written before the span checks, so a rejected value stays in endTime
                // until a later pick replaces it.
                endTime = endTimer;
                // For example, a begin of 09:00 with an end of 09:05 gives 5 minutes and is
                // rejected, and an end of 12:30 gives 3.5 hours and is rejected.
                long timeRange = endTime - beginTime;
                if (timeRange < MIN_TIME_LIMIT){
                    ToastUtils.showShort(SET_MIN_LIMIT_TEXT);
                    return false;
                }
                if (timeRange > MAX_TIME_LIMIT){
                    ToastUtils.showShort(SET_MAX_LIMIT_TEXT);
                    return false;
                }
            }
        }
        return true;
    });

    /**
     * 显示选择时间的界面
     */
    private void showChooseTime(){
        // Shared by the start and end pickers. The minimum comes from getChooseTimeMinMillseconds
        // and the initial value from getCurrentMillseconds, both of which depend on currentTag.
        // The top activity is cast to BaseActivity, so it must be one.
        new TimePickerDialog.Builder()
                .setCallBack(onDateSetListener)
                .setCancelStringId(CANCLE_BUTTON_TEXT)
                .setSureStringId(SURE_BUTTON_TEXT)
                .setTitleStringId(getTitleString())
                .setYearText(YEAR_TEXT)
                .setMonthText(MONTH_TEXT)
                .setDayText(DAY_TEXT)
                .setHourText(HOUR_TEXT)
                .setMinuteText(MIN_TEXT)
                .setCyclic(false)
                .setMinMillseconds(getChooseTimeMinMillseconds())
                .setMaxMillseconds(System.currentTimeMillis() + TENYEARS)
                .setCurrentMillseconds(getCurrentMillseconds())
                .setThemeColor(Utils.getContext().getResources().getColor(R.color.comm_btn_menu_text_color))
                .setType(Type.HOURS_MINS)
                .setWheelItemTextNormalColor(Utils.getContext().getResources().getColor(R.color.color_333333))
                .setWheelItemTextSelectorColor(Utils.getContext().getResources().getColor(R.color.comm_btn_menu_text_color))
                .setWheelItemTextSize(18)
                .setSureButtonCheckListener(onSureButtonCheckListener)
                .build().show(((BaseActivity)ContextMessage.getTopActivity()).getSupportFragmentManager(), "year_month_day");
    }
    /**
     * 显示选择日期的界面
     */
    public void showChooseDate(){
        // The date picker's minimum is the current moment and it opens at chooseDateTime. It has
        // no sure-button check, so any date it allows is passed on to onDateSet.
        new TimePickerDialog.Builder()
                .setCallBack(onDateSetListener)
                .setCancelStringId(CANCLE_BUTTON_TEXT)
                .setSureStringId(SURE_BUTTON_TEXT)
                .setTitleStringId(CHOOSE_DATE_TEXT)
                .setYearText(YEAR_TEXT)
                .setMonthText(MONTH_TEXT)
                .setDayText(DAY_TEXT)
                .setHourText(HOUR_TEXT)
                .setMinuteText(MIN_TEXT)
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + TENYEARS)
                .setCurrentMillseconds(chooseDateTime)
                .setThemeColor(Utils.getContext().getResources().getColor(R.color.comm_btn_menu_text_color))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(Utils.getContext().getResources().getColor(R.color.color_333333))
                .setWheelItemTextSelectorColor(Utils.getContext().getResources().getColor(R.color.comm_btn_menu_text_color))
                .setWheelItemTextSize(18)
                .build().show(((BaseActivity)ContextMessage.getTopActivity()).getSupportFragmentManager(), "year_month_day");
    }
    /**
     * 选择开始时间
     */
    public void showChooseBeginTime(){
      // A start time needs a chosen date, because the minimum and the today check are derived from
      // chooseDateTime.
      if (chooseDateTime > 0){
          currentTag = BEGIN_TIME_TAG;
          showChooseTime();
      }else{
          ToastUtils.showShort("请选择日期");
      }
    }
    /**
     * 选择结束时间的界面
     */
    public void showChooseEndTime(){
        // Sets the tag with no check that a start exists. beginTime may then be 0, and the span
        // check is measured against that value.
        currentTag = END_TIME_TAG;
        showChooseTime();
    }
    public void setCallBackChooseDateAndTimeListener(ICallBackChooseDateAndTimeListener callBackChooseDateAndTimeListener) {
        this.callBackChooseDateAndTimeListener = callBackChooseDateAndTimeListener;
    }

    /**
     * True when a listener is registered. Every listener call in onDateSet is guarded by it.
     */
    public boolean canSetCallBack(){

        if (callBackChooseDateAndTimeListener != null){
            return true;
        }else{
            return false;
        }
    }
    /**
     * 把时间转换成字符串
     * @param millseconds
     * @return
     */
    private String getDateToString(long millseconds) {
        Date date = new Date(millseconds);
        return dateFormat.format(date);
    }
    /**
     * Returns the formatted chosen date, or an empty string when no date is set.
     */
    public String getRecoveryDateStr(){
        if (chooseDateTime >0){
            return getDateToString(chooseDateTime);
        }
        return "";
    }
    /**
     * Returns a range such as "09:00~10:30" only when both committed times are positive, otherwise
     * an empty string.
     */
    public String getRecoveryTime(){
        if (lastBeginTime > 0 && lastEndTime  >0){
            return getTimeToString(lastBeginTime)+"~"+getTimeToString(lastEndTime);
        }
        return "";
    }
    private String getTimeToString(long time) {
        Date date = new Date(time);
        return timeFormat.format(date);
    }
    /**
     * 判断选择的时间是不是当前的日期
     * @return
     */
    private boolean chooseDateIsToday() {
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        calendar.clear();
        calendar.setTimeInMillis(chooseDateTime);
        int chooseDay = calendar.get(Calendar.DAY_OF_MONTH);
        int chooseYear = calendar.get(Calendar.YEAR);
        int chooseMonth = calendar.get(Calendar.MONTH);
        if (currentDay == chooseDay
                && currentYear == chooseYear
                && currentMonth == chooseMonth){
            return true;
        } else {
            return false;
        }
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Resets the date and all four times but leaves currentTag and the registered listener
     * unchanged.
     */
    public void clear() {
        chooseDateTime = 0;
        beginTime = 0;
        endTime = 0;
        lastBeginTime = 0;
        lastEndTime = 0;
    }
}
