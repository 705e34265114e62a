/*
 * The view half of the preview screen. initView wires the title's right text, check box and button
 * to the presenter and registers the presenter for page changes, then hands it the starting
 * intent. The presenter then fills the pager through initViewPager and setCurrentIndex. Each page
 * is an ImageView built on demand and filled by Glide from a URL or a local file. The presenter
 * finishes the screen through successFinish or errorFinish.
 */
package com.xh.image.code.preview.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xh.common.base.IMGBaseActivity;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.image.R;
import com.xh.image.code.preview.presenter.impl.IMGPreviewPresenter;
import com.xh.image.code.preview.ui.IMGPreviewView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through pictures started by IMGUtils with a preview builder; with canChoose the pictures
 * can be confirmed, or checked one by one in the multi preview. The chosen paths go back under
 * "data".
 */
public class IMGPreviewActivity extends IMGBaseActivity<IMGPreviewView, IMGPreviewPresenter> implements IMGPreviewView {
    private TextView mTitleTv;
    private TextView mRightTv;
    private CheckBox mRightCheck;
    private Button mRightBtn;
    private TextView mIndexTv;
    private ViewPager mViewPager;
    /**
     * The activity's own copy of the paths the pager shows; initViewPager replaces it.
     */
    private final List<String> mPreviewList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.img_activity_preview;
    }

    @Override
    protected IMGPreviewPresenter initPresenter() {
        return new IMGPreviewPresenter();
    }

    @Override
    protected void initView() {
        findViewById(R.id.img_title_back).setOnClickListener(v -> finish());
        mTitleTv = findViewById(R.id.img_title_text);
        mRightTv = findViewById(R.id.img_title_right_txt);
        mRightCheck = findViewById(R.id.img_title_check);
        mRightBtn = findViewById(R.id.img_title_right_btn);
        mIndexTv = findViewById(R.id.img_preview_index);
        mViewPager = findViewById(R.id.img_preview_pager);
        // The presenter receives every page change as the listener.
        mViewPager.addOnPageChangeListener(presenter);
        mRightTv.setOnClickListener(v -> {
            int index = mViewPager.getCurrentItem();
            // Passes null as the url when the current index is past the list, e.g. an empty list
            // at item 0.
            presenter.rightClick(index, index < mPreviewList.size() ? mPreviewList.get(index) : null);
        });
        // Reports the box's state after the click toggled it.
        mRightCheck.setOnClickListener(v -> presenter.checked(mViewPager.getCurrentItem(), mRightCheck.isChecked()));
        mRightBtn.setOnClickListener(v -> presenter.sure());
        // Called last, since the presenter's callbacks use the views found above.
        presenter.dealIntent(getIntent());
    }

    @Override
    public void initTitle(IMGTitleSetBuilder titleSetBuilder) {
        mTitleTv.setText(titleSetBuilder.getTitle());
        String right = titleSetBuilder.getRightTxt();
        mRightTv.setText(right);
        mRightTv.setVisibility(TextUtils.isEmpty(right) ? View.GONE : View.VISIBLE);
        mRightBtn.setText(titleSetBuilder.getRightBtn());
        // These values go straight to setVisibility, so the builder must supply View.VISIBLE,
        // INVISIBLE or GONE.
        mRightBtn.setVisibility(titleSetBuilder.getRightBtnVisibility());
        mRightCheck.setVisibility(titleSetBuilder.getRightCheckVisibility());
        mRightCheck.setChecked(titleSetBuilder.getRightChecked());
    }

    @Override
    public void initViewPager(List<String> previewList) {
        mPreviewList.clear();
        mPreviewList.addAll(previewList);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPreviewList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The page object returned by instantiateItem is the ImageView itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(IMGPreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The page is added to the container before its picture loads.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                String path = mPreviewList.get(position);
                // Paths starting with "http" load as URLs and others as local files, e.g.
                // "/sdcard/a.jpg" becomes a File.
                Glide.with(IMGPreviewActivity.this).load(path.startsWith("http") ? path : new File(path)).fitCenter().into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages that leave the pager's kept range are removed here and rebuilt later if
                // needed.
                container.removeView((View) object);
            }
        });
        // Starts the label at the first page, e.g. three paths show "1/3"; an empty list shows
        // nothing.
        updateIndex(mPreviewList.isEmpty() ? "" : "1/" + mPreviewList.size());
    }

    @Override
    public void setCurrentIndex(int index) {
        // Jumps without the page animation.
        mViewPager.setCurrentItem(index, false);
    }

    @Override
    public void updateIndex(String indexText) {
        mIndexTv.setText(indexText);
    }

    @Override
    public void successFinish(Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void errorFinish(Intent intent) {
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is finished before the activity itself is torn down.
        presenter.finish();
        super.onDestroy();
    }
}
