/*
 * Shows a list of image folders in a dialog that covers the screen and sits at the bottom, with
 * animated entry and exit. The constructor inflates the layout and sets up the adapter and
 * divider. bindFolder must run before the list shows data, because it attaches the layout manager
 * and adapter and passes in the folders. dismiss plays an exit animation and closes the dialog 300
 * ms later, and a custom layout manager caps the list's height at eight rows.
 */
package com.xh.common.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.xh.common.entity.IMGImageFolderEntity;
import com.xh.common.util.IMGScreenUtils;
import com.xh.image.R;
import com.xh.image.code.adapter.IMGImageFolderAdapter;
import com.xh.image.code.callback.IMGOnFolderItemClickListener;

import java.util.List;

public class IMGFolderDialog extends Dialog {

    private IMGImageFolderAdapter adapter;
    private RecyclerView recyclerView;
    private View window;
    private Context context;

    @SuppressLint("InflateParams")
    public IMGFolderDialog(Context context) {
        super(context, R.style.IMGWindowStyle);
        this.context = context;
        window = LayoutInflater.from(context).inflate(R.layout.img_layout_folder_window, null);
        setContentView(window);
        // Window attributes are set inside a try, so a failure leaves the dialog at its theme's
        // default size instead of ending the constructor.
        try {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = IMGScreenUtils.getScreenWidth(context);
            params.height = IMGScreenUtils.getScreenHeight(context);
            //靠底部
            params.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        // The adapter exists from construction, so setOnItemClickListener can be called before
        // bindFolder; the adapter is only attached to the list in bindFolder.
        adapter = new IMGImageFolderAdapter(context);
        recyclerView = (RecyclerView) window.findViewById(R.id.folder_list);
        recyclerView.addItemDecoration(new ItemDivider());
    }

    /**
     * 绑定资源
     */
    public void bindFolder(List<IMGImageFolderEntity> imageFolders) {
        // A new layout manager is made on each call because it stores the folder count it uses to
        // size the list.
        recyclerView.setLayoutManager(new MyLinearLayoutManager(context, imageFolders.size()));
        recyclerView.setAdapter(adapter);
        recyclerView.invalidate();
        adapter.bindFolder(imageFolders);
    }

    /**
     * 设置窗口相关点击事件
     */
    public void setOnItemClickListener(IMGOnFolderItemClickListener onFolderItemClickListener) {
        adapter.setOnItemClickListener(onFolderItemClickListener);
    }

    @Override
    public void show() {
        super.show();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.img_up_in);
        recyclerView.startAnimation(animation);
        // The entry animation runs on the list only, and then the adapter redraws with its current
        // data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.img_down_out);
        window.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The dismiss is deferred on a Handler tied to the calling thread's Looper, so the exit
        // animation on the whole layout can play before the window closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                IMGFolderDialog.super.dismiss();
            }
        }, 300);
    }

    private class ItemDivider extends RecyclerView.ItemDecoration{

        private Drawable mDrawable;

        ItemDivider() {
            mDrawable = context.getResources().getDrawable(R.drawable.img_item_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent) {
            int left = IMGScreenUtils.dp2px(parent.getContext(), 16);
            int right = parent.getWidth() - left;
            int childCount = parent.getChildCount();
            // Stopping at childCount - 1 leaves no divider under the last visible row; each
            // divider is inset 16dp on both sides.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();

                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDrawable.getIntrinsicHeight();

                mDrawable.setBounds(left, top, right, bottom);
                mDrawable.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // Space equal to the divider height is reserved below every item, which is where
            // onDrawOver paints it.
            outRect.set(0, 0, 0, mDrawable.getIntrinsicHeight());
        }
    }

    private class MyLinearLayoutManager extends LinearLayoutManager{

        private int count;

        public MyLinearLayoutManager(Context context, int count) {
            super(context);
            this.count = count;
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            try {
                //以第一项的高度计算列表高度，最多显示8项
                View childAt = recycler.getViewForPosition(0);
                int measureWidth = 0;
                int measureHeight = 0;
                if (childAt != null) {
                    measureChild(childAt, widthSpec, heightSpec);
                    measureWidth = View.MeasureSpec.getSize(widthSpec);
                    measureHeight = childAt.getMeasuredHeight();
                }
                // Height is the first row's height times at most 8 rows, minus 1dp per row. For
                // example, rows of 60px, 3 folders and density 2 give 180 - 6 = 174 px; any count
                // above 8 is treated as 8.
                if (count > 8) {
                    setMeasuredDimension(measureWidth,
                            measureHeight * 8 - IMGScreenUtils.dp2px(context, 8));
                } else {
                    setMeasuredDimension(measureWidth,
                            measureHeight * count - IMGScreenUtils.dp2px(context, count));
                }

            } catch (Exception e) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }
    }
}
