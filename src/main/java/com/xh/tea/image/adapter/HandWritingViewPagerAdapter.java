/*
 * Builds one ImageHandwritingPagerGroup per material image for a ViewPager. Each page is filled
 * with the image URL, the small-class info parsed from the entity's JSON, the remark and
 * scratch-paper strokes, and the matching student answer. A page built with the strokes observer
 * gets neither the handwriting state nor the image-create observer; without it, those two are
 * passed instead. The pager creates and drops pages on demand.
 */
package com.xh.tea.image.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.comm.inter.IHandWritingStokesObserver;
import com.xh.stu.observer.IImageCreateObserver;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.weiget.ImageHandwritingPagerGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片素材翻页：每页一个 ImageHandwritingPagerGroup。给了笔迹观察者时是老师可批注的页面，
 * 否则按 handwritingState 只读展示（0 显示老师批注）。
 */
public class HandWritingViewPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final int mHandwritingState;
    private final List<MaterialInfoDetailEntity> mImages;
    private final List<String> mStuAnswerStrokes;
    private final IImageCreateObserver mImageCreateObserver;
    private final int mParentWidth;
    private final int mParentHeight;
    private final IHandWritingStokesObserver mStokesObserver;

    /**
     * @param stuAnswerStrokes 每页学生作答笔迹，可为 null
     * @param parentWidth      页面宽度，0 时取 ViewPager 的宽度
     * @param parentHeight     页面高度，0 时取 ViewPager 的高度
     */
    public HandWritingViewPagerAdapter(Context context, int handwritingState, List<MaterialInfoDetailEntity> images,
                                       List<String> stuAnswerStrokes, IImageCreateObserver imageCreateObserver,
                                       int parentWidth, int parentHeight, IHandWritingStokesObserver stokesObserver) {
        mContext = context;
        mHandwritingState = handwritingState;
        mImages = images == null ? new ArrayList<>() : images;
        mStuAnswerStrokes = stuAnswerStrokes;
        mImageCreateObserver = imageCreateObserver;
        mParentWidth = parentWidth;
        mParentHeight = parentHeight;
        mStokesObserver = stokesObserver;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each size comes from the constructor value, else from the pager. If either result is
        // still not positive, both are taken from the display: for example, width 0 with a pager
        // not yet laid out gives the full screen size.
        int width = mParentWidth > 0 ? mParentWidth : container.getWidth();
        int height = mParentHeight > 0 ? mParentHeight : container.getHeight();
        if (width <= 0 || height <= 0) {
            width = mContext.getResources().getDisplayMetrics().widthPixels;
            height = mContext.getResources().getDisplayMetrics().heightPixels;
        }
        ImageHandwritingPagerGroup page = mStokesObserver != null
                ? new ImageHandwritingPagerGroup(mContext, position, width, height, mStokesObserver)
                : new ImageHandwritingPagerGroup(mContext, mHandwritingState, position, width, height, mImageCreateObserver);
        MaterialInfoDetailEntity entity = mImages.get(position);
        List<ImageRecordReqBean.ImageSmallClassInfo> smallClassInfos = null;
        // A null or empty wkJson leaves the list null instead of being parsed.
        if (!TextUtils.isEmpty(entity.getWkJson())) {
            smallClassInfos = new Gson().fromJson(entity.getWkJson(),
                    new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
                    }.getType());
        }
        // A missing or too-short student list yields null for this page rather than an index
        // error.
        String stuAnswer = mStuAnswerStrokes != null && position < mStuAnswerStrokes.size() ? mStuAnswerStrokes.get(position) : null;
        page.setContent(entity.getImageUrl(), smallClassInfos, readStrokes(entity.getTempRemarkStokes()),
                readStrokes(entity.getTempScratchPaperStokes()), stuAnswer, null);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 本地笔迹以文件保存时读出内容，否则原样返回
     */
    private static String readStrokes(String strokes) {
        if (TextUtils.isEmpty(strokes)) {
            return strokes;
        }
        File file = new File(strokes);
        // A value that is not an existing regular file is taken to be the stroke data itself; a
        // file that fails to read gives null, not the original string.
        if (!file.isFile()) {
            return strokes;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
