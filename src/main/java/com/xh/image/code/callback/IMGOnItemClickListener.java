package com.xh.image.code.callback;

import com.xh.common.entity.IMGImageEntity;

import java.util.List;

/**
 * A picture of the grid was tapped; position is its index in imageList.
 */
public interface IMGOnItemClickListener {
    void onItemClick(int position, List<IMGImageEntity> imageList);
}
