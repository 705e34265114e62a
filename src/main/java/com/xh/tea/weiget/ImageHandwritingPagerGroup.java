/*
 * Shows one exercise image with up to four handwriting layers over it (teacher remark, teacher
 * scratch, teacher reply, student answer) and a voice-record label. The constructor used sets
 * teacher or student mode. Teacher mode makes remark and scratch drawable and reports stroke edits
 * to a stroke observer. Student mode picks its visible layers from a numeric state. setContent
 * stores its inputs and loads the background with Glide. On success it sizes the image to the
 * parent, shows the label, notifies the image observer and restores every stroke string scaled to
 * that size. After a failed load the loading view becomes a retry button.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.comm.inter.IHandWritingStokesObserver;
import com.xh.comm.utils.GlideUtils;
import com.xh.comm.utils.Utils;
import com.xh.common.util.OneDrawableUnits;
import com.xh.stu.observer.IImageCreateObserver;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.view.LoadImageView;
import frame.view.TouchViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ImageHandwritingPagerGroup extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "HandwritingGroup";

    /**
     * Only the student constructor sets this observer and only the teacher constructor sets
     * mStokesObserver, so the other one stays null and every use checks for null.
     */
    private IImageCreateObserver mImageCreateObserver;
    private IHandWritingStokesObserver mStokesObserver;

    /**
     * Parent bounds that the loaded bitmap is sampled down to in setSizeByBitmap.
     */
    private int mParentWidth;
    private int mParentHeight;

    /**
     * 习题所在页
     **/
    public View mRootView;

    private FrameLayout mRlSimpleTopicContent;
    private ImageView mIvBackground;
    private HandWritingView mTeaHandWritingRemark, mStuHandWritingAnswer, mTeaHandWritingReply, mTeaHandWritingScratch;
    private ImageView mBtnScratchPaper;
    private LoadImageView mLoadImageView;

    /**
     * The last setContent arguments are cached here so a retry after a failed image load can call
     * setContent again with the same data.
     */
    private String mBgImagePath;
    private List<ImageRecordReqBean.ImageSmallClassInfo> mSmallClassInfoList;
    private String mTeaRemarkStrokes;
    private String mTeaReplyStrokes;
    private String mStuAnswerStrokes;
    private String mTeaScratchStrokes;

    private boolean mIsTeacher = true;

    /**
     * 习题所在的顺序
     **/
    private int index;
    /**
     * Read only in student mode, by changeHandwritingVisibility.
     */
    private int mHandwritingState;
    private ImageView mIvRecord;
    private TextView tvLabelTime;
    private TextView mTvResend;
    private LinearLayout llRecordLabel;

    private TouchViewGroup touchViewGroup;

    /**
     * Size of the displayed bitmap after sampling and limiting. Both stay 0 until a background
     * image has loaded, and they are the target size for every stroke restore.
     */
    private int mImageWidth;
    private int mImageHeight;

    /**
     * True when the page has no record intervals. It is passed to the long-press handler and
     * recomputed by refreshUi.
     */
    private boolean mIsCanGetImg;

    public ImageHandwritingPagerGroup(Context context, int index, int parentWidth, int parentHeight, IHandWritingStokesObserver observer) {
        super(context);
        // The mode must be set before initView, because initView branches on it to choose
        // listeners and layer visibility.
        mIsTeacher = true;
        this.index = index;
        mParentWidth = parentWidth;
        mParentHeight = parentHeight;
        mStokesObserver = observer;
        initView(context);
    }

    public ImageHandwritingPagerGroup(Context context, int handwritingState, int index, int parentWidth, int parentHeight, IImageCreateObserver imageCreateObserver) {
        super(context);
        mIsTeacher = false;
        mHandwritingState = handwritingState;
        this.index = index;
        mImageCreateObserver = imageCreateObserver;
        mParentWidth = parentWidth;
        mParentHeight = parentHeight;
        initView(context);
    }

    private void initView(Context context) {
        mRootView = View.inflate(context, R.layout.layout_image_handwriting_pager_group, this);

        touchViewGroup = mRootView.findViewById(R.id.touch_view_group);

        // 顶层内容
        mIvBackground = mRootView.findViewById(R.id.iv_simple_topic_image_background);
        mRlSimpleTopicContent = mRootView.findViewById(R.id.fl_simple_topic_container);

        mTeaHandWritingRemark = mRootView.findViewById(R.id.hand_writing_image_teacher_remark);
        mTeaHandWritingReply = mRootView.findViewById(R.id.hand_writing_image_teacher_reply);
        mTeaHandWritingScratch = mRootView.findViewById(R.id.hand_writing_image_teacher_scratch);
        mStuHandWritingAnswer = mRootView.findViewById(R.id.hand_writing_image_student_answer);

        mLoadImageView = mRootView.findViewById(R.id.liv_loading);
        mBtnScratchPaper = mRootView.findViewById(R.id.iv_image_scratch_paper);
        llRecordLabel = mRootView.findViewById(R.id.ll_record_label1);
        tvLabelTime = mRootView.findViewById(R.id.tv_label_time1);
        mTvResend = mRootView.findViewById(R.id.tv_resend1);
        mIvRecord = mRootView.findViewById(R.id.iv_record1);

        mBtnScratchPaper.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.simple_icon_scratch_paper_selector));

        mBtnScratchPaper.setOnClickListener(this);

        // The record label follows the image's offset but is clamped at 0 on each axis. For
        // example dx=-30, dy=12 places the label at (0, 12). dz is ignored.
        touchViewGroup.addOnChildChangeListener((dx, dy, dz) -> {
            if (dx < 0) {
                dx = 0.0f;
            }
            if (dy < 0) {
                dy = 0.0f;
            }
            llRecordLabel.setTranslationX(dx);
            llRecordLabel.setTranslationY(dy);
        });

        if (mIsTeacher) {
            // Stroke-change reporting is wired only in teacher mode, the only mode with
            // mStokesObserver.
            setListener();

            // 默认显示批笔
            mTeaHandWritingRemark.setVisibility(View.VISIBLE);
            // The scratch layer starts hidden but drawable; the scratch-paper button toggles it
            // through setScratchVisible.
            mTeaHandWritingScratch.setVisibility(View.INVISIBLE);
            mTeaHandWritingReply.setVisibility(View.GONE);
            mStuHandWritingAnswer.setVisibility(View.GONE);

            mTeaHandWritingRemark.setCanDraw(true);
            mTeaHandWritingScratch.setCanDraw(true);
        } else {
            // Student mode takes layer visibility from mHandwritingState, and all three teacher
            // layers are read-only.
            changeHandwritingVisibility();
            mTeaHandWritingRemark.setCanDraw(false);
            mTeaHandWritingReply.setCanDraw(false);
            mTeaHandWritingScratch.setCanDraw(false);
        }

        // Applied to the student answer layer in both modes.
        mStuHandWritingAnswer.closeScale();
    }

    private void setListener() {
        // The observer is told on each callback when the view reports a stroke change, or when
        // there is no change but the layer still holds strokes. Only an unchanged, empty layer
        // stays silent. The scratch layer below follows the same rule.
        mTeaHandWritingRemark.setMotionEventCallback(getActionListener -> {
            if (mTeaHandWritingRemark.isStrokeChange()) {
                if (mStokesObserver != null) {
                    mStokesObserver.onLocalStrokesChanged();
                }
            } else {
                if (!TextUtils.isEmpty(mTeaHandWritingRemark.getStrokes())) {
                    if (mStokesObserver != null) {
                        mStokesObserver.onLocalStrokesChanged();
                    }
                }
            }
        });
        mTeaHandWritingScratch.setMotionEventCallback(getActionListener -> {
            if (mTeaHandWritingScratch.isStrokeChange()) {
                if (mStokesObserver != null) {
                    mStokesObserver.onLocalStrokesChanged();
                }
            } else {
                if (!TextUtils.isEmpty(mTeaHandWritingScratch.getStrokes())) {
                    if (mStokesObserver != null) {
                        mStokesObserver.onLocalStrokesChanged();
                    }
                }
            }
        });
    }

    private void changeHandwritingVisibility() {
        // States 1 and 4 let the student write on the answer layer, and 2 and 5 show it read-only;
        // all four hide teacher remark and scratch and show the reply. State 0 shows remark and
        // reply and hides the answer. Any other value keeps the layout's own visibility.
        switch (mHandwritingState) {
            case 1:
            case 2:
            case 4:
            case 5:
                // 隐藏老师批笔层
                mTeaHandWritingRemark.setVisibility(View.GONE);
                mTeaHandWritingScratch.setVisibility(View.GONE);
                mTeaHandWritingReply.setVisibility(View.VISIBLE);

                mStuHandWritingAnswer.setVisibility(View.VISIBLE);
                mStuHandWritingAnswer.setCanDraw(mHandwritingState == 1 || mHandwritingState == 4);
                break;
            case 0:
                mTeaHandWritingRemark.setVisibility(View.VISIBLE);
                mTeaHandWritingScratch.setVisibility(View.INVISIBLE);
                mTeaHandWritingReply.setVisibility(View.VISIBLE);
                mStuHandWritingAnswer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The loading view gets this listener only in onException, so this branch is a retry after
        // a failed load. It does nothing if no image path was ever stored.
        if (id == R.id.liv_loading) {
            if (!TextUtils.isEmpty(mBgImagePath)) {
                setContent(mBgImagePath, mSmallClassInfoList, mTeaRemarkStrokes, mTeaScratchStrokes, mStuAnswerStrokes, mTeaReplyStrokes);
            }
        } else if (id == R.id.iv_image_scratch_paper) {
            // The button's selected state and the scratch layer's visibility are flipped together,
            // so they stay in step.
            boolean isSelected = !mBtnScratchPaper.isSelected();
            mBtnScratchPaper.setSelected(isSelected);
            setScratchVisible(isSelected);
        }
    }

    public void setContent(String bgUrl, List<ImageRecordReqBean.ImageSmallClassInfo> smallClassIds, String remarkStrokes, String scratchStrokes, String stuAnswerStrokes, String teaReplyStrokes) {
        mBgImagePath = bgUrl;
        mSmallClassInfoList = smallClassIds;
        mTeaRemarkStrokes = remarkStrokes;
        mTeaScratchStrokes = scratchStrokes;
        mStuAnswerStrokes = stuAnswerStrokes;
        mTeaReplyStrokes = teaReplyStrokes;

        // 设置老师批笔底图
        mIvBackground.setVisibility(View.INVISIBLE);
        mLoadImageView.setLoadType(LoadImageView.LoadType.LOADING);
        GlideUtils.getInstance().loadImage(mBgImagePath, DiskCacheStrategy.SOURCE, new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                if (mLoadImageView != null) {
                    // Turns the loading view into a retry button handled by onClick.
                    mLoadImageView.setOnClickListener(ImageHandwritingPagerGroup.this);
                    mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_FAIL);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // The retry listener is cleared once the image has loaded, so taps on the loading
                // view no longer reload.
                mLoadImageView.setOnClickListener(null);
                mLoadImageView.setClickable(false);
                mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_SUCCESS);
                mLoadImageView.setVisibility(View.GONE);
                // This must run before restoreRemarkAndScratchStrokes, which scales strokes by the
                // mImageWidth and mImageHeight set here.
                setSizeByBitmap(resource);
                setLabel(mSmallClassInfoList);
                HLog.d(TAG, "onResourceReady: 底图设置成功");
                if (mImageCreateObserver != null) {
                    mImageCreateObserver.onSuccessCreate(index);
                }
                restoreRemarkAndScratchStrokes(mTeaRemarkStrokes, mTeaScratchStrokes, mStuAnswerStrokes, mTeaReplyStrokes);
                return false;
            }
        });
    }


    private void setSizeByBitmap(Bitmap originBitmap) {
        // The source is first sampled down to the parent bounds, then limited. The final bitmap's
        // size sets the touch container's child size and becomes the reference size for stroke
        // scaling.
        Bitmap bitmap2 = Utils.decodeSampledBitmapBySize(originBitmap, mParentWidth, mParentHeight);
        Bitmap limitBitmap = Utils.getCalculateLimitBitmap(bitmap2);
        mImageWidth = limitBitmap.getWidth();
        mImageHeight = limitBitmap.getHeight();
        touchViewGroup.setChildSize(mImageWidth, mImageHeight, mImageWidth, mImageHeight);
        HLog.d(TAG, "setLimitImage: width=" + mImageWidth + " height=" + mImageHeight);

        mIvBackground.setImageBitmap(limitBitmap);
        mIvBackground.setVisibility(View.VISIBLE);

        // Based on the intervals known when the image loaded; refreshUi can change it later.
        mIsCanGetImg = mSmallClassInfoList == null || mSmallClassInfoList.size() == 0;
        touchViewGroup.setLongClickListener((x, y) -> {
            // The listener is looked up at press time, so a listener registered after this page
            // was built is still used. A null listener ignores the press.
            SingleCorrectPagerClickListener.ImageItemClickListener onItemClick = SingleCorrectPagerClickListener.newInstance().getImageItemClickListener();
            if (onItemClick != null) {
                onItemClick.onImageLongClick(x, y, mImageWidth, mImageHeight, mBgImagePath, mIsCanGetImg);
            }
        });
    }

    void setLabel(List<ImageRecordReqBean.ImageSmallClassInfo> intervals) {
        // Only the first interval is shown; any further entries in the list are ignored.
        int size = intervals == null ? 0 : intervals.size();
        llRecordLabel.setVisibility(size >= 1 ? View.VISIBLE : View.GONE);
        setLabel(llRecordLabel, tvLabelTime, mTvResend, mIvRecord, intervals == null || intervals.size() == 0 ? null : intervals.get(0));
    }

    void setLabel(LinearLayout llRecordTiming, TextView tvTime, final TextView tvResend, ImageView iv, ImageRecordReqBean.ImageSmallClassInfo interval) {
        // The interval is stored as the tag so the click handlers read it when tapped. A null tag
        // is stored too when the label is hidden.
        llRecordTiming.setTag(interval);
        if (null == interval) {
            llRecordTiming.setVisibility(View.GONE);
            return;
        }
        // In teacher mode an interval that is not uploaded shows the resend text instead of the
        // duration; in student mode the duration is always shown.
        if (interval.isUnUpload() && mIsTeacher) {
            llRecordTiming.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            tvResend.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
        } else {
            llRecordTiming.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);
            tvResend.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
            int time = interval.getTime();
            // The time is split by 60, for example 125 gives 2 and 5, each formatted by
            // Utils.getDoubleStr and joined with quote marks.
            int min = time / 60;
            int sec = time % 60;
            String strime = Utils.getDoubleStr(min) + "\"" + Utils.getDoubleStr(sec) + "\"";
            tvTime.setText(strime);
        }

        llRecordTiming.setOnClickListener(v -> {
            SingleCorrectPagerClickListener.RecordItemClickListener onItemClick = SingleCorrectPagerClickListener.newInstance().getOnItemClickListener();
            ImageRecordReqBean.ImageSmallClassInfo interval1 = (ImageRecordReqBean.ImageSmallClassInfo) v.getTag();
            if (null != onItemClick) {
                onItemClick.onItemClick(index, interval1);
            }
        });
        // The long-click handler is added only for uploaded intervals in teacher mode.
        if (!interval.isUnUpload()) {
            if (mIsTeacher) {
                llRecordTiming.setOnLongClickListener(v -> {
                    SingleCorrectPagerClickListener.RecordItemClickListener onItemClick = SingleCorrectPagerClickListener.newInstance().getOnItemClickListener();
                    ImageRecordReqBean.ImageSmallClassInfo tag = (ImageRecordReqBean.ImageSmallClassInfo) v.getTag();
                    if (null != onItemClick) {
                        onItemClick.onItemLongClick(index, tag);
                    }
                    return true;
                });
            }
        }

    }


    /**
     * Takes the intervals as a JSON array string. An empty or null string becomes an empty list,
     * and a null result from Gson is also treated as no intervals, both hiding the label.
     */
    public void refreshUi(String intervals) {
        Gson gson = new Gson();
        List<ImageRecordReqBean.ImageSmallClassInfo> smallClassInfos;
        if (!TextUtils.isEmpty(intervals)) {
            smallClassInfos = gson.fromJson(intervals, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
            }.getType());
        } else {
            smallClassInfos = new ArrayList<>();
        }

        mIsCanGetImg = smallClassInfos == null || smallClassInfos.size() == 0;

        setLabel(smallClassInfos);
    }

    public ImageView getBgImage() {
        return mIvBackground;
    }

    public String getTeaRemarkStrokes() {
        // Trimmed of surrounding whitespace, unlike getTeaScratchStrokes.
        return mTeaHandWritingRemark.getStrokes().trim();
    }

    public HandWritingView getTeaScratchHandwritingView() {
        return mTeaHandWritingScratch;
    }

    public String getTeaScratchStrokes() {
        return mTeaHandWritingScratch.getStrokes();
    }
    public HandWritingView getTeaRemarkHandWriting() {
        return mTeaHandWritingRemark;
    }

    public HandWritingView getStuAnswerHandWriting() {
        return mStuHandWritingAnswer;
    }

    public String getStuAnswerStrokes() {
        return mStuHandWritingAnswer.getStrokes().trim();
    }

    /**
     * In teacher mode, showing the scratch layer turns off drawing on the remark layer, and hiding
     * it turns drawing back on, so pen input goes to one layer at a time. In student mode only
     * visibility changes.
     */
    public void setScratchVisible(boolean isChecked) {
        mTeaHandWritingScratch.setVisibility(isChecked ? VISIBLE : View.INVISIBLE);
        if (mIsTeacher) {
            mTeaHandWritingRemark.setCanDraw(!isChecked);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 恢复笔迹
     **/
    public void restoreRemarkAndScratchStrokes(String remarkStrokes, String scratchStrokes, String stuAnswerStrokes, String teaReplyStrokes) {
        // For each stroke string whose recorded size Utils.getWidthAndHeight can read, scale =
        // min(imageWidth/recordedWidth, imageHeight/recordedHeight), so the strokes fit inside the
        // image with their aspect kept. For example an 800x600 image with strokes recorded at
        // 1600x1000 gives min(0.5, 0.6) = 0.5. The scale is set before restoreToImage, and layers
        // whose size cannot be read are left untouched.
        float scaleWidth, scaleHeight, scale;

        int[] size1 = Utils.getWidthAndHeight(remarkStrokes);
        if (size1 != null) {
            scaleWidth = ((float) mImageWidth) / size1[0];
            scaleHeight = ((float) mImageHeight) / size1[1];
            HLog.d(TAG, "remarkStrokes: scaleWidthSize=" + scaleWidth + " scaleHeightSize=" + scaleHeight);
            scale = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
            mTeaHandWritingRemark.setStrokesScaleOffset(scale);
            mTeaHandWritingRemark.restoreToImage(remarkStrokes);
        }

        int[] size2 = Utils.getWidthAndHeight(scratchStrokes);
        if (size2 != null) {
            scaleWidth = ((float) mImageWidth) / size2[0];
            scaleHeight = ((float) mImageHeight) / size2[1];
            HLog.d(TAG, "scratchStrokes: scaleWidthSize=" + scaleWidth + " scaleHeightSize=" + scaleHeight);
            scale = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
            mTeaHandWritingScratch.setStrokesScaleOffset(scale);
            mTeaHandWritingScratch.restoreToImage(scratchStrokes);
            // In student mode the scratch-paper button is shown only when there are scratch
            // strokes to view.
            if (!mIsTeacher)
                mBtnScratchPaper.setVisibility(VISIBLE);
        }

        // 恢复学生答案
        int[] size3 = Utils.getWidthAndHeight(stuAnswerStrokes);
        if (size3 != null) {
            scaleWidth = ((float) mImageWidth) / size3[0];
            scaleHeight = ((float) mImageHeight) / size3[1];
            HLog.d(TAG, "stuAnswerStrokes: scaleWidthSize=" + scaleWidth + " scaleHeightSize=" + scaleHeight);
            scale = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
            mStuHandWritingAnswer.setStrokesScaleOffset(scale);
            mStuHandWritingAnswer.restoreToImage(stuAnswerStrokes);
        }

        // 恢复老师回答
        int[] size4 = Utils.getWidthAndHeight(teaReplyStrokes);
        if (size4 != null) {
            scaleWidth = ((float) mImageWidth) / size4[0];
            scaleHeight = ((float) mImageHeight) / size4[1];
            HLog.d(TAG, "teaReplyStrokes: scaleWidthSize=" + scaleWidth + " scaleHeightSize=" + scaleHeight);
            scale = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
            mTeaHandWritingReply.setStrokesScaleOffset(scale);
            mTeaHandWritingReply.restoreToImage(teaReplyStrokes);
        }
    }

    public boolean isScratchPaperVisible() {
        // INVISIBLE counts as hidden here, matching how setScratchVisible hides the layer.
        return mTeaHandWritingScratch.getVisibility() == VISIBLE;
    }

    public void setWritableHandwritingCanDraw(boolean canDraw) {
        // Only the student answer layer is affected; teacher layers keep their draw setting.
        mStuHandWritingAnswer.setCanDraw(canDraw);
    }

    public FrameLayout getRlSimpleTopicContent() {
        return mRlSimpleTopicContent;
    }
}
