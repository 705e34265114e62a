/*
 * Binds each message to a leaving_msg_item row, filling in the nickname and text and toggling the
 * mark icon.
 */
package com.xh.business_module.leaveingmsg.stu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;

/**
 * 留言列表：昵称、内容，老师标记过的显示星标
 */
public class LeavingMsgStuAdapter extends BaseQuickAdapter<LeavingMsgBean, BaseViewHolder> {

    public LeavingMsgStuAdapter() {
        super(R.layout.leaving_msg_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, LeavingMsgBean item) {
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_content, item.getMsgContent());
        // Only status 1 shows the icon; 0 or any other value hides it.
        helper.setVisible(R.id.iv_marked, item.getMarkedStatus() == 1);
    }
}
