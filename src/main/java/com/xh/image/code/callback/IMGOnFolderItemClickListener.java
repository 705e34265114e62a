package com.xh.image.code.callback;

import com.xh.common.entity.IMGImageEntity;

import java.util.List;

/**
 * A folder was picked in the folder list; data holds its pictures.
 */
public interface IMGOnFolderItemClickListener {
    void onItemClick(String folderName, List<IMGImageEntity> data);
}
