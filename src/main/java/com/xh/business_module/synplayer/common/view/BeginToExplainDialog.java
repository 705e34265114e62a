/*
 * Tells a student that the teacher picked them to explain and that classmates can see their
 * writing. The single button only closes the dialog.
 */
package com.xh.business_module.synplayer.common.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 老师选中本学生讲解时的提示
 */
public class BeginToExplainDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("开始讲解")
                .setMessage("老师请你讲解，现在可以在屏幕上书写，同学们会看到你的笔迹")
                .setPositiveButton("知道了", (dialog, which) -> hideDialog())
                .create();
    }

    /**
     * The isAdded check skips dismissing a fragment that is not attached. Dismissing while
     * allowing state loss lets it close even after the activity has saved its state.
     */
    public void hideDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
