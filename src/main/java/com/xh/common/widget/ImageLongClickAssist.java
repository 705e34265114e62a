/*
 * Shows a floating menu at a touch point for a long-pressed image and acts on the chosen item.
 * Item 0 fetches the image through Glide, copies it into the camera folder under a timestamp name,
 * asks the media scanner to index it and toasts the outcome. Item 1 is listed only when isTeacher
 * is true and starts a picture recording from the activity. Each showFloatMenu call builds a fresh
 * menu, and clear only drops the reference to the last one.
 */
package com.xh.common.widget;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.menu.XhFloatMenu;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ToastUtils;
import com.xh.microclass.RecordManager;
import com.xh.xhcore.common.util.XHFileUtil;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * 图片长按菜单
 */
public class ImageLongClickAssist {
    final String TAG = ImageLongClickAssist.class.getSimpleName();

    BaseActivity mActivity;

    public ImageLongClickAssist(BaseActivity activity) {
        mActivity = activity;
    }

    private XhFloatMenu mFloatMenu;

    /**
     * Positions in the click listener follow the order passed to items(), so "下载" must stay first
     * and "录微课" second for the switch to match.
     */
    public void showFloatMenu(int x, int y, final int imageWidth, final int imageHeight, final String imageUrl, boolean isTeacher) {
        mFloatMenu = new XhFloatMenu(mActivity);
        mFloatMenu.setOnItemClickListener((view, position) -> {
            switch (position) {
                case 0:
                    AbstractRxAsyncTask<String> task = new AbstractRxAsyncTask<String>() {
                        @Override
                        protected String call() {
                            // downloadOnly asks Glide for the source file with the given size
                            // hint, and get() then blocks this call until the file is in Glide's
                            // disk cache or the load fails.
                            FutureTarget<File> future =
                                    Glide.with(mActivity)
                                            .load(imageUrl)
                                            .downloadOnly(imageWidth, imageHeight);
                            try {
                                String path = future.get().getAbsolutePath();
                                // A millisecond timestamp name such as 12345.jpg keeps saved files
                                // distinct unless two saves fall in the same millisecond.
                                String picName = System.currentTimeMillis() + ".jpg";
                                String picPath = FilePathUtil.getFullCameraPath() + picName;
                                Log.d(TAG, "showFloatMenu: picPath = " + picPath);

                                boolean result = XHFileUtil.copyFile(path, picPath);
                                if (mActivity != null) {
                                    // Lets the gallery index the file at picPath so the saved
                                    // picture shows up there.
                                    mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(new File(picPath))));
                                }
                                return result ? "已保存到相册" : "保存失败";
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                            // Reached only when Glide's get() was interrupted or failed; the stack
                            // trace is printed and the user sees the same text as for a failed
                            // copy.
                            return "保存失败";
                        }

                        @Override
                        protected void onResult(String result) {
                            ToastUtils.showShort(result);
                        }
                    };
                    task.execute();

                    break;
                case 1:
                    // 录微课.
                    RecordManager.getInstance().startPicRecord(mActivity, "简答");
                    break;

            }

        });
        if (isTeacher) {
            mFloatMenu.items("下载", "录微课");
        } else {
            mFloatMenu.items("下载");
        }
        mFloatMenu.show(new Point(x, y));
    }

    public void clear() {
        mFloatMenu = null;
    }
}
