/*
 * Converts a recording length into a display width in pixels that grows linearly from a minimum
 * and is capped at a maximum. The three widths are read from dimension resources when the class
 * loads, so the context from Utils must be available before the class is first used.
 */
package com.xh.communits;

import com.xh.business_module.R;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.DensityUtil;

/**
 *通用设置工具类
* @ClassName: CommSettingToos
* @Description: 通用设置工具类
*/
public class CommSettingToos {
    private static final int MAXMINUTE = 30;//要求时间最大是30分钟
    private static final int MAXWIDTH = (int) Utils.getContext().getResources().getDimension(R.dimen.dp_150);
    private static final int CALCWIDTH = (int) Utils.getContext().getResources().getDimension(R.dimen.dp_100);
    private static final int MIN_WIDTH=(int) Utils.getContext().getResources().getDimension(R.dimen.dp_50);
    private static CommSettingToos commSettingToos=null;

    public static synchronized CommSettingToos getInstance(){
        if (commSettingToos==null){
            synchronized (CommSettingToos.class){
                if (commSettingToos==null){
                    commSettingToos=new CommSettingToos();
                }
            }
        }
        return commSettingToos;

    }

    //根据时间长度计算宽度
    public int calcPhraseWidth(int timeLength){
        int width=MIN_WIDTH;
        if (timeLength>0){
            // Integer arithmetic: for timeLength 15 the width is MIN_WIDTH plus CALCWIDTH*15/30,
            // which is half of CALCWIDTH; a zero or negative length keeps MIN_WIDTH.
            width=MIN_WIDTH+(timeLength*CALCWIDTH)/MAXMINUTE;
            if (width>MAXWIDTH){//最大
                width = MAXWIDTH;
            }
        }
        return  width;


    }
}
