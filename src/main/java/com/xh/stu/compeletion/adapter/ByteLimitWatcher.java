/*
 * Caps an EditText's content at a byte budget. On each change, onTextChanged measures the text's
 * bytes. Text over the cap raises a toast, is cut by getWholeText to whole characters that fit,
 * and is set back with the cursor clamped to the new length. The resulting text then goes to the
 * optional TextChangedListener. When this watcher is registered on mEditText, the setText call
 * fires it again, and that inner pass finds the text already within the cap.
 */
package com.xh.stu.compeletion.adapter;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.xh.common.util.ToastUtils;

import java.io.UnsupportedEncodingException;

public class ByteLimitWatcher implements TextWatcher {
    private EditText mEditText;//编辑框
    private int byteLength;//字节长度
    private TextChangedListener watcher;//接口

    /**
     * @param mEditText  编辑框
     * @param watcher    接口
     * @param byteLength 字节长度
     */
    public ByteLimitWatcher(EditText mEditText, TextChangedListener watcher, int byteLength) {
        this.mEditText = mEditText;
        this.watcher = watcher;
        // A zero or negative budget becomes 0, so any non-empty input is cut to an empty string.
        this.byteLength = byteLength <= 0 ? 0 : byteLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = mEditText.getText();
        // getBytes() uses the default charset, which is UTF-8 on Android, matching the
        // per-character counts in getWholeText.
        int len = editable.toString().getBytes().length;
        if (len > byteLength) {
            ToastUtils.showShort("超过最大字符数啦!");
            int selEndIndex = Selection.getSelectionEnd(editable);// 原光标结束位置
            String str = editable.toString();
            // 截取新字符串
            String newStr = getWholeText(str, byteLength);
            mEditText.setText(newStr);
            editable = mEditText.getText();
            int newLen = editable.length();
            // The old cursor can sit past the shortened text, e.g. cursor at 10 after a cut to 6
            // chars, so it is moved to 6.
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            // 设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
        }
        if(watcher != null){
            watcher.onTextChanged(editable.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * @param str        被截取的字符
     * @param mSubCounts 最大字节数
     * @return 按字节截取
     */
    private static String getWholeText(String str, int mSubCounts) {
        // Returns str unchanged when it is null, empty or already fits; otherwise it keeps the
        // longest prefix whose UTF-8 size fits. It counts 1 byte up to U+007F, 2 up to U+07FF, 4
        // for a surrogate pair and 3 otherwise. It stops at the first character that would
        // overflow. Example with limit 3 on "a中b": a gives 1, 中 gives 4, which is over 3, so the
        // result is "a".
        try {
            if (str != null && !"".equals(str)) {
                //得到截取的字符串的字节数
                byte[] data = str.getBytes("utf-8");
                if (data.length > mSubCounts) {
                    int num = 0;
                    char[] a = str.toCharArray();
                    for (int i = 0; i < a.length; i++) {
                        int ascNum = (int) a[i];
                        if (ascNum >= 0 && ascNum <= 127) {
                            num = num + 1;
                        } else if (ascNum >= 128 && ascNum <= 2047) {
                            num = num + 2;
                        } else if (Character.isHighSurrogate(a[i]) && i + 1 < a.length
                                && Character.isLowSurrogate(a[i + 1])) {
                            num = num + 4;
                            // The check runs before i++ so a surrogate pair is cut at its high
                            // half and never split.
                            if (num > mSubCounts) {
                                str = String.valueOf(a, 0, i);
                                break;
                            }
                            i++;
                        } else {
                            num = num + 3;
                        }
                        if (num > mSubCounts) {
                            str = String.valueOf(a, 0, i);
                            break;
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 自定义接口
     */
    public interface TextChangedListener {
        void onTextChanged(String str);
    }
}
