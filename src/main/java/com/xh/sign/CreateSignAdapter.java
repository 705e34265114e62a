/*
 * Shows each sign type as a list row with its text; tapping the text sends the row's item under
 * the "task_create_sign_action" tag, which CreateSignDialog handles.
 */
package com.xh.sign;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.responsebean.SignTypeResponseBean;

public class CreateSignAdapter extends BaseQuickAdapter<SignTypeResponseBean, BaseViewHolder> {

    public CreateSignAdapter() {
        super(R.layout.create_sign_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SignTypeResponseBean item) {
        helper.setText(R.id.tvname, item.getText());
        // A tap is dropped when the network check or the quick-click check returns true, so
        // nothing is sent without a connection or on a rapid repeat.
        helper.getView(R.id.tvname).setOnClickListener(v -> {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            ContextMessage.sendMsg("task_create_sign_action", item);//分发签到的消息出去
        });
    }

}
