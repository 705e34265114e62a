/*
 * Builds the picture page of the resource dialog. getContentView inflates the page, sets up a
 * four-column grid and its adapter, and then has loadPictures fill it once from the resource
 * database with only the picture-type rows. Each tile shows the row's name and a thumbnail read
 * from the downloaded file. A tap goes to previewPicture, which checks the file on disk, opens the
 * single-picture preview and then tells the listener set through setPicLayoutListener. mAdapter
 * and mEmptyTv are assigned in getContentView, so loadPictures and the click handling rely on it
 * having run first.
 */
package com.xh.smartclasstch.desktop.ui.impl.resourcelayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.interfaces.IResourceType;
import com.xh.common.base.AppManager;
import com.xh.common.entity.builder.IMGSinglePreviewBuilder;
import com.xh.common.util.IMGUtils;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.smartclasstch.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture page of the resource dialog: the downloaded picture resources as thumbnails. A tap
 * opens the picture in the image preview.
 */
public class PicLayout {
    /**
     * The empty-state text, made visible by loadPictures only when no picture row is found.
     */
    private TextView mEmptyTv;
    private BaseQuickAdapter<ResourceInfo, BaseViewHolder> mAdapter;
    /**
     * Optional; while it is null, nobody is told that a preview opened.
     */
    private PicLayoutListener mPicLayoutListener;

    public View getContentView(Context context) {
        // Inflated without a parent; the caller attaches the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.resource_page_layout, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_resource);
        mEmptyTv = view.findViewById(R.id.tv_resource_empty);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        mAdapter = new BaseQuickAdapter<ResourceInfo, BaseViewHolder>(R.layout.resource_pic_item) {
            @Override
            protected void convert(BaseViewHolder helper, ResourceInfo item) {
                helper.setText(R.id.tv_pic_name, item.getName());
                ImageView imageView = helper.getView(R.id.iv_pic);
                String path = item.getDownloadFilePath();
                // An empty path clears the drawable, so a recycled tile does not keep the
                // thumbnail of the row it showed before.
                if (TextUtils.isEmpty(path)) {
                    imageView.setImageDrawable(null);
                } else {
                    // The thumbnail is read from the downloaded file on disk; whether that file
                    // still exists is checked only when the tile is tapped.
                    Glide.with(imageView.getContext()).load(new File(path)).into(imageView);
                }
            }
        };
        // The item is looked up by position when the tap happens; previewPicture ignores a null
        // item.
        mAdapter.setOnItemClickListener((adapter, v, position) -> previewPicture(mAdapter.getItem(position)));
        recyclerView.setAdapter(mAdapter);
        // The list is filled once for each getContentView call; this class does not reload it
        // afterwards.
        loadPictures();
        return view;
    }

    private void loadPictures() {
        List<ResourceInfo> pictures = new ArrayList<>();
        // Scans every stored resource and keeps those whose type equals the picture constant, in
        // the order getAllResource returns them.
        for (ResourceInfo info : ResourceInfoDaoHelper.getInstance().getAllResource()) {
            if (info.getType() == IResourceType.RES_PIC_TYPE) {
                pictures.add(info);
            }
        }
        // setNewData replaces the whole list; with no pictures the grid is empty and the next line
        // shows the empty text.
        mAdapter.setNewData(pictures);
        mEmptyTv.setVisibility(pictures.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void previewPicture(ResourceInfo info) {
        // A null item, or a tap that QuickClickCheckHelper intercepts as too quick, is ignored, so
        // a fast double tap starts only one preview.
        if (info == null || QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        String path = info.getDownloadFilePath();
        // An empty path or a file no longer on disk gets a short toast and no preview.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtils.showShort("图片不存在，请重新下载");
            return;
        }
        // The preview is started on whatever activity AppManager reports as current, not on a
        // context kept by this class.
        IMGUtils.start(AppManager.getAppManager().currentActivity(), IMGSinglePreviewBuilder.init().preview(path));
        // The listener hears about it only after the preview has been started.
        if (mPicLayoutListener != null) {
            mPicLayoutListener.onPictureOpened();
        }
    }

    public void setPicLayoutListener(PicLayoutListener picLayoutListener) {
        mPicLayoutListener = picLayoutListener;
    }

    public interface PicLayoutListener {
        void onPictureOpened();
    }
}
