/*
 * Calls the preview presenter makes on its screen: setting the title, the pages and starting page,
 * the index label, and finishing with or without success.
 */
package com.xh.image.code.preview.ui;

import android.content.Intent;

import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface IMGPreviewView extends IBaseView {
    void initTitle(IMGTitleSetBuilder titleSetBuilder);

    void initViewPager(List<String> previewList);

    void setCurrentIndex(int index);

    void updateIndex(String indexText);

    void successFinish(Intent intent);

    void errorFinish(Intent intent);
}
