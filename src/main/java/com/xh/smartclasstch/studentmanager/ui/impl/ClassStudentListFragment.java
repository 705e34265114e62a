/*
 * Shows one class's students in a list with a letter side bar, and keeps that list's check state
 * in step with the hosting screen through string-named messages. Arguments supply the tag, page
 * key and class id, and the presenter loads the students, which come back through updateListData.
 * The first load asks for ids checked earlier. Each later load, click or bulk action reports the
 * selection in a CallBackStudentBean under "receiver_callback". Incoming actions are acted on only
 * when they carry this fragment's tag, and bulk selection is skipped while a filter text is set.
 */
package com.xh.smartclasstch.studentmanager.ui.impl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.business_module.db.Student;
import com.xh.business_module.log.ZhLog;
import com.xh.commbean.CallBackStudentBean;
import com.xh.commbean.CheckStuBean;
import com.xh.commbean.FilterBean;
import com.xh.common.base.BaseFragment;
import com.xh.common.util.ContextMessage;
import com.xh.common.widget.XHWaveSideBar;
import com.xh.itemdecoration.TitleItemDecoration;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.adapter.StudentSortEditListAdapter;
import com.xh.smartclasstch.studentmanager.presenter.impl.ClassStudentListPresenter;
import com.xh.smartclasstch.studentmanager.ui.IClassStudentListView;

import java.util.ArrayList;

public class ClassStudentListFragment extends BaseFragment<IClassStudentListView, ClassStudentListPresenter> implements IClassStudentListView {
    private RecyclerView recycleList;
    private LinearLayoutManager manager;
    private XHWaveSideBar sideBar;
    private StudentSortEditListAdapter mAdapter;
    private TitleItemDecoration mDecoration;
    /**
     * Address of this fragment in messages; actions carrying any other tag are ignored. It stays
     * "" if no arguments were given.
     */
    private String tag = "";
    private long classId = 0l;
    /**
     * Page index set by the hosting activity, sent back unchanged in every selection report.
     */
    private int hashKey=0;
    /**
     * False until the first list arrives; it then becomes true so the request for earlier checks
     * is sent only once.
     */
    private boolean execute=false;
    /**
     * Last filter text received; while it is non-empty, select all, cancel all and reverse
     * selection are ignored.
     */
    private String filterValue="";

    @Override
    protected void getBundleData() {
        // Without arguments the defaults remain: tag "", hashKey 0, classId 0.
        if (getArguments() != null) {
            tag = getArguments().getString("tag");
            hashKey = getArguments().getInt("hashKey");
            classId = getArguments().getLong("classId");
        }
    }

    @Override
    public void initView() {
        recycleList = (RecyclerView) generateFindViewById(R.id.recycleList);
        RecyclerViewDivider itemDecoration = new RecyclerViewDivider.Builder(getActivity())
                .setOrientation(1)
                .setStyle(3)
                .setColorRes(R.color.color_F1F1F2)
                .setSize(1.5f)
                .setMarginLeft(72.0f)
                .setMarginRight(40.0f)
                .build();
        sideBar = (XHWaveSideBar) generateFindViewById(R.id.sideBar);
        sideBar.setOnTouchLetterChangeListener(new XHWaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // Only the first character of the touched letter is used; -1 means no student
                // falls under that section, so the list does not scroll.
                int position = mAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        recycleList.setLayoutManager(manager);
        //设置adapter
        mAdapter = new StudentSortEditListAdapter();
        // A click toggles that student's check and then reports the whole selection at once.
        mAdapter.setOnItemClickListener((view, student) -> {
            mAdapter.checkSelect(student);
            sendSelectData(false);
        });
        recycleList.setAdapter(mAdapter);
        mDecoration = new TitleItemDecoration(getContext());
        mDecoration.setDefaultMarginLeft(60);

        //添加分割线
        recycleList.addItemDecoration(mDecoration);
        recycleList.addItemDecoration(itemDecoration);

        // Runs last because updateListData uses both the adapter and the title decoration built
        // above.
        presenter.queryStudentListByClassId(classId);
    }

    @Override
    public ClassStudentListPresenter initPresenter() {
        return new ClassStudentListPresenter(this);
    }

    @Override
    public int layoutId() {
        return R.layout.teacher_fragment_class_student_layout;
    }


    @Override
    public void onMsgEvent(String action, Object data) {
        super.onMsgEvent(action, data);
        if ("filter_action".equals(action)) {
            FilterBean bean= (FilterBean) data;
            if(bean.getTag().equals(tag)){
                filterValue = bean.getFiltervalue();
                presenter.dofilterDateList(bean.getFiltervalue(),classId);
            }
        }else if("select_all".equals(action)){
            String tagId= (String) data;
            if(tag.equals(tagId)){
                // A filtered list holds only part of the class, so bulk selection on it is
                // refused.
                if(!TextUtils.isEmpty(filterValue))
                    return;

                mAdapter.selectAll();
                sendSelectData(false);
            }
        }else if("cancle_select_all".equals(action)){
            String tagId= (String) data;
            if(tag.equals(tagId)){
                if(!TextUtils.isEmpty(filterValue))
                    return;

                mAdapter.cancleSelectAll();
                sendSelectData(false);
            }
        }else if("get_current_selects".equals(action)){
            String tagId= (String) data;
            if(tag.equals(tagId)){
                sendSelectData(false);
            }
        }else if("reverse_selection".equals(action)){
            String tagId= (String) data;
            if(tag.equals(tagId)){
                if(!TextUtils.isEmpty(filterValue))
                    return;
                mAdapter.reverseSelection();
                sendSelectData(false);
            }
        }else if("get_has_check_student_ids".equals(action)){

            // Restores checks from an earlier session, then reports them with recoveryMode true so
            // the receiver can tell a restore from a user change.
            CheckStuBean bean= (CheckStuBean) data;
            if(tag.equals(bean.getTag())){
                ZhLog.log("拿到数据并处理");
                ArrayList<Long> hasChecks = bean.getIds();
                mAdapter.recoveryCheckList(hasChecks);
                sendSelectData(true);
            }
        }
    }

    /**
     * Reports a snapshot of the selection: the tag, whether a filter is active, the page key, the
     * restore flag, the adapter's item count as the total and the checked ids.
     */
    public void sendSelectData(boolean recoveryMode) {
        CallBackStudentBean bean=new CallBackStudentBean();

        bean.setTag(tag);
        bean.setFilter(!TextUtils.isEmpty(filterValue));
        bean.setHashKey(hashKey);
        bean.setRecoverymode(recoveryMode);
        bean.setAllcount(mAdapter.getItemCount());
        bean.setList(mAdapter.getListIds());
        ContextMessage.sendMsg("receiver_callback",bean);
    }

    @Override
    public void updateListData(ArrayList<Student> list) {
        mAdapter.updateList(list);
        mDecoration.update(list);

        // On the first load it requests earlier checks, and the reply reports the selection. On
        // later loads, such as after filtering, it reports the current selection directly.
        if(!execute){
            ContextMessage.sendMsg("send_to_studentlist_hascheck_action",tag);
            execute=true;
        }else{
            sendSelectData(false);
        }
    }

}
