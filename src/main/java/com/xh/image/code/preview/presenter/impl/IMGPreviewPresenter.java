/*
 * Drives a full-screen image preview. dealIntent reads a single-preview or multi-preview request
 * from the launching Intent and ends the screen through errorFinish when the input is bad or
 * empty; otherwise it builds the title bar and the pager. In multi mode the chosen paths live in
 * selectList, which checked, onPageSelected and sure all share, and each change redraws the title
 * with a "(chosen/max)" counter. mView must be set before dealIntent runs, and dealIntent must run
 * before the other callbacks because it creates titleSetBuilder and the lists.
 */
package com.xh.image.code.preview.presenter.impl;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.xh.common.entity.builder.IMGMultiPreviewBuilder;
import com.xh.common.entity.builder.IMGSinglePreviewBuilder;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.image.code.preview.ui.IMGPreviewView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IMGPreviewPresenter extends XhBasePresenter<IMGPreviewView> implements com.xh.image.code.preview.presenter.IMGPreviewPresenter, ViewPager.OnPageChangeListener {
    private final String TAG = getClass().getSimpleName();
    private Intent intent;
    private List<String> previewList;
    /**
     * A value of 0 means no recognised request was read, and dealIntent treats that as a parameter
     * error.
     */
    private int selectMode; // 1 预览单张可确定 2 多张预览可选
    /**
     * Only a multi request sets this. It caps the size of selectList, and a request value of 0 is
     * raised to 1.
     */
    private int maxMultiChooseCount;
    private List<String> selectList; // 多张确定时有值
    private boolean canChoose;
    /**
     * Built once in dealIntent and then changed in place; each change reaches the screen only when
     * initTitle is called again.
     */
    private IMGTitleSetBuilder titleSetBuilder;

    @Override
    public void dealIntent(@NonNull Intent intent) {
        // -1 means no start page was asked for. Only a multi request supplies an index.
        int index = -1;
        // 1.分解intent
        short requestCode = intent.getShortExtra("requestCode", (short) 0);
        // Only 10003 (single) and 10004 (multi) fill the fields. On a fresh presenter any other
        // code leaves selectMode at 0, which falls into the error branch below.
        switch (requestCode) {
            case 10003:
                IMGSinglePreviewBuilder builderSingle = (IMGSinglePreviewBuilder) intent.getSerializableExtra("requestData");
                previewList = builderSingle.getPreviewList();
                canChoose = builderSingle.isCanChoose();
                selectMode = 1;
                break;
            case 10004:
                IMGMultiPreviewBuilder builderMulti = (IMGMultiPreviewBuilder) intent.getSerializableExtra("requestData");
                previewList = builderMulti.getPreviewList();
                canChoose = builderMulti.isCanChoose();
                selectMode = 2;
                maxMultiChooseCount = builderMulti.getMaxCount();
                if (maxMultiChooseCount == 0) maxMultiChooseCount = 1;
                selectList = builderMulti.getSelectList();
                index = builderMulti.getCurrentIndex();
                // Normalised here so that the size checks and add/remove calls later in the class
                // never meet a null list.
                if (selectList == null) selectList = new ArrayList<>();
                break;
        }

        // 处理数据
        if (requestCode == 0 || previewList == null || selectMode == 0) {
            Intent errIntent = new Intent();
            errIntent.putExtra("data", "参数错误");
            mView.errorFinish(errIntent);
            Log.e(TAG, "参数错误");
            return;
        }

        // 预览为空
        if (previewList.isEmpty()) {
            Intent errIntent = new Intent();
            errIntent.putExtra("data", "预览数据为空");
            mView.errorFinish(errIntent);
            Log.e(TAG, "预览数据为空");
            return;
        }

        // 2.设置标题栏
        titleSetBuilder = IMGTitleSetBuilder.init().setTitle("预览");
        // Single mode shows a plain confirm label. Multi mode shows a confirm button and a
        // checkbox, and if paths were preselected the text becomes a counter: 2 chosen with a max
        // of 5 gives "(2/5)".
        if (canChoose) {
            switch (selectMode) {
                case 1:
                    titleSetBuilder.setRightTxt("确定");
                    break;
                case 2:
                    titleSetBuilder.setRightBtn("确定").setRightBtnVisibility(true).setRightCheckVisibility(true);
                    if (selectList.size() > 0) {
                        titleSetBuilder.setRightTxt(format("(%d/%d)", selectList.size(), maxMultiChooseCount));
                    }
                    break;
            }
        }
        mView.initTitle(titleSetBuilder);


        // 3.初始化viewpager
        mView.initViewPager(previewList);
        // Only index 0 needs the manual call, because that page is already current once the pager
        // is filled.
        if (index != -1) {
            mView.setCurrentIndex(index);
            // 使用mView.setCurrentIndex(index);设置后不调用onPageSelected()所以这里主动加一次
            if (index == 0) onPageSelected(0);
        }
    }

    @Override
    public void rightClick(int index, String url) {
        // The whole preview list is returned under "data", whatever the index and url.
        if (canChoose) {
            intent = new Intent();
            intent.putExtra("data", (ArrayList<String>) previewList);
            mView.successFinish(intent);
        }
    }

    @Override
    public void checked(int index, boolean chk) {
        // The tick is shown first and rolled back if the limit is already reached. With a max of 3
        // and three chosen, a fourth tick shows the toast and unticks.
        titleSetBuilder.setRightChecked(chk);
        mView.initTitle(titleSetBuilder);
        // 添加或去除
        if (chk) {
            if (maxMultiChooseCount == selectList.size()) {
                mView.showToast(format("最多可选%d张", maxMultiChooseCount));
                titleSetBuilder.setRightChecked(false);
                mView.initTitle(titleSetBuilder);
                return;
            }
            // Paths are stored rather than positions, so onPageSelected can match the current page
            // with contains().
            selectList.add(previewList.get(index));
            titleSetBuilder.setRightTxt(format("(%d/%d)", selectList.size(), maxMultiChooseCount));
            mView.initTitle(titleSetBuilder);
        } else {
            // remove(Object) drops the first equal path. At zero the counter is cleared so that
            // "(0/max)" never shows.
            selectList.remove(previewList.get(index));
            if (selectList.size() == 0) {
                titleSetBuilder.setRightTxt("");
            } else {
                titleSetBuilder.setRightTxt(format("(%d/%d)", selectList.size(), maxMultiChooseCount));
            }
            mView.initTitle(titleSetBuilder);
        }
    }

    @Override
    public void sure() {
        intent = new Intent();
        // selectList is only assigned by a multi request in dealIntent.
        intent.putExtra("data", (ArrayList<String>) selectList);
        mView.successFinish(intent);
    }


    @Override
    public void finish() {
        int mode = selectMode;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Position is shown one-based: position 0 of 4 images gives "1/4". In multi mode with choosing
     * on, the counter and the checkbox are also synced to whether this page's path is already
     * chosen.
     */
    @Override
    public void onPageSelected(int position) {
        // 更新序号
        mView.updateIndex(format("%d/%d", position + 1, previewList.size()));
        // 更新标题数据
        switch (selectMode) {
            case 1:
                break;
            case 2:
                if (!canChoose) return;
                if (selectList.size() > 0) {
                    titleSetBuilder.setRightTxt(format("(%d/%d)", selectList.size(), maxMultiChooseCount));
                } else {
                    titleSetBuilder.setRightTxt("");
                }
                if (selectList.contains(previewList.get(position))) {
                    titleSetBuilder.setRightChecked(true);
                } else {
                    titleSetBuilder.setRightChecked(false);
                }
                mView.initTitle(titleSetBuilder);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private String format(String str, Object... objects) {
        // A fixed locale keeps the %d digits the same whatever the device locale.
        return String.format(Locale.CHINA, str, objects);
    }
}
