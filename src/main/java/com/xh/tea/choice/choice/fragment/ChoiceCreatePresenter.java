/*
 * Backs the dialog where a teacher arranges choice options and creates a random-choice task.
 * getData builds the option rows: the fixed ABCD and 对错 rows, one row per custom template stored
 * in the local database, and a trailing "自定义" add-row (type 4) while there is room. Adding or
 * deleting a custom row first calls the server template endpoint. Only on a 200 reply does it
 * update the local table and then patch the shared row list in place, keeping the add-row last and
 * the custom titles numbered in order. Every asynchronous callback checks that mView is still set
 * and added, because detach may have cleared it.
 */
package com.xh.tea.choice.choice.fragment;

import com.xh.business_module.db.CustomSelectionEntity;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.CustomSelectionDaoHelper;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.tea.choice.bean.CustomSelectionBean;
import com.xh.tea.choice.bean.requestbean.ChoiceCreateReqBean;
import com.xh.tea.choice.bean.responsebean.CustomSelectionResBean;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 创建随机选择项页Presenter
 */

public class ChoiceCreatePresenter {
    private final String TAG = ChoiceCreatePresenter.class.getSimpleName();
    /**
     * Set once by the constructor and nulled by detach; callbacks must check it before use.
     */
    private ChoiceArrangeDialogFragment mView;

    public ChoiceCreatePresenter(ChoiceArrangeDialogFragment view) {
        this.mView = view;
    }

    /**
     * Clears the CreateTaskHelper listener before dropping the view, so a late task result cannot
     * reach this presenter.
     */
    public void detach() {
        CreateTaskHelper.getInstance().clearListener();
        mView = null;
    }

    /**
     * 准备选项数据
     * @param selectionCount 选项个数
     * @param dataList 选项文字数据
     */
    public List<CustomSelectionBean> getData(int selectionCount,List<String> dataList) {
        // Returns an empty list, not the normal layout, when selectionCount is not 2: the loop
        // below lays out the two fixed rows (ABCD, 对错) and then one row per stored custom entry.
        List<CustomSelectionBean> mData = new ArrayList<>();
        if (selectionCount != 2) {
            ToastUtils.showShort("初始化出错！");
            return new ArrayList<>();
        }
        // 查找数据库存着的 自定义的东西
        List<CustomSelectionEntity> customSelectionEntitys = CustomSelectionDaoHelper.newInstance().query();
        // For example, with two stored templates, size is 4 and the rows are "ABCD", "对错", "自定选项1"
        // and "自定选项2".
        int size = selectionCount + customSelectionEntitys.size();// 选项个数 + 自定义选项个数
        for (int i = 0; i < size; i++) {
            // Custom rows are numbered from 1, so i=2 gives "自定选项1"; deleteCustomSelection and
            // handleAddData rebuild titles with the same rule.
            String name = i == 0 ? "ABCD" : i == 1 ? "对错" : "自定选项" + (i - 1);
            int type = i == 0 ? 1 : i == 1 ? 2 : 3;
            List<String> dataLists = new ArrayList<>();
            String tempId = "";
            switch (type) {
                case 1:
                    // The ABCD row reuses the caller's list itself rather than a copy.
                    dataLists = dataList;
                    break;
                case 2:
                    dataLists.add("r");
                    dataLists.add("w");
                    break;
                case 3:
                    // i-2 maps row 2 to the first stored entity, so entities fill rows in query
                    // order.
                    CustomSelectionEntity customSelectionEntity = customSelectionEntitys.get(i - 2);
                    // convert2List runs before getOptions is read, mirroring the convert2String
                    // call made before insert in doHandAddCustomSelection.
                    customSelectionEntity.convert2List();
                    tempId = customSelectionEntity.getTempId();
                    dataLists = customSelectionEntity.getOptions();
                    break;
            }
            CustomSelectionBean customSelectionBean = new CustomSelectionBean(name,type,dataLists);
            customSelectionBean.setTempId(tempId);
            mData.add(customSelectionBean);
        }
        // The add-row is appended only while the real rows number fewer than MAX_SELECTION_COUNT,
        // so a full list has no "自定义" entry at its end.
        if (size < ChoiceArrangeDialogFragment.MAX_SELECTION_COUNT) {
            mData.add(new CustomSelectionBean("自定义",4, new ArrayList<String>()));
        }
        return mData;
    }

    /***
     * 处理删除一条数据  要删除数据库的数据，还要请求后台，删除存着的模版数据，
     */
    public void handleDeleteData(final List<CustomSelectionBean> data, final int pos) {
        mView.showProgress();
        final CustomSelectionBean customSelectionBean = data.get(pos);

        // The template to delete is named by the row's tempId in the URL path; no body is sent.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.DELETE,
                String.format(Locale.getDefault(), "/api/v1/selector/template/%s", customSelectionBean.getTempId()), null,
                new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean baseResBean) {
                        // The reply can arrive after detach or after the fragment is removed, so
                        // nothing is done then, not even hiding the progress.
                        if (mView == null || !mView.isAdded()) {
                            return;
                        }
                        mView.hideProgress();
                        if (baseResBean.getCode() == 200) {
                            // The local row is removed only after the server confirms, so a failed
                            // request leaves both the table and the list unchanged.
                            CustomSelectionDaoHelper.newInstance().delete(customSelectionBean.getTempId());
                            deleteCustomSelection(data, pos);
                        } else {
                            ToastUtils.showShort("msg: " + baseResBean.getMsg() + " code: " + baseResBean.getCode());
                        }

                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        XHLog.d(TAG, "删除自定选择项失败： code: " + code + " msg: " + msg);
                        if (mView == null || !mView.isAdded()) {
                            return;
                        }
                        mView.hideProgress();
                        // The lambda is the fallback that toasts the raw message and code.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(),
                                () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
                    }
                });

    }

    /**
     * 删除数据 刷新界面
     * @param data
     * @param pos
     */
    private void deleteCustomSelection(List<CustomSelectionBean> data,int pos) {
        // The last row is read before the removal, because the rename loop and the re-add step
        // both depend on whether the list ended with the add-row.
        CustomSelectionBean last = data.get(data.size() - 1);
        data.remove(pos);
        int allsize = data.size();
        for (int i = 0; i < allsize; i++) {
            // 末尾的"自定义"添加项不重命名
            if (last.getItemType() != 4 || i != allsize - 1) {
                String name = i == 0 ? "ABCD" : i == 1 ? "对错" : "自定选项" + (i - 1);
                data.get(i).setTitile(name);
            }
        }
        // If the list had been full, it had no add-row; removing a row frees a slot, so one is
        // appended.
        if (last.getItemType() != 4) {
            data.add(new CustomSelectionBean("自定义",4,null));
        }
        mView.setNewData();

    }


    /**
     * 创建随机选择任务
     */
    public void doCreateChoiceTask(ChoiceCreateReqBean reqBean, final boolean isNeedSendSocketMsg) {
        mView.showProgress();

        // The callback holds this presenter through its reference to mView, which is why detach
        // clears the helper's listener.
        CreateTaskHelper.getInstance().createTask(isNeedSendSocketMsg, 5, reqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
            @Override
            public void createTaskSuccess(TaskDetail taskDetailEntity) {
                // When no socket message is requested, success is broadcast locally as
                // "action_task_create_success" with the created task.
                if (!isNeedSendSocketMsg) {
                    ContextMessage.sendMsg("action_task_create_success", taskDetailEntity);
                }
                if (mView != null && mView.isAdded()) {
                    mView.hideProgress();
                    mView.dismiss();
                }
            }

            @Override
            public void createTaskFailed(int taskErrorCode, String errorMsg) {
                if (mView != null && mView.isAdded()) {
                    mView.hideProgress();
                    ToastUtils.showShort("msg: " + errorMsg + " code: " + taskErrorCode);
                }
            }
        });
    }

    /**
     * 处理 新增一条数据
     * @param customSelectionBeen
     * @param s
     * @param index
     */
    public void doHandAddCustomSelection(final List<CustomSelectionBean> customSelectionBeen, final List<String> s, final int index) {
        // Rejects an empty list or an index past its end before any bean is touched.
        if (Utils.isListEmpty(customSelectionBeen) || customSelectionBeen.size() <= index) {
            ToastUtils.showShort("数据为空!");
            return;
        }
        final CustomSelectionBean customSelectionBean = customSelectionBeen.get(index);
        // The chosen row bean itself is the POST body, so the teacher id and the new options are
        // written onto it first.
        customSelectionBean.setUserId(XHSPUtil.getInt("teacher_userId"));
        customSelectionBean.setSelectionList(s);
        XHLog.d(TAG, "请求url: /api/v1/selector/template 入参： " + customSelectionBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST,
                "/api/v1/selector/template", customSelectionBean,
                new BaseRequestCallBack<CustomSelectionResBean>() {
                    @Override
                    public void successCallBack(CustomSelectionResBean customSelectionResBean) {
                        if (mView == null || !mView.isAdded()) {
                            return;
                        }
                        if (customSelectionResBean.getCode() == 200) {
                            CustomSelectionEntity data = customSelectionResBean.getData(); // 成功返回的行
                            // A 200 reply without data leaves the table and the list unchanged.
                            if (customSelectionResBean.getData() == null) {
                                ToastUtils.showShort("msg: " + customSelectionResBean.getMsg() + " code: " + customSelectionResBean.getCode() + " 服务端返回数据为空!");
                                return;
                            }
                            data.convert2String();
                            CustomSelectionDaoHelper.newInstance().insert(data);
                            // The server-assigned tempId is carried into the new row so that a
                            // later delete can address this template.
                            handleAddData(customSelectionBeen, s, index, data.getTempId());
                        } else {
                            ToastUtils.showShort("msg: " + customSelectionResBean.getMsg() + " code: " + customSelectionResBean.getCode());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        XHLog.d(TAG, "删除模版失败： code: " + code + " msg: " + msg);
                        if (mView == null || !mView.isAdded()) {
                            return;
                        }
                        mView.hideProgress();
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(),
                                () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
                    }
                });
    }

    /**
     * 处理添加数据
     * @param customSelectionBeen
     * @param s
     * @param index
     */
    private void handleAddData(List<CustomSelectionBean> customSelectionBeen,List<String> s, int index,String tempId) {
        int allsize = customSelectionBeen.size();
        CustomSelectionBean last = customSelectionBeen.get(customSelectionBeen.size() - 1);
        // At the limit, the trailing add-row is turned into the new custom row in place, so no
        // add-row remains.
        if (allsize == ChoiceArrangeDialogFragment.MAX_SELECTION_COUNT) {
            last.setType(3);
            last.setTitile("自定选项3");
            last.setTempId(tempId);
            last.setSelectionList(s);
        } else {
            // Otherwise the row goes just before the add-row; for example, [ABCD, 对错, 自定义] has
            // size 3 and gains "自定选项1" at index 2.
            CustomSelectionBean customSelectionBean = new CustomSelectionBean("自定选项" + (allsize - 2), 3, s);
            customSelectionBean.setTempId(tempId);
            customSelectionBeen.add(allsize - 1, customSelectionBean);
        }
        mView.setAddData(s, index);
    }
}
