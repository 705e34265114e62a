/*
 * Launches the image screens for result, choosing the activity from the concrete type of the
 * builder. Take-photo, select and zip builders open ImageActivity, preview builders open
 * IMGPreviewActivity, and crop builders open IMGCropActivity. Both entry points put the builder
 * under "requestData" and its request code under "requestCode". They reuse that code for
 * startActivityForResult so the caller's onActivityResult can match the reply.
 */
package com.xh.common.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.xh.common.entity.builder.IMGBaseBuilder;
import com.xh.common.entity.builder.IMGCropBuilder;
import com.xh.common.entity.builder.IMGPreviewBuilder;
import com.xh.common.entity.builder.IMGSelectBuilder;
import com.xh.common.entity.builder.IMGTakePhotoBuilder;
import com.xh.common.entity.builder.IMGZipBuilder;
import com.xh.image.code.camera.ui.impl.ImageActivity;
import com.xh.image.code.crop.ui.impl.IMGCropActivity;
import com.xh.image.code.preview.ui.impl.IMGPreviewActivity;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class IMGUtils {

    private static final String TAG = "IMGUtils";

    private IMGUtils() {
    }

    public static void start(Activity activity, IMGBaseBuilder builder) {
        // Null arguments are logged and the launch is skipped without throwing.
        if (builder == null || activity == null) {
            Log.e(TAG, "builder is null Or builder.getActivity is null");
            return;
        }
        Intent mIntent = new Intent();
        mIntent.putExtra("requestCode", builder.getRequestCode());
        // The checks run in this order and the first match picks the target. A builder of none of
        // these types leaves the intent without a class.
        if (builder instanceof IMGTakePhotoBuilder
                || builder instanceof IMGSelectBuilder
                || builder instanceof IMGZipBuilder
                ) {
            mIntent.setClass(activity, ImageActivity.class);
        } else if (builder instanceof IMGPreviewBuilder) {
            mIntent.setClass(activity, IMGPreviewActivity.class);
        } else if (builder instanceof IMGCropBuilder) {
            mIntent.setClass(activity, IMGCropActivity.class);
        }
        mIntent.putExtra("requestData", builder);
        // 根据不同的页面显示
        activity.startActivityForResult(mIntent, builder.getRequestCode());
    }

    // Fragment variant: the class is resolved against the fragment's host activity. The launch
    // goes through the fragment, so the result returns to the fragment's onActivityResult.
    public static void start(Fragment fragment, IMGBaseBuilder builder) {
        if (builder == null || fragment == null) {
            Log.e(TAG, "builder is null Or builder.getActivity is null");
            return;
        }
        Intent mIntent = new Intent();
        mIntent.putExtra("requestCode", builder.getRequestCode());
        if (builder instanceof IMGTakePhotoBuilder
                || builder instanceof IMGSelectBuilder
                || builder instanceof IMGZipBuilder
                ) {
            mIntent.setClass(fragment.getActivity(), ImageActivity.class);
        } else if (builder instanceof IMGPreviewBuilder) {
            mIntent.setClass(fragment.getActivity(), IMGPreviewActivity.class);
        }else if (builder instanceof IMGCropBuilder) {
            mIntent.setClass(fragment.getActivity(), IMGCropActivity.class);
        }
        mIntent.putExtra("requestData", builder);
        // 根据不同的页面显示
        fragment.startActivityForResult(mIntent, builder.getRequestCode());
    }
}
