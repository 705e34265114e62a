package frame.activity;

import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 没有业务逻辑的页面使用的空Presenter
 */
public class DefaultXhPresenter extends XhBasePresenter {
}
