package com.xh.common.base;

import android.app.Activity;

/**
 * BaseActivity 生命周期回调，lifeCode: 1 create, 2 start, 3 restart, 4 resume, 5 pause, 6 stop,
 * 7 destroy, 8 onMyDestroy
 */
public interface OnActivityLifeListener {
    void onLifeCall(Activity activity, int lifeCode);
}
