/*
 * A 64dp-high row with a 40dp icon and a 16sp name. It shows nothing until setDownloadView or
 * setDirectedRecordView fills it. Either setter can be called again to switch the row. A tap
 * anywhere on the row goes to the listener set with setOnLayoutClickListener.
 */
package com.xh.smartclasstch.desktop.ui.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.util.Utils;
import com.xh.smartclasstch.R;

/**
 * A header row of the courseware list: "download courseware" (to the resource center) or "record
 * courseware" (the recorder app), set by setDownloadView / setDirectedRecordView.
 */
public class HeadPPtLayout extends LinearLayout {
    private final ImageView ivIcon;
    private final TextView tvName;
    private OnLayoutClickListener onLayoutClickListener;

    public HeadPPtLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The 16dp padding is reused as the gap between icon and name.
        int padding = (int) context.getResources().getDimension(R.dimen.dp_16);
        setPadding(padding, 0, padding, 0);
        // Plain ViewGroup params with full width and a fixed 64dp height; the parent may replace
        // them when it adds the row.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.dp_64)));
        int iconSize = (int) context.getResources().getDimension(R.dimen.dp_40);
        ivIcon = new ImageView(context);
        // CENTER_INSIDE keeps a large image inside the 40dp box without cropping it.
        ivIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(ivIcon, new LayoutParams(iconSize, iconSize));
        tvName = new TextView(context);
        tvName.setTextColor(Utils.getColor(R.color.color_333333));
        tvName.setTextSize(16);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = padding;
        addView(tvName, nameParams);
        // The whole row is the click target. With no listener set, a tap does nothing.
        setOnClickListener(v -> {
            if (onLayoutClickListener != null) {
                onLayoutClickListener.onLayoutClick();
            }
        });
    }

    /**
     * Download icon and label; the caller's listener decides what the tap opens.
     */
    public void setDownloadView() {
        ivIcon.setImageResource(R.mipmap.teacher_rescenter_download_icon);
        tvName.setText(R.string.teacher_resource_ppt_download);
    }

    /**
     * Same row, switched to the record icon and label.
     */
    public void setDirectedRecordView() {
        ivIcon.setImageResource(R.mipmap.teacher_rescenter_ppt_icon);
        tvName.setText(R.string.teacher_resource_ppt_record);
    }

    /**
     * Passing null turns the tap off again.
     */
    public void setOnLayoutClickListener(OnLayoutClickListener onLayoutClickListener) {
        this.onLayoutClickListener = onLayoutClickListener;
    }

    public interface OnLayoutClickListener {
        void onLayoutClick();
    }
}
