/*
 * Builds a non-cancelable dialog, entirely in code, for editing a list of IP entries and picking
 * which tags each entry applies to. setInfo stores the entry list, the tag list and a listener,
 * then rebuilds the content: a title, one ItemView per IpBean, and add and restart buttons. Each
 * ItemView has an IP edit box, one ItemCheckBox per tag and a delete button. Only the IP text is
 * written into data by the dialog itself; checks, deletes, adds and restarts just call the
 * IItemViewListener. Both row classes use an isFromUser flag so values set by code are not
 * reported back as user changes.
 */
package com.xh.dns;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.log.LLog;
import com.xh.common.base.BaseActivity;
import com.xh.dns.bean.IpBean;
import com.xh.dns.bean.TagIpBean;
import com.xh.xhcore.common.util.DensityUtil;

import frame.dialog.base.BaseDialog;
import frame.utils.ViewUtil;

import java.util.List;

public class DnsDialog extends BaseDialog {
    private LinearLayout llContentLayout;
    /**
     * Set only by setInfo and kept by reference, not copied. refreshContent reads ipBeanList
     * without a null check, so it must not run before a setInfo with non-null lists.
     */
    private List<IpBean> ipBeanList;
    private List<TagIpBean> tagIpBeanList;
    private IItemViewListener itemViewListener;

    public DnsDialog(@NonNull BaseActivity context) {
        super(context);
        // Back presses and outside touches do not dismiss the dialog.
        setCancelable(false);
        View view = genView(context);
        setContentView(view);
    }

    private View genView(Context context) {
        RelativeLayout frameLayout = new RelativeLayout(context);
        llContentLayout = new LinearLayout(context);
        llContentLayout.setOrientation(LinearLayout.VERTICAL);
        // The content column is 300dp wide, wraps the height of its rows, and is centered in the
        // RelativeLayout root.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(context,300),ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        llContentLayout.setBackgroundResource(R.drawable.comment_bg_corner_exit_group_white);
        frameLayout.addView(llContentLayout,layoutParams);
        return frameLayout;
    }

    /**
     * Rebuilds the whole column in order: the title, one ItemView per entry, then add and restart.
     * An empty entry list still shows the title, add and restart. Call this again after the lists
     * change.
     */
    public void refreshContent(){
        llContentLayout.removeAllViews();
        llContentLayout.addView(genTitleView(getContext()),-1,ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < ipBeanList.size(); i++) {
            IpBean ipBean = ipBeanList.get(i);
            ItemView itemView;
            // Index i+1 skips the title at index 0. An ItemView found there is detached and
            // rebound instead of a new one being built.
            View viewByIndex = ViewUtil.getViewByIndex(llContentLayout, i + 1);
            if(viewByIndex==null || !(viewByIndex instanceof ItemView)){
                itemView = new ItemView(getContext());
                Log.d("DnsDialog", "refreshContent: new");
            }else {
                itemView= (ItemView) viewByIndex;
                ViewUtil.removeFromParent(viewByIndex);
            }
            // Every row gets the full tag list, so each entry shows one checkbox per tag.
            itemView.setListString(ipBean,tagIpBeanList,itemViewListener);
            llContentLayout.addView(itemView,-1,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // These buttons capture the listener when they are built, and they are rebuilt on every
        // refresh, so a listener replaced through setInfo takes effect at once.
        llContentLayout.addView(genAddView(getContext(),itemViewListener),-1,ViewGroup.LayoutParams.WRAP_CONTENT);
        llContentLayout.addView(genRestartView(getContext(),itemViewListener),-1,ViewGroup.LayoutParams.WRAP_CONTENT);
        // This padding, like the dialog's text sizes, is in raw pixels, not dp.
        llContentLayout.setPadding(20,20,20,20);
    }

    public void setInfo(List<IpBean> ipBeanList,List<TagIpBean> tagIpBeanList,IItemViewListener itemViewListener) {
        // A null list leaves the earlier state and content untouched. A null listener is allowed
        // and makes every button do nothing.
        if(ipBeanList==null || tagIpBeanList==null){
            return;
        }
        this.ipBeanList = ipBeanList;
        this.tagIpBeanList = tagIpBeanList;
        this.itemViewListener = itemViewListener;
        refreshContent();
    }

    private TextView genTitleView(Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText("修改IP");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF000000);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,23);
        return textView;
    }

    private TextView genAddView(Context context,IItemViewListener listener){
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText("新增Ip选项");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF999999);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,20);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemAdd();
                }
            }
        });
        return textView;
    }


    private TextView genRestartView(Context context,IItemViewListener listener){
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText("重启生效");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF666666);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,20);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onRestart();
                }
            }
        });
        return textView;
    }
    /**
     * Receives every user action from the dialog. onIpChange arrives after ItemView has already
     * written the new text into the IpBean. onCheckChange carries the tag, its row's entry and the
     * new state. onItemDelete carries the row's entry and the shared tag list. onItemAdd and
     * onRestart come from the two bottom buttons.
     */
    public interface IItemViewListener{
        void onCheckChange(TagIpBean tagIpBean,IpBean ipBean,boolean isChecked);
        void onItemDelete(IpBean ipBean , List<TagIpBean> tagIpBeanList);
        void onIpChange(IpBean ipBean);
        void onItemAdd();
        void onRestart();
    }


    /**
     * One row per IpBean, stacked vertically: an IP edit box, a 50dp-high tag area with one
     * checkbox per tag, and a delete button. The widgets are built once, and setListString rebinds
     * them to a bean.
     */
    public static class ItemView extends LinearLayout {
        private EditText mEditText;
        List<TagIpBean> tagIpBeanList;
        private LinearLayout mLinearLayout;
        private ScrollView mScrollView;
        private IpBean mIpBean;
        private IItemViewListener itemViewListener;



        public ItemView(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {
            setOrientation(LinearLayout.VERTICAL);
            mEditText = genEditView(context);
            // Field initializers run before the constructor body, so mTextWatcher is already set
            // when init attaches it.
            mEditText.addTextChangedListener(mTextWatcher);
            addView(mEditText);

            mScrollView = genScrollView(context);
            addView(mScrollView);

            mLinearLayout = genScrollContentView(context);
            mScrollView.addView(mLinearLayout);

            addView(genDeleteView(context));
            setPadding(0,20,0,20);

        }



        /**
         * Reports user edits only. The first change after setListString comes from its own setText
         * and is skipped, after which isFromUser becomes true. Example: rebinding to ip "a" fires
         * once with the flag false and sends nothing; the user then types "b", the flag is true,
         * the bean's ip becomes "ab" and onIpChange fires.
         */
        private TextWatcher mTextWatcher= new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = mEditText.getText().toString();
                // Before the first setListString the listener is null, so the still-null mIpBean
                // is never touched.
                if(isFromUser && itemViewListener!=null){
                    mIpBean.setIp(str);
                    itemViewListener.onIpChange(mIpBean);
                }
                isFromUser=true;
            }
        };


        private boolean isFromUser;
        public void setListString(IpBean ipBean, List<TagIpBean> tagIpBeanList,IItemViewListener itemViewListener) {
            this.mIpBean = ipBean;
            this.tagIpBeanList = tagIpBeanList;
            // Cleared before the setText below so the bound ip is not reported back as a user
            // edit.
            isFromUser=false;
            this.itemViewListener=itemViewListener;
            // Old checkboxes are dropped so that rebinding a reused row does not stack a second
            // set.
            mLinearLayout.removeAllViews();
            String ip=ipBean.getIp();
            mEditText.setText(ip);
            // Puts the caret after the text. A null or empty ip gives position 0 and avoids
            // calling length() on null.
            mEditText.setSelection(TextUtils.isEmpty(ip)?0:ip.length());
            for (TagIpBean tagIpBean : tagIpBeanList) {
                ItemCheckBox itemCheckBox = genCheckBox(getContext(),ipBean,tagIpBean,itemViewListener);
                mLinearLayout.addView(itemCheckBox);
            }
        }

        private EditText genEditView(Context context) {
            EditText editText = new EditText(context);
            editText.setHint("输入Ip");
            editText.setLines(1);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return editText;
        }

        private ScrollView genScrollView(Context context) {
            ScrollView scrollView = new ScrollView(context);
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context,50)));
            return scrollView;
        }

        private LinearLayout genScrollContentView(Context context) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return linearLayout;
        }

        private ItemCheckBox genCheckBox(Context context, IpBean ipBean, TagIpBean tagIpBean,IItemViewListener listener) {
            ItemCheckBox itemCheckBox = new ItemCheckBox(context);
            itemCheckBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A box starts checked when its tag's position equals the entry's position. With entry
            // position 2 and tags at 0, 1 and 2, only the third box is checked.
            itemCheckBox.setInfo(tagIpBean,tagIpBean.getPosition()==ipBean.getPosition());
            // The callback adds this row's bean so the listener knows which entry the tag was
            // toggled for. setInfo ran above, before this listener was set, so the initial state
            // is never sent.
            itemCheckBox.setItemCheckedListener(new ItemCheckBox.ICheckBoxListener() {
                @Override
                public void onChecked(TagIpBean tagIpBean, boolean isChecked) {
                    if(listener!=null){
                        listener.onCheckChange(tagIpBean,ipBean,isChecked);
                    }
                }
            });
            return itemCheckBox;
        }

        private TextView genDeleteView(Context context) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setText("删除当前选项");
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xFF888888);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,15);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mIpBean at click time, so a rebound row deletes its current entry.
                    if(itemViewListener!=null){
                        itemViewListener.onItemDelete(mIpBean,tagIpBeanList);
                    }
                }
            });
            return textView;
        }

        /**
         * A checkbox tied to one TagIpBean that reports user toggles through ICheckBoxListener but
         * not the state that setInfo sets.
         */
        public static class ItemCheckBox extends AppCompatCheckBox{
            private TagIpBean tagIpBean;
            private boolean  isFromUser;
            private ICheckBoxListener itemCheckedListener;
            public interface ICheckBoxListener{
                void onChecked(TagIpBean tagIpBean,boolean isChecked);
            }


            public ItemCheckBox(Context context) {
                super(context);
                init();
            }

            private void init(){

            }
            public void setInfo(TagIpBean tagIpBean,boolean isChecked){
                LLog.d("ItemCheckBox", "setInfo: tagIpBean = "+tagIpBean+" isChecked = "+isChecked+ " this = "+this  );
                this.tagIpBean = tagIpBean;
                setText(tagIpBean.getTag());
                // Cleared just before setChecked so the override skips the callback for this bound
                // state.
                isFromUser=false;
                setChecked(isChecked);
            }



            /**
             * Clicks reach here through CompoundButton.toggle, so they are reported. super runs
             * first, so the listener sees the new state. The flag is set back to true after every
             * call, so only the call right after setInfo is silent. Example: setInfo(tag, true)
             * sends nothing; a tap then sends onChecked(tag, false).
             */
            @Override
            public void setChecked(boolean checked) {
                super.setChecked(checked);
                LLog.d("ItemCheckBox", "setChecked: checked = "+checked+" isFromUser = "+isFromUser+ " this = "+this );
                if(isFromUser && itemCheckedListener !=null){
                    itemCheckedListener.onChecked(tagIpBean,checked);
                }
                isFromUser=true;
            }

            public void setItemCheckedListener(ICheckBoxListener itemCheckedListener) {
                this.itemCheckedListener = itemCheckedListener;
            }
        }
    }
}
