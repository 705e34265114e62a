/*
 * Teacher view contract, adding the two score outcomes the presenter forwards.
 */
package com.xh.business_module.classtrack.tea.ui;

import com.xh.business_module.classtrack.common.IClassRecordView;

public interface ITeaClassRecordView extends IClassRecordView {

    void scoreSuccess();
    void scoreFail();

}
