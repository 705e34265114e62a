/*
 * Backs the picture grid with two lists: the pictures shown and the pictures chosen, in the order
 * they were chosen. When the camera cell is on, it takes adapter position 0 and every picture
 * shifts down by one. Choices change through setSelected, addChoose or a tap on a check badge
 * (toggle). Each change ends in notifySelectChanged, which rebinds every row and reports the new
 * count to the select listener. Entities are matched with contains and indexOf, so their equals
 * decides what counts as the same picture.
 */
package com.xh.image.code.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xh.common.entity.IMGImageEntity;
import com.xh.image.R;
import com.xh.image.code.callback.IMGImageSelectListener;
import com.xh.image.code.callback.IMGOnCameraClickListener;
import com.xh.image.code.callback.IMGOnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of the select screen, with an optional camera cell first. selectMode 1 keeps one
 * chosen picture, 2 up to maxCount.
 */
public class IMGImageAdapter extends RecyclerView.Adapter<IMGImageAdapter.Holder> {
    /**
     * View types; TYPE_CAMERA appears only at position 0, and only while mNeedCamera is set.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_IMAGE = 1;
    private final Context mContext;
    private final int mSelectMode;
    private final int mMaxCount;
    private final List<IMGImageEntity> mImageList = new ArrayList<>();
    /**
     * Never holds more than mMaxCount entries or any duplicate, and its order gives the number
     * shown on each badge.
     */
    private final List<IMGImageEntity> mSelectList = new ArrayList<>();
    private boolean mNeedCamera;
    private IMGImageSelectListener mSelectListener;
    private IMGOnItemClickListener mItemClickListener;
    private IMGOnCameraClickListener mCameraClickListener;

    public IMGImageAdapter(Context context, int selectMode, int maxCount) {
        mContext = context;
        mSelectMode = selectMode;
        // Mode 1 always allows exactly one; any other mode allows at least one, e.g. maxCount 0
        // becomes 1 and 9 stays 9.
        mMaxCount = selectMode == 1 ? 1 : Math.max(1, maxCount);
    }

    public void setListeners(IMGImageSelectListener selectListener, IMGOnItemClickListener itemClickListener,
                             IMGOnCameraClickListener cameraClickListener) {
        mSelectListener = selectListener;
        mItemClickListener = itemClickListener;
        mCameraClickListener = cameraClickListener;
    }

    public void setNeedCamera(boolean needCamera) {
        mNeedCamera = needCamera;
        notifyDataSetChanged();
    }

    public void setImages(List<IMGImageEntity> images) {
        mImageList.clear();
        if (images != null) {
            mImageList.addAll(images);
        }
        notifyDataSetChanged();
    }

    /**
     * Drops duplicates and anything past the cap, e.g. with a cap of 3 and five distinct entries
     * only the first three are kept.
     */
    public void setSelected(List<IMGImageEntity> selected) {
        mSelectList.clear();
        if (selected != null) {
            for (IMGImageEntity entity : selected) {
                if (mSelectList.size() < mMaxCount && !mSelectList.contains(entity)) {
                    mSelectList.add(entity);
                }
            }
        }
        notifySelectChanged();
    }

    /**
     * Puts a new picture (just taken) first in the grid and chooses it.
     */
    public void addChoose(IMGImageEntity entity) {
        // A picture already in the grid is not listed a second time.
        if (!mImageList.contains(entity)) {
            mImageList.add(0, entity);
        }
        // Single mode replaces the earlier choice.
        if (mSelectMode == 1) {
            mSelectList.clear();
        }
        // In multi mode a full choice leaves the new picture listed but unchosen, though the
        // listener is still notified.
        if (!mSelectList.contains(entity) && mSelectList.size() < mMaxCount) {
            mSelectList.add(entity);
        }
        notifySelectChanged();
    }

    public IMGImageEntity getSingleChoseImage() {
        return mSelectList.isEmpty() ? null : mSelectList.get(0);
    }

    /**
     * Returns a copy, so callers cannot change the adapter's choice.
     */
    public List<IMGImageEntity> getSelectImageList() {
        return new ArrayList<>(mSelectList);
    }

    /**
     * A full rebind is used because removing one choice renumbers every badge after it.
     */
    private void notifySelectChanged() {
        notifyDataSetChanged();
        if (mSelectListener != null) {
            mSelectListener.onImageSelect(!mSelectList.isEmpty(), mSelectList.size());
        }
    }

    /**
     * For example, in multi mode with a cap of 3 and three chosen, tapping a fourth returns early
     * with no notify; tapping a chosen one removes it.
     */
    private void toggle(IMGImageEntity entity) {
        if (mSelectList.contains(entity)) {
            mSelectList.remove(entity);
        } else if (mSelectMode == 1) {
            mSelectList.clear();
            mSelectList.add(entity);
        } else if (mSelectList.size() < mMaxCount) {
            mSelectList.add(entity);
        } else {
            return;
        }
        notifySelectChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mNeedCamera && position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        return mImageList.size() + (mNeedCamera ? 1 : 0);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_CAMERA ? R.layout.img_item_camera : R.layout.img_item_image;
        return new Holder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(v -> {
                if (mCameraClickListener != null) {
                    mCameraClickListener.onCameraClick();
                }
            });
            return;
        }
        // Maps adapter position to list index, e.g. position 3 with the camera cell is picture 2.
        final int index = mNeedCamera ? position - 1 : position;
        final IMGImageEntity entity = mImageList.get(index);
        Glide.with(mContext).load(new File(entity.getImgPath())).centerCrop().into(holder.image);
        int selectIndex = mSelectList.indexOf(entity);
        holder.check.setSelected(selectIndex >= 0);
        // Single mode shows a tick; multi mode shows the 1-based choice order, e.g. the second
        // chosen shows "2".
        holder.check.setText(selectIndex >= 0 ? (mSelectMode == 1 ? "✓" : String.valueOf(selectIndex + 1)) : "");
        holder.check.setOnClickListener(v -> toggle(entity));
        holder.image.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                // Passes the list index, not the adapter position, together with the adapter's own
                // list.
                mItemClickListener.onItemClick(index, mImageList);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView check;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_item_image_iv);
            check = itemView.findViewById(R.id.img_item_image_check);
        }
    }
}
