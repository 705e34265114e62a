/*
 * A progress dialog with a transparent theme whose layout image plays a frame animation. The
 * animation starts once the content view is built and is stopped before the dialog is dismissed.
 */
package com.xh.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.xh.image.R;

class MyProgressDialog extends ProgressDialog {
    private AnimationDrawable animationDrawable;

    MyProgressDialog(Context mContext) {
        super(mContext, R.style.Theme_Transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progerss);

        ImageView imgView = (ImageView) findViewById(R.id.dialog_progress_img);
        // Expects the image's drawable in dialog_progerss to be an AnimationDrawable; any other
        // drawable would make this cast throw.
        animationDrawable = (AnimationDrawable) imgView.getDrawable();

        handlerAnim(true);
    }

    @Override
    public void dismiss() {
        handlerAnim(false);
        super.dismiss();
    }

    private void handlerAnim(boolean anim) {
        // The field is null until onCreate runs, so dismissing a dialog that was never shown skips
        // the stop call.
        if (animationDrawable != null) {
            if (anim) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        }
    }
}
