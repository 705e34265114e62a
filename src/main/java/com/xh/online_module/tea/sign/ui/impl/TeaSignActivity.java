package com.xh.online_module.tea.sign.ui.impl;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.common.base.RouterHub;
import com.xh.online_module.R;

import frame.activity.FrameActivity;

/**
 * The teacher's sign-in screen: the signed/unsigned grid, given the arguments the screen was opened with
 * under "bundle" (stuInfo, isFinish).
 */
@Route(path = RouterHub.TEA_SIGN_ACTIVITY)
public class TeaSignActivity extends FrameActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_tea_sign;
    }

    @Override
    public void initView() {
        TeaSignTabFragment fragment = new TeaSignTabFragment();
        fragment.setArguments(getIntent().getBundleExtra("bundle"));
        getSupportFragmentManager().beginTransaction().add(R.id.fl_tea_sign, fragment).commit();
    }
}
