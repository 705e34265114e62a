/*
 * Shows a topic's text as a screen registered as an ARouter route. initView sets a back icon that
 * finishes the activity and puts the string passed under KEY into the title view. The presenter
 * adds nothing to XhBasePresenter's attach and detach, and network changes are ignored.
 */
package com.xh.desk;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.OneDrawableUnits;
import com.xh.xhcore.common.base.XhBasePresenter;

@Route(path = "/business/topicTextDetail")
public class TopicTxtDetailActivity extends BaseActivity {
    public static final String KEY="key";

    @Override
    public int getLayoutResId() {
        return R.layout.desk_topic_txt_detail;
    }

    @Override
    public void initView() {
        ImageView tv = findViewById(R.id.ivBack);
        tv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_blackback_icon));
        tv.setOnClickListener(v -> finish());
        TextView tvTitle = findViewById(R.id.tv_desk_topic);
        // getStringExtra returns null when KEY is absent, and the title then shows empty text.
        String title=getIntent().getStringExtra(KEY);
        tvTitle.setText(title);
    }

    @Override
    public XhBasePresenter initPresenter() {
        return new XhBasePresenter() {
            @Override
            public void attach(Object view) {
                super.attach(view);
            }

            @Override
            public void detach() {
                super.detach();
            }
        };
    }

    @Override
    protected void netWorkChange(boolean netWorkChange, int type) {

    }
}
