/*
 * Hands out, through a singleton, the InputFilter chain for text fields, which rejects emoji and
 * can cap length. editFilter builds new filter objects on each call, so the returned array can go
 * straight to a field's setFilters.
 */
package com.xh.common.util;

import android.text.InputFilter;
import android.text.Spanned;

import frame.utils.EditFilterUtil.EmojiFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * InputFilter
 */

public class InputFilterHelper {
    private static InputFilterHelper inputFilterHelper;

    public synchronized static InputFilterHelper getInstance() {
        if (inputFilterHelper == null) {
            synchronized (InputFilterHelper.class) {
                if (inputFilterHelper == null) {
                    inputFilterHelper = new InputFilterHelper();
                }
            }
        }
        return inputFilterHelper;
    }

    /**
     * These character ranges are tested against each inserted piece of text, and a match anywhere
     * rejects that piece.
     */
    private static final String EMOJI = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";// 通用Emoji
    private static final String SPECIAL = "[`~!@#$%^&*()+=|{}\\[\\]<>~@#￥（）——+|{}【】]"; // 特殊

    public InputFilter[] editFilter(int length) {
        InputFilter EMOJIInputFilter = new InputFilter() {
            Pattern emoji = Pattern.compile(EMOJI, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning an empty string drops the whole inserted text, including any allowed
                // characters in it, and shows a toast. Returning null accepts the text as typed.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtils.showShort("不支持输入表情");
                    return "";
                }
                return null;
            }
        };
        InputFilter SPECIALInputFilter = new InputFilter() {
            Pattern specail = Pattern.compile(SPECIAL, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher specailMatcher = specail.matcher(source);
                if (specailMatcher.find()) {
                    ToastUtils.showShort("不支持特殊字符");
                    return "";
                }
                return null;
            }
        };
        // Filters run in array order, so emoji are rejected before the length cap applies. A
        // length of zero or below means no cap. Example: editFilter(10) limits input to ten
        // characters, while editFilter(0) returns only the two emoji filters.
        return length > 0 ? new InputFilter[]{EMOJIInputFilter, new EmojiFilter(), new InputFilter.LengthFilter(length)}
                : new InputFilter[]{EMOJIInputFilter, new EmojiFilter()};
    }

}
