/*
 * Adds a hook for refreshing the screen after a nickname change succeeds.
 */
package com.xh.smartclasstch.personalcenter.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IPersonalCenterView extends IBaseView {
    void updateSuccess();
}
