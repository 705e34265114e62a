/*
 * Shows one row per folder, with its cover picture, name and picture count. bindFolder replaces
 * the whole list, and a tap on a row hands that folder's name and pictures to the click listener.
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
import com.xh.common.entity.IMGImageFolderEntity;
import com.xh.image.R;
import com.xh.image.code.callback.IMGOnFolderItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Folder list of the folder dialog: cover picture, name and picture count.
 */
public class IMGImageFolderAdapter extends RecyclerView.Adapter<IMGImageFolderAdapter.Holder> {
    private final Context mContext;
    /**
     * The adapter's own copy; bindFolder clears it first, and a null argument leaves it empty.
     */
    private final List<IMGImageFolderEntity> mFolderList = new ArrayList<>();
    private IMGOnFolderItemClickListener mOnItemClickListener;

    public IMGImageFolderAdapter(Context context) {
        mContext = context;
    }

    public void bindFolder(List<IMGImageFolderEntity> folders) {
        mFolderList.clear();
        if (folders != null) {
            mFolderList.addAll(folders);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IMGOnFolderItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mFolderList.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.img_item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final IMGImageFolderEntity folder = mFolderList.get(position);
        holder.name.setText(folder.getFolderName());
        // The count is followed by the 张 unit, e.g. 12 shows "12张".
        holder.count.setText(String.format(Locale.CHINA, "%d张", folder.getImageCount()));
        String cover = folder.getFirstImagePath();
        // A null or empty cover clears the image, so a recycled row does not keep another folder's
        // cover.
        if (cover != null && !cover.isEmpty()) {
            Glide.with(mContext).load(new File(cover)).centerCrop().into(holder.cover);
        } else {
            holder.cover.setImageDrawable(null);
        }
        // The listener is read at click time, so one set after binding still receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(folder.getFolderName(), folder.getLocalImageList());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView count;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.img_item_folder_cover);
            name = itemView.findViewById(R.id.img_item_folder_name);
            count = itemView.findViewById(R.id.img_item_folder_count);
        }
    }
}
