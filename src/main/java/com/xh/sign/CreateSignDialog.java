/*
 * Dialog that lists the available sign types and creates a sign task from the one tapped. initView
 * fills the list from SignTypeHelper, and each row tap comes back to onMsgEvent under
 * "task_create_sign_action". onMsgEvent builds a request from the current classroom, desk and
 * user, shows a progress indicator and asks CreateTaskHelper to create the task. Success closes
 * the dialog, while failure keeps it open and shows a toast. A "prepare_close_fragment_action"
 * message also closes it.
 */
package com.xh.sign;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.SignTypeHelper;
import com.xh.requestbean.CreateSignTaskRequestBean;
import com.xh.responsebean.SignTypeResponseBean;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.List;

public class CreateSignDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView ivCloseSign;
    private RecyclerView recycleList;
    private LinearLayoutManager linearLayoutManager;

    private CreateSignAdapter phraseListAdapter;

    @Override
    protected int getRootViewLayout() {
        return R.layout.create_sign_task_layout;
    }

    @Override
    protected void initView() {
        // Divider drawn between rows: a 1.5 size line inset 20 on both the left and the right.
        RecyclerViewDivider dividerLeft = new RecyclerViewDivider.Builder(getActivity()).setOrientation(LinearLayoutManager.VERTICAL)
                .setStyle(3)
                .setColor(Color.parseColor("#80D8D8D8"))
                .setSize(1.5f)
                .setMarginLeft(20.0f)
                .setMarginRight(20.0f)
                .build();
        ivCloseSign = generateFindViewById(R.id.ivCloseSign);
        ivCloseSign.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
        ivCloseSign.setOnClickListener(this);
        recycleList = generateFindViewById(R.id.recycleList);
        linearLayoutManager = new LinearLayoutManager(getContext());
        phraseListAdapter = new CreateSignAdapter();
        recycleList.setAdapter(phraseListAdapter);
        recycleList.setLayoutManager(linearLayoutManager);
        recycleList.addItemDecoration(dividerLeft);

        // The list is read once, when the view is built; sign types that change later are not
        // shown until the dialog is created again.
        List<SignTypeResponseBean> list_ = SignTypeHelper.getInstance().getSignTypes();
        phraseListAdapter.setNewData(list_);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Window size and background are applied in onResume, when the dialog window exists; width
        // and height come from dimension resources and the window is centred.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = (int) getContext().getResources().getDimension(R.dimen.dp_260);//高度
        lp.width = (int) getContext().getResources().getDimension(R.dimen.dp_320);//宽度
        window.setLayout(lp.width, lp.height);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        // Outside taps are ignored, but back still cancels the dialog because the fragment stays
        // cancelable.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    protected void netWorkChange(boolean isConnected, int netType) {
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivCloseSign) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onMsgEvent(String tag, Object data) {
        super.onMsgEvent(tag, data);
        // The data is the tapped row's item sent by CreateSignAdapter; the cast fails if another
        // sender uses this tag with a different type.
        if (tag.equals("task_create_sign_action")) {
            final SignTypeResponseBean responseBean = (SignTypeResponseBean) data;
            CreateSignTaskRequestBean createSignTaskRequestBean = new CreateSignTaskRequestBean();//创建签到的消息体
            createSignTaskRequestBean.setClassroomId(ClassRoomConfig.getInstance().getClassRoomId());
            createSignTaskRequestBean.setDesktopId(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
            // Task type 13 is also passed as the first argument of createTaskNotSendTo below.
            createSignTaskRequestBean.setTaskType(13);
            createSignTaskRequestBean.setSignType(responseBean.getType());
            CPVDUser cpvdUser = CPVDUserData.getUser(Utils.getContext());
            // Without a stored user the id falls back to 0; otherwise the long id is narrowed to
            // int.
            createSignTaskRequestBean.setUserId(cpvdUser == null ? 0 : (int) cpvdUser.getUserId());
            // The progress indicator is shown here and hidden in both the success and the failure
            // callback.
            CommonDialogHelper.getInstance().showProgress();
            CreateTaskHelper.getInstance().createTaskNotSendTo(13, createSignTaskRequestBean,
                    new CreateTaskHelper.ICreateTaskCallBackListener() {
                        @Override
                        public void createTaskSuccess(TaskDetail taskDetail) {
                            CommonDialogHelper.getInstance().hideProgress();
                            dismissAllowingStateLoss();
                        }

                        @Override
                        public void createTaskFailed(int code, String message) {
                            CommonDialogHelper.getInstance().hideProgress();
                            // Code and message are joined with no separator, so code 500 with
                            // message "error" shows as "500error".
                            ToastUtils.showShort(code + message);
                        }
                    });
        } else if (tag.equals("prepare_close_fragment_action")) {//关闭界面
            dismissAllowingStateLoss();
        }
    }
}
