/*
 * Shows one page of a student's class record: a background image, an answer layer and a remark
 * layer of handwritten strokes, a score icon and quick-answer texts. The pager adapter rebinds a
 * holder for each page by calling clearStuClassRecord, setStuClassRecord, setContent and
 * enableCorrect in that order. setContent resizes the content frame once the image arrives. Stroke
 * data, either inline or fetched by URL, goes through restoreStrokes, and the fetch callbacks
 * compare the answer they were started for with the one now bound, so results for an earlier
 * answer are dropped.
 */
package com.xh.business_module.classtrack.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.xh.business_module.R;
import com.xh.business_module.classtrack.common.manager.StrokesUtil;
import com.xh.business_module.log.Log;
import com.xh.comm.utils.GlideUtils;
import com.xh.comm.utils.Utils;
import com.xh.common.util.ContextMessage;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.tea.manager.RestoreStrokesManager;
import com.pelnotor.xh_handwriting.HandWritingView;

public class ClassRecordViewGroup extends BaseRecyclePagerAdapter.ViewHolder implements View.OnClickListener {

    /**
     * Its own gestures are disabled in initView; the adapter links its controller to the ViewPager
     * so page swipes still work.
     */
    private GestureFrameLayout mGestureFrameLayout;

    private ImageView mIvBackground;
    private FrameLayout mRlSimpleTopicContent;
    /**
     * Kept from the last setContent call; the load itself uses the same value.
     */
    private String mBgImagePath;

    private HandWritingView mStuHandWritingRemark;
    private HandWritingView mStuHandWritingAnswer;

    ImageView ivScore;

    TextView tvQuickAnswer;
    TextView tvNoAnswer;

    /**
     * The answer currently bound, or null after clearStuClassRecord; stroke-load callbacks compare
     * against it to detect that the holder was rebound.
     */
    StuClassRecordDetailBean.Data.AnswersBean answersBean;

    public HandWritingView getStuHandWritingAnswer() {
        return mStuHandWritingAnswer;
    }

    public GestureFrameLayout getGestureFrameLayout() {
        return mGestureFrameLayout;
    }

    /**
     * Score values that setStuClassRecord maps to the four score icons.
     */
    private final int POINT0 = 0;
    private final int POINT1 = 1;
    private final int POINT2 = 2;
    private final int POINT3 = 3;

    public ClassRecordViewGroup(@NonNull View parent, Context context) {
        // With attachToRoot false the parent only supplies layout params; the pager adds the view
        // itself.
        super(LayoutInflater.from(context).inflate(R.layout.layout_pager_item, (ViewGroup) parent, false));
        initView();
    }

    private void initView() {
        mGestureFrameLayout = itemView.findViewById(R.id.touch_view_group);
        mGestureFrameLayout.getController().getSettings().disableGestures();
        mIvBackground = itemView.findViewById(R.id.iv_simple_topic_image_background);
        mRlSimpleTopicContent = itemView.findViewById(R.id.fl_simple_topic_container);
        mStuHandWritingRemark = itemView.findViewById(R.id.hand_writing_image_student_remark);
        mStuHandWritingRemark.setCanDraw(false);
        mStuHandWritingAnswer = itemView.findViewById(R.id.hand_writing_image_student_answer);
        // Only a student client may draw on the answer layer at first; enableCorrect later
        // overrides this on every bind.
        if(RoleJudgmentHelper.getInstance().isStudentClient()){
            mStuHandWritingAnswer.setCanDraw(true);
        }else {
            mStuHandWritingAnswer.setCanDraw(false);
        }
        ivScore = itemView.findViewById(R.id.ivScore);
        tvQuickAnswer = itemView.findViewById(R.id.tvQuickAnswer);
        tvNoAnswer = itemView.findViewById(R.id.tvNoAnswer);
        setDrawListener();
    }

    private void setDrawListener() {
        // Each touch event on the answer layer and each saved geometry broadcasts the same message
        // with no payload; a cancelled geometry sends nothing.
        mStuHandWritingAnswer.setMotionEventCallback(event -> ContextMessage.sendMsg("stu_correct_note_change", null));
        mStuHandWritingAnswer.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView geometryView) {
                ContextMessage.sendMsg("stu_correct_note_change", null);
            }

            @Override
            public void onCancelGeometry(HandWritingView geometryView) {

            }
        });
    }

    public void setContent(String bgImagePath) {
        mBgImagePath = bgImagePath;
        // Both listener methods return false, so Glide goes on with its normal handling; the only
        // extra work is resizing on success, and a failed load leaves the frame size unchanged.
        GlideUtils.getInstance()
                .loadImage(mBgImagePath, DiskCacheStrategy.SOURCE, new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        setSizeByBitmap(resource);
                        return false;
                    }
                });

    }

    private void setSizeByBitmap(Bitmap resource) {
        // The bitmap is sampled against the screen's real width and height, and the frame takes
        // that sampled size, so the frame matches the displayed image rather than the source file.
        Bitmap bitmap = Utils.decodeSampledBitmapBySize(resource, Utils.getRealWidth(), Utils.getRealHeight());
        //需设置顶层布局和图片和画板的参数
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRlSimpleTopicContent.getLayoutParams();
        params.width = bitmap.getWidth();
        params.height = bitmap.getHeight();
        mRlSimpleTopicContent.setLayoutParams(params);
        mIvBackground.setImageBitmap(bitmap);
    }

    /**
     * 绑定学生答题课堂痕迹
     */
    public void setStuClassRecord(StuClassRecordDetailBean.Data.AnswersBean answersBean) {
        // The field is set before any stroke load starts, so the callbacks below see this answer
        // as current until the holder is rebound.
        this.answersBean = answersBean;
        mStuHandWritingAnswer.clear();
        mStuHandWritingRemark.clear();
        //打分
        if (answersBean.getStatus() == 0) {
            ivScore.setVisibility(View.INVISIBLE);
        } else {
            int imgId = 0;
            switch (answersBean.getScore()) {
                case POINT0:
                    imgId = R.drawable.ic_score0;
                    break;
                case POINT1:
                    imgId = R.drawable.ic_score1;
                    break;
                case POINT2:
                    imgId = R.drawable.ic_score2;
                    break;
                case POINT3:
                    imgId = R.drawable.ic_score3;
                    break;
            }
            ivScore.setVisibility(View.VISIBLE);
            ivScore.setImageResource(imgId);
        }

        //学生作答
        String revisionUrl = (String) answersBean.getRevisionUrl();
        if (revisionUrl != null) {
            // A value starting with "http" is fetched by StrokesUtil under the answer id; any
            // other value is taken as stroke data itself. A failed fetch leaves the cleared layer
            // empty.
            if (revisionUrl.startsWith("http")) {
                //链接
                StrokesUtil.loadStrokes(revisionUrl, answersBean.getAnswerId(), new StrokesUtil.LoadStrokesCallBack() {
                    @Override
                    public void loadStrokesSuccess(String strokes) {
                        // The parameter shadows the field, so this compares the answer this load
                        // was started for with the one now bound; a mismatch means the holder
                        // moved to another page.
                        if (answersBean != ClassRecordViewGroup.this.answersBean) {
                            return;
                        }
                        restoreStrokes(strokes, mStuHandWritingAnswer);
                    }

                    @Override
                    public void loadStrokesFail(String strokes) {
                    }
                });

            } else {
                //笔迹数据
                restoreStrokes(revisionUrl, mStuHandWritingAnswer);
            }
        }

        //快答还是涂鸦
        int eventType = answersBean.getEventType();
        // Event type 0 shows the quick-answer text or a "not answered" label; type 1 loads the
        // doodle strokes from content into the remark layer; other types change neither text view
        // here.
        if (eventType == 0) {
            //快答
            String content = answersBean.getContent();
            if (content != null) {
                tvQuickAnswer.setVisibility(View.VISIBLE);
                tvNoAnswer.setVisibility(View.INVISIBLE);
                tvQuickAnswer.setText(answersBean.getContent());
            } else {
                tvQuickAnswer.setVisibility(View.INVISIBLE);
                tvNoAnswer.setVisibility(View.VISIBLE);
                tvNoAnswer.setText("快答未作答");
            }
        } else if (eventType == 1) {
            //涂鸦
            tvQuickAnswer.setVisibility(View.INVISIBLE);
            String content = answersBean.getContent();
            if (content != null) {
                tvNoAnswer.setVisibility(View.INVISIBLE);
                StrokesUtil.loadStrokes(answersBean.getContent(), answersBean.getAnswerId(), new StrokesUtil.LoadStrokesCallBack() {
                    @Override
                    public void loadStrokesSuccess(String strokes) {
                        if (answersBean != ClassRecordViewGroup.this.answersBean) {
                            return;
                        }
                        restoreStrokes(strokes, mStuHandWritingRemark);
                    }

                    @Override
                    public void loadStrokesFail(String strokes) {
                    }
                });
            } else {
                tvNoAnswer.setVisibility(View.VISIBLE);
                tvNoAnswer.setText("涂鸦未作答");

            }
        }

    }

    /**
     * Empties a reused holder: no answer, no strokes on either layer, no score icon and no answer
     * texts, as the page layout starts.
     */
    public void clearStuClassRecord() {
        this.answersBean = null;
        mStuHandWritingAnswer.clear();
        mStuHandWritingRemark.clear();
        ivScore.setVisibility(View.INVISIBLE);
        tvQuickAnswer.setVisibility(View.INVISIBLE);
        tvNoAnswer.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores into the view's own width and height, and skips the restore when the view already
     * holds exactly these strokes, so a repeated load does not redraw.
     */
    public void restoreStrokes(String strokes, HandWritingView stuHandWriting) {
        if (!stuHandWriting.getStrokes().equals(strokes)) {
            Log.d("restoreStrokes", "恢复笔记");
            RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(stuHandWriting, strokes, stuHandWriting.getmWidth(), stuHandWriting.getmHeight());
        }
    }

    /**
     * Called by the adapter on each bind, so it replaces the role-based setting made in initView.
     */
    public void enableCorrect(boolean canCorrect) {
        mStuHandWritingAnswer.setCanDraw(canCorrect);
    }

    @Override
    public void onClick(View v) {

    }

}
