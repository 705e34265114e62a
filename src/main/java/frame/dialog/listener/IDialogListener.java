/*
 * Abstract base with empty callbacks, so a listener overrides only the dialog events it needs.
 */
package frame.dialog.listener;

/**
 * 对话框事件，按需重写
 */
public abstract class IDialogListener {

    public void onCancel() {
    }

    /**
     * @param strings 输入类对话框的输入内容
     */
    public void onConfirm(String... strings) {
    }

    public void onSelected(int position) {
    }

    /**
     * 返回键关闭了对话框
     */
    public void onKeyBack() {
    }
}
